/*
 * Runs the dashboard and the screens it opens in Robolectric, against a school server started
 * before each test, as a parent with one child in school 1001. `home` adds three rows to the
 * seeded menu of school 1001, then builds `HomeActivity` from an intent. `dashboard` waits until
 * that menu is loaded. `tap` empties the queue of started intents before it clicks a row, so the
 * intent it returns is the one that click started. `notices` builds the daily notices screen from
 * the intent of the DN tap. Because `setUp` resets the shared `DataStorage` message list and seq
 * code, every test starts from the first page of notices.
 */
package com.galretec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galretec.AppRun;
import com.galretec.helpers.DataStorage;
import com.galretec.model.homestatus.HomeStatusListData;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.telratro.srvschool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import schoolserver.SchoolServer;

/**
 * The older screens that nothing in the menus starts, each started by its own intent on an
 * activated app: the home dashboard, the resources page, the notification-permission sample and the
 * daily notices, as the parent of one child in school 1001.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensJobsTest {

    /**
     * Base URL returned by `AppRun.server`; the voice test builds the player's expected file URL
     * from it.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = AppRun.server();
        // A new app process: no daily notices held yet, the first page next.
        DataStorage.getInstance().getMessageList().clear();
        // `DataStorage.getInstance()` is shared across the whole run, so notices held, or a seq
        // code left by an earlier test's paging, would otherwise carry into this test's first
        // page.
        DataStorage.getInstance().setSeqCode("0");
    }

    /** The dashboard of school schoolId, after the start flow, with its menu shown. */
    private static HomeActivity home(String schoolId) throws Exception {
        // Activation always uses school 1001, whatever `schoolId` is; passing 1002 opens a
        // dashboard for a school this child is not in, which is the error case tested at the end.
        AppRun.activate("9123456780", "1001");
        // The rows the dashboard knows and the seed's menu leaves out.
        JsonArray menu = SchoolServer.store().school("1001").getAsJsonArray("menu_list");
        // Each row has a code, a name and `men_dat` key/value pairs; the first pair fills the left
        // box and the second the right one. Here "2"/Today shows as is, and "0"/Unread shows its
        // count as "-".
        menu.add(JsonParser.parseString("{\"men_code\": \"DN\", \"men_name\": \"Daily Notices\", \"men_dat\": ["
                + "{\"data_key\": \"Today\", \"data_value\": \"2\"}, {\"data_key\": \"Unread\", \"data_value\": \"0\"}]}"));
        menu.add(JsonParser.parseString("{\"men_code\": \"RS\", \"men_name\": \"Resources\", \"men_dat\": [{\"data_key\": \"Files\", \"data_value\": \"3\"}]}"));
        // A row with an empty `men_dat`, so it shows no counts at all.
        menu.add(JsonParser.parseString("{\"men_code\": \"TA\", \"men_name\": \"All Buses\", \"men_dat\": []}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("school_id", schoolId).putExtra("school_name", "Green Valley Public School");
        // `setup()` takes the activity through create, start and resume, which is where the menu
        // request starts.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * The adapter is only set once the menu has loaded; `assertTrue` fails the test if `waitFor`
     * gives up first.
     */
    private static HomeActivity dashboard() throws Exception {
        HomeActivity home = home("1001");
        assertTrue(AppRun.waitFor(() -> home.homeListView.getAdapter() != null));
        return home;
    }

    /**
     * Linear scan by `men_code`; it throws instead of returning -1, so a missing row fails with
     * its code in the message.
     */
    private static int position(HomeActivity home, String code) {
        for (int i = 0; i < home.homeListView.getCount(); i++) {
            if (code.equals(((HomeStatusListData) home.homeListView.getItemAtPosition(i)).getMen_code())) {
                return i;
            }
        }
        throw new AssertionError("no dashboard row " + code);
    }

    private static View row(HomeActivity home, String code) {
        // A null convertView makes the adapter build a fresh view for the row, which the tests
        // then read or click.
        return home.homeListView.getAdapter().getView(position(home, code), null, home.homeListView);
    }

    /** Forgets the screens started so far. */
    private static void drain() {
        // `getNextStartedActivity` removes one queued intent per call; looping until it returns
        // null empties the queue, so the body is empty on purpose.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // started earlier
        }
    }

    /** Taps the dashboard row with this code; returns the intent that the app then started. */
    private static Intent tap(HomeActivity home, String code) {
        // Without this, the intent returned below could be one started by the dashboard or an
        // earlier tap.
        drain();
        int i = position(home, code);
        ListView list = home.homeListView;
        // The row's position also serves as its id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // Null when the row starts no screen, for example a row that only shows a dialog.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** An app on the device that views URLs of this scheme (and MIME type, when not null). */
    private static void installViewer(String scheme, String type) throws Exception {
        // The class name includes the scheme, so an http viewer and an https viewer are two
        // separate apps and both can be installed in the same test.
        ComponentName app = new ComponentName("org.example.viewer", "org.example.viewer.View" + scheme);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        if (type != null) {
            filter.addDataType(type);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** The daily notices, opened from the dashboard's DN row, with their first page shown. */
    private static DailyNoticeActivity notices() throws Exception {
        // The screen is built from the intent the DN row started, so it gets the same extras the
        // app put on it.
        DailyNoticeActivity notices = Robolectric.buildActivity(DailyNoticeActivity.class, tap(dashboard(), "DN")).setup().get();
        assertTrue(AppRun.waitFor(() -> count(notices) > 0));
        return notices;
    }

    private static RecyclerView list(Activity notices) {
        return notices.findViewById(R.id.messageLV);
    }

    private static int count(Activity notices) {
        // Counts 0 until the adapter is set, so `waitFor` conditions can poll safely before the
        // first page arrives.
        return list(notices).getAdapter() == null ? 0 : list(notices).getAdapter().getItemCount();
    }

    private static View noticeAt(Activity notices, int position) throws Exception {
        RecyclerView list = list(notices);
        // RecyclerView only binds holders near the visible range, so without scrolling first, a
        // far position would have no holder and the wait would fail.
        list.scrollToPosition(position);
        assertTrue(AppRun.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String head(View notice) {
        return ((TextView) notice.findViewById(R.id.messageCategoryTV)).getText().toString();
    }

    @Test
    public void dashboardShowsTheSchoolsMenuWithItsCounts() throws Exception {
        HomeActivity home = dashboard();
        assertEquals("Green Valley Public School", ((TextView) home.findViewById(R.id.messageListToolBarTitle)).getText().toString());
        // One dashboard row for each menu entry, the three added in `home` included.
        assertEquals(SchoolServer.store().school("1001").getAsJsonArray("menu_list").size(), home.homeListView.getCount());
        // The first count in the left box, the next in the right one; none or 0 shows as "-".
        assertEquals(Arrays.asList("Classroom", "96%", "Attendance", "-"), AppRun.texts(row(home, "CR")));
        // Worked case from the seeded DN row: values "2" and "0" show as "2" and "-", each
        // followed by its key.
        assertEquals(Arrays.asList("Daily Notices", "2", "Today", "-", "Unread"), AppRun.texts(row(home, "DN")));
        assertEquals(Arrays.asList("Resources", "3", "Files"), AppRun.texts(row(home, "RS")));
        // CD has no counts, so only its name is shown.
        assertEquals(Arrays.asList("Contacts"), AppRun.texts(row(home, "CD")));
        // Without a list from the school list, there is no way back to it.
        assertEquals(View.GONE, home.findViewById(R.id.backButtonRL).getVisibility());
    }

    @Test
    public void eachCodeOnTheDashboardOpensItsScreen() throws Exception {
        HomeActivity home = dashboard();
        // A `LinkedHashMap` keeps the taps in this order; each assertion's message is the code, so
        // a failure names the row.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("CR", ClassroomActivity.class);
        screens.put("FA", FeePaymentActivity.class);
        screens.put("DN", DailyNoticeActivity.class);
        screens.put("CD", ContactDirectoryActivity.class);
        screens.put("CL", CalendarActivity.class);
        screens.put("TP", TransportLiveViewActivity.class);
        screens.put("LN", LoungeActivity.class);
        screens.put("TT", TimeTableActivity.class);
        screens.put("TA", TransportAllLiveViewActivity.class);
        screens.put("RS", ResourcesActivity.class);
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            Intent started = tap(home, screen.getKey());
            assertNotNull(screen.getKey(), started);
            assertEquals(screen.getKey(), screen.getValue().getName(), started.getComponent().getClassName());
            assertEquals(screen.getKey(), "1001", started.getStringExtra("school_id"));
        }
        // The FA intent also carries the extra `FD_` with the value "FD".
        assertEquals("FD", tap(home, "FA").getStringExtra("FD_"));
        // The lounge screen is started from the LN intent to check that it sets up from that
        // intent without failing.
        Robolectric.buildActivity(LoungeActivity.class, tap(home, "LN")).setup();

        // The timetable row's right box opens the assigned-day timetable.
        row(home, "TT").findViewById(R.id.rightBoxRL).performClick();
        Intent assigned = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TimetableAssignedDayActivity.class.getName(), assigned.getComponent().getClassName());

        // The school website opens in the browser.
        installViewer("https", null);
        Intent website = tap(home, "WS");
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("https://greenvalley.school.example/", website.getDataString());
    }

    @Test
    public void feedbackRowOpensTheAddFeedbackForm() throws Exception {
        HomeActivity home = dashboard();
        // FB starts no screen, so the intent returned is ignored; the form shows as the latest
        // alert dialog instead.
        tap(home, "FB");
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertNotNull(form.findViewById(R.id.sp_category));
        assertNotNull(form.findViewById(R.id.tv_submitBtn));
    }

    @Test
    public void resourcesPageShowsItsHeaderAndItsBackArrowLeaves() throws Exception {
        ResourcesActivity resources = Robolectric.buildActivity(ResourcesActivity.class, tap(dashboard(), "RS")).setup().get();
        assertEquals("Resources", ((TextView) resources.findViewById(R.id.messageListToolBarTitle)).getText().toString());
        resources.findViewById(R.id.messageBackArrowBtn).performClick();
        // The back arrow finishes the screen rather than starting another.
        assertTrue(resources.isFinishing());
    }

    @Test
    public void sampleAsksForTheNotificationPermission() throws Exception {
        SampleActivity sample = Robolectric.buildActivity(SampleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SampleActivity.class)).setup().get();
        // Built from a bare intent with no extras; the request is made during setup.
        ShadowActivity.PermissionsRequest request = shadowOf(sample).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS), Arrays.asList(request.requestedPermissions));
        assertEquals(123, request.requestCode);
    }

    @Test
    public void dailyNoticesShowTheChildsNoticesNewestFirstAndPaged() throws Exception {
        DailyNoticeActivity notices = notices();
        assertEquals("Daily Notices", ((TextView) notices.findViewById(R.id.messageListToolBarTitle)).getText().toString());
        // The first page holds 10 notices; after the scroll below, 11 means the next page added
        // one.
        assertEquals(10, count(notices));
        assertEquals(Arrays.asList("Holiday", "The school is closed on 24 June.", "22 Jun 2025", "16:00", "New"),
                AppRun.texts(noticeAt(notices, 0)));
        // For this child's class only; the class 5 notice of another parent's child is not shown.
        assertEquals("Class 8 fee reminder", head(noticeAt(notices, 1)));
        // A width above 0 means the text content of a notice was laid out, not left collapsed.
        assertTrue(noticeAt(notices, 1).findViewById(R.id.messageContentTV).getWidth() > 0);

        // Scrolling to the end of the page loads the next one.
        noticeAt(notices, 9);
        assertTrue(AppRun.waitFor(() -> count(notices) == 11));
        assertEquals("School reopens", head(noticeAt(notices, 10)));
    }

    @Test
    public void dailyNoticesSearchAndClearTheSearch() throws Exception {
        DailyNoticeActivity notices = notices();
        EditText search = notices.findViewById(R.id.messageSearchET);
        search.setText("sports");
        // The clear button shows as soon as there is text, before the search is submitted.
        assertEquals(View.VISIBLE, notices.findViewById(R.id.clearMessage).getVisibility());
        // Submitting with the search action runs the query; typing alone does not.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.waitFor(() -> count(notices) == 1));
        assertEquals("Sports day", head(noticeAt(notices, 0)));

        // A key that matches nothing leaves no rows on screen.
        search.setText("zebra");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Checks the views attached to the list, not the adapter's count, so it only requires that
        // no rows are drawn.
        assertTrue(AppRun.waitFor(() -> list(notices).getChildCount() == 0));

        notices.findViewById(R.id.clearMessage).performClick();
        // Clearing brings back the unfiltered first page of 10 and hides the button again.
        assertTrue(AppRun.waitFor(() -> count(notices) == 10));
        assertEquals(View.GONE, notices.findViewById(R.id.clearMessage).getVisibility());
    }

    @Test
    public void voiceNoticeOpensInAPlayer() throws Exception {
        // Installed before the screen opens, so the player intent has an app that takes http
        // audio.
        installViewer("http", "audio/*");
        DailyNoticeActivity notices = notices();
        View voice = noticeAt(notices, 5);
        assertEquals("Principal's message", head(voice));
        // A voice notice hides its text content and offers a play button instead.
        assertEquals(View.GONE, voice.findViewById(R.id.messageContentTV).getVisibility());
        // Empties the queue so the next started intent is the one from the play button.
        drain();
        voice.findViewById(R.id.playButton).performClick();
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals(base + "files/principal_message.mp3", player.getDataString());
        assertEquals("audio/*", player.getType());
    }

    @Test
    public void aSchoolWithoutTheChildShowsTheServersError() throws Exception {
        // The parent's child is in 1001 only, so the server answers 1002 with an error toast and
        // the menu is never set.
        HomeActivity home = home("1002");
        assertTrue(AppRun.waitFor(() -> "School not found.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, home.homeListView.getAdapter());

        // Resetting the toast makes the next wait see the notices screen's own toast, not the
        // dashboard's.
        ShadowToast.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyNoticeActivity.class)
                .putExtra("school_id", "1002").putExtra("school_name", "Riverside Senior Secondary School");
        DailyNoticeActivity notices = Robolectric.buildActivity(DailyNoticeActivity.class, intent).setup().get();
        assertTrue(AppRun.waitFor(() -> "School not found.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, count(notices));
        // The screen stays open on the error, with an empty list.
        assertFalse(notices.isFinishing());
    }
}
