/*
 * Robolectric tests that drive the classroom screen from the app's start flow. setUp calls
 * AppRun.server before each test; tests then edit the SchoolServer store where needed, activate
 * this parent's session and reach ClassroomActivity either through the side menu or through the
 * school's open_screen property. The helpers open, shows and tap poll the texts of the whole
 * window through AppRun.waitFor, so each check waits for asynchronous server replies instead of
 * reading the views once. Store edits come before the activation or tap that makes the app ask the
 * server, because the app only reads them then. The photo tests also seed MediaStore and hand the
 * picker's result back to the screen.
 */
package com.galretec.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galretec.AppRun;
import com.galretec.utils.Utils;
import com.google.gson.JsonParser;
import com.rajat.pdfviewer.PdfViewerActivity;
import com.telratro.srvschool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import me.crosswall.photo.pick.PickPhotoActivity;
import me.crosswall.photo.pick.model.Photo;
import schoolserver.SchoolServer;
import schoolserver.Store;

/**
 * The classroom jobs from the app's start, as the parent of Kiran (2004) and Anu (2005) in
 * school 1001: the side menu's CR or the school's router code AT/EX opens the classroom.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1200dp")
public class ClassroomJobsTest {

    /**
     * Every test signs in with this number in school 1001, through open or AppRun.activate, so the
     * children and their data come from that parent's records.
     */
    private static final String PARENT = "9988776655";

    @Before
    public void setUp() throws Exception {
        // The returned base URL is not kept here; stored file URLs are resolved through url and
        // the school.api property instead.
        AppRun.server();
    }

    /** The start flow to the classroom through the school's router code, Kiran's absences shown. */
    private static ClassroomActivity open(String code) throws Exception {
        // Set before activation so that the start flow reads it and routes straight to the
        // classroom; both AT and EX must end on ClassroomActivity for the cast below to succeed.
        SchoolServer.store().school("1001").addProperty("open_screen", code);
        ClassroomActivity room = (ClassroomActivity) AppRun.activate(PARENT, "1001");
        // Waiting for one of the first child's absence dates proves the attendance reply has
        // arrived before any tab is tapped.
        assertTrue(AppRun.waitFor(() -> shows(room, "17 Jun 2025")));
        // The first attendance reply checks the attendance tab, whose listener asks again: let that
        // call end too, so that its reply cannot switch back a tab tapped next.
        assertTrue(AppRun.waitForCalls());
        return room;
    }

    /**
     * True only when every given text is among those AppRun.texts collects from the decor view;
     * with no texts it is true at once, because containsAll of an empty list is true.
     */
    private static boolean shows(Activity screen, String... texts) {
        return AppRun.texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList(texts));
    }

    /**
     * Clicks first and then waits, so the awaited texts must come from the click's reply;
     * assertTrue fails the test when waitFor gives up.
     */
    private static void tap(Activity screen, int id, String... awaited) throws InterruptedException {
        screen.findViewById(id).performClick();
        assertTrue(AppRun.waitFor(() -> shows(screen, awaited)));
    }

    /**
     * Stored URLs carry a {base} placeholder that is swapped for the school.api system property;
     * if that property is unset, String.replace throws NullPointerException.
     */
    private static String url(String stored) {
        return stored.replace("{base}", System.getProperty("school.api"));
    }

    @Test
    public void profilePagesBlurredPhotoAndSwitchingChildReloadsTabs() throws Exception {
        // Here the classroom is reached from the side menu's CR row, not through open_screen, so
        // open's extra wait for pending calls is not used.
        ClassroomActivity room = AppRun.menu(AppRun.activate(PARENT, "1001"), "CR", ClassroomActivity.class);
        // Pages one and two: class, admission number, section; mobile and email.
        assertTrue(AppRun.waitFor(() -> shows(room, "Kiran Menon", "6", "GV-1187", "B", "9988776655",
                "priya.menon@mail.example", "17 Jun 2025")));
        ImageView blur = room.findViewById(R.id.bg_blur_IMV);
        // The blurred background only gets a drawable once the profile photo has loaded, so this
        // wait covers the image path as well as the texts.
        assertTrue(AppRun.waitFor(() -> blur.getDrawable() != null));
        ViewPager pages = room.findViewById(R.id.viewPager);
        // Indices are zero-based, so this jumps to the fourth page; shows reads every laid-out
        // view, not only the current page.
        pages.setCurrentItem(3);
        // Pages three and four: date of birth, land line, blood group; address.
        assertTrue(AppRun.waitFor(() -> shows(room, "14 Mar 2017", "0484 2345678", "O+", "12 Lake Road, Kochi")));

        // Tapping the header opens the child chooser as a dialog, found below as the latest
        // dialog.
        room.findViewById(R.id.headerRL).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView children = dialog.findViewById(R.id.studentListView);
        // This parent has exactly two children in school 1001.
        assertEquals(2, children.getAdapter().getCount());
        // Position 1 is the second child; the row view is built from the adapter because
        // performItemClick needs one even if the list was not laid out.
        children.performItemClick(children.getAdapter().getView(1, null, children), 1, 1);
        // Anu's profile pages and her absences.
        assertTrue(AppRun.waitFor(() -> shows(room, "Anu Menon", "7", "GV-0921", "A", "08 Jul 2025")));
        // The first child's absence date must be gone, which shows the attendance list was
        // replaced on reload rather than added to.
        assertFalse(shows(room, "17 Jun 2025"));
    }

    @Test
    public void changePhotoUploadsItAndTheNewPhotoOpensFullScreen() throws Exception {
        ClassroomActivity room = open("AT");
        // Granted before any pick, since pick takes the next activity started for result to be the
        // photo picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // A zero-filled file of 5,200,000 bytes is refused on size alone, and the toast below
        // names the limit.
        pick(room, "big.png", new byte[5_200_000]);
        assertEquals("Please upload image less than 5 MB", ShadowToast.getTextOfLatestToast());

        // A real 32 by 32 PNG, so the upload carries bytes that decode; PNG is lossless, so the
        // quality value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String picked = pick(room, "kiran.png", png.toByteArray()).getName();
        Store store = SchoolServer.store();
        // The server stores the upload under a name ending in an underscore plus the picked file
        // name; this waits until student 2004's profile row holds it.
        assertTrue(AppRun.waitFor(() -> Store.str(store.find("profiles", "stu_id", "2004"), "stu_image").endsWith("_" + picked)));
        String stored = url(Store.str(store.find("profiles", "stu_id", "2004"), "stu_image"));
        // The file served at the stored URL must equal the PNG byte for byte, so the upload
        // reached the server unchanged.
        try (InputStream in = new URL(stored).openStream()) {
            assertArrayEquals(png.toByteArray(), in.readAllBytes());
        }
        // After the profile reload the photo opens full screen from its new URL.
        assertTrue(AppRun.waitFor(() -> stored.equals(room.helper.studentProfileListData.get(0).getStu_image())));
        room.findViewById(R.id.stu_cir_profile_img).performClick();
        FullScreenImageActivity full = AppRun.follow(FullScreenImageActivity.class);
        assertEquals(stored, full.getIntent().getStringExtra("image"));

        // Offline, a picked photo is not sent and the screen is not left behind a loading dialog.
        shadowOf(room.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        pick(room, "offline.png", png.toByteArray());
        assertFalse(Utils.isProgressDialogShowing());
        assertEquals(room.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    /** Saves a photo in the device's gallery, then edit icon, the picker stand-in and its pick back to the classroom. */
    private static File pick(ClassroomActivity room, String name, byte[] bytes) throws Exception {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // insert returns the new row's content URI; the provider picks the file path that is read
        // back from the DATA column below.
        Uri saved = room.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        // Robolectric's media provider leaves media_type unset; a device's sets it from the MIME type.
        ContentValues type = new ContentValues();
        type.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        room.getContentResolver().update(saved, type, null, null);
        File file;
        // The provider only records a path, so the parent directories are created and the bytes
        // written there before the picker lists the photo.
        try (Cursor row = room.getContentResolver().query(saved, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
        }
        room.findViewById(R.id.iv_edit_std_profile_img).performClick();
        // Building the picker from the intent the app asked for gives it the same extras the app's
        // own request carries.
        ShadowActivity.IntentForResult request = shadowOf(room).getNextStartedActivityForResult();
        PickPhotoActivity picker = Robolectric.buildActivity(PickPhotoActivity.class, request.intent).setup().get();
        // The grid is found by position in the picker's layout, as the second child of the content
        // view's first child.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Each row whose path matches the written file is clicked; if none matches, nothing is
        // picked and the picker's result stays as it is.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Photo) grid.getAdapter().getItem(i)).getPath().equals(file.getPath())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        // The picker's result code and data go back to the classroom together with the original
        // request intent, as the platform would return them.
        shadowOf(room).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return file;
    }

    @Test
    public void attendanceShowsAbsencesAndLateArrivals() throws Exception {
        ClassroomActivity room = open("AT");
        // The first tab lists absences under month headers with weekday names, while the late
        // arrival date stays hidden until the second tab is chosen.
        assertTrue(shows(room, "June 2025", "July 2025", "03 Jul 2025", "Tue"));
        assertFalse(shows(room, "24 Jun 2025"));
        tap(room, R.id.second_tab, "24 Jun 2025");
        // After switching, the absence date is gone, so the two lists replace each other rather
        // than merge.
        assertFalse(shows(room, "17 Jun 2025"));
    }

    @Test
    public void examMarksAndReportsOpenInPdfViewerUnpublishedOneRefused() throws Exception {
        ClassroomActivity room = open("EX");
        // The exam tab's first list shows marks per subject as obtained over maximum.
        tap(room, R.id.exam_tab, "Unit Test 1", "English", "42/50", "Mathematics", "47/50");
        tap(room, R.id.second_tab, "Term 1 report card", "RC-2004-1", "Term 2 report card");
        ListView reports = room.findViewById(R.id.examReportListView);

        // Newest first: term 2 is not published, and the server's error shows as a toast.
        reports.performItemClick(reports.getChildAt(0), 0, 0);
        assertTrue(AppRun.waitFor(() -> "This report card is not published yet.".equals(ShadowToast.getTextOfLatestToast())));

        // Row 1 is the published term 1 report, which opens the PDF viewer screen.
        reports.performItemClick(reports.getChildAt(1), 1, 1);
        PdfViewerActivity viewer = AppRun.follow(PdfViewerActivity.class);
        // The viewer shows the child's name and the report's resolved URL in one text, split by a
        // newline.
        assertTrue(shows(viewer, "Kiran Menon\n" + url("{base}files/report_2004_term1.pdf")));
    }

    @Test
    public void feeStatusAndFeeDetails() throws Exception {
        ClassroomActivity room = open("AT");
        // The fee tab shows the overdue amount and the paid amount, each with its as-on date in
        // brackets.
        tap(room, R.id.fee_tab, "Overdue", "\u20b9 2000", "(As on 2025-06-10)", "\u20b9 1800", "(As on 2025-06-12)");
        // The second tab lists fee lines per category under month columns, here the first four
        // months from June.
        tap(room, R.id.second_tab, "Jun", "Jul", "Aug", "Sep", "Tuition", "1500", "Bus", "500", "800");
    }

    @Test
    public void feeDetailsThirdPageShowsFebruaryToMay() throws Exception {
        // The year starts in June (6), so the third page holds months 2 to 5, Feb to May.
        SchoolServer.store().list("fee_lines").add(JsonParser.parseString("{\"stu_id\": \"2004\", \"fee_cat\": \"Tuition\", "
                + "\"fee_mon\": \"2\", \"fee_amt\": \"1600\", \"paid_amd\": \"0\", \"due_on\": \"2026-02-10\", \"paid_on\": \"\"}"));
        ClassroomActivity room = open("AT");
        tap(room, R.id.fee_tab, "Overdue");
        tap(room, R.id.second_tab, "Jun", "Tuition");
        // Four months per page from June: page one holds 6 to 9, the first tap shows 10, 11, 12
        // and 1, the second tap shows 2 to 5.
        room.findViewById(R.id.nextButton).performClick();
        room.findViewById(R.id.nextButton).performClick();
        assertTrue(AppRun.waitFor(() -> shows(room, "Feb", "Mar", "Apr", "May")));
        ListView fees = room.findViewById(R.id.fee_detail_listview);
        // Finds the row whose texts include Tuition and checks that its first month column,
        // February on this page, holds 1600; until that row is laid out the poll returns false.
        assertTrue(AppRun.waitFor(() -> {
            for (int i = 0; i < fees.getChildCount(); i++) {
                View row = fees.getChildAt(i);
                if (AppRun.texts(row).contains("Tuition")) {
                    return "1600".equals(((TextView) row.findViewById(R.id.MonthF1)).getText().toString());
                }
            }
            return false;
        }));
    }

    @Test
    public void feeDetailsLastPageEndsInDecemberWhenTheYearStartsInJanuary() throws Exception {
        // Month key 1 is January, key 0 December: the third page holds Sep to Dec.
        SchoolServer.store().school("1001").addProperty("start_month", "1");
        ClassroomActivity room = open("AT");
        tap(room, R.id.fee_tab, "Overdue");
        tap(room, R.id.second_tab, "Jan", "Feb", "Mar", "Apr", "Tuition");
        room.findViewById(R.id.nextButton).performClick();
        room.findViewById(R.id.nextButton).performClick();
        assertTrue(AppRun.waitFor(() -> shows(room, "Sep", "Oct", "Nov", "Dec")));
    }

    @Test
    public void recentMessagesHomeworkAndVoiceMessageOpensInPlayer() throws Exception {
        ClassroomActivity room = open("AT");
        String voice = url("{base}files/voice_2004_trip.mp3");
        // Registering a resolver for this view intent lets a package manager query for an audio
        // player of this URL find one.
        Intent play = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(voice), "audio/*");
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "org.example.player";
        player.activityInfo.name = "Player";
        shadowOf(room.getPackageManager()).addResolveInfoForIntent(play, player);

        tap(room, R.id.recent_tab, "Kiran did well in the reading contest.", "Class teacher 6B");
        RecyclerView messages = room.findViewById(R.id.messageLV);
        // Row 0 is the message with a voice recording, so its play button is visible.
        View voiceRow = messages.getChildAt(0);
        assertEquals(View.VISIBLE, voiceRow.findViewById(R.id.playButton).getVisibility());
        voiceRow.findViewById(R.id.playButton).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(voice), started.getData());
        assertEquals("audio/*", started.getType());

        // The recent tab's second list shows homework with its subject.
        tap(room, R.id.second_tab, "Learn the multiplication table of 7.", "Mathematics");
    }
}
