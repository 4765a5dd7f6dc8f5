/*
 * Walks the app's start flow once, from launch to the landing screen, against the replacement
 * server, and saves a screenshot at each step. The mobile number goes into the welcome screen,
 * then the activation code is read straight from the server's store and typed in. The school list
 * step runs only when the app routes to that screen. Every step goes through AppRun, which drives
 * the main looper and follows each screen the app starts.
 */
package com.galretec;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galretec.activities.SchoolListActivity;
import com.galretec.activities.WelcomeActivity;
import com.galretec.utils.Utils;
import com.telratro.srvschool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import schoolserver.SchoolServer;

/**
 * The README's start command: the app from its launcher against the replacement server, typing
 * the mobile number (property school.mobile) and the code that the server printed, choosing the
 * first school; each screen is printed and saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Starts the server or resets its seed, and points the app's server setting at it before
        // the launcher activity is built.
        System.out.println("server " + AppRun.server());
        String mobile = System.getProperty("school.mobile", "9876543210");
        AppRun.show(AppRun.launch(), "1_splash");

        WelcomeActivity welcome = AppRun.follow(WelcomeActivity.class);
        type(welcome, mobile, "2_welcome");
        WelcomeActivity activation = AppRun.follow(WelcomeActivity.class);
        type(activation, SchoolServer.store().pendingCode(mobile), "3_activation");

        // The screen after activation depends on the account. When it is the school list, the
        // first row is tapped. Otherwise the landing screen has already been reached.
        Activity next = AppRun.follow(Activity.class);
        if (next instanceof SchoolListActivity) {
            RecyclerView list = next.findViewById(R.id.schoolLV);
            AppRun.waitFor(() -> list.getChildCount() > 0);
            AppRun.show(next, "4_schools");
            list.getChildAt(0).findViewById(R.id.schoolListCell).performClick();
            next = AppRun.follow(Activity.class);
        }
        // Waits for the progress dialog to close so the screenshot shows loaded content. The
        // result is not asserted, so after ten seconds the screenshot is taken anyway.
        AppRun.waitFor(() -> !Utils.isProgressDialogShowing());
        AppRun.show(next, "5_landing");
    }

    /**
     * The screenshot is taken after the text is set but before submitting, so each image shows the
     * value that was typed.
     */
    private static void type(WelcomeActivity screen, String text, String name) throws Exception {
        ((EditText) screen.findViewById(R.id.enterDataET)).setText(text);
        AppRun.show(screen, name);
        screen.onClickSubmitButton(null);
    }
}
