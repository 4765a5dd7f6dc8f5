/*
 * Launches the app's screens, and two outside pages, from a Context through static helpers that
 * keep no state. The activity helpers each build an explicit Intent for one screen, put the school
 * code under school_id plus string extras such as school_name, notify_flag, socket_url or a stu_id
 * of "0", and start it at once. No FLAG_ACTIVITY_NEW_TASK is added on those intents, unlike
 * loadPlayStorewebsite, so callers should pass an Activity context. startLMS is the one helper
 * that also writes a preference first. loadSchoolwebsite opens a browser only after checking that
 * some app can handle the link, and loadPlayStorewebsite opens a store listing.
 */
package com.galretec.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.telratro.srvschool.R;
import com.galretec.activities.Announcement;
import com.galretec.activities.AssigenmentsActivity;
import com.galretec.activities.CalendarActivity;
import com.galretec.activities.ClassDiary;
import com.galretec.activities.ClassroomActivity;
import com.galretec.activities.ContactDirectoryActivity;
import com.galretec.activities.ContentLibraryActivity;
import com.galretec.activities.FeePaymentActivity;
import com.galretec.activities.FeedBackListActivity;
import com.galretec.activities.LiveClass;
import com.galretec.activities.LiveteachingActivity;
import com.galretec.activities.NewLoungeActivity;
import com.galretec.activities.NoticeboardActivity;
import com.galretec.activities.NotificationActivity;
import com.galretec.activities.OnlineTest;
import com.galretec.activities.ResourcesActivity;
import com.galretec.activities.TimeTableActivity;
import com.galretec.activities.TimetableAssignedDayActivity;
import com.galretec.activities.TransportAllLiveViewActivity;
import com.galretec.activities.TransportLiveViewActivity;
import com.galretec.app.TelraTroSchoolPreferences;

import java.util.List;

/**
 * this class is used for navigation purpose
 */

public class Navigator {

    /**
     * The notice board receives school_id and school_name, with no notify_flag.
     */
    public static void startDailyNoticesActivity(Context context, String schoolCode, String schoolName) {
        Intent intent = new Intent(context, NoticeboardActivity.class);
        intent.putExtra("school_id", schoolCode);
        intent.putExtra("school_name", schoolName);
        context.startActivity(intent);
    }

    /**
     * Opens the same fee screen as startFeeActivity, but with an empty school_name and FD_ set to
     * "FD_" instead of "FD", so the receiving activity can tell the two entry points apart by that
     * value.
     */
    public static void startFeedefaulter(Context context, String schoolCode) {
        Intent intent = new Intent(context, FeePaymentActivity.class);
        intent.putExtra("school_id", schoolCode);
        intent.putExtra("school_name", "");
        intent.putExtra("notify_flag", "");
        intent.putExtra("FD_", "FD_");
        context.startActivity(intent);
    }

    /**
     * The classroom screen gets school_id with an empty notify_flag, the same pair that
     * startLiveTeachingActivity sends.
     */
    public static void startClassRoomActivity(Context context, String schoolCode, String schoolName, String socket_url) {
        Intent intent = new Intent(context, ClassroomActivity.class);
        intent.putExtra("school_id", schoolCode);
        intent.putExtra("notify_flag", "");
        context.startActivity(intent);
    }

    public static void startLiveTeachingActivity(Context context, String schoolCode, String schoolName, String socket_url) {
        Intent intent = new Intent(context, LiveteachingActivity.class);
        intent.putExtra("school_id", schoolCode);
        intent.putExtra("notify_flag", "");
        context.startActivity(intent);
    }

    /**
     * The calendar gets empty notify_flag and cal_dat extras next to school_id.
     */
    public static void startCalendarActivity(Context context, String schoolCode, String schoolName) {
        Intent intent = new Intent(context, CalendarActivity.class);
        intent.putExtra("school_id", schoolCode);
        intent.putExtra("notify_flag", "");
        intent.putExtra("cal_dat", "");
        context.startActivity(intent);
    }

    /**
     * Resources and the contact directory below both get school_id and school_name only.
     */
    public static void startResourceActivity(Context context, String schoolCode, String schoolName) {
        Intent intent = new Intent(context, ResourcesActivity.class);
        intent.putExtra("school_id", schoolCode);
        intent.putExtra("school_name", schoolName);
        context.startActivity(intent);
    }

    public static void startContactDirectoryActivity(Context context, String schoolCode, String schoolName) {
        Intent intent = new Intent(context, ContactDirectoryActivity.class);
        intent.putExtra("school_id", schoolCode);
        intent.putExtra("school_name", schoolName);
        context.startActivity(intent);
    }

    /**
     * The lounge gets school_id, school_name and an empty notify_flag.
     */
    public static void startLoungeActivity(Context context, String schoolCode, String schoolName) {
        Intent intent = new Intent(context, NewLoungeActivity.class);
        intent.putExtra("school_id", schoolCode);
        intent.putExtra("school_name", schoolName);
        intent.putExtra("notify_flag", "");
        context.startActivity(intent);
    }

    /**
     * Live view of transport; socket_url is passed on as an extra together with the school details
     * and an empty notify_flag.
     */
    public static void startTransportActivity(Context context, String schoolCode, String schoolName, String socket_url) {
        Intent intent = new Intent(context, TransportLiveViewActivity.class);
        intent.putExtra("school_id", schoolCode);
        intent.putExtra("school_name", schoolName);
        intent.putExtra("socket_url", socket_url);
        intent.putExtra("notify_flag", "");
        context.startActivity(intent);
    }

    /**
     * Sends the same extras as startTransportActivity but opens TransportAllLiveViewActivity.
     */
    public static void startTransportallActivity(Context context, String schoolCode, String schoolName, String socket_url) {
        Intent intent = new Intent(context, TransportAllLiveViewActivity.class);
        intent.putExtra("school_id", schoolCode);
        intent.putExtra("school_name", schoolName);
        intent.putExtra("socket_url", socket_url);
        intent.putExtra("notify_flag", "");
        context.startActivity(intent);
    }

    /**
     * FD_ is "FD" here and "FD_" in startFeedefaulter; school_name is passed only on this path.
     */
    public static void startFeeActivity(Context context, String schoolCode, String schoolName) {
        Intent intent = new Intent(context, FeePaymentActivity.class);
        intent.putExtra("school_id", schoolCode);
        intent.putExtra("school_name", schoolName);
        intent.putExtra("notify_flag", "");
        intent.putExtra("FD_", "FD");
        context.startActivity(intent);
    }

    /**
     * Timetable, feedback and assigned-day timetable screens each get school_id alone.
     */
    public static void startTimetableActivity(Context context, String schoolCode) {
        Intent intent = new Intent(context, TimeTableActivity.class);
        intent.putExtra("school_id", schoolCode);
        context.startActivity(intent);
    }

    public static void startFeedbackActivity(Context context, String schoolCode) {
        Intent intent = new Intent(context, FeedBackListActivity.class);
        intent.putExtra("school_id", schoolCode);
        context.startActivity(intent);
    }

    public static void loadAssignTimetable(Context context, String schoolCode) {
        Intent intent = new Intent(context, TimetableAssignedDayActivity.class);
        intent.putExtra("school_id", schoolCode);
        context.startActivity(intent);
    }

    public static void startLMS(Context mContext, String schoolCode) {

        // The LMS status preference is set to false before Announcement starts, so that screen
        // already reads the reset value.
        TelraTroSchoolPreferences.set_LMSStatus(false);
        Intent parents_login = new Intent(mContext, Announcement.class);
        parents_login.putExtra("school_id", schoolCode);
        mContext.startActivity(parents_login);
    }

    /**
     * LiveClass gets school_id alone, with no stu_id.
     */
    public static void startLive_class(Context mContext, String schoolCode) {

        Intent parents_login = new Intent(mContext, LiveClass.class);
        parents_login.putExtra("school_id", schoolCode);
        mContext.startActivity(parents_login);
    }

    /**
     * Online tests, assignments, class diary and content library each get school_id with stu_id
     * fixed to "0".
     */
    public static void startOnline_Test(Context mContext, String schoolCode) {

        Intent parents_login = new Intent(mContext, OnlineTest.class);
        parents_login.putExtra("school_id", schoolCode);
        parents_login.putExtra("stu_id", "0");
        mContext.startActivity(parents_login);
    }

    public static void startAgg_Test(Context mContext, String schoolCode) {

        Intent parents_login = new Intent(mContext, AssigenmentsActivity.class);
        parents_login.putExtra("school_id", schoolCode);
        parents_login.putExtra("stu_id", "0");
        mContext.startActivity(parents_login);
    }

    public static void startAgg_ClassDiary(Context mContext, String schoolCode) {

        Intent parents_login = new Intent(mContext, ClassDiary.class);
        parents_login.putExtra("school_id", schoolCode);
        parents_login.putExtra("stu_id", "0");
        mContext.startActivity(parents_login);
    }

    public static void startAgg_ContentLibrary(Context mContext, String schoolCode) {

        Intent parents_login = new Intent(mContext, ContentLibraryActivity.class);
        parents_login.putExtra("school_id", schoolCode);
        parents_login.putExtra("stu_id", "0");
        mContext.startActivity(parents_login);
    }

    /**
     * Opens ClassDiary with exactly the extras startAgg_ClassDiary sends, so both calls launch
     * identical intents.
     */
    public static void startAgg_Class(Context mContext, String schoolCode) {

        Intent parents_login = new Intent(mContext, ClassDiary.class);
        parents_login.putExtra("school_id", schoolCode);
        parents_login.putExtra("stu_id", "0");
        mContext.startActivity(parents_login);
    }


    public static void loadSchoolwebsite(Context context, String website) {
        // A null or empty address shows the no_website_url toast and nothing is launched.
        if (!(website == null || website.equalsIgnoreCase(""))) {
            String url = website;
            if (!website.startsWith("http://") && !website.startsWith("https://"))
                url = "http://" + website;

            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            // queryIntentActivities returns an empty list when no app handles the link; checking
            // it first avoids ActivityNotFoundException from startActivity.
            List<ResolveInfo> list =
                    context.getPackageManager().queryIntentActivities(browserIntent, 0);

            boolean isIntentSafe = list.size() > 0 ? true : false;
            if (isIntentSafe)
                context.startActivity(browserIntent);
            else
                Toast.makeText(context, context.getResources().getString(R.string.no_activity_found), Toast.LENGTH_SHORT).show();
            // Runs whether or not a browser was found.
            Log.e("Browsers", "the list iss = "+list);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.no_website_url), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Notifications screen gets school_id alone.
     */
    public static void startNotificationActivity(Context mContext, String schoolCode) {

        Intent parents_login = new Intent(mContext, NotificationActivity.class);
        parents_login.putExtra("school_id", schoolCode);
        mContext.startActivity(parents_login);
    }

    public static void loadPlayStorewebsite(Context context) {

        String url_msg2 = "";
        try {
            // getPackageInfo throws when the store app is not installed, and the catch then falls
            // back to the web listing address.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            url_msg2 = "market://details?id=";

        } catch (Exception e) {

            url_msg2 = "https://play.google.com/store/apps/details?id=";

        }
        // The same fixed package id is appended to either prefix.
        url_msg2 = url_msg2 + "com.nskcampusk";
        final Intent intent6 = new Intent(Intent.ACTION_VIEW, Uri.parse(url_msg2));
        // NEW_TASK lets this start from a non-Activity Context; NEW_DOCUMENT opens the listing as
        // its own entry in recent tasks.
        intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        context.startActivity(intent6);
    }


}
