package com.galretec;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galretec.activities.SchoolListActivity;
import com.galretec.activities.WelcomeActivity;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.webservices.AbstractWebServiceClient;
import com.loopj.android.http.AsyncHttpClient;
import com.telratro.srvschool.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;
import schoolserver.Store;

/**
 * Runs the app as its host would: the replacement server on this machine with the server setting
 * pointed at it, the main looper driven until a screen reaches the awaited state, and each screen
 * that the app starts followed.
 */
public final class AppRun {

    private static String base;

    private AppRun() {
    }

    /**
     * Starts the replacement server once per JVM (the setting is read once) with fresh seed data,
     * and readies the host for a new app process.
     */
    public static synchronized String server() throws Exception {
        // The host's media engine: every clip the app opens plays for three seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // A new process starts with no file-provider roots cached; each test has new app folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        if (base == null) {
            base = SchoolServer.start(Integer.getInteger("school.port", 0), System.getProperty("school.seed"));
            System.setProperty("school.api", base);
        } else {
            SchoolServer.reset(System.getProperty("school.seed"));
        }
        return base;
    }

    /**
     * Drives the main looper until every call on the app's HTTP client has ended and its reply has
     * been handled, for at most ten seconds.
     */
    public static boolean waitForCalls() throws Exception {
        Field field = AbstractWebServiceClient.class.getDeclaredField("client");
        field.setAccessible(true);
        ThreadPoolExecutor calls = (ThreadPoolExecutor) ((AsyncHttpClient) field.get(null)).getThreadPool();
        return waitFor(() -> calls.getTaskCount() == calls.getCompletedTaskCount() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Drives the main looper until the condition holds, for at most ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The screen that the app starts next, created and resumed from the app's own intent. */
    public static <T extends Activity> T follow(Class<T> screen) throws Exception {
        final Intent[] next = new Intent[1];
        // Intents without a component (permission requests, other apps) are not the app's screens.
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        assertNotNull("no screen was started", next[0]);
        Class<?> started = Class.forName(next[0].getComponent().getClassName());
        if (!screen.isAssignableFrom(started)) {
            throw new AssertionError("started " + started.getName() + ", not " + screen.getName());
        }
        return screen.cast(Robolectric.buildActivity(started.asSubclass(Activity.class), next[0]).setup().get());
    }

    /** Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity. */
    public static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", launcher);
        Class<?> screen = Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), launcher).setup().get();
    }

    /**
     * The start flow from the launcher as the parent with this mobile number: the number, then the
     * code that the server issued, then the school schoolId when the school list shows. Returns the
     * school's landing screen.
     */
    public static Activity activate(String mobile, String schoolId) throws Exception {
        launch();
        WelcomeActivity welcome = follow(WelcomeActivity.class);
        ((EditText) welcome.findViewById(R.id.enterDataET)).setText(mobile);
        welcome.onClickSubmitButton(null);
        WelcomeActivity activation = follow(WelcomeActivity.class);
        ((EditText) activation.findViewById(R.id.enterDataET)).setText(SchoolServer.store().pendingCode(mobile));
        activation.onClickSubmitButton(null);
        Activity next = follow(Activity.class);
        if (next instanceof SchoolListActivity) {
            String name = Store.str(SchoolServer.store().school(schoolId), "sch_name");
            RecyclerView list = next.findViewById(R.id.schoolLV);
            waitFor(() -> list.getChildCount() > 0);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(name)) {
                    list.getChildAt(i).findViewById(R.id.schoolListCell).performClick();
                }
            }
            next = follow(Activity.class);
        }
        return next;
    }

    /** Taps the side-menu row with this menu code; returns the screen that the app starts. */
    public static <T extends Activity> T menu(Activity screen, String code, Class<T> target) throws Exception {
        ListView menu = screen.findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (code.equals(((HomeStatusListData) menu.getItemAtPosition(i)).getMen_code())) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                return follow(target);
            }
        }
        throw new AssertionError("no side-menu row " + code);
    }

    /** The texts that the screen shows. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Prints the screen's class and texts and saves it as target/screens/NAME.png. */
    public static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("SCREEN " + activity.getClass().getName() + " " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
