/*
 * Robolectric tests that drive the app's notification features against a fake school server whose
 * store each test reads and changes: the notification list, one linked notice, push alerts,
 * push-token upload and the update prompt. Each test signs a parent in through AppRun.activate. It
 * then reaches the screen under test through the router, the side menu, a push's tap intent or a
 * relaunch. Finally it checks views, dialogs, started intents, preferences and the stored server
 * records. The tests depend on the seed: three notifications for mobile 9123456780 in school 1001,
 * one of them tied to notice 302 and one to notice 311.
 */
package com.galretec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galretec.AppRun;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.DataStorage;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telratro.srvschool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import schoolserver.SchoolServer;
import schoolserver.Store;

/** Notifications, one specific notice, push alerts, token refresh and the update prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationJobsTest {

    /**
     * Server base returned by AppRun.server; the push test prefixes it to a file path so the
     * alert's picture is fetched from the fake server.
     */
    private String base;

    /**
     * Runs before every test, so each test sees the base current at its own start.
     */
    @Before
    public void setUp() throws Exception {
        base = AppRun.server();
    }

    /**
     * Standard findViewById lookup, so it yields null on any screen without the notifications
     * RecyclerView.
     */
    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.fragNotifications_RecyclerView);
    }

    /** The notification row at position, scrolled into view. */
    private static View row(Activity screen, int position) throws Exception {
        // A RecyclerView has a holder only for positions it has laid out, so the row is scrolled
        // into view first and the wait repeats until findViewHolderForAdapterPosition stops
        // returning null. The lookup then runs again to return the itemView, because the lambda
        // keeps no result.
        RecyclerView list = list(screen);
        list.scrollToPosition(position);
        assertTrue(AppRun.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the first name TextView of a bound row; the assertions expect sender and message
     * joined there, e.g. usr_name "Office" with not_text "Reminder 10" reads "Office Reminder 10".
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.notificationItem_name_TextView1)).getText().toString();
    }

    /** The parent of one child in school 1001, from the launcher to the notifications in the side menu. */
    private static NotificationActivity notifications() throws Exception {
        // Activates the seeded parent, opens the "NT" side-menu entry and waits for at least one
        // loaded row before returning, so callers can index rows right away.
        Activity board = AppRun.activate("9123456780", "1001");
        NotificationActivity screen = AppRun.menu(board, "NT", NotificationActivity.class);
        assertTrue(AppRun.waitFor(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() > 0));
        return screen;
    }

    /**
     * Appends a raw record to the store's notifications list. Every record uses the same parent,
     * school and time, so added records differ only in nb_id and text.
     */
    private static void addNotification(String nbId, String text) {
        JsonObject n = new JsonObject();
        n.addProperty("nb_id", nbId);
        n.addProperty("sch_id", "1001");
        n.addProperty("mobile", "9123456780");
        n.addProperty("not_text", text);
        n.addProperty("not_time", "22 Jun 2025 08:00");
        n.addProperty("usr_name", "Office");
        SchoolServer.store().list("notifications").add(n);
    }

    /**
     * Taps the row and returns the SpecificNoticeBoardActivity that the tap starts, through
     * AppRun.follow.
     */
    private static SpecificNoticeBoardActivity openNotice(NotificationActivity screen, int position) throws Exception {
        row(screen, position).performClick();
        return AppRun.follow(SpecificNoticeBoardActivity.class);
    }

    private static RecyclerView noticeList(Activity notice) {
        return notice.findViewById(R.id.fragNb_RecyclerView);
    }

    @Test
    public void routerOpensTheParentsNotificationsNewestFirstPagedPullToRefreshAndATapOpensItsNotice() throws Exception {
        // With open_screen "NT" set on school 1001, activation lands on the notifications screen
        // itself, which is why its result can be cast to NotificationActivity.
        SchoolServer.store().school("1001").addProperty("open_screen", "NT");
        NotificationActivity screen = (NotificationActivity) AppRun.activate("9123456780", "1001");
        assertTrue(AppRun.waitFor(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() == 3));
        assertEquals("Transport Bus 3 runs 15 minutes late today.", text(row(screen, 0)));
        assertEquals("Accounts The term fee is due on 30 June.", text(row(screen, 1)));
        assertEquals("12 Jun 2025 14:00", ((TextView) row(screen, 2).findViewById(R.id.notificationItem_time_TextView1)).getText().toString());

        // Ten more arrive; a pull reloads the first page and scrolling to its end loads the next.
        for (int i = 1; i <= 10; i++) {
            addNotification("0", "Reminder " + i);
        }
        SwipeRefreshLayout swipe = screen.findViewById(R.id.fragNotifications_SwipeRefreshLayout);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection lets the test call onRefresh as a pull gesture would. This relies on that
        // androidx field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // 3 seeded plus 10 added makes 13 records, yet a reload shows 10, so the first page holds
        // 10. All added records share one time, and the last added, "Reminder 10", comes first.
        assertTrue(AppRun.waitFor(() -> list(screen).getAdapter().getItemCount() == 10));
        assertEquals("Office Reminder 10", text(row(screen, 0)));
        // Scrolling to row 9, the last of the first page, triggers the next page; the count
        // reaching 13 shows the 3 seeded rows load after it.
        row(screen, 9);
        assertTrue(AppRun.waitFor(() -> list(screen).getAdapter().getItemCount() == 13));
        assertEquals("PE Department Sports day practice every Friday.", text(row(screen, 12)));

        // A notification without a notice opens nothing; one with a notice opens it.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the permission requests of the start
        }
        // The drain loop above empties the started-activity queue, so the null check below sees
        // only what this tap starts. Row 10 is the newest seeded notification, which has no
        // notice.
        row(screen, 10).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Row 11 is the fee notification; its extras carry notice id 311 and the school id that
        // the notice screen loads with.
        SpecificNoticeBoardActivity notice = openNotice(screen, 11);
        assertEquals("311", notice.getIntent().getStringExtra("NB_ID"));
        assertEquals("1001", notice.getIntent().getStringExtra("school_id"));
    }

    @Test
    public void specificNoticeShowsItsMediaLikesAndCommentsAndANewCommentIsPosted() throws Exception {
        NotificationActivity screen = notifications();
        SpecificNoticeBoardActivity notice = openNotice(screen, 2);
        // The child count is awaited as well as the adapter count, because getChildAt(0) below
        // needs the row laid out, not just bound data.
        assertTrue(AppRun.waitFor(() -> noticeList(notice).getAdapter().getItemCount() == 1
                && noticeList(notice).getChildCount() == 1));
        View row = noticeList(notice).getChildAt(0);
        assertEquals("Sports day", ((TextView) row.findViewById(R.id.msgTitle_TextView)).getText().toString());
        // The seed's single like is shown padded to two digits.
        assertEquals("01", ((TextView) row.findViewById(R.id.msgLikeCount_TextView)).getText().toString());
        // The school lets parents like and comment (show_like_com "Y"), so that row shows.
        assertEquals(View.VISIBLE, row.findViewById(R.id.msgCheckbox_Layout).getVisibility());
        // The notice's picture, fetched from the server, is shown in its media area.
        assertTrue(AppRun.waitFor(() -> ((ViewGroup) row.findViewById(R.id.msgMedia_RelativeLayout)).getChildCount() > 0));

        // The like tap opens a liked-users list that appears only after some delay, so the wait
        // first checks that the RecyclerView exists. The back press then closes it before the
        // comment tap.
        row.findViewById(R.id.msgLikeLayout).performClick();
        assertTrue(AppRun.waitFor(() -> notice.findViewById(R.id.frag_like_LikedUserList_RecyclerView) != null
                && ((RecyclerView) notice.findViewById(R.id.frag_like_LikedUserList_RecyclerView)).getChildCount() == 1));
        assertTrue(AppRun.texts(notice.findViewById(R.id.frag_like_LikedUserList_RecyclerView)).contains("Anita Rao"));
        notice.onBackPressed();

        // Opens the comment list; the seed has one comment, so the new one below must raise the
        // child count to 2.
        row.findViewById(R.id.msgComment_ImageView).performClick();
        assertTrue(AppRun.waitFor(() -> notice.findViewById(R.id.frag_comment_CommentsList_ListView) != null
                && ((ListView) notice.findViewById(R.id.frag_comment_CommentsList_ListView)).getChildCount() == 1));
        ListView comments = notice.findViewById(R.id.frag_comment_CommentsList_ListView);
        assertTrue(AppRun.texts(comments).contains("Thank you!"));
        ((EditText) notice.findViewById(R.id.frag_comment_Comments_EditText)).setText("See you there.");
        notice.findViewById(R.id.frag_comment_Send_Button).performClick();
        assertTrue(AppRun.waitFor(() -> comments.getChildCount() == 2));
        assertTrue(AppRun.texts(comments).contains("See you there."));
        // The posted comment is stored second in notice 302's comments array, carrying the
        // signed-in parent's mobile.
        JsonArray stored = SchoolServer.store().find("notices", "msg_id", "302").getAsJsonArray("comments");
        assertEquals("9123456780", Store.str(stored.get(1).getAsJsonObject(), "mobile"));
    }

    @Test
    public void aNoticeThatIsGoneShowsTheServersError() throws Exception {
        NotificationActivity screen = notifications();
        // Notice 311 is removed after the list has loaded, so row 1 still links to it. Opening it
        // makes the server answer with an error message, shown under the R.string.error title,
        // while the notice list stays empty.
        SchoolServer.store().list("notices").remove(SchoolServer.store().find("notices", "msg_id", "311"));
        SpecificNoticeBoardActivity notice = openNotice(screen, 1);
        assertTrue(AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(notice.getString(R.string.error), shadowOf(error).getTitle().toString());
        assertEquals("This notice is no longer available.", shadowOf(error).getMessage().toString());
        assertEquals(0, noticeList(notice).getAdapter().getItemCount());
    }

    @Test
    public void schoolAlertIsPostedWithItsPictureAndItsTapOpensTheNoticeBoardWhichUsesAndClearsIt() throws Exception {
        AppRun.activate("9123456780", "1001");
        // Push data: "image" is the picture's address and "NSK" a JSON string whose pn_key picks
        // the kind and whose uid names the notice.
        Map<String, String> data = new HashMap<>();
        data.put("image", base + "files/notice_sports.png");
        data.put("NSK", "{\"pn_key\": \"NBSP\", \"msg_id\": \"302\", \"stu_id\": \"2003\", \"uid\": \"302\"}");
        NskFirebaseMessagingService service = Robolectric.buildService(NskFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data, "Sports day", "Practice every Friday."));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is read here; later in the test a cancelAll makes room for the
        // data-only check.
        Notification posted = shadowOf(manager).getNotification(0);
        assertNotNull(posted);
        assertEquals("Default", posted.getChannelId());
        assertNotNull(manager.getNotificationChannel("Default"));
        assertEquals("Sports day", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Practice every Friday.", posted.extras.getString(Notification.EXTRA_TEXT));
        Bitmap picture = posted.extras.getParcelable(Notification.EXTRA_PICTURE);
        // The center pixel's color proves the downloaded image was attached as the big picture,
        // not a placeholder.
        assertEquals(Color.parseColor("#F9A825"), picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        // The raw NSK string is kept in preferences so the later launch can act on it.
        assertEquals(data.get("NSK"), TelraTroSchoolPreferences.getPushNotifyData());

        // Sending the tap intent goes through SplashActivity to NoticeboardActivity. The board
        // takes uId "302" from the stored push and resets the stored push to "".
        posted.contentIntent.send();
        AppRun.follow(SplashActivity.class);
        NoticeboardActivity board = AppRun.follow(NoticeboardActivity.class);
        RecyclerView notices = board.findViewById(R.id.fragNb_RecyclerView);
        assertTrue(AppRun.waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getItemCount() > 0));
        assertEquals("302", board.uId);
        assertEquals("", TelraTroSchoolPreferences.getPushNotifyData());

        // A push of another kind: the board loads as with none, and the push is cleared.
        data.put("NSK", "{\"pn_key\": \"LGDC\", \"msg_id\": \"9\", \"uid\": \"9\"}");
        service.onMessageReceived(new RemoteMessage(data, "Lounge", "New photos."));
        AppRun.launch();
        RecyclerView later = AppRun.follow(NoticeboardActivity.class).findViewById(R.id.fragNb_RecyclerView);
        assertTrue(AppRun.waitFor(() -> later.getAdapter() != null && later.getAdapter().getItemCount() > 0));
        assertEquals("", TelraTroSchoolPreferences.getPushNotifyData());

        // A data-only push shows nothing, not the earlier push's title again.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage(data, null, null));
        assertNull(shadowOf(manager).getNotification(0));
    }

    @Test
    public void newPushTokenIsSentWithTheActivationAndTheNextHomeStatusAndKeptByTheServer() throws Exception {
        // The token arrives before activation, so activation is where it first reaches the server,
        // as dev_id on the installation record keyed by the installation key.
        Robolectric.buildService(NskFirebaseMessagingService.class).create().get().onNewToken("first-token");
        AppRun.activate("9123456780", "1001");
        JsonObject installation = SchoolServer.store().installation(TelraTroSchoolPreferences.getInstallationKey());
        assertEquals("first-token", Store.str(installation, "dev_id"));

        // The legacy instance-id service's refresh; the next start sends the new token.
        Robolectric.buildService(NskFirebaseInstanceIdService.class).create().get().onTokenRefresh();
        String refreshed = FirebaseInstanceId.getInstance().getToken();
        assertEquals(refreshed, TelraTroSchoolPreferences.getRegId());
        AppRun.launch();
        AppRun.follow(NoticeboardActivity.class);
        assertEquals(refreshed, Store.str(installation, "dev_id"));
    }

    /** The shown dialog with the update message the seed gives, or null. */
    private static AlertDialog updatePrompt() {
        // Finds the prompt by its exact message among every dialog shown so far. String.valueOf
        // turns a null message into "null", so dialogs without a message never match.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "A new version of the app is available. Please update."
                    .equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void updatePromptShowsOncePerProcessWhenDueAndItsButtonOpensTheStorePage() throws Exception {
        // A new process: the prompt has not been shown yet.
        DataStorage.getInstance().setcheackupdate(false);
        AppRun.activate("9123456780", "1001");
        assertNull(updatePrompt());

        // The school's server now asks for a newer version than the one the app sends.
        SchoolServer.store().object("app").addProperty("min_app_ver", 2);
        AppRun.launch();
        NoticeboardActivity board = AppRun.follow(NoticeboardActivity.class);
        AlertDialog prompt = updatePrompt();
        assertNotNull(prompt);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the wait lambda keep the started intent, since lambdas capture
        // only effectively final locals.
        Intent[] store = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (store[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(store[0].getAction())));
        // The positive button opens a VIEW intent at the store's details page for this app's
        // package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + board.getPackageName(), store[0].getDataString());

        // Resetting the shown-dialog record means only dialogs from the menu visit below count.
        // With min_app_ver still 2, the null result shows the prompt appears once per process.
        ShadowDialog.reset();
        AppRun.menu(board, "NB", NoticeboardActivity.class);
        assertNull(updatePrompt());
    }
}
