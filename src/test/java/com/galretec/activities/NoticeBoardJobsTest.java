/*
 * Tests the notice board by running the real start flow against the replacement server. setUp
 * resets the seed before each test, so store edits stay inside that test. Each test reaches the
 * board through AppRun.activate, acts on views, and checks the screen, Robolectric shadows (media
 * player, download manager, started intents) and the server store's likes, comments and receipts.
 * The static helpers for list, row, title, paging, refresh, image viewer and video cells are
 * package-private so LoungeJobsTest can import them. They rely on the two screens sharing view
 * ids.
 */
package com.galretec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerActivity;
import com.galretec.AppRun;
import com.galretec.adapter.NoticeboardAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telratro.srvschool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import schoolserver.SchoolServer;
import schoolserver.Store;

/** The notice board jobs from the launcher, as the parent of one child in school 1001. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeBoardJobsTest {

    /**
     * Server base URL. Expected file and download URLs are built by appending to it.
     */
    private String base;

    /**
     * Runs before each test, so likes, comments, receipts and settings changed by one test are
     * gone in the next.
     */
    @Before
    public void setUp() throws Exception {
        base = AppRun.server();
    }

    /** The start flow to the landing screen, the notice board, with its first page shown. */
    private static NoticeboardActivity board() throws Exception {
        // For this parent and school, activation lands on the notice board. Any other screen makes
        // the cast fail.
        return loaded((NoticeboardActivity) AppRun.activate("9123456780", "1001"));
    }

    private static NoticeboardActivity loaded(NoticeboardActivity board) throws Exception {
        // The adapter is null until the first reply has been handled, so it is checked before the
        // row count.
        assertTrue(AppRun.waitFor(() -> list(board).getAdapter() != null && list(board).getAdapter().getItemCount() > 0));
        return board;
    }

    static RecyclerView list(Activity board) {
        // The lounge screens use the same id, so this also finds their list.
        return board.findViewById(R.id.fragNb_RecyclerView);
    }

    /** Scrolls the board to the row at position; returns its view. */
    static View rowAt(Activity board, int position) throws Exception {
        RecyclerView list = list(board);
        // RecyclerView only creates views for rows near the visible area, so the list is scrolled
        // first. The view holder stays null until the row has been laid out, which the wait
        // covers.
        list.scrollToPosition(position);
        assertTrue(AppRun.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls down the board to the notice with this title; returns its row. */
    static View row(Activity board, String title) throws Exception {
        // getItemCount is read again on every pass. Reaching the last row of a page can load the
        // next page, and the loop then goes on into it. The first row with a matching title wins.
        for (int i = 0; i < list(board).getAdapter().getItemCount(); i++) {
            View row = rowAt(board, i);
            if (title(row).equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no notice " + title);
    }

    static String title(View row) {
        // Reads the row's title view, the text these tests match rows by.
        return ((TextView) row.findViewById(R.id.msgTitle_TextView)).getText().toString();
    }

    private static JsonArray notice(String msgId, String key) {
        // Reads the likes or comments array straight from the stored notice. An unknown msg_id
        // fails with an exception because find gives no notice.
        return SchoolServer.store().find("notices", "msg_id", msgId).getAsJsonArray(key);
    }

    /** The colour at the centre of the image that the view shows, 0 while it shows none. */
    private static int centre(ImageView view) {
        // Placeholders that are not bitmaps give 0, so a wait on a colour keeps polling until the
        // loaded image is set.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the middle pixel. For example, a 200x100 bitmap is read at (100, 50).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static DownloadManager.Request lastDownload() {
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The most recently enqueued request, at index count minus one. It fails if nothing has
        // been enqueued.
        return shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
    }

    /** Pulls the list down; returns when the list is rebuilt from the reply. */
    static void pullToRefresh(Activity screen) throws Exception {
        // Keeps the current adapter. The wait below treats a different adapter instance as the
        // sign that the reply has been applied.
        RecyclerView.Adapter<?> before = list(screen).getAdapter();
        SwipeRefreshLayout swipe = screen.findViewById(R.id.fragNb_SwipeRefreshLayout);
        // The pull gesture ends in the layout calling its refresh listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private in SwipeRefreshLayout, so it is read by reflection and called
        // directly, as the end of a pull gesture would.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(AppRun.waitFor(() -> list(screen).getAdapter() != before));
    }

    /**
     * With the phone's "save to phone" setting on (no screen of the app sets it), taps the second of
     * the row's three images: the viewer shows it and saves it to the phone, then the third after a
     * swipe. Returns the viewer's like button.
     */
    static View swipeImages(Activity screen, String title, Class<? extends Activity> viewer, String second, String third) throws Exception {
        // Writes the flag into the app's parent_app preferences before the row is found and the
        // viewer opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("parent_app", Context.MODE_PRIVATE)
                .edit().putBoolean("save_device", true).commit();
        View row = row(screen, title);
        // The three-image layout is built when the first image has arrived.
        assertTrue(AppRun.waitFor(() -> row.findViewById(R.id.image2_ImageView) != null));
        // Tapping the middle image opens the viewer on that image.
        row.findViewById(R.id.image2_ImageView).performClick();
        Activity images = AppRun.follow(viewer);
        ViewPager pager = images.findViewById(R.id.actNbImage_ViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager holds three images and opens at index 1, the tapped one.
        assertEquals(1, pager.getCurrentItem());
        // The viewer saves each image it shows into parent_app on external storage, under the
        // image's file name.
        File folder = new File(Environment.getExternalStorageDirectory(), "parent_app");
        assertTrue(AppRun.waitFor(() -> new File(folder, second).length() > 0));

        // Swiping to index 2 shows the third image, and the wait covers its save.
        pager.setCurrentItem(2, true);
        assertTrue(AppRun.waitFor(() -> new File(folder, third).length() > 0));
        return images.findViewById(R.id.msgLike_ImageView);
    }

    /** The first row's Vimeo cell opens full screen; the second row's video file plays in its cell and downloads from url. */
    static void videoCells(Activity screen, String vimeoTitle, String fileTitle, String url) throws Exception {
        ViewGroup vimeo = row(screen, vimeoTitle).findViewById(R.id.vimeoPlayer);
        assertEquals(View.VISIBLE, vimeo.getVisibility());
        // The Vimeo cell shows the video id as text. The child whose text contains the expand
        // glyph is the full-screen button, and it is clicked.
        assertTrue(AppRun.texts(vimeo).contains("76979871"));
        for (int i = 0; i < vimeo.getChildCount(); i++) {
            if (AppRun.texts(vimeo.getChildAt(i)).contains("\u2922")) {
                vimeo.getChildAt(i).performClick();
            }
        }
        // The full-screen player screen shows the id together with its paused state.
        assertTrue(AppRun.texts(AppRun.follow(VimeoPlayerActivity.class).getWindow().getDecorView()).contains("76979871\nPAUSED"));

        View exo = row(screen, fileTitle);
        exo.findViewById(R.id.nb_videoPlay_ImageView).performClick();
        // After play is tapped, the ExoPlayer view is the first child of the media frame.
        SimpleExoPlayerView player = (SimpleExoPlayerView) ((ViewGroup) exo.findViewById(R.id.main_media_frame)).getChildAt(0);
        assertEquals(View.VISIBLE, player.getVisibility());
        // STATE_READY means the player has prepared the file and can play it.
        assertEquals(Player.STATE_READY, player.getPlayer().getPlaybackState());

        View download = exo.findViewById(R.id.noticeboard_Video_downlond);
        assertEquals(View.VISIBLE, download.getVisibility());
        // Grants the storage permission before the tap, so the download goes to the download
        // manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download.performClick();
        // The last enqueued request must point at the file's URL.
        assertEquals(url, shadowOf(lastDownload()).getUri().toString());
    }

    @Test
    public void boardShowsTheChildsNoticesNewestFirstPagedAndPullToRefreshReloads() throws Exception {
        NoticeboardActivity board = board();
        assertEquals("Green Valley Public School", ((TextView) board.findViewById(R.id.school_name_BarTitle)).getText().toString());
        // The first page holds ten rows, newest first.
        assertEquals(10, list(board).getAdapter().getItemCount());
        assertEquals("Holiday", title(rowAt(board, 0)));
        // For this child's class only; the class 5 notice of another parent's child is not shown.
        assertEquals("Class 8 fee reminder", title(rowAt(board, 1)));

        // Scrolling to the last row of the page loads the next page.
        assertEquals("Sports day", title(rowAt(board, 9)));
        // Reaching row 9, the page's last row, loaded page two. One more row gives 11.
        assertTrue(AppRun.waitFor(() -> list(board).getAdapter().getItemCount() == 11));
        assertEquals("School reopens", title(rowAt(board, 10)));

        // Adds notice 320, whose msg_date is later than every seeded notice, so after the refresh
        // it must be row 0.
        SchoolServer.store().list("notices").add(JsonParser.parseString("{\"msg_id\": \"320\", \"sch_id\": \"1001\","
                + " \"msg_date\": \"2025-06-30\", \"msg_typ\": \"T\", \"msg_tit\": \"Sports results\", \"msg_text\": \"Green house won.\"}"));
        pullToRefresh(board);
        assertEquals("Sports results", title(rowAt(board, 0)));
        // The refresh drops the extra page and shows a single page of ten rows again.
        assertEquals(10, list(board).getAdapter().getItemCount());
    }

    @Test
    public void searchKeyFiltersTheBoardAndAKeyWithoutMatchesShowsTheEmptyText() throws Exception {
        // Tapping the NB side menu row starts a new board instance, and the search runs on that
        // one.
        NoticeboardActivity board = loaded(AppRun.menu(board(), "NB", NoticeboardActivity.class));
        EditText search = board.findViewById(R.id.fragNb_search_EditText);
        search.setText("sports");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The key "sports" matches exactly one notice.
        assertTrue(AppRun.waitFor(() -> list(board).getAdapter().getItemCount() == 1));
        assertEquals("Sports day", title(rowAt(board, 0)));

        search.setText("volcano");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView empty = board.findViewById(R.id.fragNb_errorTextView);
        assertTrue(AppRun.waitFor(() -> list(board).getAdapter().getItemCount() == 0 && empty.getVisibility() == View.VISIBLE));
        assertEquals(board.getString(R.string.nb_empty), empty.getText().toString());
    }

    @Test
    public void likeAndUnlikeChangeTheCountWhichStaysInALaterLoad() throws Exception {
        NoticeboardActivity board = board();
        View row = rowAt(board, 0);
        TextView count = row.findViewById(R.id.msgLikeCount_TextView);
        assertEquals("0", count.getText().toString());
        row.findViewById(R.id.msgLike_ImageView).performClick();
        // The app writes one like as "01" and none as "0", as these assertions expect.
        assertTrue(AppRun.waitFor(() -> "01".equals(count.getText().toString())));
        // Row 0 is notice 313, and its stored like carries the parent's mobile number.
        assertEquals("9123456780", Store.str(notice("313", "likes").get(0).getAsJsonObject(), "mobile"));

        // A new board gets its counts from the server, so "01" shows the like was stored and not
        // only drawn.
        NoticeboardActivity again = loaded(AppRun.menu(board, "NB", NoticeboardActivity.class));
        View liked = rowAt(again, 0);
        TextView likedCount = liked.findViewById(R.id.msgLikeCount_TextView);
        assertEquals("01", likedCount.getText().toString());
        liked.findViewById(R.id.msgLike_ImageView).performClick();
        assertTrue(AppRun.waitFor(() -> "0".equals(likedCount.getText().toString())));
        // Unliking removes the stored like, leaving the array empty.
        assertEquals(0, notice("313", "likes").size());
    }

    @Test
    public void likeCountOpensTheNamesAndAvatarsOfWhoLiked() throws Exception {
        NoticeboardActivity board = board();
        // Tapping the like layout opens the likers fragment inside the board activity.
        row(board, "Sports day").findViewById(R.id.msgLikeLayout).performClick();
        // The likers list is absent until the fragment is added, so null is checked before the
        // child count.
        assertTrue(AppRun.waitFor(() -> board.findViewById(R.id.frag_like_LikedUserList_RecyclerView) != null
                && ((RecyclerView) board.findViewById(R.id.frag_like_LikedUserList_RecyclerView)).getChildCount() == 1));
        RecyclerView likers = board.findViewById(R.id.frag_like_LikedUserList_RecyclerView);
        assertTrue(AppRun.texts(likers).contains("Anita Rao"));
        // The title is the number of likes, a space, then the like string.
        assertEquals("1 " + board.getString(R.string.like), ((TextView) board.findViewById(R.id.titleLayout_main_TextView)).getText().toString());
        ImageView avatar = likers.getChildAt(0).findViewById(R.id.liked_usr_list_item_UserIcon_ImageView);
        // The avatar is the parent's picture from the reply (the seed's colour for Anita Rao).
        assertTrue(AppRun.waitFor(() -> centre(avatar) == Color.parseColor("#8E24AA")));
    }

    @Test
    public void commentsOpenANewCommentIsPostedAndShownAndAnEmptyOneIsRefused() throws Exception {
        NoticeboardActivity board = board();
        // Tapping the comment icon opens the comments fragment inside the board activity. The seed
        // has one comment on this notice.
        row(board, "Sports day").findViewById(R.id.msgComment_ImageView).performClick();
        assertTrue(AppRun.waitFor(() -> board.findViewById(R.id.frag_comment_CommentsList_ListView) != null
                && ((ListView) board.findViewById(R.id.frag_comment_CommentsList_ListView)).getChildCount() == 1));
        ListView comments = board.findViewById(R.id.frag_comment_CommentsList_ListView);
        assertTrue(AppRun.texts(comments).contains("Thank you!"));
        assertTrue(AppRun.texts(comments).contains("Anita Rao"));

        EditText box = board.findViewById(R.id.frag_comment_Comments_EditText);
        // Whitespace only counts as empty. A dialog shows the comment hint and the store keeps its
        // single seeded comment.
        box.setText("   ");
        board.findViewById(R.id.frag_comment_Send_Button).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(board.getString(R.string.comment_hint), shadowOf(refused).getMessage().toString());
        assertEquals(1, notice("302", "comments").size());

        box.setText("We will be there.");
        board.findViewById(R.id.frag_comment_Send_Button).performClick();
        // The new comment appears as a second row once the reply is handled, under the poster's
        // name.
        assertTrue(AppRun.waitFor(() -> comments.getChildCount() == 2));
        assertTrue(AppRun.texts(comments).contains("We will be there."));
        assertTrue(AppRun.texts(comments).contains("Joseph Mathew"));
        // The new comment is appended after the seeded one, at index 1.
        assertEquals("9123456780", Store.str(notice("302", "comments").get(1).getAsJsonObject(), "mobile"));
    }

    @Test
    public void imagesOpenFullScreenSwipeLikeAndAreSavedToThePhone() throws Exception {
        // The Annual day notice is 305. Its second and third images must be saved as they are
        // shown.
        View like = swipeImages(board(), "Annual day", NoticeboardImageActivity.class, "annual_2.png", "annual_3.png");
        like.performClick();
        // The wait also requires the like button to be enabled.
        assertTrue(AppRun.waitFor(() -> notice("305", "likes").size() == 1 && like.isEnabled()));
        assertEquals("9123456780", Store.str(notice("305", "likes").get(0).getAsJsonObject(), "mobile"));

        // The likes count opens who liked, here as on the board.
        Activity images = (Activity) like.getContext();
        // The button's context is the viewer activity. Its like layout opens the same likers
        // fragment as the board.
        images.findViewById(R.id.act_nb_image_Like_LinearLayout).performClick();
        assertTrue(AppRun.waitFor(() -> images.findViewById(R.id.frag_like_LikedUserList_RecyclerView) != null
                && AppRun.texts(images.findViewById(R.id.frag_like_LikedUserList_RecyclerView)).contains("Joseph Mathew")));
    }

    @Test
    public void videoCellsOpenAndDownloadIsOfferedOnlyWhenTheSchoolAllowsIt() throws Exception {
        // Runs the video checks on this board's Vimeo and video file notices. The download must
        // point at the assembly file.
        videoCells(board(), "School tour", "Morning assembly", base + "files/assembly.mp4");

        // Launched again after the school stops allowing downloads: none is offered.
        SchoolServer.store().school("1001").addProperty("allow_download_nb_cg_videos", "N");
        AppRun.launch();
        // The parent is already activated, so the new launch leads straight to the notice board,
        // which then reflects the new setting.
        NoticeboardActivity again = loaded(AppRun.follow(NoticeboardActivity.class));
        assertEquals(View.GONE, row(again, "Morning assembly").findViewById(R.id.noticeboard_Video_downlond).getVisibility());
    }

    @Test
    public void audioNoticePlaysTheServersFile() throws Exception {
        String url = base + "files/principal_message.mp3";
        // Gives this URL a 30-second clip with a 10 ms preparation delay, longer than the
        // three-second default set by AppRun.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30_000, 10));
        NoticeboardActivity board = board();
        View row = row(board, "Principal's message");
        row.findViewById(R.id.nb_audioPlay_ImageView).performClick();
        NoticeboardAdapter adapter = (NoticeboardAdapter) list(board).getAdapter();
        // The shared player is created on the first play, so null is checked before its state.
        assertTrue(AppRun.waitFor(() -> adapter.mCommonMediaPlayer != null
                && shadowOf(adapter.mCommonMediaPlayer).getState() == ShadowMediaPlayer.State.STARTED));
        assertEquals(DataSource.toDataSource(url), shadowOf(adapter.mCommonMediaPlayer).getDataSource());
        assertEquals(View.VISIBLE, row.findViewById(R.id.nb_audio_Pause_ImageButton).getVisibility());

        // Played to its end, the unread notice sends its read receipt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The clock was moved 31 seconds, past the 30-second clip, so the clip has ended. The wait
        // then needs exactly one receipt for notice 307.
        assertTrue(AppRun.waitFor(() -> SchoolServer.store().all("receipts", "msg_id", "307").size() == 1));
    }

    @Test
    public void documentsOpenInTheViewerWithDownloadAndALinkOpensTheBrowser() throws Exception {
        NoticeboardActivity board = board();
        View docs = row(board, "Exam timetable");
        // The first media cell holds the timetable PDF. It opens in a web view with type "file".
        docs.findViewById(R.id.first).performClick();
        WebviewActivity pdf = AppRun.follow(WebviewActivity.class);
        assertEquals("file", pdf.getIntent().getStringExtra("type"));
        // The PDF is loaded through the online document viewer address with the file's URL
        // appended.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + base + "files/exam_timetable.pdf",
                shadowOf((WebView) pdf.findViewById(R.id.wv)).getLastLoadedUrl());

        // The second cell holds an image. It opens with type "image", loaded as HTML whose img src
        // is the file's URL.
        docs.findViewById(R.id.second).performClick();
        WebviewActivity image = AppRun.follow(WebviewActivity.class);
        assertEquals("image", image.getIntent().getStringExtra("type"));
        assertTrue(shadowOf((WebView) image.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data
                .contains("src=\"" + base + "files/seating_plan.png\""));
        // The web view's download button hands the image URL to the download manager.
        image.findViewById(R.id.bt_download).performClick();
        assertEquals(base + "files/seating_plan.png", shadowOf(lastDownload()).getUri().toString());

        ViewGroup link = row(board, "Library portal").findViewById(R.id.msgMedia_RelativeLayout);
        // The link row's first child starts an ACTION_VIEW intent with the portal address, for a
        // browser to open.
        link.getChildAt(0).performClick();
        // follow has already taken the earlier intents from the queue, so the next one is the
        // browser's.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://library.greenvalley.school.example/", browser.getDataString());
    }

    @Test
    public void openingADocumentSendsTheReadReceiptOfThisInstallation() throws Exception {
        NoticeboardActivity board = board();
        row(board, "Exam timetable").findViewById(R.id.first).performClick();
        // Opening the document stores exactly one receipt, which must carry this installation's
        // key and the school id.
        assertTrue(AppRun.waitFor(() -> SchoolServer.store().all("receipts", "msg_id", "306").size() == 1));
        JsonObject receipt = SchoolServer.store().find("receipts", "msg_id", "306");
        assertEquals(TelraTroSchoolPreferences.getInstallationKey(), Store.str(receipt, "ins_key"));
        assertEquals("1001", Store.str(receipt, "sch_id"));
    }
}
