/*
 * Runs the launch screen: on creation it initializes Firebase, asks for storage permissions and
 * then picks a path from stored preferences. Either it sets up messaging and opens the welcome
 * screen, or after a 500 ms delay it asks SplashActivityHelper for the school list or opens the
 * welcome screen. The helper is built around this activity, whose public start methods each open a
 * target screen with school and notification extras. setupHomeStatusListViews maps a menu code to
 * the first screen to open. Most of these paths finish the splash so it does not stay on the back
 * stack.
 */
package com.galretec.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.firebase.FirebaseApp;
import com.telratro.srvschool.R;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.SplashActivityHelper;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;

import java.util.ArrayList;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SplashActivity extends Activity {
    /**
     * Created lazily, either in noupdate on the main thread or in the background task of
     * registerInBackground if still null there.
     */
    private GoogleCloudMessaging gcm;
    ImageView splash_image;
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private String regId;

    /**
     * Request code passed to the Play services error dialog; onActivityResult has no branch for
     * it, so that dialog's result leads to no navigation here.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Built in onCreate with this activity before noupdate runs, so the delayed callbacks that
     * call requestForSchoolList always find it set.
     */
    private SplashActivityHelper splashActivityHelper;
    /**
     * Read into intent extras by setupHomeStatusListViews; this class never assigns them, so they
     * are null unless set from outside.
     */
    public String schoolName, socketUrl, startMonth;
    int hasUpdate;
    public int REQUEST_CODE_FLEXIBLE_UPDATE = 10000;
    /**
     * The only request code onActivityResult acts on; both a cancelled and an accepted result open
     * the welcome screen.
     */
    public int REQUEST_CODE_IMMEDIATE_UPDATE = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout and helper must exist before noupdate, because its posted
        // callbacks use the helper and navigate away from this view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splash_image = (ImageView) findViewById(R.id.splash_image);
        splashActivityHelper = new SplashActivityHelper(this);

        // Keeps a static reference to the current instance, replaced on each creation.
        SplashActivity.activity = this;
        FirebaseApp.initializeApp(this);

        // The permission prompt is shown without waiting for its answer; noupdate runs straight
        // after and navigates whatever the user chooses.
        requestPermission();
        noupdate();

    }

    private boolean checkPermission() {
        // Returns true only when both storage permissions are already granted; a single denial
        // makes the result false.
        int result1 = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        return result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED;

    }

    private void requestPermission() {
        // Asks for both permissions in one dialog under request code 123.
        ActivityCompat.requestPermissions(this, new String[]
                {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    private static final int PERMISSION_REQUEST_CODE = 123;

    private static Activity activity;

    public void loadSchoolListScreen() {
        // finish only marks this activity for closing, so the startActivity call after it still
        // works with this context.
        finish();
        startActivity(new Intent(SplashActivity.this, SchoolListActivity.class));
    }

    /**
     * Starts nothing itself; with true it only closes the splash, with false it does nothing.
     */
    public void startDailyNoticeActivity(boolean isFinish) {
        if (isFinish) {
            finish();
        }
    }

    /**
     * Opens the notice board for the given school with schlist_flag "N"; the splash stays open
     * when isFinish is false.
     */
    public void startPushNotificationActivity(String school_id, boolean isFinish) {
        if (isFinish) {
            finish();
        }
        Intent i = new Intent(SplashActivity.this, NoticeboardActivity.class);
        i.putExtra("school_id", school_id);
        i.putExtra("schlist_flag", "N");
        startActivity(i);
    }

    public void startClassroomActivity(String school_id, String notifyFlag, String uid) {
        finish();
        Intent i = new Intent(SplashActivity.this, ClassroomActivity.class);
        i.putExtra("school_id", school_id);
        i.putExtra("notify_flag", notifyFlag);
        i.putExtra("uid", uid);
        startActivity(i);
    }

    public void startCalendarActivity(String school_id, String notifyFlag, String cal_date, String uid) {
        finish();
        Intent i = new Intent(SplashActivity.this, CalendarActivity.class);
        i.putExtra("school_id", school_id);
        i.putExtra("notify_flag", notifyFlag);
        // The extra key is "cal_dat", not "cal_date"; the receiver must read that exact key.
        i.putExtra("cal_dat", cal_date);
        i.putExtra("uid", uid);
        startActivity(i);
    }

    public void startFeeActivity(String school_id, String notifyFlag, String uid) {
        finish();
        Intent i = new Intent(SplashActivity.this, FeePaymentActivity.class);
        i.putExtra("school_id", school_id);
        i.putExtra("notify_flag", notifyFlag);
        i.putExtra("uid", uid);
        startActivity(i);
    }

    public void startTransportActivity(String school_id, String notifyFlag, String uid) {
        finish();
        Intent i = new Intent(SplashActivity.this, TransportLiveViewActivity.class);
        i.putExtra("school_id", school_id);
        i.putExtra("notify_flag", notifyFlag);
        i.putExtra("uid", uid);

        startActivity(i);
    }

    public void startLoungeActivity(String school_id, String notifyFlag, String msg_id, String uid) {
        finish();
        Intent i = new Intent(SplashActivity.this, LoungeActivity.class);
        i.putExtra("school_id", school_id);
        i.putExtra("notify_flag", notifyFlag);
        i.putExtra("msg_id", msg_id);
        i.putExtra("uid", uid);
        startActivity(i);
    }

    public void startFeedbackSpecificActiviity(String school_id, String master_id) {
        finish();
        Intent i = new Intent(SplashActivity.this, SpecificFeedbackActivity.class);
        i.putExtra("master_id", master_id);
        i.putExtra("school_id", school_id);
        startActivity(i);
    }

    public void startPlayStore() {
        finish();
        // Closes the splash before Navigator opens the store page.
        Navigator.loadPlayStorewebsite(this);
    }


    /**
     * Show welcome screen
     */
    private void loadWelcomeScreen() {
        finish();
        startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
        Utils.activityNoneTranslate(SplashActivity.this);
    }


    /**
     * Check for google play service
     */
    private boolean checkPlayServices() {
        // Only SUCCESS returns true; for a user-recoverable error a dialog is shown as well, and
        // either failure returns false so noupdate schedules no navigation at all.
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Get gcm registration id
     */
    private String getRegistrationId(Context context) {
        // Returns the stored id only if it is non-empty and was saved under the current build; for
        // example stored version 12 with running versionCode 13 gives "", which sends noupdate to
        // registerInBackground.
        String registrationId = TelraTroSchoolPreferences.getRegId();
        if (registrationId.isEmpty()) {
            return "";
        }
        // Check if app was updated;
        int registeredVersion = TelraTroSchoolPreferences.getRegistrationVersion();
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    /**
     * Get current app version
     */
    private static int getAppVersion(Context context) {
        try {
            // Reads versionCode of this app's own package; a NameNotFoundException is rethrown
            // unchecked, so callers get no checked exception to handle.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Stores the current app version as the gcm registration version in shared preference
     */
    private void registerInBackground() {
        // doInBackground runs off the main thread and only records the current build as the
        // registration version; it stores no registration id and always returns "". onPostExecute
        // then runs on the main thread to open the welcome screen and close the splash.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                }
                // Saving the version here makes getRegistrationId compare equal on the next launch
                // for this build, though it still returns "" while no id is stored.
                TelraTroSchoolPreferences.setRegistrationVersion(getAppVersion(getApplicationContext()));
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Intent mainIntent = new Intent(SplashActivity.this,
                        WelcomeActivity.class);
                startActivity(mainIntent);
                // close this activity
                finish();

            }
        }.execute(null, null, null);
    }

    public void setupHomeStatusListViews(ArrayList<HomeStatusListData> homeStatusListData,
                                         String firstSelectedCode,
                                         String schoolId) {

        // Decides the first screen from firstSelectedCode; the home status list is only scanned
        // and does not affect where the user goes.
        String wallpaperCode = "WS";
        // Assumes every item has a non-null men_code; a "WS" item with no menu data is skipped.
        // The extracted URL is not used after the loop.
        for (int i = 0; homeStatusListData.size() > i; i++) {
            if (homeStatusListData.get(i).getMen_code().equals(wallpaperCode) && homeStatusListData.get(i).getMen_dat().size() > 0) {
                String firstWallpaperUrl = homeStatusListData.get(i).getMen_dat().get(0).getData_value();
            }
        }

        // A null, empty or whitespace-only code opens the notice board with schlist_flag "N"; here
        // the splash is finished before the start instead of after.
        if (firstSelectedCode == null ||
                firstSelectedCode.trim().isEmpty() ||
                firstSelectedCode.equals(null)) {
            startDailyNoticeActivity(true);
            Intent newIntent = new Intent(SplashActivity.this, NoticeboardActivity.class);
            newIntent.putExtra("school_id", schoolId);
            newIntent.putExtra("schlist_flag", "N");
            startActivity(newIntent);
        } else {

            // User Menu
            switch (firstSelectedCode) {
                case "NT":
                    Intent notifyTeacherIntent = new Intent(SplashActivity.this, NotificationActivity.class);
                    notifyTeacherIntent.putExtra("school_id", schoolId);
                    startActivity(notifyTeacherIntent);
                    break;
                case "NB":
                    Intent noticeBoardIntent = new Intent(SplashActivity.this, NoticeboardActivity.class);
                    noticeBoardIntent.putExtra("school_id", schoolId);
                    noticeBoardIntent.putExtra("schlist_flag", "N");
                    startActivity(noticeBoardIntent);
                    break;
                case "CD":
                    Intent contactDireactoryIntent = new Intent(SplashActivity.this, ContactDirectoryActivity.class);
                    contactDireactoryIntent.putExtra("school_id", schoolId);
                    contactDireactoryIntent.putExtra("school_name", schoolName);
                    startActivity(contactDireactoryIntent);
                    break;
                case "LT":
                    Intent liveTeachingIntent = new Intent(SplashActivity.this, LiveteachingActivity.class);
                    liveTeachingIntent.putExtra("school_id", schoolId);
                    liveTeachingIntent.putExtra("notify_flag", "");
                    startActivity(liveTeachingIntent);
                    break;
                case "LC":
                    Intent liveClassIntent = new Intent(SplashActivity.this, LiveClass.class);
                    liveClassIntent.putExtra("school_id", schoolId);
                    startActivity(liveClassIntent);
                    break;
                case "LG":
                    Intent loungeIntent = new Intent(SplashActivity.this, NewLoungeActivity.class);
                    loungeIntent.putExtra("school_id", schoolId);
                    loungeIntent.putExtra("school_name", schoolName);
                    loungeIntent.putExtra("notify_flag", "");
                    startActivity(loungeIntent);
                    break;
                case "TA":
                    Intent transportIntent = new Intent(SplashActivity.this, TransportAllLiveViewActivity.class);
                    transportIntent.putExtra("school_id", schoolId);
                    transportIntent.putExtra("school_name", schoolName);
                    transportIntent.putExtra("socket_url", socketUrl);
                    transportIntent.putExtra("notify_flag", "");
                    startActivity(transportIntent);
                    break;
                case "TR":
                    Intent trackTransportIntent = new Intent(SplashActivity.this, TransportLiveViewActivity.class);
                    trackTransportIntent.putExtra("school_id", schoolId);
                    trackTransportIntent.putExtra("school_name", schoolName);
                    trackTransportIntent.putExtra("socket_url", socketUrl);
                    trackTransportIntent.putExtra("notify_flag", "");
                    startActivity(trackTransportIntent);
                    break;
                case "SL":
                    // Closes the splash without opening any screen; the startDailyNoticeActivity
                    // call after the switch then finishes it again.
                    SplashActivity.this.finish();
                    break;
                case "CL":
                    Intent classroomIntent = new Intent(SplashActivity.this, CalendarActivity.class);
                    classroomIntent.putExtra("school_id", schoolId);
                    classroomIntent.putExtra("notify_flag", "");
                    classroomIntent.putExtra("cal_dat", "");
                    startActivity(classroomIntent);
                    break;
                case "FE":
                    Intent feeIntent = new Intent(SplashActivity.this, FeePaymentActivity.class);
                    feeIntent.putExtra("school_id", schoolId);
                    feeIntent.putExtra("school_name", schoolName);
                    feeIntent.putExtra("notify_flag", "");
                    feeIntent.putExtra("FD_", "FD");
                    startActivity(feeIntent);
                    break;
                case "AN":
                    Intent announcementIntent = new Intent(SplashActivity.this, Announcement.class);
                    announcementIntent.putExtra("school_id", schoolId);
                    startActivity(announcementIntent);
                    break;

                case "AT":
                    // "AT" and "EX" open the same ClassroomActivity with identical extras, so the
                    // receiver cannot tell them apart from these extras.
                    Intent attendanceIntent = new Intent(SplashActivity.this, ClassroomActivity.class);
                    attendanceIntent.putExtra("school_id", schoolId);
                    attendanceIntent.putExtra("notify_flag", "");
                    startActivity(attendanceIntent);
                    break;
                case "TT":
                    Intent timeTableIntent = new Intent(SplashActivity.this, TimeTableActivity.class);
                    timeTableIntent.putExtra("school_id", schoolId);
                    startActivity(timeTableIntent);
                    break;
                case "LB":
                    Intent contentLibraryIntent = new Intent(SplashActivity.this, ContentLibraryActivity.class);
                    contentLibraryIntent.putExtra("school_id", schoolId);
                    contentLibraryIntent.putExtra("stu_id", "0");
                    startActivity(contentLibraryIntent);
                    break;
                case "FB":
                    Intent feedbackIntent = new Intent(SplashActivity.this, FeedBackListActivity.class);
                    feedbackIntent.putExtra("school_id", schoolId);
                    startActivity(feedbackIntent);
                    break;
                case "EX":
                    Intent examIntent = new Intent(SplashActivity.this, ClassroomActivity.class);
                    examIntent.putExtra("school_id", schoolId);
                    examIntent.putExtra("notify_flag", "");
                    startActivity(examIntent);
                    break;
                default:
                    Intent defaultIntent = new Intent(SplashActivity.this, NoticeboardActivity.class);
                    defaultIntent.putExtra("school_id", schoolId);
                    defaultIntent.putExtra("schlist_flag", "N");
                    startActivity(defaultIntent);
                    break;
            }
            // Runs after every case, so each menu path closes the splash once its target screen
            // has been started.
            startDailyNoticeActivity(true);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_IMMEDIATE_UPDATE) {
            // Any result code other than cancel or OK leaves the user on the splash with no
            // further navigation.
            if (resultCode == RESULT_CANCELED) {
                loadWelcomeScreen();
            } else if (resultCode == RESULT_OK) {
                loadWelcomeScreen();
            }
        }
    }


    private void noupdate() {
        try {
            // An empty installation key takes the Play services and messaging path; any other key
            // skips straight to the delayed school-list or welcome decision.
            if (TelraTroSchoolPreferences.getInstallationKey().equalsIgnoreCase("")) {
                // Check for google play service
                if (checkPlayServices()) {
                    // Initialize gcm object
                    gcm = GoogleCloudMessaging.getInstance(this);
                    regId = getRegistrationId(getApplicationContext());
                    // With no valid stored id the background task leads to the welcome screen and
                    // the activation check is skipped on this launch.
                    if (regId.isEmpty()) {
                        registerInBackground();
                    } else {
                        // The Handler is created on the main thread, so the callback runs there
                        // after 500 ms; an activated app asks the helper for the school list,
                        // otherwise the welcome screen opens.
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (TelraTroSchoolPreferences.isAppActivated()) {
                                    AppLogger.e("appSample", "isAppActivation");
                                    splashActivityHelper.requestForSchoolList();
                                } else {
                                    AppLogger.e("appSample", "loadWelcomeScreen");
                                    loadWelcomeScreen();
                                }
                            }
                        }, 500);
                    }
                }
            } else {
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TelraTroSchoolPreferences.isAppActivated()) {
                            splashActivityHelper.requestForSchoolList();
                        } else {
                            loadWelcomeScreen();
                        }
                    }
                }, 500);
            }
        } catch (NullPointerException npe) {
            // A null from the preference reads is caught and printed here, and in that case no
            // navigation is scheduled, so the splash stays on screen.
            npe.printStackTrace();
        }
    }

}
