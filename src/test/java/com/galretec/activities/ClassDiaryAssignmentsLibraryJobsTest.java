/*
 * Robolectric tests that drive the app from its launcher through activation and the side menu into
 * the class diary, the assignments with their upload screen, and the content library, all against
 * the local school server. Each test first edits the server's seed store where it needs a
 * particular case, then works the screens by taps, spinner picks, date picks, searches and child
 * switches. It checks list rows, the intents the app starts, dialogs, toasts and the records the
 * server kept. Helpers share one pattern: drain earlier started intents, act, then poll the main
 * looper through AppRun until the expected state shows or ten seconds pass.
 */
package com.galretec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.galretec.AppRun;
import com.galretec.utils.Utils;
import com.galretec.utils.VideoPlayerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telratro.srvschool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import schoolserver.SchoolServer;

/** The class diary, assignments with submission, and the content library, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
public class ClassDiaryAssignmentsLibraryJobsTest {

    /** The parent of Kiran (2301) and Maya (2302), both in school 1001. */
    private static final String MOBILE = "9445566778";

    /**
     * The server's base URL from AppRun.server; expected file and receipt URLs are built by
     * appending relative paths to it, so it must be set before any test body runs.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        // Resets the server to fresh seed data, so store edits made by one test (removed fields,
        // renamed titles, moved students) never reach the next.
        base = AppRun.server();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
    }

    @Test
    public void classDiaryFiltersBySubjectTypeDateAndSearchSwitchesChildAndOpensAttachment() throws Exception {
        // Runs the whole start flow as the parent, then taps the side-menu row with code CH.
        ClassDiary diary = fromMenu("CH", ClassDiary.class);
        RecyclerView list = diary.findViewById(R.id.announcement);
        // Polls until exactly these visible titles show, in this order; a stray or missing row
        // fails.
        shows(list, "Fractions worksheet", "Seeds and plants");
        assertEquals("Kiran Menon", diary.mTitle.getText().toString());

        ((Spinner) diary.findViewById(R.id.sp_worktype)).setSelection(1, false);
        shows(list, "Fractions worksheet");
        ((Spinner) diary.findViewById(R.id.sp_worktype)).setSelection(0, false);
        shows(list, "Fractions worksheet", "Seeds and plants");

        // DatePickerDialog takes a zero-based month, as pickDate passes it straight to updateDate.
        pickDate(diary, 2025, 5, 17);
        shows(list, "Seeds and plants");
        // The close view clears the date filter, restoring the full list.
        diary.findViewById(R.id.close).performClick();
        shows(list, "Fractions worksheet", "Seeds and plants");

        // Neither title contains this key, yet one row still matches, so the search looks at more
        // than the title text.
        search(diary, "bean");
        shows(list, "Seeds and plants");
        search(diary, "");
        shows(list, "Fractions worksheet", "Seeds and plants");

        Spinner subjects = diary.findViewById(R.id.sp_category);
        // The subject spinner fills from a later server reply; selecting index 1 before it holds
        // three entries could select nothing.
        AppRun.waitFor(() -> subjects.getCount() == 3);
        subjects.setSelection(1, false);
        shows(list, "Fractions worksheet");

        // Picks the second child in the picker; the list reloads with that child's entries and the
        // header shows that child's name.
        switchChild(diary, 1);
        shows(list, "Fractions worksheet", "Decimals practice");
        assertEquals("Maya Menon", diary.mTitle.getText().toString());

        // The row's download button opens the viewer screen with the file's full URL in the "url"
        // extra.
        Intent viewer = opens(row(list, "Fractions worksheet").findViewById(R.id.Download),
                WebviewActivity.class, "url", base + "files/diary_fractions.pdf");
        assertEquals("file", viewer.getStringExtra("type"));
    }

    @Test
    public void classDiaryShowsAnEntryWithoutCodeColourAndDownloadFlag() throws Exception {
        // find returns the live record in the store, so removing fields here changes what the
        // server sends once the screen loads.
        JsonObject seeds = SchoolServer.store().find("diary", "title", "Seeds and plants");
        seeds.remove("code_clr");
        seeds.remove("enable_download");
        ClassDiary diary = fromMenu("CH", ClassDiary.class);
        // Both rows still render even though one reply entry lacks those two fields.
        shows(diary.findViewById(R.id.announcement), "Fractions worksheet", "Seeds and plants");
    }

    @Test
    public void assignmentsShowPerChildAndOpenAssignmentAndSubmittedFiles() throws Exception {
        // Side-menu code AS opens the assignments list for the first child.
        AssigenmentsActivity screen = fromMenu("AS", AssigenmentsActivity.class);
        RecyclerView list = screen.findViewById(R.id.announcement);
        shows(list, "Leaf collection", "Number story");
        assertTrue(AppRun.texts(row(list, "Leaf collection")).contains("Pending"));
        // The reply is not followed by an error: the child picker was never shown.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Passes when no alert was shown, or when the latest alert carries any message other than
        // the generic error.
        assertTrue(alert == null || !screen.getString(R.string.unknown_error).equals(String.valueOf(shadowOf(alert).getMessage())));

        Intent file = opens(row(list, "Leaf collection").findViewById(R.id.Download),
                WebviewActivity.class, "url", base + "files/assign_leaf.pdf");
        assertEquals("file", file.getStringExtra("type"));
        // The submitted-file view of an already submitted assignment starts the viewer with an
        // image type rather than a file type.
        Intent submitted = tapAndGetStarted(row(list, "Number story").findViewById(R.id.submited_file));
        assertEquals(base + "files/sub_story.png", submitted.getStringExtra("url"));
        assertEquals("image", submitted.getStringExtra("type"));

        // The second child has a single assignment, so the list must shrink to just that row.
        switchChild(screen, 1);
        shows(list, "Map of Kerala");
        assertEquals("Maya Menon", screen.mTitle.getText().toString());
    }

    @Test
    public void pickingAChildTheServerNoLongerFindsClosesThePickerAndShowsTheError() throws Exception {
        AssigenmentsActivity screen = fromMenu("AS", AssigenmentsActivity.class);
        shows(screen.findViewById(R.id.announcement), "Leaf collection", "Number story");
        // Moving the second child to another school after the list has loaded makes the server's
        // next lookup for that child fail.
        SchoolServer.store().find("students", "stu_id", "2302").addProperty("sch_id", "1002");
        switchChild(screen, 1);
        // The server's own message reaches an alert, not a generic one.
        assertTrue(AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Student not found.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        // The picker dialog fragment held in the screen's dialog field is removed after the
        // failure.
        assertTrue(AppRun.waitFor(() -> !screen.dialog.isAdded()));
    }

    @Test
    public void submitAssignmentWithCameraAndGalleryPhotosPdfAndVideo() throws Exception {
        // Set before the start flow so the school record the app loads already carries it; the
        // test then attaches four files.
        SchoolServer.store().school("1001").addProperty("sfile_cnt", "4");
        AssigenmentsActivity assignments = fromMenu("AS", AssigenmentsActivity.class);
        RecyclerView list = assignments.findViewById(R.id.announcement);
        shows(list, "Leaf collection", "Number story");
        // The upload view of this row starts the upload screen for assignment 901.
        row(list, "Leaf collection").findViewById(R.id.upload).performClick();
        UploadScreenActivity upload = AppRun.follow(UploadScreenActivity.class);
        assertEquals("901", upload.assign_id);

        // The camera writes its photo through the FileProvider URI that the app gave it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // attach returns the intent the app started for a result, here the camera capture.
        Intent camera = attach(upload, R.id.dialog_attachment_TakePicture_TextView);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.telratro.srvschool.utils.GenericFileProvider", photo.getAuthority());
        // Writes the photo bytes to the URI in EXTRA_OUTPUT as a camera would, before reporting
        // success.
        try (OutputStream out = upload.getContentResolver().openOutputStream(photo)) {
            out.write(photo(1));
        }
        // The camera result carries no data intent; the app must read the photo from the URI it
        // handed out.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        pick(upload, R.id.dialog_attachment_GoToGallery_TextView, "leaf.png", photo(2));
        // 4000 bytes keeps the PDF above the 1 kB size that the next test shows is refused.
        pick(upload, R.id.dialog_attachment_file_TextView, "notes.pdf", padded("%PDF-1.4\n", 4000));
        pick(upload, R.id.dialog_attachment_Video, "clip.mp4", padded("....ftypmp42", 20000));

        RecyclerView files = upload.findViewById(R.id.frag_post_AttachmentList_RecyclerView);
        // One attachment row each for the camera photo, gallery photo, PDF and video.
        AppRun.waitFor(() -> files.getChildCount() == 4);
        // The path the app sees comes from the Gallery provider's _data column, so the expected
        // filePath extra is the cache-folder path.
        String clip = Gallery.file(Uri.parse("content://gallery/clip.mp4")).getPath();
        // Child 3 is the fourth row, the video, whose play icon opens the full-screen video
        // screen.
        opens(files.getChildAt(3).findViewById(R.id.attachment_item_PlayIcon_ImageView),
                FullScreenVideoGalleryActivity.class, "filePath", clip);

        upload.findViewById(R.id.submit).performClick();
        // A successful submission finishes the upload screen.
        assertTrue(AppRun.waitFor(upload::isFinishing));
        assertEquals("Assignment submitted successfully.", ShadowToast.getTextOfLatestToast());
        // The store was reset in setUp, so the first submission is the one just made.
        JsonObject submission = SchoolServer.store().list("submissions").get(0).getAsJsonObject();
        List<String> parts = new ArrayList<>();
        for (JsonElement f : submission.getAsJsonArray("files")) {
            parts.add(f.getAsJsonObject().get("field").getAsString() + " " + f.getAsJsonObject().get("name").getAsString());
        }
        // The camera photo is sent as sub_files[0] under a generated JPEG_*.jpg name.
        assertTrue(parts.get(0), parts.get(0).matches("sub_files\\[0] JPEG_.*\\.jpg"));
        // The gallery PNG is sent under a .jpg name, files keep their index order, and the video
        // goes under its own vid_files field.
        assertEquals(Arrays.asList("sub_files[1] leaf.jpg", "sub_files[2] notes.pdf", "vid_files clip.mp4"), parts.subList(1, 4));

        // Back on the assignments, the assignment shows as submitted with its file.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(assignments);
        // Resuming the list screen reloads it, and the row's status turns to Submitted.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(row(list, "Leaf collection")).contains("Submitted")));
        Intent file = tapAndGetStarted(row(list, "Leaf collection").findViewById(R.id.submited_file));
        // The store keeps the file URL with a {base} placeholder; the app must receive it with the
        // server's base URL filled in.
        assertEquals(submission.getAsJsonArray("files").get(0).getAsJsonObject().get("url").getAsString().replace("{base}", base),
                file.getStringExtra("url"));
    }

    @Test
    public void submittingWithNoFileIsRefused() throws Exception {
        AssigenmentsActivity assignments = fromMenu("AS", AssigenmentsActivity.class);
        RecyclerView list = assignments.findViewById(R.id.announcement);
        shows(list, "Leaf collection", "Number story");
        row(list, "Leaf collection").findViewById(R.id.upload).performClick();
        UploadScreenActivity upload = AppRun.follow(UploadScreenActivity.class);
        View submit = upload.findViewById(R.id.submit);
        // With no file attached the submit view is disabled.
        assertTrue(AppRun.waitFor(() -> !submit.isEnabled()));

        // Raw touch events go through the enabled check that performClick skips, so this acts like
        // a real finger on the disabled view.
        long now = SystemClock.uptimeMillis();
        submit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        submit.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs all queued main-looper work so any reaction to the touch would already have
        // happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Utils.isProgressDialogShowing());
        assertFalse(upload.isFinishing());
        // Nothing was posted to the server.
        assertEquals(0, SchoolServer.store().list("submissions").size());

        // A file under 1 kB is refused once the upload has begun; the server still answers the app.
        pick(upload, R.id.dialog_attachment_file_TextView, "tiny.pdf", padded("%PDF-1.4\n", 100));
        // Submit is enabled again once a file is attached.
        upload.findViewById(R.id.submit).performClick();
        // The app refuses the file with its invalid-file alert.
        assertTrue(AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && upload.getString(R.string.file_not_valid)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        // Renaming the assignment in the store and resuming the list proves the app still gets
        // fresh replies from the server after the refusal.
        SchoolServer.store().find("assignments", "assign_id", "901").addProperty("title", "Leaf album");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(assignments);
        shows(list, "Leaf album", "Number story");
    }

    @Test
    public void contentLibraryFromRouterFiltersBySubjectDateAndSearchAndSwitchesChild() throws Exception {
        // With open_screen set to LB, the start flow lands on the content library itself, which is
        // why activate's result can be cast.
        SchoolServer.store().school("1001").addProperty("open_screen", "LB");
        ContentLibraryActivity library = (ContentLibraryActivity) AppRun.activate(MOBILE, "1001");
        RecyclerView list = library.findViewById(R.id.announcement);
        shows(list, "Fractions notes", "Plant cells");
        assertEquals("Kiran Menon", library.mTitle.getText().toString());

        // The second child has three materials, one more than the first.
        switchChild(library, 1);
        shows(list, "Fractions notes", "Plant cells", "Water cycle");
        assertEquals("Maya Menon", library.mTitle.getText().toString());

        // An empty search restores the full list.
        search(library, "cycle");
        shows(list, "Water cycle");
        search(library, "");
        shows(list, "Fractions notes", "Plant cells", "Water cycle");

        // Only one material carries this date.
        pickDate(library, 2025, 5, 17);
        shows(list, "Plant cells");
        library.findViewById(R.id.close).performClick();
        shows(list, "Fractions notes", "Plant cells", "Water cycle");

        Spinner subjects = library.findViewById(R.id.sp_category);
        // Same wait as in the diary: the subject entries come from a separate reply.
        AppRun.waitFor(() -> subjects.getCount() == 3);
        subjects.setSelection(1, false);
        shows(list, "Fractions notes");
    }

    @Test
    public void openPdfImageAudioAndLinkMaterial() throws Exception {
        ContentLibraryActivity library = fromMenu("LB", ContentLibraryActivity.class);
        RecyclerView list = library.findViewById(R.id.announcement);
        shows(list, "Fractions notes", "Plant cells");
        View fractions = row(list, "Fractions notes");

        // Tapping the row body of a PDF material opens the viewer screen with the file URL.
        Intent pdf = opens(fractions.findViewById(R.id.lay),
                WebviewActivity.class, "url", base + "files/lib_fractions.pdf");
        assertEquals("file", pdf.getStringExtra("type"));

        // img1 opens the image viewer with the URL in the image_url extra.
        Intent image = tapAndGetStarted(fractions.findViewById(R.id.img1));
        assertEquals(base + "files/lib_leaf.png", image.getStringExtra("image_url"));
        // The save_device setting is written before the viewer is built, so the viewer stores the
        // image under parent_app on external storage.
        RuntimeEnvironment.getApplication().getSharedPreferences("parent_app", Context.MODE_PRIVATE)
                .edit().putBoolean("save_device", true).commit();
        ContentImageActivity viewer = Robolectric.buildActivity(ContentImageActivity.class, image).setup().get();
        ImageView picture = viewer.findViewById(R.id.pager_nb_ImageView);
        // The viewer has loaded the image once a BitmapDrawable is set.
        assertTrue(AppRun.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable));
        File saved = new File(Environment.getExternalStorageDirectory(), "parent_app/lib_leaf.png");
        assertTrue("the image is saved to the phone", AppRun.waitFor(() -> saved.length() > 0));
        // A drag from y 600 to y 100 over 80 ms is a swipe up.
        long now = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 100, 350, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue("a swipe up closes the image", AppRun.waitFor(viewer::isFinishing));

        String song = base + "files/lib_song.mp3";
        // Gives this URL a 42 s duration; other clips keep the 3 s set in AppRun.server, so the
        // player must show 00:42.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(library, Uri.parse(song)), new ShadowMediaPlayer.MediaInfo(42_000, 0));
        Intent audio = tapAndGetStarted(fractions.findViewById(R.id.img2));
        assertEquals(song, audio.getStringExtra("URL"));
        AudioPlay player = Robolectric.buildActivity(AudioPlay.class, audio).setup().get();
        // The play control may only exist after the player has prepared.
        AppRun.waitFor(() -> player.findViewById(R.id.nb_audioPlay_ImageView) != null);
        player.findViewById(R.id.nb_audioPlay_ImageView).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(player.getWindow().getDecorView()).contains("00:42")));
        // While playing, the pause control is visible.
        assertTrue(player.findViewById(R.id.nb_audio_Pause_ImageButton).isShown());

        // img3 leaves the app: it starts an ACTION_VIEW intent with the link as data.
        Intent link = tapAndGetStarted(fractions.findViewById(R.id.img3));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://maths.example/fractions", link.getDataString());
    }

    @Test
    public void openVideosAndDownloadWhenTheSchoolAllows() throws Exception {
        // The school allows video downloads; the storage permission is granted beforehand so the
        // permission check passes.
        SchoolServer.store().school("1001").addProperty("allow_download_clb_videos", "Y");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentLibraryActivity library = fromMenu("LB", ContentLibraryActivity.class);
        RecyclerView list = library.findViewById(R.id.announcement);
        shows(list, "Fractions notes", "Plant cells");
        View cells = row(list, "Plant cells");

        // Building each started screen with setup checks it creates and resumes from the intent
        // the list built.
        Intent vimeo = opens(cells.findViewById(R.id.lay), ClibVimeoActivity.class, "Video_url", "76979871");
        Robolectric.buildActivity(ClibVimeoActivity.class, vimeo).setup();
        Intent listed = opens(cells.findViewById(R.id.img1), RecycleActivity.class, "Video_url", "76979872");
        Robolectric.buildActivity(RecycleActivity.class, listed).setup();
        Intent youtube = tapAndGetStarted(cells.findViewById(R.id.img2));
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("https://www.youtube.com/watch?v=plantcells", youtube.getDataString());

        // The download icon is hidden on the Fractions notes row but is tappable on Plant cells.
        assertFalse(row(list, "Fractions notes").findViewById(R.id.item_download_ImageView).isShown());
        cells.findViewById(R.id.item_download_ImageView).performClick();
        // The download manager's shadow records the enqueued request.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) library.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = null;
        // The request ids are not known, so the first five are probed for the one request.
        for (long id = 0; request == null && id < 5; id++) {
            request = downloads.getRequest(id);
        }
        assertEquals(base + "files/lib_cells.mp4", shadowOf(request).getUri().toString());

        switchChild(library, 1);
        shows(list, "Fractions notes", "Plant cells", "Water cycle");
        // A plain mp4 material opens the app's own video player with the full file URL.
        Intent mp4 = opens(row(list, "Water cycle").findViewById(R.id.lay),
                VideoPlayerActivity.class, "Video_url", base + "files/lib_water.mp4");
        // The player shows the material's title.
        assertEquals("Water cycle", Robolectric.buildActivity(VideoPlayerActivity.class, mp4).setup().get()
                .<TextView>findViewById(R.id.video_title_TextView).getText().toString());
    }

    @Test
    public void openingMaterialSendsReadReceiptToHomeStatusReceiptUrl() throws Exception {
        ContentLibraryActivity library = fromMenu("LB", ContentLibraryActivity.class);
        RecyclerView list = library.findViewById(R.id.announcement);
        shows(list, "Fractions notes", "Plant cells");
        // The screen's hidden WebView was loaded with an HTML page holding the receipt URL.
        ShadowWebView socket = shadowOf((WebView) library.findViewById(R.id.socket_web));
        String page = socket.getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("var receiptUrl = '" + base + "readreceipts';"));

        // Opening a material makes the screen call the page's readResp with the school, student
        // and material ids.
        tapAndGetStarted(row(list, "Fractions notes").findViewById(R.id.lay));
        String call = socket.getLastEvaluatedJavascript();
        assertEquals("readResp('1001','2301','701')", call);

        // The host runs no script: send what the page's readResp posts, to the URL the page holds.
        Matcher url = Pattern.compile("var receiptUrl = '([^']*)'").matcher(page);
        // Three groups: school id, student id and material id, in the order readResp takes them.
        Matcher args = Pattern.compile("readResp\\('([^']*)','([^']*)','([^']*)'\\)").matcher(call);
        assertTrue(url.find() && args.find());
        // Posts the ids as a form body; setDoOutput makes the connection a POST.
        HttpURLConnection post = (HttpURLConnection) new URL(url.group(1)).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("sch_id=" + args.group(1) + "&stu_id=" + args.group(2) + "&ref_id=" + args.group(3))
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        // The server stored exactly one receipt, holding the three ids.
        assertEquals("{\"sch_id\":\"1001\",\"stu_id\":\"2301\",\"ref_id\":\"701\"}",
                SchoolServer.store().list("read_receipts").get(0).toString());
    }

    /** The start flow as the parent, then the side-menu row with this code; returns the screen it opens. */
    private static <T extends Activity> T fromMenu(String code, Class<T> screen) throws Exception {
        // Every test using this works as the same parent in school 1001.
        return AppRun.menu(AppRun.activate(MOBILE, "1001"), code, screen);
    }

    /** Taps Attachment, then the option; returns the picker or camera intent the app started for a result. */
    private static Intent attach(UploadScreenActivity upload, int option) throws Exception {
        // Opens the attachment dialog, then waits until it shows and holds the option.
        upload.findViewById(R.id.Attachment).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(option) != null);
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        // The one started last comes first.
        Intent started = shadowOf(upload).getNextStartedActivityForResult().intent;
        // Drains the rest so the next attach call cannot pick up an intent from this one.
        while (shadowOf(upload).getNextStartedActivityForResult() != null) {
            // drop the ones started before it
        }
        return started;
    }

    /** Picks the file from the gallery stand-in with this option. */
    private static void pick(UploadScreenActivity upload, int option, String name, byte[] bytes) throws Exception {
        // The file is written under the cache folder before the result arrives, because the app
        // reads it through the provider as soon as it gets the URI.
        Intent picker = attach(upload, option);
        File file = Gallery.file(Uri.parse("content://gallery/" + name));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        // The picker result carries the content URI as its data, as a real picker returns it.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/" + name)));
    }

    /**
     * A 64x64 PNG of random opaque pixels; each seed gives different bytes, so two photos are
     * never identical.
     */
    private static byte[] photo(int seed) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Random random = new Random(seed);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // OR-ing in 0xFF000000 sets alpha to fully opaque.
                bitmap.setPixel(x, y, random.nextInt() | 0xFF000000);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static byte[] padded(String head, int size) {
        // copyOf fills up to size with zero bytes; a size shorter than the header would cut it.
        return Arrays.copyOf(head.getBytes(StandardCharsets.US_ASCII), size);
    }

    /** Stands in for the gallery and file pickers: content://gallery/NAME, its file and its _data column. */
    public static class Gallery extends ContentProvider {

        static File file(Uri uri) {
            // Only the last path segment is used, so every URI maps to a file directly under
            // cache/gallery.
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery/" + uri.getLastPathSegment());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the projection or selection, the cursor has one row whose _data column is
            // the file path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {file(uri).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The MIME type is guessed from the file extension and may be null for an unknown one.
            return URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens read-only whatever mode is asked for.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserting is not supported: null means no row was made.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Waits until the list's entries (not its group titles) are exactly these. */
    private static void shows(RecyclerView list, String... titles) throws Exception {
        List<String> expected = Arrays.asList(titles);
        List<String> shown = new ArrayList<>();
        AppRun.waitFor(() -> {
            shown.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                View name = list.getChildAt(i).findViewById(R.id.name);
                // Only shown rows with a shown name view count, which leaves out group titles and
                // hidden rows.
                if (list.isShown() && name != null && name.isShown()) {
                    shown.add(((TextView) name).getText().toString());
                }
            }
            return shown.equals(expected);
        });
        // On timeout this reports the last observed titles against the expected ones.
        assertEquals(expected, shown);
    }

    private static View row(RecyclerView list, String title) {
        // Only children the RecyclerView has laid out are searched, so rows off-screen are not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void pickDate(Activity screen, int year, int month, int day) throws Exception {
        // The datess view opens the date dialog; the positive button applies the date as the
        // filter.
        screen.findViewById(R.id.datess).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void search(Activity screen, String key) {
        EditText box = screen.findViewById(R.id.messageSearchET);
        box.setText(key);
        // Fires the keyboard's search action, which runs the search; an empty key clears it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void switchChild(Activity screen, int position) throws Exception {
        // Tapping the header opens the child picker; the item click selects the child at that
        // position.
        screen.findViewById(R.id.headerRL).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.studentListView) != null);
        ListView students = ShadowDialog.getLatestDialog().findViewById(R.id.studentListView);
        students.performItemClick(students.getAdapter().getView(position, null, students), position, position);
    }

    /** Taps the view; the app starts this screen with this extra. */
    private static Intent opens(View view, Class<?> screen, String key, String value) throws Exception {
        Intent intent = tapAndGetStarted(view);
        // Checks the target screen by class name and the one string extra that carries the
        // content.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
        return intent;
    }

    /** Taps the view and returns the intent that the app then started (a screen or another app). */
    private static Intent tapAndGetStarted(View view) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains intents started earlier, so the one returned is the tap's.
        while (app.getNextStartedActivity() != null) {
            // drop what was started before the tap
        }
        view.performClick();
        Intent[] next = new Intent[1];
        // Assigning inside the lambda keeps the intent that ended the wait; a second read would
        // return the next one.
        assertTrue("nothing was started", AppRun.waitFor(() -> (next[0] = app.getNextStartedActivity()) != null));
        return next[0];
    }
}
