/*
 * Shows the home screen for the school named by the "school_id" and "school_name" extras, asking
 * HomeActivityHelper for its status data when the device is online and showing an offline dialog
 * otherwise. The "schlist_flag" extra decides whether the back row is visible. Most public methods
 * start one feature screen and pass on the school id, usually with the name; the website method
 * opens a URL in another app, and the feedback method hands the id to Utils.AddFeedBack.
 */
package com.galretec.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telratro.srvschool.R;
import com.galretec.helpers.HomeActivityHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * HomeActivity
 */
public class HomeActivity extends Activity {
    /**
     * Built in initViews with this activity, then used by setUpParentView to request the status
     * data.
     */
    private HomeActivityHelper helper;
    /**
     * This class never assigns socketUrl or startMonth, so the transport and classroom starters
     * forward whatever they hold, null unless set from outside.
     */
    public String schoolId,schoolName,socketUrl,startMonth;
    @BindView(R.id.backButtonRL)
    LinearLayout backButtonRL;
    public HashMap<String, Integer> map;
    public ListView homeListView;
    public MenorImageView schoolImageIV;
    /**
     * Replaced in getIntentValues; a missing extra leaves it null, which hides the back row just
     * as "N" does.
     */
    public String showSchListFlag = "N";
    @BindView(R.id.messageBackArrowBtn)
    Button messageBackArrowBtn;
    private ArrayList<String> nameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        // Order matters: the flag must be read before initViews checks it, and initViews must
        // create helper before setUpParentView calls it.
        getIntentValues();
        initViews();
        setUpParentView();
        clickListeners();
    }

    private void setUpParentView() {
        // Offline, no request is made and no progress dialog is opened; the user sees only the
        // error dialog.
        if (Utils.isNetworkAvailable(HomeActivity.this)) {
            Utils.showProgressDialog(HomeActivity.this, false, getResources().getString(R.string.loading_message));
            helper.requestHomeStatusData();
        } else {
            Utils.showOkDialogToDismiss("Error", "The internet connection appears to be offline", HomeActivity.this);
        }
    }

    private void clickListeners() {
        backArrowPressed();
    }

    private void backArrowPressed() {
        // The arrow button and the back row below lead to the same back handling.
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        backButtonRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initViews() {
        helper = new HomeActivityHelper(this);
        homeListView = (ListView) findViewById(R.id.homeListView);
        schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Only the exact, case-sensitive "Y" shows the back row; null, "N" or "y" hide it.
        if ("Y".equals(showSchListFlag)){
            backButtonRL.setVisibility(View.VISIBLE);
        } else {
             backButtonRL.setVisibility(View.GONE);
        }
    }

    private void getIntentValues() {
        // getExtras() is null when no extras were sent, so the launcher must supply them or
        // onCreate throws here.
        schoolId = getIntent().getExtras().getString("school_id");
        schoolName = getIntent().getExtras().getString("school_name");
        showSchListFlag = getIntent().getExtras().getString("schlist_flag");
    }

    public void startDailyNoticesActivity(){
        Intent intentNotices = new Intent(this, DailyNoticeActivity.class);
        intentNotices.putExtra("school_id",schoolId);
        intentNotices.putExtra("school_name",schoolName);
        startActivity(intentNotices);
    }

    /**
     * Opens the URL in whichever app handles ACTION_VIEW for it.
     */
    public void startSchoolWebsiteActivity(String url){
        boolean intentStatus;
        // Null and empty URLs show the no_website_url toast instead.
        if (url != null && !url.equalsIgnoreCase("")){
            if (!url.startsWith("http")){
                url = "http://" + url;
            }
            Intent intentUrl = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intentUrl.setData(uri);
            // Checking for a matching activity first avoids the ActivityNotFoundException that
            // startActivity throws when no app can open the URI.
            final List<ResolveInfo> activities = getPackageManager()
                    .queryIntentActivities(intentUrl, 0);
            intentStatus = activities.size() > 0;
            if (intentStatus) {
                startActivity(intentUrl);
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_activity_found), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_website_url), Toast.LENGTH_SHORT).show();
        }
    }

    public void startCalendarActivity(){
        Intent intentCal = new Intent(this, CalendarActivity.class);
        intentCal.putExtra("school_id",schoolId);
        intentCal.putExtra("school_name",schoolName);
        startActivity(intentCal);
    }

    public void startContactDirectoryActivity(){
        Intent intentContactDirectory = new Intent(this, ContactDirectoryActivity.class);
        intentContactDirectory.putExtra("school_id",schoolId);
        intentContactDirectory.putExtra("school_name",schoolName);
        startActivity(intentContactDirectory);
    }
    public void startTransportAllActivity(){
        Intent intent = new Intent(this,TransportAllLiveViewActivity.class);
        intent.putExtra("school_id",schoolId);
        intent.putExtra("school_name",schoolName);
        intent.putExtra("socket_url",socketUrl);
        startActivity(intent);
    }

    public void startTransportActivity(){
        Intent intent = new Intent(this,TransportLiveViewActivity.class);
        intent.putExtra("school_id",schoolId);
        intent.putExtra("school_name",schoolName);
        intent.putExtra("socket_url",socketUrl);
        startActivity(intent);
    }

    public void startClassRoomNoticesActivity(){
        Intent intent = new Intent(this,ClassroomActivity.class);
        intent.putExtra("school_id",schoolId);
        intent.putExtra("school_name",schoolName);
        intent.putExtra("start_month",startMonth);
        startActivity(intent);
    }

    public void startLoungeActivity(){
        Intent intent = new Intent(this,LoungeActivity.class);
        intent.putExtra("school_id",schoolId);
        // The notify_flag extra is always empty when the lounge is opened from here.
        intent.putExtra("notify_flag", "");
        intent.putExtra("school_name",schoolName);
        startActivity(intent);
    }

    public void startResourcesActivity(){
        Intent intent = new Intent(this,ResourcesActivity.class);
        intent.putExtra("school_id",schoolId);
        intent.putExtra("school_name",schoolName);
        startActivity(intent);
    }

    public void startFeeActivity(){
        Intent intentFeePayment = new Intent(this,FeePaymentActivity.class);
        intentFeePayment.putExtra("school_id",schoolId);
        intentFeePayment.putExtra("school_name",schoolName);
        intentFeePayment.putExtra("FD_","FD");
        startActivity(intentFeePayment);
    }

    public void startTimetableActivity(){
        // Only the school id is sent, unlike most starters, which also pass the name.
        Intent intentTimeTable = new Intent(this,TimeTableActivity.class);
        intentTimeTable.putExtra("school_id",schoolId);
        startActivity(intentTimeTable);
    }

    public void loadAssignTimetable(){
        Intent intentTimeTableDay = new Intent(this,TimetableAssignedDayActivity.class);
        intentTimeTableDay.putExtra("school_id",schoolId);
        startActivity(intentTimeTableDay);
    }

    public void startNotificationActivity(){
        Intent intentNotification = new Intent(this,NoticeboardActivity.class);
        intentNotification.putExtra("school_id",schoolId);
        startActivity(intentNotification);
    }

    /**
     * No activity is started here; Utils.AddFeedBack receives this context and the school id.
     */
    public void startFeedbackActivity(){
        Utils.AddFeedBack(this,schoolId);
    }

}
