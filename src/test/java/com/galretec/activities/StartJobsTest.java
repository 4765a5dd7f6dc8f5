/*
 * Drives the app under Robolectric from its launcher, with the school data held in
 * SchoolServer.store(). The tests cover registering and activating a number, searching for a
 * school and opening it, going straight to the landing screen once activated, and the toasts shown
 * for bad input. The helpers launch, submit and activate chain the steps each test shares: start
 * the splash, type into the welcome screen's field and press submit, then follow to the next
 * screen. setUp calls AppRun.server() before every test, and tests change store data before they
 * activate so the app reads the changed data.
 */
package com.galretec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.galretec.AppRun;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.model.homestatus.HomeStatusListData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telratro.srvschool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import schoolserver.SchoolServer;

/** The start jobs from the launcher: register, activate, choose a school, open its landing screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
    }

    static SplashActivity launch() throws Exception {
        // The cast holds only while AppRun.launch() returns the splash screen; any other activity
        // throws ClassCastException here.
        return (SplashActivity) AppRun.launch();
    }

    /**
     * The same helper serves both welcome steps: the number on the first screen and the activation
     * code on the second, both typed into enterDataET.
     */
    static WelcomeActivity submit(WelcomeActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.enterDataET)).setText(text);
        // The click handler is called directly with a null view, so the handler must not use its
        // argument.
        screen.onClickSubmitButton(null);
        return screen;
    }

    /** From the launcher to the school list, as a parent with children in two schools. */
    static SchoolListActivity activate(String mobile) throws Exception {
        launch();
        submit(AppRun.follow(WelcomeActivity.class), mobile);
        // A second WelcomeActivity is followed because the activation code is entered on a fresh
        // instance of the same screen, not on the one that took the number.
        WelcomeActivity activation = AppRun.follow(WelcomeActivity.class);
        // The code is read back from the store for this number, so the test never needs to know
        // how codes are made.
        submit(activation, SchoolServer.store().pendingCode(mobile));
        return AppRun.follow(SchoolListActivity.class);
    }

    @Test
    public void registerActivateSearchSchoolAndOpenItsLandingScreen() throws Exception {
        SchoolListActivity schools = activate("9876543210");
        assertTrue(TelraTroSchoolPreferences.isAppActivated());
        RecyclerView list = schools.findViewById(R.id.schoolLV);
        // This number has children in two schools, so the unfiltered list starts with 2 rows.
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) schools.findViewById(R.id.schoolSearchET)).setText("thrissur");
        // The filter result is waited for rather than asserted at once, and the child count is
        // checked too, so that getChildAt(0) below has a laid-out row to click.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertTrue(AppRun.texts(list).contains("Riverside Senior Secondary School"));
        list.getChildAt(0).findViewById(R.id.schoolListCell).performClick();

        // This school's open-screen code is CL: its landing screen is the calendar.
        CalendarActivity landing = AppRun.follow(CalendarActivity.class);
        assertEquals("1002", landing.getIntent().getStringExtra("school_id"));
    }

    @Test
    public void activatedAppGoesStraightToLandingScreenAndSideMenuOpensScreens() throws Exception {
        // AppRun.activate registers and activates number 9123456780 for school 1001; with one
        // school the app lands on the noticeboard.
        assertTrue(AppRun.activate("9123456780", "1001") instanceof NoticeboardActivity);

        // Second launch: one school, so no school list and no welcome screen.
        launch();
        NoticeboardActivity board = AppRun.follow(NoticeboardActivity.class);
        AppRun.show(board, "landing");
        ListView menu = board.findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("NT", NotificationActivity.class);
        screens.put("LN", NewLoungeActivity.class);
        screens.put("CR", ClassroomActivity.class);
        screens.put("CL", CalendarActivity.class);
        screens.put("TT", TimeTableActivity.class);
        screens.put("FA", FeePaymentActivity.class);
        screens.put("FB", FeedBackListActivity.class);
        screens.put("TP", TransportLiveViewActivity.class);
        screens.put("CH", ClassDiary.class);
        screens.put("AS", AssigenmentsActivity.class);
        screens.put("LB", ContentLibraryActivity.class);
        screens.put("LC", LiveClass.class);
        screens.put("CD", ContactDirectoryActivity.class);
        int opened = 0;
        // Rows whose menu code is not in the map are skipped, so extra menu entries do not fail
        // the test.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Class<?> expected = screens.get(((HomeStatusListData) menu.getItemAtPosition(i)).getMen_code());
            if (expected != null) {
                // performItemClick needs a view, so a fresh one is built from the adapter for
                // position i; i is passed as both the position and the id.
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                // getNextStartedActivity removes the intent from Robolectric's queue, so each
                // click is checked against its own intent only.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(expected.getName(), next.getComponent().getClassName());
                // and the screen opens from that intent
                Robolectric.buildActivity(expected.asSubclass(Activity.class), next).setup();
                opened++;
            }
        }
        // With 13 codes in the map this passes when each mapped code is clicked once; a code
        // missing from the menu leaves opened short.
        assertEquals(screens.size(), opened);
    }

    @Test
    public void aWebsiteEntryWithoutAnAddressStillLeadsToTheLandingScreen() throws Exception {
        // Every WS entry in school 1001's menu gets an empty men_dat array before activation, so
        // the app receives a website entry with no address.
        for (JsonElement menu : SchoolServer.store().school("1001").getAsJsonArray("menu_list")) {
            if ("WS".equals(menu.getAsJsonObject().get("men_code").getAsString())) {
                menu.getAsJsonObject().add("men_dat", new JsonArray());
            }
        }
        assertTrue(AppRun.activate("9123456780", "1001") instanceof NoticeboardActivity);
        launch();
        // The test passes only if reaching the noticeboard does not throw on the empty entry;
        // there is no assertion beyond the follow.
        AppRun.follow(NoticeboardActivity.class);
    }

    @Test
    public void unknownNumberIsToldResendWorksAndWrongCodeRefused() throws Exception {
        launch();
        WelcomeActivity welcome = submit(AppRun.follow(WelcomeActivity.class), "9000000000");
        assertTrue(AppRun.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("This mobile number is not registered with the school.", ShadowToast.getTextOfLatestToast());

        submit(welcome, "9123456780");
        WelcomeActivity activation = AppRun.follow(WelcomeActivity.class);
        activation.OnClickReSendSms(null);
        assertTrue(AppRun.waitFor(() -> activation.getString(R.string.success_resend).equals(ShadowToast.getTextOfLatestToast())));
        String code = SchoolServer.store().pendingCode("9123456780");
        // The wrong code is picked so it can never match: if the pending code is "0000" the test
        // sends "1111", otherwise it sends "0000".
        submit(activation, "0000".equals(code) ? "1111" : "0000");
        assertTrue(AppRun.waitFor(() -> "The activation code is not valid.".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code must leave the app unactivated.
        assertTrue(!TelraTroSchoolPreferences.isAppActivated());
    }
}
