/*
 * Drives the live-learning screens end to end against the school server for a parent with two
 * children: live classes, live-teaching videos and search, the online test page and the LMS
 * dashboard. land sets school 1001's open_screen code and activates the parent, so each test
 * starts on a chosen screen or reaches one through AppRun.menu. row and assertShownInOrder inspect
 * the texts of laid-out rows, started consumes the queue of started intents, and switchChild picks
 * a child through the header dialog. Tests change fixture records in SchoolServer's store before
 * or during a flow and check both screens and stored data.
 */
package com.galretec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galretec.AppRun;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.fragments.PopularFragment;
import com.galretec.fragments.RecentFragment;
import com.galretec.fragments.TrendingFragment;
import com.google.gson.JsonObject;
import com.telratro.srvschool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import schoolserver.SchoolServer;
import schoolserver.Store;

/**
 * Live classes, live-teaching videos, online tests and the LMS dashboard, from the app's start. A tall
 * screen shows each list whole (the live class list asks for its next period when its last row shows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LiveLearningJobsTest {

    /** Two children in school 1001: Kiran Menon (2201) and Maya Menon (2202). */
    private static final String PARENT = "9000022001";
    /**
     * Package the join flow looks for; installMeetingApp registers a launchable activity in it.
     */
    private static final String MEETING_APP = "com.gunschu.jitsi_meet_example";

    /**
     * Server root from AppRun.server, used to build expected URLs.
     */
    private String base;

    /**
     * Runs before every test, so base holds the root reported for the test about to run.
     */
    @Before
    public void setUp() throws Exception {
        base = AppRun.server();
    }

    /** The start flow with school 1001's open-screen code set to code; its landing screen. */
    private static Activity land(String code) throws Exception {
        // The code written here picks the landing screen: "LC" lands on LiveClass, "AN" on
        // Announcement, "LT" on LiveteachingActivity; tests using "NB" go on through the side
        // menu.
        SchoolServer.store().school("1001").addProperty("open_screen", code);
        return AppRun.activate(PARENT, "1001");
    }

    /**
     * Counts registered receivers whose filter has ACTION_DOWNLOAD_COMPLETE; it is 1 while a
     * download is pending and must fall to 0 after completion.
     */
    private static long completionReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
    }

    /** The row of the list that shows text. */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        // A one-slot array lets the polling lambda hand the matching row back; only laid-out rows
        // are searched, and the failure message lists every text the list shows.
        View[] found = new View[1];
        boolean shown = AppRun.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        assertTrue("no row " + text + " in " + AppRun.texts(list), shown);
        return found[0];
    }

    /** The texts are shown in this order. */
    private static void assertShownInOrder(View view, String... texts) {
        // Each text's first index must exceed the previous one: shown [A, B, C] passes for A, C (0
        // then 2) and fails for C, A; a missing text gives -1 and fails, and a repeated text
        // counts at its first place.
        List<String> shown = AppRun.texts(view);
        int at = -1;
        for (String text : texts) {
            assertTrue(text + " in order in " + shown, shown.indexOf(text) > at);
            at = shown.indexOf(text);
        }
    }

    /** The next intent the app started that matches, skipping others. */
    private static Intent started(Predicate<Intent> wanted) throws InterruptedException {
        // Drains started intents while polling, discarding those that don't match, so they are
        // gone for later calls; if waitFor gives up, assertNotNull fails.
        Intent[] found = new Intent[1];
        AppRun.waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (wanted.test(intent)) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        assertNotNull("not started", found[0]);
        return found[0];
    }

    private static void installMeetingApp() {
        // Adds MainActivity with a MAIN/LAUNCHER filter so package manager lookups for the
        // package's launch activity find it.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName app = new ComponentName(MEETING_APP, MEETING_APP + ".MainActivity");
        pm.addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(app, launcher);
    }

    /** Picks the child in the header's switch dialog. */
    private static void switchChild(Activity screen, int index) throws InterruptedException {
        // Clicking the header opens a dialog with the student list; the test waits until that
        // dialog is the latest one.
        screen.findViewById(R.id.headerRL).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.studentListView) != null));
        ListView children = ShadowDialog.getLatestDialog().findViewById(R.id.studentListView);
        // The item click gets the adapter's view at index, and index serves as both position and
        // id.
        children.performItemClick(children.getAdapter().getView(index, null, children), index, index);
    }

    /**
     * The toolbar title shows the selected child's name.
     */
    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.messageListToolBarTitle)).getText().toString();
    }

    private static String fetch(String url) throws Exception {
        // Reads the page the server serves at url as a UTF-8 string.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void liveClassesPageByPeriodPerChildAndSwitchChild() throws Exception {
        // "LC" lands directly on LiveClass.
        LiveClass screen = (LiveClass) land("LC");
        RecyclerView list = screen.findViewById(R.id.announcement);
        // Each period is asked for when the list's end shows, until the server answers "E".
        row(list, "Poems aloud");
        // Sections and classes show in this order once every period has loaded.
        assertShownInOrder(list, "Live now", "Fractions revision", "Upcoming", "Plants and seeds", "Completed", "Poems aloud");
        assertEquals("Kiran Menon", title(screen));

        // Picking the second child reloads the list for that child; the first child's classes are
        // gone.
        switchChild(screen, 1);
        row(list, "Counting in tens");
        assertFalse(AppRun.texts(list).contains("Plants and seeds"));
        assertEquals("Maya Menon", title(screen));
    }

    @Test
    public void joinLiveClassOpensMeetingAppOrClassUrl() throws Exception {
        // Reaches LiveClass through the side menu.
        LiveClass screen = AppRun.menu(land("NB"), "LC", LiveClass.class);
        RecyclerView list = screen.findViewById(R.id.announcement);
        View live = row(list, "Fractions revision");

        // Without the meeting app, join shows a toast, yet the server still records attendance
        // "Joined" for live_id 511.
        live.findViewById(R.id.join).performClick();
        assertTrue(AppRun.waitFor(() -> "App is not installed".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Joined", Store.str(SchoolServer.store().find("live_classes", "live_id", "511"), "att_status"));

        // With the app registered, join starts an activity in its package carrying the class's
        // room, host and title extras; is_host defaults to true here so only an explicit false
        // passes.
        installMeetingApp();
        live.findViewById(R.id.join).performClick();
        Intent meeting = started(i -> MEETING_APP.equals(i.getComponent() == null ? null : i.getComponent().getPackageName()));
        assertEquals("gv-6a-maths", meeting.getStringExtra("room_id"));
        assertEquals("11183_2050", meeting.getStringExtra("host_id"));
        assertFalse(meeting.getBooleanExtra("is_host", true));
        assertEquals("Mr.C", meeting.getStringExtra("host_name"));
        assertEquals("Fractions revision", meeting.getStringExtra("session_title"));

        // This class opens its url in an ACTION_VIEW intent instead.
        row(list, "Plants and seeds").findViewById(R.id.join).performClick();
        Intent browser = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("https://meet.greenvalley.school.example/6a-science", browser.getDataString());
    }

    @Test
    public void joinWithoutAClassLinkShowsAMessageInsteadOfCrashing() throws Exception {
        // Removing live_id 512's url makes join show a toast rather than throw.
        SchoolServer.store().find("live_classes", "live_id", "512").remove("url");
        LiveClass screen = AppRun.menu(land("NB"), "LC", LiveClass.class);
        RecyclerView list = screen.findViewById(R.id.announcement);
        row(list, "Plants and seeds").findViewById(R.id.join).performClick();
        assertEquals("No app found to open this", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lmsLiveRowWithoutALinkShowsAMessageInsteadOfCrashing() throws Exception {
        // The first entry of the first dashboard section is made a type "M" session without a url.
        JsonObject live = SchoolServer.store().school("1001").getAsJsonArray("announcement_list").get(0).getAsJsonObject()
                .getAsJsonArray("announcement_bean").get(0).getAsJsonObject();
        live.addProperty("session_type", "M");
        live.remove("url");
        Announcement screen = (Announcement) land("AN");
        RecyclerView list = screen.findViewById(R.id.announcement_RecyclerView);
        row(list, "Fractions revision").findViewById(R.id.join).performClick();
        assertEquals("No app found to open this", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinRefusedByTheServerShowsItsMessage() throws Exception {
        LiveClass screen = AppRun.menu(land("NB"), "LC", LiveClass.class);
        RecyclerView list = screen.findViewById(R.id.announcement);
        View live = row(list, "Fractions revision");
        // enable_join is set to "N" after the list has loaded, so the refusal comes from the join
        // request and its message shows in an alert.
        SchoolServer.store().find("live_classes", "live_id", "511").addProperty("enable_join", "N");

        live.findViewById(R.id.join).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "This class is not open to join.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
    }

    /** The list of the live-teaching tab once it shows the school's three videos. */
    private static RecyclerView tab(LiveteachingActivity screen, Class<? extends Fragment> tab) throws InterruptedException {
        // Searches the fragment manager for a fragment of the given class with a view, then waits
        // until its list shows three rows.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(tab.getSimpleName(), AppRun.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.fragNb_RecyclerView);
                }
            }
            return list[0] != null && list[0].getChildCount() == 3;
        }));
        return list[0];
    }

    @Test
    public void liveTeachingTabsOpenVideoAndRelatedVideo() throws Exception {
        LiveteachingActivity screen = (LiveteachingActivity) land("LT");
        // Trending and recent order the same three videos differently.
        assertShownInOrder(tab(screen, TrendingFragment.class), "How seeds grow", "Adding fractions", "Past and present tenses");
        assertShownInOrder(tab(screen, RecentFragment.class), "Past and present tenses", "How seeds grow", "Adding fractions");
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        RecyclerView popular = tab(screen, PopularFragment.class);
        assertShownInOrder(popular, "Past and present tenses", "Adding fractions", "How seeds grow");
        // The loaded video list is kept in preferences and contains a "tab_content" key.
        assertTrue(TelraTroSchoolPreferences.getLivevideolist().contains("\"tab_content\""));

        // Opening a video shows its title, subject line and description, plays its file URL in a
        // VideoView, and lists related videos without the one playing.
        row(popular, "Past and present tenses").findViewById(R.id.layout_onclick).performClick();
        LiveTeachingVideoActivity video = AppRun.follow(LiveTeachingVideoActivity.class);
        assertTrue(AppRun.texts(video.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Past and present tenses", "English · Class 3 · CBSE", "Verbs that tell when.")));
        VideoView player = (VideoView) ((ViewGroup) video.findViewById(R.id.video_player_FrameLayout)).getChildAt(0);
        assertEquals(base + "files/lt_tenses.mp4", shadowOf(player).getVideoURIString());
        RecyclerView related = video.findViewById(R.id.video_related_RecyclerView);
        row(related, "How seeds grow");
        assertShownInOrder(related, "Adding fractions", "How seeds grow");
        assertFalse(AppRun.texts(related).contains("Past and present tenses"));

        // Opening a related video starts a new video screen and finishes the current one.
        row(related, "How seeds grow").findViewById(R.id.layout_onclick).performClick();
        LiveTeachingVideoActivity next = AppRun.follow(LiveTeachingVideoActivity.class);
        assertTrue(video.isFinishing());
        assertTrue(AppRun.texts(next.getWindow().getDecorView()).contains("Germination, step by step."));
        row(next.findViewById(R.id.video_related_RecyclerView), "Past and present tenses");
    }

    private static LiveteachingActivity search(String key) throws Exception {
        // Reaches the live-teaching screen through the menu; clicking the search box runs the
        // search for the text it holds.
        LiveteachingActivity screen = AppRun.menu(land("NB"), "LT", LiveteachingActivity.class);
        EditText searchBox = screen.findViewById(R.id.liveSearchET);
        searchBox.setText(key);
        searchBox.performClick();
        // mLinearLayoutTwo becoming visible marks that results are shown.
        assertTrue(AppRun.waitFor(() -> screen.mLinearLayoutTwo.getVisibility() == View.VISIBLE));
        return screen;
    }

    @Test
    public void liveTeachingSearchListsMatchesAndOpensOne() throws Exception {
        // "seed" matches one video, which opens with search_key carrying the search text.
        LiveteachingActivity screen = search("seed");
        row(screen.mRecyclerView, "How seeds grow").findViewById(R.id.layout_onclick).performClick();
        assertEquals(1, screen.mRecyclerView.getAdapter().getItemCount());
        LiveTeachingVideoActivity video = AppRun.follow(LiveTeachingVideoActivity.class);
        assertEquals("seed", video.getIntent().getStringExtra("search_key"));
        assertTrue(AppRun.texts(video.getWindow().getDecorView()).contains("How seeds grow"));
    }

    @Test
    public void liveTeachingSearchWithNoMatchShowsNoData() throws Exception {
        // No match shows "No data found" and hides the result list.
        LiveteachingActivity screen = search("volcano");
        assertEquals(View.VISIBLE, screen.mErrorTextView.getVisibility());
        assertEquals("No data found", screen.mErrorTextView.getText().toString());
        assertEquals(View.GONE, screen.mRecyclerView.getVisibility());
    }

    @Test
    public void onlineTestLoadsChildsTestPageAndSwitchesChild() throws Exception {
        // Granting the camera permission before the online test opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        OnlineTest screen = AppRun.menu(land("NB"), "OT", OnlineTest.class);
        WebView web = screen.findViewById(R.id.opwebview);
        // The page URL carries the school and the selected child's ids; fetch checks the server
        // serves that child's tests there.
        String kiran = base + "onlinetest?sch_id=1001&stu_id=2201";
        assertTrue(AppRun.waitFor(() -> kiran.equals(shadowOf(web).getLastLoadedUrl())));
        assertTrue(fetch(kiran).contains("Unit test: Fractions"));
        assertEquals("Kiran Menon", title(screen));

        // Switching child reloads the page with the second child's id.
        switchChild(screen, 1);
        String maya = base + "onlinetest?sch_id=1001&stu_id=2202";
        assertTrue(AppRun.waitFor(() -> maya.equals(shadowOf(web).getLastLoadedUrl())));
        assertTrue(fetch(maya).contains("Picture words"));
        assertEquals("Maya Menon", title(screen));
    }

    @Test
    public void lmsDashboardRowsJoinUploadTestAssignmentAndDownload() throws Exception {
        Announcement screen = (Announcement) land("AN");
        RecyclerView list = screen.findViewById(R.id.announcement_RecyclerView);
        // Waiting for the last section's row ensures all sections have loaded before the order
        // check.
        row(list, "Unit test: Fractions");
        assertShownInOrder(list, "Live classes", "Fractions revision", "Assignments", "Fractions worksheet",
                "Online tests", "Unit test: Fractions", "Take Test");

        // Joining from a dashboard row starts the meeting app with the class's extras.
        installMeetingApp();
        row(list, "Fractions revision").findViewById(R.id.join).performClick();
        Intent meeting = started(i -> i.getComponent() != null && MEETING_APP.equals(i.getComponent().getPackageName()));
        assertEquals("gv-6a-maths", meeting.getStringExtra("room_id"));
        assertEquals("Fractions revision", meeting.getStringExtra("session_title"));

        View assignment = row(list, "Fractions worksheet");
        // Upload passes refid, assign_id, cnt and stu_id from the assignment row to
        // UploadScreenActivity.
        assignment.findViewById(R.id.upload).performClick();
        UploadScreenActivity upload = AppRun.follow(UploadScreenActivity.class);
        assertEquals("701", upload.getIntent().getStringExtra("refid"));
        assertEquals("71", upload.getIntent().getStringExtra("assign_id"));
        assertEquals("3", upload.getIntent().getStringExtra("cnt"));
        assertEquals("2201", upload.getIntent().getStringExtra("stu_id"));

        assignment.findViewById(R.id.View_More).performClick();
        // View More starts AssigenmentsActivity with the first child's stu_id.
        Intent assignments = started(i -> i.getComponent() != null);
        assertEquals(AssigenmentsActivity.class.getName(), assignments.getComponent().getClassName());
        assertEquals("2201", assignments.getStringExtra("stu_id"));

        // With the storage permission granted, Download enqueues exactly one request for the
        // file's URL, saved as ParentApp/Sample with the URL's suffix kept.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assignment.findViewById(R.id.Download).performClick();
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(base + "files/worksheet_fractions.png",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath().endsWith("ParentApp/Sample.png"));
        // Once the download completes, the screen stops listening for completions.
        assertEquals(1, completionReceivers());
        // Broadcasting a completion with id 0 must make the screen unregister its completion
        // receiver.
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        assertTrue(AppRun.waitFor(() -> completionReceivers() == 0));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Take_Rest opens OnlineTest with the first child's test page.
        row(list, "Unit test: Fractions").findViewById(R.id.Take_Rest).performClick();
        OnlineTest test = AppRun.follow(OnlineTest.class);
        WebView web = test.findViewById(R.id.opwebview);
        assertTrue(AppRun.waitFor(() -> (base + "onlinetest?sch_id=1001&stu_id=2201").equals(shadowOf(web).getLastLoadedUrl())));
        // and the side menu leads back to the dashboard
        AppRun.menu(test, "AN", Announcement.class);
    }

    @Test
    public void lmsAssignmentFileOfAnotherKindDownloadsUnderTheNameWithoutASuffix() throws Exception {
        // Points the assignment at a .docx file; its download is saved as ParentApp/Sample, with
        // no suffix.
        SchoolServer.store().school("1001").getAsJsonArray("announcement_list").get(1).getAsJsonObject()
                .getAsJsonArray("announcement_bean").get(0).getAsJsonObject().addProperty("url", "{base}files/worksheet_fractions.docx");
        Announcement screen = (Announcement) land("AN");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(screen.findViewById(R.id.announcement_RecyclerView), "Fractions worksheet").findViewById(R.id.Download).performClick();
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath().endsWith("ParentApp/Sample"));
    }
}
