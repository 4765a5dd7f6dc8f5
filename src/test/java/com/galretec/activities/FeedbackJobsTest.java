/*
 * Drives the parent app's feedback screens end to end under Robolectric, against the school server
 * that AppRun starts, and checks both what the screens show and what the server's store holds.
 * feedbackList activates a parent and opens the list through the side menu, firstThread opens the
 * list's first thread, and attach walks through the attachment option screen and feeds the outside
 * app's answer back to the calling screen. Tests depend on fixture data in SchoolServer's store,
 * such as thread 701 with three posts for parent 9876543210. base is read in setUp and serves both
 * to build expected file URLs and, in fetch, to resolve "{base}" placeholders in stored file
 * paths.
 */
package com.galretec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galretec.AppRun;
import com.galretec.model.Path;
import com.galretec.utils.Utils;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import me.crosswall.photo.pick.PickConfig;
import me.crosswall.photo.pick.PickPhotoActivity;
import me.crosswall.photo.pick.model.Photo;
import schoolserver.SchoolServer;
import schoolserver.Store;

/** The feedback jobs from the app's start: threads, a thread, replies, new feedback, attachments, video preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackJobsTest {

    /**
     * Authority handed to FileProvider.getUriForFile in shared; it must match a provider declared
     * for the app, or getUriForFile throws and no content Uri can be built.
     */
    private static final String PROVIDER = "com.telratro.srvschool.utils.GenericFileProvider";

    /**
     * Server root ending in a slash, as expected URLs such as base + "files/fb_worksheet.png"
     * show; fetch also puts it in place of "{base}".
     */
    private String base;

    /**
     * Runs before every test, so base always holds the root that AppRun.server reports for the
     * test about to run.
     */
    @Before
    public void setUp() throws Exception {
        base = AppRun.server();
    }

    /** The parent's landing screen, then the side menu's FB row; the list once loaded. */
    private static FeedBackListActivity feedbackList(String mobile) throws Exception {
        // Activates the parent with school 1001, then opens the "FB" row of the side menu and
        // expects a FeedBackListActivity from it.
        FeedBackListActivity list = AppRun.menu(AppRun.activate(mobile, "1001"), "FB", FeedBackListActivity.class);
        // Waiting for the progress dialog to close means callers see the list after its load; the
        // list can still be empty, as noThreadsShowsTheEmptyText shows.
        AppRun.waitFor(() -> !Utils.isProgressDialogShowing());
        return list;
    }

    /** Taps the list's first thread; the thread screen once its posts show. */
    private static SpecificFeedbackActivity firstThread(FeedBackListActivity list) throws Exception {
        // Rows are bound asynchronously, so this waits for at least one; the click goes to the
        // row's ll_main view, which is the view that opens the thread.
        AppRun.waitFor(() -> list.feedbackRecycleView.getChildCount() > 0);
        list.feedbackRecycleView.getChildAt(0).findViewById(R.id.ll_main).performClick();
        // follow picks up the activity that the click started.
        SpecificFeedbackActivity thread = AppRun.follow(SpecificFeedbackActivity.class);
        RecyclerView posts = thread.findViewById(R.id.specific_feedbackRecycleView);
        // Returns only once posts are bound and the progress dialog has closed; assertTrue fails
        // the test if waitFor returns false.
        assertTrue(AppRun.waitFor(() -> posts.getChildCount() > 0 && !Utils.isProgressDialogShowing()));
        return thread;
    }

    /** A file that another app (camera roll, files) hands over, as the content Uri it gives. */
    private static Uri shared(String name, byte[] bytes) throws Exception {
        // Writes the bytes under the app's files dir, a location the provider's paths must cover
        // for getUriForFile to succeed.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        // Gives a content Uri, the form gallery and file pickers return, rather than a file Uri,
        // so the app's code reads it through its ContentResolver.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), PROVIDER, file);
    }

    /** A photo (noise, so it is larger than the upload's 1000-byte minimum) as PNG. */
    private static byte[] photo() {
        // Fills a 64x64 opaque bitmap with random colours; OR-ing with 0xFF000000 forces full
        // alpha, and the fixed seed 16 makes every call yield the same pixels and so the same
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Random random = new Random(16);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                bitmap.setPixel(x, y, random.nextInt() | 0xFF000000);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect; 4096 pixels of noise compress
        // poorly and keep the result far above 1000 bytes, where a flat colour would shrink to a
        // few hundred.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Copies head's bytes into a 4096-byte array and zero-pads the rest, so each file starts with
     * a recognisable header and has a fixed size; "%PDF-1.4 notes" gives 14 header bytes followed
     * by 4082 zeros, and a head longer than 4096 bytes would be cut.
     */
    private static byte[] document(String head) {
        return Arrays.copyOf(head.getBytes(), 4096);
    }

    /**
     * Taps the screen's attach button, then an option of the attachment screen; the outside app that
     * it opens answers with picked (the camera, for null, writes a photo where it was told), and the
     * attachment screen's result goes back to the screen.
     */
    private static void attach(Activity screen, int attachButton, int option, Uri picked) throws Exception {
        // Order matters: the option screen must be running before its option is clicked, and it
        // must receive the outside app's result before its own result exists to forward.
        screen.findViewById(attachButton).performClick();
        FeedBackAttachmentOptionActivity options = AppRun.follow(FeedBackAttachmentOptionActivity.class);
        options.findViewById(option).performClick();
        // The picker or camera intent the option just started from the application, which is then
        // answered as if that app had returned.
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent answer = new Intent();
        // A null picked stands for the camera: the intent must be ACTION_IMAGE_CAPTURE, and the
        // photo is written to the EXTRA_OUTPUT Uri, while the answer intent stays empty as a
        // camera's does.
        if (picked == null) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, outside.getAction());
            try (OutputStream out = options.getContentResolver().openOutputStream(outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                out.write(photo());
            }
        } else {
            // Pickers report their choice as the result's data Uri.
            answer.setData(picked);
        }
        // With a RESULT_OK answer the option screen is expected to set its result and finish,
        // which the next assertion checks.
        shadowOf(options).receiveResult(outside, Activity.RESULT_OK, answer);
        assertTrue(options.isFinishing());
        // Forwards the option screen's result code and intent; receiveResult matches the screen's
        // request by the intent it started, which is why options.getIntent() is passed in.
        shadowOf(screen).receiveResult(options.getIntent(), shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
    }

    /** What the server serves at url. */
    private byte[] fetch(String url) throws Exception {
        // Replacing "{base}" lets both stored placeholder paths and already complete URLs be
        // fetched; the whole body is read into memory.
        try (InputStream in = new URL(url.replace("{base}", base)).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The list's row at position, scrolled into view. */
    private static View row(RecyclerView list, int position) throws Exception {
        // A RecyclerView only has views for laid-out rows, so the position is scrolled into view
        // and the layout manager polled until it has a view there.
        list.scrollToPosition(position);
        AppRun.waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Reads the posts array of the feedback record whose master_id is masterId, straight from the
     * server's store rather than from any screen.
     */
    private static JsonArray posts(String masterId) {
        return SchoolServer.store().find("feedback", "master_id", masterId).getAsJsonArray("posts");
    }

    /**
     * The most recent AlertDialog that Robolectric recorded, whichever screen showed it.
     */
    private static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String alertText() {
        // String.valueOf turns a null message into "null" instead of throwing, so a missing
        // message fails as a plain assertEquals mismatch.
        return String.valueOf(shadowOf(latestAlert()).getMessage());
    }

    @Test
    public void threadsShowCategoryStatusAndThumbnails() throws Exception {
        // With open_screen "FB", activation lands directly on the feedback list, so the cast below
        // holds; feedbackList instead reaches it through the menu.
        SchoolServer.store().school("1001").addProperty("open_screen", "FB");
        FeedBackListActivity list = (FeedBackListActivity) AppRun.activate("9876543210", "1001");
        // This parent has exactly one thread in the fixtures.
        assertTrue(AppRun.waitFor(() -> list.feedbackRecycleView.getChildCount() == 1));
        View row = list.feedbackRecycleView.getChildAt(0);
        assertTrue(AppRun.texts(row).containsAll(Arrays.asList("Academics", "Homework load",
                "Arjun gets three hours of homework a day.", "In progress", "12 Jun 2025 18:05")));
        // three attachments: three thumbnails load, the fourth slot stays empty
        assertTrue(AppRun.waitFor(() -> ((ImageView) row.findViewById(R.id.child_doc_3)).getDrawable() != null));
        // With three attachments, the fourth image slot gets no drawable.
        assertEquals(null, ((ImageView) row.findViewById(R.id.child_doc_4)).getDrawable());
        // The empty-list text is hidden once there are rows.
        assertEquals(View.GONE, list.findViewById(R.id.fragFeedback_empty_TextView).getVisibility());
    }

    @Test
    public void noThreadsShowsTheEmptyText() throws Exception {
        // This parent has no feedback threads in the fixtures.
        FeedBackListActivity list = feedbackList("9123456780");
        assertEquals(0, list.feedbackRecycleView.getChildCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.fragFeedback_empty_TextView).getVisibility());
    }

    @Test
    public void threadShowsPostsInOrderAndOpensEachAttachment() throws Exception {
        SpecificFeedbackActivity thread = firstThread(feedbackList("9876543210"));
        // The toolbar shows the thread's subject and the reference line its ticket number.
        assertEquals("Homework load", ((TextView) thread.findViewById(R.id.messageListToolBarTitle)).getText().toString());
        assertEquals("Ref no - FB-701", ((TextView) thread.findViewById(R.id.ticket_TV)).getText().toString());
        RecyclerView posts = thread.findViewById(R.id.specific_feedbackRecycleView);
        // Three posts: index 0 is the parent's own post with three attachments, 1 a reply, 2 a
        // status change.
        assertEquals(3, posts.getAdapter().getItemCount());
        assertTrue(AppRun.texts(row(posts, 1)).contains("Thank you, we will review it this week."));
        assertTrue(AppRun.texts(row(posts, 2)).contains("Status changed to In progress"));
        View mine = row(posts, 0);
        assertTrue(AppRun.texts(mine).contains("Arjun gets three hours of homework a day."));

        // With the phone's "save to phone" setting on, the image viewer saves the image it shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("parent_app", Context.MODE_PRIVATE)
                .edit().putBoolean("save_device", true).commit();
        // child_doc_1 is an image; it opens FeedBackImageActivity with img_url, and with
        // save_device set the viewer writes the file under ParentApp on external storage, so the
        // test waits for a non-empty file.
        mine.findViewById(R.id.child_doc_1).performClick();
        FeedBackImageActivity image = AppRun.follow(FeedBackImageActivity.class);
        assertEquals(base + "files/fb_worksheet.png", image.getIntent().getStringExtra("img_url"));
        File saved = new File(Environment.getExternalStorageDirectory(), "ParentApp/fb_worksheet.png");
        assertTrue(AppRun.waitFor(() -> saved.length() > 0));

        // A PDF opens in WebviewActivity through the Google Docs viewer, with the file URL
        // appended as it stands, without encoding.
        mine.findViewById(R.id.child_doc_2).performClick();
        WebviewActivity document = AppRun.follow(WebviewActivity.class);
        ShadowWebView web = shadowOf((WebView) document.findViewById(R.id.wv));
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + base + "files/fb_timetable.pdf", web.getLastLoadedUrl());

        mine.findViewById(R.id.child_doc_3).performClick();
        // A video opens FeedvideoActivity with Video_url; hiding the loadig view marks the end of
        // loading.
        FeedvideoActivity video = AppRun.follow(FeedvideoActivity.class);
        assertEquals(base + "files/fb_assembly.mp4", video.getIntent().getStringExtra("Video_url"));
        assertTrue(AppRun.waitFor(() -> video.findViewById(R.id.loadig).getVisibility() == View.GONE));
    }

    @Test
    public void replyWithAttachmentsGoesAfterTheCountdownAndShowsOnReload() throws Exception {
        SpecificFeedbackActivity thread = firstThread(feedbackList("9876543210"));
        // Two content Uris are attached in turn, a PNG through the gallery option and a PDF
        // through the option whose id is dialog_attachment_TakeVideo_TextView; attachment order
        // decides the order of the stored files.
        attach(thread, R.id.attachment_img, R.id.dialog_attachment_GoToGallery_TextView, shared("homework.png", photo()));
        byte[] pdf = document("%PDF-1.4 reading list");
        attach(thread, R.id.attachment_img, R.id.dialog_attachment_TakeVideo_TextView, shared("reading.pdf", pdf));
        thread.enterMessageET.setText("One hour a day would be enough.");
        // Send first shows the countdown dialog; the store still holding 3 posts at that moment
        // shows the reply is not yet posted.
        thread.textSendBtn.performClick();
        assertTrue(thread.dialog.isShowing());
        assertEquals(3, posts("701").size());

        RecyclerView list = thread.findViewById(R.id.specific_feedbackRecycleView);
        // Four items and a closed progress dialog mean the reply reached the server and the thread
        // was reloaded from it.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 4 && !Utils.isProgressDialogShowing()));
        JsonObject reply = posts("701").get(3).getAsJsonObject();
        assertEquals("One hour a day would be enough.", Store.str(reply, "msg"));
        JsonArray files = reply.getAsJsonArray("files");
        // Files keep attachment order: the image first, which must decode as a bitmap, and the PDF
        // second, which must come back byte for byte.
        assertEquals(2, files.size());
        byte[] image = fetch(files.get(0).getAsString());
        assertNotNull(BitmapFactory.decodeByteArray(image, 0, image.length));
        assertTrue(Arrays.equals(pdf, fetch(files.get(1).getAsString())));

        View mine = row(list, 3);
        assertTrue(AppRun.texts(mine).contains("One hour a day would be enough."));
        mine.findViewById(R.id.child_doc_2).performClick();
        WebviewActivity document = AppRun.follow(WebviewActivity.class);
        // The stored URL holds the "{base}" placeholder; the document screen receives it with base
        // put in its place.
        assertEquals(files.get(1).getAsString().replace("{base}", base), document.getIntent().getStringExtra("url"));
        // After sending, the attachment preview list is emptied.
        assertEquals(0, ((RecyclerView) thread.findViewById(R.id.frag_post_AttachmentList_RecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void theSameFileAttachedTwiceIsListedOnce() throws Exception {
        SpecificFeedbackActivity thread = firstThread(feedbackList("9876543210"));
        // Writes the file directly and hands the thread Path results by hand, with file type 5,
        // the type the older gallery screen gives a photo in
        // olderAttachmentScreenReturnsPickedPhotosAndDocuments.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "homework.png");
        Files.write(file.toPath(), photo());
        thread.findViewById(R.id.attachment_img).performClick();
        FeedBackAttachmentOptionActivity options = AppRun.follow(FeedBackAttachmentOptionActivity.class);
        for (int i = 0; i < 2; i++) {
            Path picked = new Path();
            picked.setmOriginalUrl(file.getPath());
            picked.setFileType(5);
            // The same original path is delivered twice as a result to the options request; the
            // thread keeps only one entry for it.
            shadowOf(thread).receiveResult(options.getIntent(), Activity.RESULT_OK, new Intent().putExtra("filePath", picked));
        }
        assertEquals(1, ((RecyclerView) thread.findViewById(R.id.frag_post_AttachmentList_RecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void emptyReplyIsRefusedAndCancelInTheCountdownSendsNothing() throws Exception {
        SpecificFeedbackActivity thread = firstThread(feedbackList("9876543210"));
        // A whitespace-only message counts as empty: the alert shows and no countdown dialog is
        // created, so dialog stays null.
        thread.enterMessageET.setText("   ");
        thread.textSendBtn.performClick();
        assertEquals("Message can't be empty", alertText());
        assertEquals(null, thread.dialog);

        thread.enterMessageET.setText("Please call me.");
        thread.textSendBtn.performClick();
        // Stop on the countdown closes it; advancing the main looper 10 seconds then leaves the
        // store at 3 posts and no progress dialog, so nothing was sent.
        thread.dialog.findViewById(R.id.donutProgressStop).performClick();
        assertFalse(thread.dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, posts("701").size());
        assertFalse(Utils.isProgressDialogShowing());
    }

    @Test
    public void newFeedbackFromTheListIsCheckedSentAndListed() throws Exception {
        FeedBackListActivity list = feedbackList("9876543210");
        // The add button opens the form as an AlertDialog; the checks run category first, then
        // message, as the next two alerts show.
        list.findViewById(R.id.addFeedBack_btn).performClick();
        AlertDialog form = latestAlert();
        assertTrue(form.isShowing());
        TextView submit = form.findViewById(R.id.tv_submitBtn);
        submit.performClick();
        assertEquals("Category field can't be empty", alertText());

        ((Spinner) form.findViewById(R.id.sp_category)).setSelection(2);
        ((EditText) form.findViewById(R.id.tv_titleTxt)).setText("Bus comes late");
        // Idling the main looper lets the spinner's selection callback run before submit reads it.
        shadowOf(Looper.getMainLooper()).idle();
        submit.performClick();
        assertEquals("Message field can't be empty", alertText());

        ((EditText) form.findViewById(R.id.tv_message)).setText("Route 4 reaches school at 9:10.");
        submit.performClick();
        // After submit the form closes and the list reloads with two rows, the new thread first
        // with status "Open".
        assertTrue(AppRun.waitFor(() -> list.feedbackRecycleView.getChildCount() == 2 && !Utils.isProgressDialogShowing()));
        assertFalse(form.isShowing());
        assertTrue(AppRun.texts(list.feedbackRecycleView.getChildAt(0)).containsAll(Arrays.asList(
                "Transport", "Bus comes late", "Route 4 reaches school at 9:10.", "Open")));
        JsonObject sent = SchoolServer.store().find("feedback", "subject", "Bus comes late");
        // Spinner position 2 is stored as cat_id "2", and stu_id is the parent's child 2001.
        assertEquals("2", Store.str(sent, "cat_id"));
        assertEquals("2001", Store.str(sent, "stu_id"));
    }

    @Test
    public void photoDocumentAndVideoComeBackAsPreviewsAndARecordingPlaysBack() throws Exception {
        SpecificFeedbackActivity thread = firstThread(feedbackList("9876543210"));
        // Granting the camera permission up front lets the take-picture option start the capture
        // intent at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Four attachments in order: camera photo, gallery photo, PDF and MP4, so preview
        // positions 0 to 3 follow that order.
        attach(thread, R.id.attachment_img, R.id.dialog_attachment_TakePicture_TextView, null);
        attach(thread, R.id.attachment_img, R.id.dialog_attachment_GoToGallery_TextView, shared("drawing.png", photo()));
        attach(thread, R.id.attachment_img, R.id.dialog_attachment_TakeVideo_TextView, shared("notes.pdf", document("%PDF-1.4 notes")));
        attach(thread, R.id.attachment_img, R.id.dialog_attachment_Video, shared("sports.mp4", document("....ftypmp42")));
        RecyclerView previews = thread.findViewById(R.id.frag_post_AttachmentList_RecyclerView);
        assertTrue(AppRun.waitFor(() -> previews.getChildCount() == 4));
        // photos and the document show a picture; only the video has a play button; no fifth file
        for (int i = 0; i < 3; i++) {
            View preview = previews.getChildAt(i);
            assertTrue(AppRun.waitFor(() -> ((ImageView) preview.findViewById(R.id.attachment_item_Image_ImageView)).getDrawable() != null));
            assertEquals(View.GONE, preview.findViewById(R.id.attachment_item_PlayIcon_ImageView).getVisibility());
        }
        // Only the video preview at position 3 shows a play icon.
        assertEquals(View.VISIBLE, previews.getChildAt(3).findViewById(R.id.attachment_item_PlayIcon_ImageView).getVisibility());
        // With four files attached the attach button is disabled, so no fifth can be added.
        assertFalse(thread.findViewById(R.id.attachment_img).isEnabled());

        // The recording screen plays an audio file back when started as the previews start it.
        File recording = new File(thread.getFilesDir(), "voice.m4a");
        // Built directly with audio_playback_file, the extra the previews pass; the progress
        // text's total must read 00:03 for this file.
        Files.write(recording.toPath(), document("....ftypM4A"));
        AudioRecordingActivity audio = Robolectric.buildActivity(AudioRecordingActivity.class,
                new Intent(thread, AudioRecordingActivity.class).putExtra("audio_playback_file", recording.getPath())).setup().get();
        TextView time = audio.findViewById(R.id.act_audio_recording_Progress_TextView);
        assertTrue(AppRun.waitFor(() -> time.getText().toString().endsWith("/00:03")));
    }

    @Test
    public void videoPreviewOpensTheFullScreenPlayer() throws Exception {
        SpecificFeedbackActivity thread = firstThread(feedbackList("9876543210"));
        // A single MP4 attachment, so its preview is child 0.
        attach(thread, R.id.attachment_img, R.id.dialog_attachment_Video, shared("sports.mp4", document("....ftypmp42")));
        RecyclerView previews = thread.findViewById(R.id.frag_post_AttachmentList_RecyclerView);
        assertTrue(AppRun.waitFor(() -> previews.getChildCount() == 1));
        previews.getChildAt(0).findViewById(R.id.attachment_item_PlayIcon_ImageView).performClick();
        FullScreenVideoGalleryActivity player = AppRun.follow(FullScreenVideoGalleryActivity.class);
        // The preview starts the player with hideDownloadButton true and a filePath whose name
        // starts with "sports", and the download button stays hidden.
        assertTrue(player.getIntent().getBooleanExtra("hideDownloadButton", false));
        assertTrue(new File(player.getIntent().getStringExtra("filePath")).getName().startsWith("sports"));
        assertFalse(player.findViewById(R.id.act_full_screen_video_gallery_Download_ImageButton).isShown());
        // the window's compositor hands the video view its surface
        TextureView view = player.findViewById(R.id.act_full_screen_video_gallery_VideoPlayer_TextureView);
        // Calls the TextureView's listener directly with a fresh 320x240 SurfaceTexture; the pause
        // button becoming visible shows playback started once a surface existed.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 240);
        assertTrue(AppRun.waitFor(() -> player.findViewById(R.id.act_full_screen_video_gallery_Pause_ImageButton).getVisibility() == View.VISIBLE));
    }

    @Test
    public void olderAttachmentScreenReturnsPickedPhotosAndDocuments() throws Exception {
        // Activation sets up the parent session before the older attachment screen is built with
        // messagetype "image" and multipleSelection on.
        AppRun.activate("9876543210", "1001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VirtualAttachmentOptionActivity.class)
                .putExtra("messagetype", "image").putExtra("multipleSelection", true);
        VirtualAttachmentOptionActivity gallery = Robolectric.buildActivity(VirtualAttachmentOptionActivity.class, start).setup().get();
        gallery.findViewById(R.id.dialog_attachment_GoToGallery_TextView).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(gallery).getNextStartedActivityForResult();
        // The gallery option starts PickPhotoActivity for result with
        // PickConfig.PICK_REQUEST_CODE.
        assertEquals(PickPhotoActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(PickConfig.PICK_REQUEST_CODE, picker.requestCode);
        File garden = new File(gallery.getFilesDir(), "garden.png");
        Files.write(garden.toPath(), photo());
        // The picker's result is a parcelable list under extra_parcelable_array_list; the screen
        // turns it into a Path list under filePath, a photo getting file type 5.
        ArrayList<Photo> picked = new ArrayList<>(List.of(new Photo(garden.getPath(), false)));
        shadowOf(gallery).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_parcelable_array_list", picked));
        ArrayList<Path> photos = shadowOf(gallery).getResultIntent().getParcelableArrayListExtra("filePath");
        assertEquals(garden.getPath(), photos.get(0).getmOriginalUrl());
        assertEquals(5, photos.get(0).getFileType());

        // A fresh screen from the same start intent, for the document option.
        VirtualAttachmentOptionActivity docs = Robolectric.buildActivity(VirtualAttachmentOptionActivity.class, start).setup().get();
        docs.findViewById(R.id.dialog_attachment_TakeVideo_TextView).performClick();
        Intent chooser = shadowOf(docs).getNextStartedActivityForResult().intent;
        // The document option starts a chooser wrapping ACTION_OPEN_DOCUMENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        byte[] minutes = document("%PDF-1.4 minutes");
        shadowOf(docs).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(shared("minutes.pdf", minutes))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        // A picked document comes back as a single Path of type 10 whose mOriginalUrl is a local
        // file holding the same bytes as the content Uri.
        Path doc = shadowOf(docs).getResultIntent().getParcelableExtra("filePath");
        assertEquals(10, doc.getFileType());
        assertTrue(Arrays.equals(minutes, Files.readAllBytes(new File(doc.getmOriginalUrl()).toPath())));
    }

    @Test
    public void olderFormSendsItsFeedbackWithFilesAfterTheCountdown() throws Exception {
        AppRun.activate("9876543210", "1001");
        // The older form needs school_id in its start intent.
        AddFeedBackActivity form = Robolectric.buildActivity(AddFeedBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFeedBackActivity.class).putExtra("school_id", "1001")).setup().get();
        // Submitting with nothing chosen stops at the category check.
        form.submit_view.performClick();
        assertEquals("Category field can't be empty", alertText());

        ((Spinner) form.findViewById(R.id.sp_category)).setSelection(1);
        Spinner subjects = form.findViewById(R.id.subject_spinner);
        assertTrue(AppRun.waitFor(() -> subjects.getVisibility() == View.VISIBLE));
        subjects.setSelection(2);
        ((EditText) form.findViewById(R.id.tv_message)).setText("When are the mid-term exams?");
        attach(form, R.id.frag_post_Attachment_ImageButton, R.id.dialog_attachment_GoToGallery_TextView, shared("syllabus.png", photo()));
        form.submit_view.performClick();
        // Submit shows the countdown dialog; the record appears in the store only after it, and
        // the dialog closes.
        assertTrue(form.dialog.isShowing());
        assertTrue(AppRun.waitFor(() -> SchoolServer.store().find("feedback", "subject", "Exams") != null && !form.dialog.isShowing()));
        JsonObject sent = SchoolServer.store().find("feedback", "subject", "Exams");
        assertEquals("1", Store.str(sent, "cat_id"));
        // The first post of the sent record carries the one attached file.
        assertEquals(1, sent.getAsJsonArray("posts").get(0).getAsJsonObject().getAsJsonArray("files").size());
        // A success dialog follows; dismissing it finishes the form.
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(success.getWindow().getDecorView()).contains("Success"));
        success.dismiss();
        assertTrue(AppRun.waitFor(form::isFinishing));
    }

    @Test
    public void galleryOptionOpensOnlyTheImagePicker() throws Exception {
        // Started on its own, the option screen may launch activities while it starts, so the loop
        // below drains them before the click.
        FeedBackAttachmentOptionActivity options = Robolectric.buildActivity(FeedBackAttachmentOptionActivity.class).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        options.findViewById(R.id.dialog_attachment_GoToGallery_TextView).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void reopenedFormKeepsNoChoiceOfTheLastForm() throws Exception {
        AppRun.activate("9876543210", "1001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddFeedBackActivity.class).putExtra("school_id", "1001");
        // The first form picks category 1 and subject 2, then finishes.
        AddFeedBackActivity first = Robolectric.buildActivity(AddFeedBackActivity.class, start).setup().get();
        ((Spinner) first.findViewById(R.id.sp_category)).setSelection(1);
        Spinner subjects = first.findViewById(R.id.subject_spinner);
        assertTrue(AppRun.waitFor(() -> subjects.getVisibility() == View.VISIBLE));
        subjects.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        first.finish();

        // A second form from the same intent must start with no category chosen: submit shows the
        // category alert and no countdown dialog is created.
        AddFeedBackActivity form = Robolectric.buildActivity(AddFeedBackActivity.class, start).setup().get();
        ((EditText) form.findViewById(R.id.tv_message)).setText("When are the mid-term exams?");
        form.submit_view.performClick();
        assertEquals("Category field can't be empty", alertText());
        assertNull(form.dialog);
        latestAlert().dismiss();
    }
}
