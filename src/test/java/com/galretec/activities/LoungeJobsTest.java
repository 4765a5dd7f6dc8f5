/*
 * Tests the lounge screens by running the real start flow against the replacement server, with the
 * seed reset before each test. The newer NewLoungeActivity is opened from the side menu code LN,
 * or becomes the landing screen when the school's open_screen is LG. The older LoungeActivity
 * folder screens are built directly from an intent. The row, list, paging, image and video helpers
 * come from NoticeBoardJobsTest because both screens use the same view ids. Assertions check the
 * views, Robolectric shadows, and the server store's likes and receipts.
 */
package com.galretec.activities;

import static com.galretec.activities.NoticeBoardJobsTest.list;
import static com.galretec.activities.NoticeBoardJobsTest.pullToRefresh;
import static com.galretec.activities.NoticeBoardJobsTest.row;
import static com.galretec.activities.NoticeBoardJobsTest.rowAt;
import static com.galretec.activities.NoticeBoardJobsTest.swipeImages;
import static com.galretec.activities.NoticeBoardJobsTest.title;
import static com.galretec.activities.NoticeBoardJobsTest.videoCells;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galretec.AppRun;
import com.galretec.adapter.NewLoungeContentAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telratro.srvschool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

import schoolserver.SchoolServer;
import schoolserver.Store;

/** The lounge jobs from the launcher, as the parent of Neha (class 8, school 1001). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoungeJobsTest {

    /**
     * Mobile number of the seeded parent used by every test. Stored likes are compared against it.
     */
    private static final String PARENT = "9123456780";

    /**
     * Server base URL. Expected media and file URLs are built by appending to it.
     */
    private String base;

    /**
     * Runs before each test, so edits that one test makes to the store, such as open_screen or the
     * download setting, do not carry into the next.
     */
    @Before
    public void setUp() throws Exception {
        base = AppRun.server();
    }

    /** The lounge from the notice board's side menu, its first page shown. */
    private static NewLoungeActivity lounge() throws Exception {
        // Activates the parent, chooses school 1001 from the school list if it shows, then taps
        // the side menu row with code LN.
        return loaded(AppRun.menu(AppRun.activate(PARENT, "1001"), "LN", NewLoungeActivity.class));
    }

    private static NewLoungeActivity loaded(NewLoungeActivity lounge) throws Exception {
        // The adapter is null until the first reply has been handled, so it is checked before the
        // row count. The assertion fails if no row appears within ten seconds.
        assertTrue(AppRun.waitFor(() -> list(lounge).getAdapter() != null && list(lounge).getAdapter().getItemCount() > 0));
        return lounge;
    }

    /**
     * Sets the key, then sends the IME search action, as the keyboard's search key would.
     */
    private static void search(Activity lounge, String key) {
        EditText search = lounge.findViewById(R.id.fragNb_search_EditText);
        search.setText(key);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * True only when the server holds a receipt for this msg_id that carries this installation's
     * key. No receipt gives false.
     */
    private static boolean received(String msgId) {
        JsonObject receipt = SchoolServer.store().find("receipts", "msg_id", msgId);
        return receipt != null && Store.str(receipt, "ins_key").equals(TelraTroSchoolPreferences.getInstallationKey());
    }

    /** LoungeActivity as SplashActivity.startLoungeActivity starts it, its folders shown. */
    private static ListView folders() throws Exception {
        // Builds the intent with the same school and empty notification extras, then creates and
        // resumes the activity directly instead of reaching it through the app.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoungeActivity.class)
                .putExtra("school_id", "1001").putExtra("notify_flag", "").putExtra("msg_id", "").putExtra("uid", "");
        ListView list = Robolectric.buildActivity(LoungeActivity.class, intent).setup().get().findViewById(R.id.loungeListView);
        // Waits only until an adapter is set. Callers check the row count themselves.
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null));
        return list;
    }

    /** Taps the title of the folder row with this name; returns the grid it opens, its items shown. */
    private static LoungeDetailsGridViewActivity folder(ListView folders, String name) throws Exception {
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            // Builds each row fresh from the adapter instead of reading the list's children, so
            // rows that are off screen are matched too.
            View row = folders.getAdapter().getView(i, null, folders);
            if (((TextView) row.findViewById(R.id.lounge_title)).getText().toString().equals(name)) {
                row.findViewById(R.id.lounge_title).performClick();
                // Tapping the title starts the grid screen, and the method returns only after the
                // grid has its adapter.
                LoungeDetailsGridViewActivity grid = AppRun.follow(LoungeDetailsGridViewActivity.class);
                assertTrue(AppRun.waitFor(() -> grid.gridView.getAdapter() != null));
                return grid;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    private static View cell(GridView grid, int position) {
        // A fresh cell from the adapter. Clicking it runs the listener that the adapter attached.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void routerOpensTheLoungeWithTheChildsPostsNewestFirstPagedSearchedAndRefreshed() throws Exception {
        // With open_screen set to LG, the screen after activation is the lounge, which the cast
        // below relies on.
        SchoolServer.store().school("1001").addProperty("open_screen", "LG");
        for (int i = 1; i <= 6; i++) {
            // Adds six image posts, 611 to 616, whose msg_date rises with i. The last one added is
            // therefore the newest and comes first.
            SchoolServer.store().list("lounge").add(JsonParser.parseString("{\"msg_id\": \"61" + i + "\", \"sch_id\": \"1001\","
                    + " \"msg_date\": \"2025-06-2" + i + "\", \"msg_typ\": \"I\", \"msg_tit\": \"Sports day\", \"msg_text\": \"Sports day, photo " + i + "\","
                    + " \"media_cont\": [{\"m_url\": \"{base}files/lounge_art.png\", \"m_img\": \"{base}files/lounge_art.png\"}]}"));
        }
        NewLoungeActivity lounge = loaded((NewLoungeActivity) AppRun.activate(PARENT, "1001"));
        assertEquals("Green Valley Public School", ((TextView) lounge.findViewById(R.id.school_name_BarTitle)).getText().toString());
        // A page holds ten rows: the six added posts, then four seeded ones. The seeded dance post
        // ends up at index 6.
        assertEquals(10, list(lounge).getAdapter().getItemCount());
        assertEquals("Sports day, photo 6", title(rowAt(lounge, 0)));
        assertEquals("The class 8 dance at the annual day.", title(rowAt(lounge, 6)));

        // Scrolling to the end of the page loads the next one; the class 5 post of another parent's child is not in it.
        list(lounge).smoothScrollToPosition(9);
        // Scrolling to the last row fetches page two. It adds one post, giving 11 rows, and the
        // other child's class 5 post is not among them.
        assertTrue(AppRun.waitFor(() -> list(lounge).getAdapter().getItemCount() == 11));
        assertEquals("Paintings by our students, class 3 to 8.", title(rowAt(lounge, 10)));

        search(lounge, "choir");
        assertTrue(AppRun.waitFor(() -> list(lounge).getAdapter().getItemCount() == 1));
        assertEquals("The school song, sung by the choir.", title(rowAt(lounge, 0)));

        // A refresh clears the search key and drops the extra page, so the list is back to ten
        // rows.
        pullToRefresh(lounge);
        assertEquals(10, list(lounge).getAdapter().getItemCount());
        assertEquals("", ((EditText) lounge.findViewById(R.id.fragNb_search_EditText)).getText().toString());
    }

    @Test
    public void aSearchWithoutMatchesShowsTheEmptyText() throws Exception {
        NewLoungeActivity lounge = lounge();
        search(lounge, "volcano");
        TextView empty = lounge.findViewById(R.id.fragNb_errorTextView);
        // Waits for both an empty list and a visible error text before the text is compared.
        assertTrue(AppRun.waitFor(() -> list(lounge).getAdapter().getItemCount() == 0 && empty.getVisibility() == View.VISIBLE));
        assertEquals(lounge.getString(R.string.nb_empty), empty.getText().toString());
    }

    @Test
    public void imagesOpenFullScreenSwipeLikeAndAreSavedToThePhone() throws Exception {
        // swipeImages turns on saving to the phone, then checks that the second and third images
        // were saved as the viewer showed them.
        View like = swipeImages(lounge(), "Paintings by our students, class 3 to 8.", NewLoungeImageActivity.class,
                "lounge_art_2.png", "lounge_art_3.png");
        like.performClick();
        JsonObject post = SchoolServer.store().find("lounge", "msg_id", "601");
        // The like is stored on post 601 in the server store. The wait also requires the like
        // button to be enabled.
        assertTrue(AppRun.waitFor(() -> post.has("likes") && post.getAsJsonArray("likes").size() == 1 && like.isEnabled()));
        assertEquals(PARENT, Store.str(post.getAsJsonArray("likes").get(0).getAsJsonObject(), "mobile"));
    }

    @Test
    public void videosPlayInTheirCellsFullScreenAndDownloadOnlyWhenTheSchoolAllowsIt() throws Exception {
        videoCells(lounge(), "A tour of the new campus.", "The class 8 dance at the annual day.", base + "files/dance.mp4");

        // Opened again after the school stops allowing downloads: none is offered.
        SchoolServer.store().school("1001").addProperty("allow_download_nb_cg_videos", "N");
        AppRun.launch();
        // The parent is already activated, so a new launch lands on the notice board, and the
        // lounge is opened again from its side menu.
        NewLoungeActivity again = loaded(AppRun.menu(AppRun.follow(NoticeboardActivity.class), "LN", NewLoungeActivity.class));
        assertEquals(View.GONE, row(again, "The class 8 dance at the annual day.").findViewById(R.id.noticeboard_Video_downlond).getVisibility());
    }

    @Test
    public void audioPlaysTheServersFileAndItsReadReceiptGoesOnPause() throws Exception {
        String url = base + "files/school_song.mp3";
        // Gives this URL a 30-second clip with a 10 ms preparation delay, so playback is still
        // running while the test checks it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30_000, 10));
        NewLoungeActivity lounge = lounge();
        View row = row(lounge, "The school song, sung by the choir.");
        row.findViewById(R.id.nb_audioPlay_ImageView).performClick();
        View pause = row.findViewById(R.id.nb_audio_Pause_ImageButton);
        assertTrue(AppRun.waitFor(() -> pause.getVisibility() == View.VISIBLE));
        // The row's player is the adapter's one shared player.
        Field field = NewLoungeContentAdapter.class.getDeclaredField("mCommonMediaPlayer");
        field.setAccessible(true);
        // The shared player is private, so it is read by reflection from the list's adapter.
        MediaPlayer media = (MediaPlayer) field.get(list(lounge).getAdapter());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());
        assertEquals(DataSource.toDataSource(url), shadowOf(media).getDataSource());
        // Playback alone stores no receipt for post 604. It appears only after the pause below.
        assertTrue(SchoolServer.store().all("receipts", "msg_id", "604").isEmpty());

        pause.performClick();
        assertTrue(AppRun.waitFor(() -> received("604")));
    }

    @Test
    public void aDocumentOpensInTheViewerAndSendsItsReadReceipt() throws Exception {
        NewLoungeActivity lounge = lounge();
        // The row's first media cell holds the prospectus PDF.
        row(lounge, "The school prospectus for 2025-26.").findViewById(R.id.first).performClick();
        WebviewActivity pdf = AppRun.follow(WebviewActivity.class);
        assertEquals("file", pdf.getIntent().getStringExtra("type"));
        // The viewer loads the online document viewer address with the file's URL appended.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + base + "files/prospectus.pdf",
                shadowOf((WebView) pdf.findViewById(R.id.wv)).getLastLoadedUrl());
        assertTrue(AppRun.waitFor(() -> received("603")));
    }

    @Test
    public void tappingAVimeoVideoSendsItsReadReceiptThroughTheServiceProxy() throws Exception {
        NewLoungeActivity lounge = lounge();
        row(lounge, "A tour of the new campus.").findViewById(R.id.vimeoPlayer).performClick();
        // The wait passes only once the receipt for post 605 carries this installation's key.
        assertTrue(AppRun.waitFor(() -> received("605")));
    }

    @Test
    public void olderScreensListTheFoldersOpenAnImageAndAPdfAndTheFeedbackForm() throws Exception {
        // Activation fills the preferences the folder screen reads before LoungeActivity is built
        // directly.
        AppRun.activate(PARENT, "1001");
        ListView folders = folders();
        // School 1001 shows five lounge folders.
        assertEquals(5, folders.getAdapter().getCount());

        LoungeDetailsGridViewActivity images = folder(folders, "Art exhibition");
        assertEquals("Art exhibition", ((TextView) images.findViewById(R.id.messageListToolBarTitle)).getText().toString());
        assertEquals(3, images.gridView.getAdapter().getCount());
        cell(images.gridView, 1).performClick();
        ImageActivity image = AppRun.follow(ImageActivity.class);
        // Cell 1 is the second image, so its URL ends in lounge_art_2.png and the viewer is titled
        // with the folder name.
        assertEquals(base + "files/lounge_art_2.png", image.getIntent().getStringExtra("image_url"));
        assertEquals("Art exhibition", ((TextView) image.findViewById(R.id.image_name_TextView)).getText().toString());

        LoungeDetailsGridViewActivity documents = folder(folders, "Prospectus");
        cell(documents.gridView, 0).performClick();
        // The PDF viewer is another app: an intent without a component (as a permission request is).
        Intent[] viewer = new Intent[1];
        // Drains the started intents until an ACTION_VIEW one appears, skipping others such as
        // permission requests.
        assertTrue(AppRun.waitFor(() -> {
            while ((viewer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(viewer[0].getAction())) {
                    return true;
                }
            }
            return false;
        }));
        assertEquals("application/pdf", viewer[0].getType());
        // Before the viewer is started, the document must already be saved, and not empty, under
        // the external cache folder.
        File saved = new File(documents.getExternalCacheDir(), "SchoolParent/prospectusprospectus.pdf");
        assertTrue(saved.length() > 0);

        documents.findViewById(R.id.feedBackButton).performClick();
        // The feedback button opens an AlertDialog. Its layout holds the category spinner.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertNotNull(form.findViewById(R.id.sp_category));
    }

    @Test
    public void aStoredLoungePushOpensItsFolder() throws Exception {
        AppRun.activate(PARENT, "1001");
        // Stores a pending push with key LGDC for message 601. Opening the folder screen must
        // follow it into that folder.
        TelraTroSchoolPreferences.setPushNotifyData("{\"pn_key\": \"LGDC\", \"msg_id\": \"601\"}");
        folders();
        LoungeDetailsGridViewActivity grid = AppRun.follow(LoungeDetailsGridViewActivity.class);
        assertEquals("601", grid.getIntent().getStringExtra("document_id"));
        assertEquals("Art exhibition", grid.doc_title);
        assertTrue(AppRun.waitFor(() -> grid.gridView.getAdapter() != null && grid.gridView.getAdapter().getCount() == 3));
        // The stored push is cleared after it has been handled.
        assertEquals("", TelraTroSchoolPreferences.getPushNotifyData());
    }
}
