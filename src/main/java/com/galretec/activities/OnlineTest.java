/*
 * Shows an online-test web page for one school and student, with a slide-out drawer menu that
 * jumps to other school features. onCreate reads the school and student ids from the launching
 * intent, binds the views, and builds the toolbar and drawer from a home-menu JSON kept in
 * preferences. Once the storage and camera checks pass, it calls the online-test service.
 * responseSuccess stores the student list and the returned URL, updates the toolbar title and
 * loads that URL into a WebView whose clients show progress, keep navigation to http/https, send
 * downloads to other apps and open an image picker or camera for file inputs. The chosen file
 * comes back through onActivityResult to the callback held in mUMA, and a selection reported by
 * the header dialog runs the service call again.
 */
package com.galretec.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.fragments.OnlinetestFragment;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.onlinetest.OnlineTestClassRequest;
import com.galretec.model.onlinetest.OnlineTestResponse;
import com.galretec.model.onlinetest.OnlineTestResponseListener;
import com.galretec.model.onlinetest.OnlineTestServiceProxy;
import com.galretec.model.onlinetest.StudentList;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the listener for both the service proxy (responseSuccess/responseFailure) and the
 * student dialog (onSelectCompleteListener), so every network result and every student change
 * comes back to this activity.
 */
public class OnlineTest extends AppCompatActivity implements OnlineTestResponseListener, OnlinetestFragment.SelectListener {
    /**
     * Turns a drawer tap into navigation by the item's menu code. Most cases start another screen
     * and then call finish, so the drawer replaces this page instead of stacking on it. "WS" keeps
     * this page open, "SL" and "FD_SL" only close it, every other "FD_" code opens the fee
     * defaulter screen, and unknown codes do nothing.
     */
    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The list view returns the adapter's HomeStatusListData at the tapped position, the
            // same objects handed to DrawerListAdapter in setupHomeStatusListViews.
            HomeStatusListData homeStatusListData = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);

            String webSiteUrl = null;
            // The menu code must not be null, because equals and the string switch below are both
            // called on it directly.
            String listval[] = {homeStatusListData.getMen_code()};
            if (homeStatusListData.getMen_code().equals("FA")) {
                if (homeStatusListData.getMen_dat().size() > 0) {
                    homeStatusListData.getMen_dat().get(0).getData_value();
                }
            }

            // A "WS" item must carry at least one men_dat entry, because get(0) throws
            // IndexOutOfBoundsException on an empty list.
            if (homeStatusListData.getMen_code().equals("WS")) {
                //getting URL in tag "WS"
                webSiteUrl = homeStatusListData.getMen_dat().get(0).getData_value();
            }

            // String switch cases match exactly and are case-sensitive, so for example "ws" falls
            // through to default and nothing happens.
            switch (listval[0]) {

                case "AN":
                    Navigator.startLMS(OnlineTest.this, schoolId);
                    finish();

                    break;
                case "AS":
                    Navigator.startAgg_Test(OnlineTest.this, schoolId);
                    finish();

                    break;
                case "CD":
                    Navigator.startContactDirectoryActivity(OnlineTest.this, schoolId, schoolName);
                    finish();

                    break;
                case "CH":
                    Navigator.startAgg_ClassDiary(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "CL":
                    Navigator.startCalendarActivity(OnlineTest.this, schoolId, schoolName);
                    finish();

                    break;

                case "CR":
                    // Classroom and live teaching are the only targets here that also receive
                    // startMonth.
                    Navigator.startClassRoomActivity(OnlineTest.this, schoolId, schoolName, startMonth);
                    finish();

                    break;

                case "FA":
                    Navigator.startFeeActivity(OnlineTest.this, schoolId, schoolName);
                    finish();

                    break;
                case "FB":
                    Navigator.startFeedbackActivity(OnlineTest.this, schoolId);
                    finish();

                    break;
                case "LB":
                    Navigator.startAgg_ContentLibrary(OnlineTest.this, schoolId);
                    finish();

                    break;

                case "LC":
                    Navigator.startLive_class(OnlineTest.this, schoolId);
                    finish();

                    break;
                case "LN":
                    Navigator.startLoungeActivity(OnlineTest.this, schoolId, schoolName);
                    finish();

                    break;
                case "LT":
                    Navigator.startLiveTeachingActivity(OnlineTest.this, schoolId, schoolName, startMonth);
                    finish();

                    break;
                case "NB":
                    Navigator.startDailyNoticesActivity(OnlineTest.this, schoolId, schoolName);
                    finish();
                    break;

                case "NT":
                    Navigator.startNotificationActivity(OnlineTest.this, schoolId);
                    finish();

                    break;
                case "OT":
                    Navigator.startOnline_Test(OnlineTest.this, schoolId);
                    finish();
                    break;
                // Closes only this page, returning to whatever screen is below it in the back
                // stack.
                case "SL":
                    finish();
                    break;

                case "TA":
                    // socketUrl comes from the home-menu JSON read in setUpLeftMenu, which runs
                    // before this listener is attached.
                    Navigator.startTransportallActivity(OnlineTest.this, schoolId, schoolName, socketUrl);
                    finish();

                    break;
                case "TP":
                    Navigator.startTransportActivity(OnlineTest.this, schoolId, schoolName, socketUrl);
                    finish();

                    break;
                case "TT":
                    Navigator.startTimetableActivity(OnlineTest.this, schoolId);
                    finish();

                    break;
                // No finish here, so this page stays underneath the website screen and back
                // returns to it.
                case "WS":
                    Navigator.loadSchoolwebsite(OnlineTest.this, webSiteUrl);
                    break;
                // Every "FD_" variant below except "FD_SL" makes the same call with only the
                // school id, so the part after the prefix does not change the target.
                case "FD_AN":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_AS":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_CD":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_CH":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_CL":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_CR":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_FA":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_FB":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_LB":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_LC":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_LN":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_LT":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_NB":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_NT":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_OT":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_RS":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_SL":
                    finish();
                    break;
                case "FD_TA":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_TP":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_TT":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                case "FD_WS":
                    Navigator.startFeedefaulter(OnlineTest.this, schoolId);
                    finish();
                    break;
                // Codes not listed leave the user on this page with the drawer state unchanged.
                default:
                    break;

            }


        }
    };

    /**
     * Log tag used for the image-file creation error in onShowFileChooser.
     */
    private static final String TAG = "OnlineTest";
    /**
     * Request code for every file-chooser activity; onActivityResult acts only on this code.
     */
    private static final int FCR = 1;
    /**
     * Also 1, like FCR, but permission results arrive in onRequestPermissionsResult and never in
     * onActivityResult, so the two codes cannot be confused.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 1;
    private static final int STORAGE_PERMISSION_REQUEST = 6;
    private DrawerListAdapter adapter;
    /**
     * Passed unchanged into DrawerListAdapter; it is never filled in by this activity.
     */
    public HashMap<String, Integer> map;
    private ListView mDrawerListListView;
    private MenorImageView schoolImageIV;
    private FrameLayout mContentFrameLayout;
    private DrawerLayout mSlideMenuDrawerLayout;
    private String schoolName;
    public String socketUrl;
    private String startMonth;
    private TextView mTitleTextView;
    public ImageView actionBarIV;
    private RelativeLayout actionBarHeaderRL;
    /**
     * Student picker shown when the toolbar header is tapped; setUpToolbar creates it and the
     * header click reuses that instance.
     */
    protected OnlinetestFragment dialog;
    /**
     * Filled from the service response; studentIndex picks which entry's name is shown as the
     * toolbar title.
     */
    public List<StudentList> mStudentList;
    /**
     * Must stay within mStudentList's bounds, because updateStudentProfileData reads
     * get(studentIndex) without a range check.
     */
    public int studentIndex = 0;
    public String schoolId;
    private SharedPreferences mSharedPreference;
    private SharedPreferences.Editor mSharedPreferenceEditor;
    /**
     * True once camera permission has been requested. Together with
     * shouldShowRequestPermissionRationale it tells a first request apart from a "never ask again"
     * denial, and it is saved as "cameraPermission".
     */
    private boolean mIsNeverShowAgainClickedOnCamera;
    /**
     * Same role for storage, saved as "storagePermission"; both the write and the read storage
     * checks share it.
     */
    private boolean mIsNeverShowAgainClickedOnStorage;
    private String mLoadUrl;
    /**
     * Pending callback from onShowFileChooser. It must receive exactly one value, either chosen
     * URIs or null for cancel, and is then cleared so that a new chooser starts fresh.
     */
    private ValueCallback<Uri[]> mUMA;
    /**
     * Single-Uri callback stored by the openFileChooser variants.
     */
    private ValueCallback<Uri> mUM;
    /**
     * "file:" URI of the temporary camera image, used as the result when the camera returns no
     * intent data.
     */
    private String mCM;
    /**
     * Test page URL from the last successful response.
     */
    String uri;
    public String UID;
    public String url;
    private String showSchListFlag;
    private TextView mTitle;
    private String mVno;
    /**
     * Starts at 0, is set from the "stu_id" extra when one is present, and is then replaced by the
     * id in each successful response.
     */
    public int mStudentID = 0;
    ProgressBar progressBar;
    /**
     * Assigned by ButterKnife.bind in onCreate, so it is null until that call.
     */
    @BindView(R.id.opwebview)
    WebView opwebview;
    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;


    /**
     * Returns the chosen file to the WebView's file input. On RESULT_OK with FCR it uses the
     * intent's data string, or mCM when the intent is null, which is the camera case since the
     * photo was written to EXTRA_OUTPUT. Any other outcome leaves results null, which the WebView
     * treats as a cancelled choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        try {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (requestCode == FCR) {
                    if (mUMA == null) {
                        // Without a pending callback there is nothing to answer, so the result is
                        // dropped.
                        return;
                    }
                    if (intentData == null) {
                        if (mCM != null) {
                            // Example: a camera shot saved to the temp file made in
                            // createImageFile comes back with null data and is reported as
                            // Uri.parse(mCM), the "file:" plus that file's path.
                            results = new Uri[]{Uri.parse(mCM)};
                        }
                    } else {
                        String dataString = intentData.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
            }
            mUMA.onReceiveValue(results);
            // Cleared so that a later chooser does not answer a callback the WebView has already
            // consumed.
            mUMA = null;
            progressBar.setVisibility(View.GONE);
        } catch (RuntimeException r) {
            r.printStackTrace();
        }
    }

    /**
     * Back asks for confirmation instead of leaving at once: Ok finishes the activity, and CANCEL
     * only dismisses the dialog, leaving the test page as it was.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OnlineTest.this, R.style.AppTheme_Dialog_Alert);
        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure want to close page?")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, close
                        OnlineTest.this.finish();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
        // getButton returns the button only after show() has built the dialog, so the colour must
        // be set after show.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
    }

    /**
     * The order of steps matters. The layout is set before ButterKnife and findViewById, the
     * intent values are read before schoolId is used, preferences are set up before the permission
     * checks write through mSharedPreferenceEditor, and setUpToolbar assigns actionBarHeaderRL
     * before its click listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.d("finding Morgan Success", "-------------------->>> finding soon3");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);
        // On API 23 and below, storage and camera are requested together with request code 1
        // whenever either one is missing.
        if (Build.VERSION.SDK_INT <= 23)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 1);
            }
        ButterKnife.bind(this);
        getIntentValues();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        initViews();
        clickListeners();
        setUpToolbar();
        initSharedPreference();
        // && short-circuits, so when the storage check returns false (for example while its
        // request is pending) the camera check is not run. The service call then waits for
        // onRequestPermissionsResult.
        if (isStoragePermissionGranted(STORAGE_PERMISSION_REQUEST) && isCameraPermissionGranted(CAMERA_PERMISSION_REQUEST)) {

            invokeOnlineTestApi();

        }
        actionBarHeaderRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Guards the case where no picker exists yet; normally setUpToolbar has already
                // created one.
                if (dialog == null) {
                    dialog = new OnlinetestFragment();
                }
                // The listener is set before every show so that the dialog reports back to this
                // activity through onSelectCompleteListener.
                dialog.setListener(OnlineTest.this);
                dialog.show(getFragmentManager(), "");
            }
        });
        setUpSlideMenu();
        setUpLeftMenu();

    }

    /**
     * Asks the service for the test URL for the current school and mStudentID. With no network it
     * returns silently and shows no dialog. Otherwise the progress dialog stays up until
     * responseSuccess or responseFailure dismisses it.
     */
    private void invokeOnlineTestApi() {
        if (!Utils.isNetworkAvailable(this)) {
            return;
        }
        Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_nb));
        OnlineTestClassRequest onlineTestClassRequest = new OnlineTestClassRequest();
        String appkey = null;
        String installKey = null;
        String apiname = "getOnlineTestUrl";
        installKey = TelraTroSchoolPreferences.getInstallationKey();
        appkey = "APP_KEY_PLACEHOLDER";
        onlineTestClassRequest.setApi_name(apiname);
        onlineTestClassRequest.setInst_key(installKey);
        onlineTestClassRequest.setApp_key(appkey);
        onlineTestClassRequest.setSch_id(schoolId);
        // 0 is sent when no student id has been set yet by the intent or by a response.
        onlineTestClassRequest.setStudentID(mStudentID);
        AppLogger.d("tag", String.valueOf(onlineTestClassRequest));
        // The activity is passed as both context and listener, so the result comes back to
        // responseSuccess or responseFailure.
        new OnlineTestServiceProxy(this, this).getLiveClass(onlineTestClassRequest);
    }

    /**
     * Builds the drawer from the home-menu JSON saved in preferences. A null or empty string makes
     * Gson's fromJson return null, and the first getRes_data call then throws, so that JSON must
     * already be stored.
     */
    private void setUpLeftMenu() {
        Gson gson = new Gson();
        String json = TelraTroSchoolPreferences.getHomeMenu();
        HomeStatusList obj = gson.fromJson(json, HomeStatusList.class);
        schoolImageIV.setImageUrl(obj.getRes_data().getSch_logo(), false);
        // Kept for the drawer's navigation calls, which pass schoolName to several screens.
        schoolName = obj.getRes_data().getSch_name();
        ((TextView) findViewById(R.id.school_name_BarTitle)).setText(schoolName);
        setupHomeStatusListViews(obj.getRes_data().getMenu_list());
        // Assigned after the adapter is built, but it is read only when a transport item is
        // tapped, which cannot happen before this method returns.
        socketUrl = obj.getRes_data().getSocket_url();
    }

    /**
     * Attaches the menu adapter and the shared click listener; each row's click is handled by
     * onParentItemClickListener.
     */
    private void setupHomeStatusListViews(ArrayList<HomeStatusListData> menuList) {

        adapter = new DrawerListAdapter(OnlineTest.this, menuList, map, schoolId);
        mDrawerListListView.setAdapter(adapter);
        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);
    }

    /**
     * Toolbar is null, so the toggle only listens to drawer events and draws no hamburger icon.
     * The back-arrow button opens and closes the drawer instead.
     */
    private void setUpSlideMenu() {
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mSlideMenuDrawerLayout, null,
                R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides the soft keyboard so that it does not cover the drawer list.
                Utils.hideKeyboard(OnlineTest.this);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            // Slide the content along with the drawer
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Content follows the drawer edge: for example, a 600 px drawer at slideOffset 0.5
                // moves the content 300 px right, and a fully open drawer moves it by the whole
                // drawer width.
                float moveFactor = (drawerView.getWidth() * slideOffset);
                mContentFrameLayout.setX(moveFactor);
            }
        };
        mSlideMenuDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        mSlideMenuDrawerLayout.closeDrawer(GravityCompat.START);
        // Alpha 1 out of 255 makes the scrim almost invisible, so the shifted content stays fully
        // visible beside the open drawer.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));
    }

    private void initViews() {
        schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);

    }

    private void clickListeners() {
        backArrowPressed();
    }

    /**
     * The toolbar's arrow toggles the drawer rather than going back, so back navigation runs only
     * through onBackPressed.
     */
    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideMenuDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mSlideMenuDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mSlideMenuDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
    }

    /**
     * Replaces the default title with custom toolbar views: mTitle shows the student name,
     * actionBarIV is the picker indicator, and headerRL is the tap target for the student dialog.
     */
    private void setUpToolbar() {
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);


        // The built-in title is turned off so that only the custom mTitle text appears.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Setting up toolbar title
        mTitle = (TextView) toolbar.findViewById(R.id.messageListToolBarTitle);
        actionBarIV = (ImageView) toolbar.findViewById(R.id.actionBarIV);
        actionBarHeaderRL = (RelativeLayout) toolbar.findViewById(R.id.headerRL);
        dialog = new OnlinetestFragment();
    }


    /**
     * get The values from previous Activity(Set It As Fields)
     */
    private void getIntentValues() {
        // Extras must exist, since getExtras() is used without a null check; "school_id" may
        // itself be null.
        schoolId = getIntent().getExtras().getString("school_id");

        // A missing or empty "stu_id" leaves mStudentID at 0, and a non-numeric value makes
        // parseInt throw NumberFormatException.
        if (getIntent().getExtras().getString("stu_id") != null && !getIntent().getExtras().getString("stu_id").equals("")) {
            mStudentID = Integer.parseInt(getIntent().getExtras().getString("stu_id"));
        }
    }

    /**
     * Handles the service reply. On status "S" it stores the student id, the list and the URL,
     * refreshes the header with fromResponse true so that no new request is started, and loads the
     * URL if one was sent. Any other status shows the no-data alert with the status as its text.
     */
    @Override
    public void responseSuccess(OnlineTestResponse response) {
        Utils.dismissProgressDialog(this);
        try {
            if (response.getResStat().equals("S")) {
                mStudentID = response.getResData().getStuId();
                mStudentList = response.getResData().getStudentList();
                uri = response.getResData().getUrl();
                updateStudentProfileData(true);
                // A null or empty URL shows the no-data alert instead of loading a blank page.
                if (uri != null && !uri.equals("") && uri.length() > 0) {
                    weburl(uri);
                } else {
                    Utils.showAlertDialog(this, getResources().getString(R.string.no_data_msg_transport), "");
                }
            } else {
                Utils.showAlertDialog(this, getResources().getString(R.string.no_data_msg_transport), response.getResStat());
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Configures the WebView and loads the given URL. JavaScript and content access are on, file
     * access and DOM storage are off, caching is disabled so that every load comes from the
     * network, and mixed content is allowed.
     */
    private void weburl(final String url) {
        AppLogger.d("finding Morgan Success", "-------------------->>> finding soon4");

        WebSettings webSettings = opwebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);

        if (Build.VERSION.SDK_INT <= 21) {
            WebSettings settings = opwebview.getSettings();
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            opwebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT <= 19) {
            opwebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < 19) {
            opwebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        opwebview.setFocusable(true);
        opwebview.setFocusableInTouchMode(true);
        opwebview.getSettings().setJavaScriptEnabled(true);
        opwebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        opwebview.getSettings().setAllowFileAccess(false);
        opwebview.getSettings().setAllowContentAccess(true);
        opwebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        opwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        opwebview.getSettings().setDatabaseEnabled(true);
        opwebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        opwebview.setVerticalScrollBarEnabled(true);
        if (Build.VERSION.SDK_INT >= 19) {
            // Remote WebView debugging is enabled only when the app's manifest flags include
            // FLAG_DEBUGGABLE.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }


        WebSettings ws = opwebview.getSettings();
        ws.setDomStorageEnabled(false);
        opwebview.loadUrl(url);
        opwebview.requestFocus();
        opwebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        opwebview.getSettings().setDefaultTextEncodingName("utf-8");

            // The progress bar is shown when any page starts and hidden when it finishes,
            // including pages loaded through shouldOverrideUrlLoading.
            opwebview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    progressBar.setVisibility(View.VISIBLE);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links whose scheme is missing or is not http or https (for example mailto:)
                    // return true, so the WebView loads nothing and no other app is opened. http
                    // and https links load inside this same view.
                    String scheme = url == null ? null : Uri.parse(url).getScheme();
                    if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                        return true;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    view.loadUrl(url);

                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    progressBar.setVisibility(View.GONE);
                    super.onPageFinished(view, url);
                }
            });

        // Sends each download to an external viewer with a MIME type guessed from file extensions
        // found as substrings in Content-Disposition. The first match wins, so for example
        // "filename=report.xlsx" contains ".xls" and gets application/vnd.ms-excel, while
        // "notes.pdf" gets application/pdf.
        opwebview.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (contentDisposition.toString().contains(".doc") || contentDisposition.toString().contains(".docx")) {
                        intent.setDataAndType(Uri.parse(url), "application/msword");
                    } else if (contentDisposition.toString().contains(".pdf")) {
                        intent.setDataAndType(Uri.parse(url), "application/pdf");
                    } else if (contentDisposition.toString().contains(".ppt") || contentDisposition.toString().contains(".pptx")) {
                        intent.setDataAndType(Uri.parse(url), "application/vnd.ms-powerpoint");
                    } else if (contentDisposition.toString().contains(".xls") || contentDisposition.toString().contains(".xlsx")) {
                        intent.setDataAndType(Uri.parse(url), "application/vnd.ms-excel");
                    } else if (contentDisposition.toString().contains(".zip")) {
                        intent.setDataAndType(Uri.parse(url), "application/zip");
                    } else if (contentDisposition.toString().contains(".rar")) {
                        intent.setDataAndType(Uri.parse(url), "application/x-rar-compressed");
                    } else if (contentDisposition.toString().contains(".rtf")) {
                        intent.setDataAndType(Uri.parse(url), "application/rtf");
                    } else if (contentDisposition.toString().contains(".wav") || contentDisposition.toString().contains(".mp3")) {
                        intent.setDataAndType(Uri.parse(url), "audio/x-wav");
                    } else if (contentDisposition.toString().contains(".gif")) {
                        intent.setDataAndType(Uri.parse(url), "image/gif");
                    } else if (contentDisposition.toString().contains(".jpg") || contentDisposition.toString().contains(".jpeg") || contentDisposition.toString().contains(".png")) {
                        intent.setDataAndType(Uri.parse(url), "image/jpeg");
                    } else if (contentDisposition.toString().contains(".txt")) {
                        intent.setDataAndType(Uri.parse(url), "text/plain");
                    } else if (contentDisposition.toString().contains(".3gp") || contentDisposition.toString().contains(".mpg") || contentDisposition.toString().contains(".mpeg") || contentDisposition.toString().contains(".mpe") || contentDisposition.toString().contains(".mp4") || contentDisposition.toString().contains(".avi")) {
                        intent.setDataAndType(Uri.parse(url), "video/*");
                    } else {
                        if (mimetype.length() > 0) {
                            intent.setData(Uri.parse(url));
                        } else {
                            intent.setDataAndType(Uri.parse(url), "*/*");
                        }
                    }
                    // setFlags replaces all earlier flags with the read-permission grant alone.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });


        opwebview.setWebChromeClient(new WebChromeClient() {

            // These openFileChooser methods carry no @Override; each stores its callback in mUM
            // and opens an image picker with code FCR.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUM = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FCR);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUM = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FCR);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUM = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FCR);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (mUMA != null) {
                    mUMA.onReceiveValue(null);
                }
                mUMA = filePathCallback;
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCM);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Log.e(TAG, "Image file creation failed", ex);
                }
                // If the temp file could not be created, the camera option is dropped and only the
                // gallery picker is offered.
                if (photoFile != null) {
                    // The camera writes to this file, and onActivityResult reports it through mCM
                    // when the camera returns no intent data.
                    mCM = "file:" + photoFile.getPath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");
                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                startActivityForResult(chooserIntent, FCR);
                return true;
            }

        });
    }

    /**
     * Checks write storage only on API 23 through 32 and returns true on every other level. When
     * the permission is missing and the rationale is not shown, a true flag means the user chose
     * "never ask again", so it returns false without asking. Otherwise it requests with the given
     * code, saves the flag and returns false while the request is pending. The parameter shadows
     * the constant and receives 6 from its callers.
     */
    public boolean isStoragePermissionGranted(int STORAGE_PERMISSION_REQUEST) {
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                AppLogger.v(getClass().getName(), "Permission is granted");
                return true;
            }
            // if not granted
            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    mIsNeverShowAgainClickedOnStorage) {
                return false;
            } else {
                // if First Time asking of neverasking Option Enabled
                AppLogger.v(getClass().getName(), "Permission is revoked");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
                // commit writes synchronously, so the flag is stored before the system permission
                // dialog returns.
                mSharedPreferenceEditor.putBoolean("storagePermission", true).commit();
                mIsNeverShowAgainClickedOnStorage = true;
                return false;
            }
        } else {
            AppLogger.v(getClass().getName(), "Permission is granted");
            return true;
        }
    }

    /**
     * Opens the private "ParentApp" preferences and loads both asked-before flags. This must run
     * before either permission check, because those checks write through mSharedPreferenceEditor.
     */
    private void initSharedPreference() {
        mSharedPreference = getSharedPreferences("ParentApp", MODE_PRIVATE);
        mSharedPreferenceEditor = mSharedPreference.edit();
        mIsNeverShowAgainClickedOnCamera = mSharedPreference.getBoolean("cameraPermission", false);
        mIsNeverShowAgainClickedOnStorage = mSharedPreference.getBoolean("storagePermission", false);
    }

    //creating the file for image to uplaod
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // Example name "JPEG_" followed by the yyyyMMdd_HHmmss timestamp; createTempFile then adds
        // extra characters and ".jpg" so that two images taken in the same second still get
        // distinct files.
        String imageFileName = "JPEG_" + timeStamp;
        String _ID = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // App-specific external pictures folder. If getExternalFilesDir returns null,
        // createTempFile falls back to the default temp directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return imageFile;
    }

    /**
     * Collects every missing permission that may still be asked for and requests them all at once
     * with the given code (1 from callers). It returns false whenever anything is missing, even
     * while a request is pending. Below API 23 it always returns true, and from API 33 only the
     * camera is checked.
     */
    public boolean isCameraPermissionGranted(int CAMERA_PERMISSION_REQUEST) {
        if (Build.VERSION.SDK_INT >= 23) {
            // storage permissions are never granted from API 33 (TIRAMISU) on, so they are only asked for below it
            boolean storageNeeded = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
            if ((!storageNeeded || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
                    && checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                    && (!storageNeeded || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)) {
                AppLogger.v(getClass().getName(), "Permission is granted");
                return true;
            }
            AppLogger.v(getClass().getName(), "Permission is revoked");
            ArrayList<String> permissionArrayList = new ArrayList<>();
            //Check if Write_Storage_Permission is granted
            if (storageNeeded && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Asks when a rationale is due or when storage has not been asked before.
                // Otherwise it treats the denial as permanent and calls showSnackBar instead of
                // requesting.
                if (shouldShowRequestPermissionRationale(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) || !mIsNeverShowAgainClickedOnStorage) {
                    // if first time asking or After Permission denial due to "Never Ask again" unchecked
                    permissionArrayList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    mSharedPreferenceEditor.putBoolean("storagePermission", true).commit();// set value whether to ask again or not
                    mIsNeverShowAgainClickedOnStorage = true;
                } else {
                    // After Permission denial due to "Never Ask again" checked
                    showSnackBar(getString(R.string.storage));
                }
            }
            //Check if Camera Permission is granted
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // Same first-time or rationale test as for storage, using the separate camera
                // flag.
                if (shouldShowRequestPermissionRationale(
                        Manifest.permission.CAMERA) || !mIsNeverShowAgainClickedOnCamera) {
                    // if first time asking or After Permission denial due to "Never Ask again" unchecked
                    permissionArrayList.add(Manifest.permission.CAMERA);
                    mSharedPreferenceEditor.putBoolean("cameraPermission", true).commit();// set value whether to ask again or not
                    mIsNeverShowAgainClickedOnCamera = true;
                } else {
                    // After Permission denial due to "Never Ask again" checked
                    showSnackBar(getString(R.string.camera));
                }
            }
            //Check If Read_Storage_Permission is Granted
            if (storageNeeded && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(
                        Manifest.permission.READ_EXTERNAL_STORAGE) || !mIsNeverShowAgainClickedOnStorage) {
                    // if first time asking or After Permission denial due to "Never Ask again" unchecked
                    permissionArrayList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    mIsNeverShowAgainClickedOnStorage = true;
                } else {
                    // After Permission denial due to "Never Ask again" checked
                    showSnackBar(getString(R.string.storage));
                }
            }
            // Skips the system call when every missing permission was treated as permanently
            // denied, so no dialog appears.
            if (permissionArrayList.size() != 0) {
                ActivityCompat.requestPermissions(this, permissionArrayList.toArray(new String[permissionArrayList.size()]), CAMERA_PERMISSION_REQUEST);
            }
            return false;
        } else {
            AppLogger.v(getClass().getName(), "Permission is granted");
            return true;
        }
    }


    private void showSnackBar(String denialPermission) {
    }

    /**
     * Does not inspect requestCode, so results for code 1 and code 6 are handled the same way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The test page is loaded once the permissions asked for at start are all granted
        if (grantResults.length == 0) {
            return;
        }
        // One denied entry stops here, and the page stays unloaded until the activity is created
        // again.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Runs both checks again because a grant here may cover only one of them, and in that case
        // the other check issues its own request.
        if (isStoragePermissionGranted(STORAGE_PERMISSION_REQUEST) && isCameraPermissionGranted(CAMERA_PERMISSION_REQUEST)) {
            invokeOnlineTestApi();
        }
    }


    private File create_video() throws IOException {
        String timestamp = new SimpleDateFormat("yyyy_mm_ss").format(new Date());
        String imageFileName = "file_" + timestamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Creates a ".3gp" temporary file in the app's external pictures folder, named "file_"
        // followed by the timestamp and "_".
        File file = File.createTempFile(imageFileName, ".3gp", storageDir);
        return file;
    }
    /**
     * Called by the student dialog through SelectListener; it requests the URL again with whatever
     * mStudentID holds at that moment.
     */
    @Override
    public void onSelectCompleteListener() {

        invokeOnlineTestApi();

    }
    /**
     * With exactly one student the picker arrow is hidden and the header is disabled, so the
     * dialog cannot open. With none, a null list or several students it is shown and enabled.
     */
    public void updateStudentProfileData(boolean fromResponse) {
        if (mStudentList != null && mStudentList.size() == 1) {
            actionBarIV.setVisibility(View.GONE);
            actionBarHeaderRL.setEnabled(false);
        } else {
            actionBarIV.setVisibility(View.VISIBLE);
            actionBarHeaderRL.setEnabled(true);
        }

        if (mStudentList != null) {
            // studentIndex must lie within the list; an empty list makes get throw
            // IndexOutOfBoundsException, which responseSuccess catches.
            mTitle.setText(mStudentList.get(studentIndex).getName());
        }

        // Only header-driven calls pass false. responseSuccess passes true, because a request from
        // here would trigger another response and repeat without end.
        if (!fromResponse) {// changed student through multi select
            invokeOnlineTestApi();
        }

    }

    /**
     * Shows the error text only when one is given, and always dismisses the progress dialog
     * started in invokeOnlineTestApi.
     */
    @Override
    public void responseFailure(String error) {
        if (error != null)
            Utils.showAlertDialog(this, getResources().getString(R.string.error), error);
        Utils.dismissProgressDialog();
    }


}
