/*
 * Shows one student's school bus on a Google map: the student's stop, the school, the planned trip
 * path, the live path so far and a vehicle marker that moves as socket.io messages arrive, next to
 * a drawer that opens other school modules. onCreate binds views and reads extras. The map arrives
 * later through onMapReady, which fills the drawer from stored menu JSON and asks the helper for
 * the students. setupStudentList picks a student and requests its live data, and setLiveTransData
 * draws it and opens a socket. onNewMessage then extends the live path and passes each segment to
 * remove for animation, sharing googleMap, liveMarker and lastlivelatlang.
 */
package com.galretec.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ViewConstants;
import com.galretec.fragments.TransLiveStudentSwitchFragment;
import com.galretec.helpers.TransportLiveViewActivityHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.livetrack.TransLiveViewDataBean;
import com.galretec.model.livetrack.TransLiveViewInfoData;
import com.galretec.model.livetrack.TransLiveViewLineData;
import com.galretec.model.livetrack.TransLiveViewSchoolData;
import com.galretec.model.livetrack.TransLiveViewSchoolGeoData;
import com.galretec.model.livetrack.TransLiveViewStudentList;
import com.galretec.model.transhistory.TransportStudentProfileData;
import com.galretec.model.tripdata.MyCustData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.MarkerAnimation;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;
import com.galretec.views.TextViewWithFont;
import com.squareup.picasso.Picasso;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the map-ready callback target and the listener handed to the student switch
 * dialog; all map drawing goes through the googleMap field stored by onMapReady.
 */
public class TransportLiveViewActivity extends AppCompatActivity implements OnMapReadyCallback, TransLiveStudentSwitchFragment.SelectListener {
    /**
     * Holds the school logo; found in setUpToolbar and filled in setUpLeftMenu.
     */
    public MenorImageView schoolImageIV;
    public String schoolName;
    public String schoolId, notifyFlag;
    /**
     * Starts as the intent extra and is overwritten by the socket URL from the stored home menu
     * when setUpLeftMenu runs; the drawer's transport items and the live socket use whichever
     * value is current.
     */
    public String socketUrl;
    /**
     * Last point of the live path: set to the final live_path entry in setLiveTransData and to
     * each new position in remove, and used as the start of the next segment drawn for a socket
     * update. While it is null, socket updates draw nothing.
     */
    public LatLng lastlivelatlang;
    /**
     * The single vehicle marker on the map; add removes the previous one before adding a new
     * vehicle marker, and remove passes it to MarkerAnimation.
     */
    public Marker liveMarker;
    /**
     * Passed unchanged to the drawer adapter.
     */
    public HashMap<String, Integer> map;
    /**
     * Position of the student's stop from the latest live data.
     */
    public LatLng latLngPosition = null;
    /**
     * Marker options keyed by the name given to add: S for the stop, SA for the school, otherwise
     * the vehicle id; a later add with the same name replaces the entry.
     */
    public final Map<String, MarkerOptions> mMarkers;
    {
        // Instance initializer, so the final map exists before onCreate runs.
        mMarkers = new ConcurrentHashMap<>();
    }
    /**
     * Live vehicle socket; replaced for each live data load and disconnected on the next load and
     * in onDestroy.
     */
    private Socket mSocket;
    private TransportLiveViewActivityHelper helper;
    private DrawerListAdapter adapter;
    private DrawerLayout mSlideMenuDrawerLayout;
    private FrameLayout mContentFrameLayout;
    public ListView mDrawerListListView;
    private TextViewWithFont mTitle;
    /**
     * Planned route points from trip_path; also read in remove, where an empty list clears the
     * map.
     */
    ArrayList<TransLiveViewLineData> transLiveViewTripData;
    /**
     * Points travelled so far from live_path; drawn in blue, and its last point seeds
     * lastlivelatlang.
     */
    ArrayList<TransLiveViewLineData> transLiveViewLiveData;
    ArrayList<TransLiveViewStudentList> transLiveViewStudentList;
    SupportMapFragment mapFragment;
    public String startMonth;
    private Polyline pline;
    /**
     * Stop position recorded by add for name S; the camera zooms to it when the stop has a timing.
     */
    private LatLng stopLatLng;
    /**
     * Holds only the stop and school markers, never the vehicle marker, and is rebuilt on each
     * live data load so the camera bounds cover just this student's stop and school.
     */
    ArrayList<Marker> markers;
    public GoogleMap googleMap;
    private ProgressDialog mProgressDialog;
    /**
     * Camera details keyed by marker title, so the info window and its click handler can look up
     * the camera status, thumbnail and URL of a tapped marker; a title missing from this map makes
     * those lookups throw.
     */
    private Map<String, MyCustData> allMarkersMap = new HashMap<String, MyCustData>();
    /**
     * Optional per-title details; when an entry exists, its full_name is shown instead of the
     * marker title.
     */
    HashMap<String, HashMap> extraMarkerInfo = new HashMap<String, HashMap>();
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    /**
     * Vehicle id from the latest live data; when it is empty no socket is opened, and socket
     * messages are applied only when their first key equals it.
     */
    private String vech_id = "";
    /**
     * Stop id from the latest live data, matched against stop_details in socket messages to pick
     * that stop's track_time.
     */
    private String stopID = "";
    /**
     * Index into transportStudentProfileDatas of the student shown; setupStudentList requires it
     * to be in range.
     */
    public int studentIndex=0;
    /**
     * Id of the shown student, sent to the helper to load live track data.
     */
    public String studId = "";
    public boolean mExoPlayerFullscreen = false;
    private Dialog mFullScreenDialog;
    private SimpleExoPlayerView mvideoDragLayout;

    /**
     * Student switch dialog; created in setUpToolbar and reused on every header tap.
     */
    protected TransLiveStudentSwitchFragment dialog;
    /**
     * Transport students for this account; setupStudentList reads its size and the entry at
     * studentIndex.
     */
    public ArrayList<TransportStudentProfileData> transportStudentProfileDatas;
    /**
     * Y while an info-window timer is running, which stops socket updates from animating the
     * vehicle marker; N otherwise.
     */
    public String isStopEmitter = "N";
    private String stopName = "";
    public String uId = "";

    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;

    @BindView(R.id.live_camera)
    Button live_camera;

    private View view;
    public FrameLayout mFullScreenButton;
    public FrameLayout mFullScreenExitButton;
    private ViewGroup playerViewRoot;
    private ImageView exo_fullscreen_icon;
    private ImageView mFullScreenIcon;
    private SimpleExoPlayerView simpleExoPlayerView;
    @BindView(R.id.msg_blockLL)
    LinearLayout msg_blockLL;
    @BindView(R.id.headerRL)
    RelativeLayout actionBarHeaderRL;
    @BindView(R.id.actionBarIV)
    ImageView actionBarIV;
    @BindView(R.id.veh_upt)
    TextViewWithFont veh_upt;
    /**
     * Order matters: ButterKnife must bind before clickListeners uses the bound header and back
     * button, extras must be read before anything uses schoolId, and setUpToolbar must find the
     * drawer views before setUpSlideMenu and the back button handler touch them. initviews only
     * requests the map, which arrives later through onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_transportliveview);
        ButterKnife.bind(this);
        getIntentValues();
        setUpToolbar();
        initviews();
        clickListeners();
        setFeedbackView();
        setUpSlideMenu();
    }

    /**
     * Builds a drawer toggle without a toolbar, so it only reacts to drawer events: opening hides
     * the keyboard and sliding moves the content.
     */
    private void setUpSlideMenu() {
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mSlideMenuDrawerLayout,
                null, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View dv) {
                super.onDrawerOpened(dv);
                Utils.hideKeyboard(TransportLiveViewActivity.this);
            }

            @Override
            public void onDrawerClosed(View dv) {
                super.onDrawerClosed(dv);
            }

            @Override
            public void onDrawerSlide(View dv, float slideOffset) {
                super.onDrawerSlide(dv, slideOffset);
                // Slide the content along with the drawer
                float moveFactor = (dv.getWidth() * slideOffset);
                // The shift is the drawer width times the slide fraction; for example, a 300-pixel
                // drawer at 0.5 moves the content 150 pixels, and at 0 the content returns to x =
                // 0.
                mContentFrameLayout.setX(moveFactor);
            }
        };

        mSlideMenuDrawerLayout.addDrawerListener(mDrawerToggle);
        // The screen starts with the drawer closed.
        mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
        // An alpha of 1 out of 255 makes the scrim almost fully transparent, so the content is not
        // dimmed while the drawer is open.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));
    }

    /**
     * Needs the home menu JSON saved in preferences; if it is absent, Gson returns null and the
     * next line throws. Besides the logo, title and drawer items, it replaces socketUrl with the
     * one stored there.
     */
    private void setUpLeftMenu() {
        String schDetails = TelraTroSchoolPreferences.getHomeMenu();
        Gson gson = new Gson();
        HomeStatusList homeStatusList = gson.fromJson(schDetails, HomeStatusList.class);
        schoolImageIV.setImageUrl(homeStatusList.getRes_data().getSch_logo(), false);
        ((TextView) findViewById(R.id.school_name_BarTitle)).setText(schoolName);
        // This also issues the helper's student request, before the socket URL is read on the next
        // line.
        setupHomeStatusListViews(homeStatusList.getRes_data().getMenu_list());
        socketUrl = homeStatusList.getRes_data().getSocket_url();
    }

    /**
     * Fills the drawer and wires its clicks, then asks the helper for the transport students,
     * which begins the student and live-track loading.
     */
    public void setupHomeStatusListViews(ArrayList<HomeStatusListData> studentData) {
        adapter = new DrawerListAdapter(this, studentData, map, schoolId);
        mDrawerListListView.setAdapter(adapter);
        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);
        helper.getTransportStudents();
    }

    /**
     * Routes a drawer tap by the item's menu code. Most codes start another screen with the school
     * id, some also passing the name, start month or socket URL, and finish this one. SL and FD_SL
     * only finish. WS opens the website and keeps this screen. Every other FD_ code opens the fee
     * defaulter screen. An unknown code does nothing.
     */
    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HomeStatusListData homeStatusListData = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);
            String menuCode = homeStatusListData.getMen_code();
            String URL = null;

            // For the website item, the URL is taken from the first entry of men_dat, if any.
            if (menuCode.equals("WS") && homeStatusListData.getMen_dat().size() > 0)
                URL = homeStatusListData.getMen_dat().get(0).getData_value();

            switch (menuCode) {
                case "AN":
                    Navigator.startLMS(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "AS":
                    Navigator.startAgg_Test(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "CD":
                    Navigator.startContactDirectoryActivity(TransportLiveViewActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "CH":
                    Navigator.startAgg_ClassDiary(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "CL":
                    Navigator.startCalendarActivity(TransportLiveViewActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "CR":
                    Navigator.startClassRoomActivity(TransportLiveViewActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "FA":
                    Navigator.startFeeActivity(TransportLiveViewActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "FB":
                    Navigator.startFeedbackActivity(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "LB":
                    Navigator.startAgg_ContentLibrary(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "LC":
                    Navigator.startLive_class(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "LN":
                    Navigator.startLoungeActivity(TransportLiveViewActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "LT":
                    Navigator.startLiveTeachingActivity(TransportLiveViewActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "NB":
                    Navigator.startDailyNoticesActivity(TransportLiveViewActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "NT":
                    Navigator.startNotificationActivity(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "OT":
                    Navigator.startOnline_Test(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                // Finishes without starting anything.
                case "SL":
                    finish();
                    break;
                case "TA":
                    Navigator.startTransportallActivity(TransportLiveViewActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;
                case "TP":
                    Navigator.startTransportActivity(TransportLiveViewActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;
                case "TT":
                    Navigator.startTimetableActivity(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                // No finish here, so this screen stays underneath the website.
                case "WS":
                    Navigator.loadSchoolwebsite(TransportLiveViewActivity.this, URL);
                    break;

                // Each FD_ code below, except FD_SL, sends the user to the fee defaulter screen,
                // whichever module was tapped.
                case "FD_AN":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_AS":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CD":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CH":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CL":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CR":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_FA":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_FB":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LB":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LC":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LN":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LT":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_NB":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_NT":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_OT":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_RS":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_SL":
                    finish();
                    break;
                case "FD_TA":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TP":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TT":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FD_WS":
                    Navigator.startFeedefaulter(TransportLiveViewActivity.this, schoolId);
                    finish();
                    break;
            }
        }
    };

    /**
     * Opens the trip history screen for this school, passing the school id and name as extras.
     */
    public void showHistoryView(View view) {
        Intent intent = new Intent(TransportLiveViewActivity.this, TransportTripDataActivitity.class);
        intent.putExtra("school_id", schoolId);
        intent.putExtra("school_name", schoolName);
        startActivity(intent);
    }

    /**
     * getMapAsync calls onMapReady later, and onMapReady reaches the helper through setUpLeftMenu,
     * so the helper has to exist by then.
     */
    private void initviews() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager().
                findFragmentById(R.id.trackmap);
        mapFragment.getMapAsync(this);
        helper = new TransportLiveViewActivityHelper(this);
    }

    /**
     * Sends feedback for this school through Utils.
     */
    private void setFeedbackView() {
        findViewById(R.id.feedBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.AddFeedBack(TransportLiveViewActivity.this, schoolId);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The header opens the student switch dialog, and its listener is set on every tap so the
     * dialog reports back to this activity. setUpToolbar already creates the dialog, so the null
     * check only matters if the field is emptied later.
     */
    private void clickListeners() {
        backArrowPressed();
        actionBarHeaderRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = new TransLiveStudentSwitchFragment();
                }
                dialog.setListener(TransportLiveViewActivity.this);
                dialog.show(getFragmentManager(), "");
            }
        });
    }

    /**
     * The back arrow toggles the drawer instead of leaving the screen.
     */
    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideMenuDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
                }
                else{
                    mSlideMenuDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }

    /**
     * Reads the school id, notify flag, school name, socket URL and uid. The activity must be
     * started with extras, because a null getExtras() makes the first line throw; a missing key
     * just leaves its field null.
     */
    private void getIntentValues() {
        schoolId = getIntent().getExtras().getString("school_id");
        notifyFlag = getIntent().getExtras().getString("notify_flag");
        schoolName = getIntent().getExtras().getString("school_name");
        socketUrl = getIntent().getExtras().getString("socket_url");
        uId = getIntent().getExtras().getString("uid");
    }

    /**
     * Hides the built-in title so that mTitle in the toolbar shows the student name, and looks up
     * the drawer views used by setUpSlideMenu and the back arrow.
     */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);
        mTitle = (TextViewWithFont) toolbar.findViewById(R.id.messageList1ToolBarTitle);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        dialog = new TransLiveStudentSwitchFragment();
    }

    /**
     * Online: shows the loading dialog, loads the drawer, starts the student request and then
     * stores the map. Offline: only an alert is shown, googleMap stays null and nothing is loaded.
     * The map is stored after setUpLeftMenu returns, so live data that draws on it must arrive
     * after this method ends.
     */
    @Override

    public void onMapReady(GoogleMap googleMap) {
        if (Utils.isNetworkAvailable(this)) {

            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));

            setUpLeftMenu();
            this.googleMap = googleMap;

        } else {
            Utils.showAlertDialog(this, " ", "The internet connection appears to be offline");
        }
    }

    /**
     * With exactly one student, the switch arrow is hidden and the header disabled, whatever
     * notifyFlag is; with zero or several students both are enabled. transportStudentProfileDatas
     * must be non-null and studentIndex in range, or the title line throws. The chosen student's
     * live data is then requested if the device is online; otherwise an error dialog is shown.
     */
    public void setupStudentList(){
        if ("TPBS".equals(notifyFlag)&&transportStudentProfileDatas!=null&&transportStudentProfileDatas.size()==1) {
            actionBarIV.setVisibility(View.GONE);
            actionBarHeaderRL.setEnabled(false);
        }
        else if (transportStudentProfileDatas!=null&&transportStudentProfileDatas.size()==1){
            actionBarIV.setVisibility(View.GONE);
            actionBarHeaderRL.setEnabled(false);
        }
        else{
            actionBarIV.setVisibility(View.VISIBLE);
            actionBarHeaderRL.setEnabled(true);
        }
        mTitle.setText(transportStudentProfileDatas.get(studentIndex).getStud_name());
        studId = transportStudentProfileDatas.get(studentIndex).getStud_id();
        // Offline, nothing is requested and the map keeps whatever was drawn before.
        if (Utils.isNetworkAvailable(TransportLiveViewActivity.this))
            helper.getLiveTrackData(studId);
        else
            Utils.showOkDialogToDismiss("Error", "The internet connection appears to be offline", TransportLiveViewActivity.this);
    }

    /**
     * Redraws the map for one student. It clears the map, adds the stop marker (S), the school
     * marker (SA) and, when coordinates are present, the vehicle marker. It draws the trip path in
     * orange and the live path in blue, moves the camera, then opens the live socket. googleMap
     * must already be set by onMapReady. Stop and school coordinates are parsed without checks, so
     * an empty or non-numeric value throws NumberFormatException.
     */
    public void setLiveTransData(TransLiveViewDataBean liveData) {
        TransLiveViewSchoolData transLiveViewSchoolData = liveData.getSchool_location();
        TransLiveViewSchoolGeoData transLiveViewSchoolGeoData = liveData.getSchoolGeoData();
        final TransLiveViewStudentList transLiveViewStudentList = liveData.getStu_list();
        TransLiveViewInfoData transLiveViewInfoData = liveData.getInfo_win();
        transLiveViewTripData = liveData.getTrip_path();
        transLiveViewLiveData = liveData.getLive_path();

        // The live camera button shows only when the camera status is L, and opens the camera URL
        // in a Custom Tab.
        if (transLiveViewStudentList.getLive_cam_sta().equals("L")) {
            live_camera.setVisibility(View.VISIBLE);
            live_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    livevideo(transLiveViewStudentList.getLive_cam_url());
                }
            });
        } else {
            live_camera.setVisibility(View.GONE);
        }
        // The map shows only this child's markers and paths.
        googleMap.clear();
        // A fresh list, so the bounds never include markers from a previously shown student.
        markers = new ArrayList<Marker>();
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        String lat = transLiveViewSchoolData.getLat();
        String lng = transLiveViewSchoolData.getLng();
        String stopname = transLiveViewSchoolData.getSch_name();
        String stoptiming = transLiveViewSchoolData.getStop_timing();
        // Kept for matching stop_details in later socket messages.
        stopID = transLiveViewSchoolData.getStop_id();

        double latDis = Double.valueOf(lat);
        double lngDis = Double.valueOf(lng);

        LatLng latLng = new LatLng(latDis, lngDis);
        latLngPosition = new LatLng(latDis, lngDis);

        String schoolname = transLiveViewSchoolGeoData.getSchool_name();
        String sch_lat = transLiveViewSchoolGeoData.getSch_lat();
        String sch_lang = transLiveViewSchoolGeoData.getSch_lang();

        double schlatDis = Double.valueOf(sch_lat);
        double schlngDis = Double.valueOf(sch_lang);

        LatLng schlatLng = new LatLng(schlatDis, schlngDis);

        // add for S also records stopLatLng and stopName for the camera and the info window; the N
        // passed as route status only matters for vehicle markers.
        add("S", latLngPosition, stopname, stoptiming, "N", "", "", "");
        add("SA", schlatLng, schoolname, "", "N", "", "", "");

        // Status E or D puts the server message into the vehicle update text. If the vehicle
        // marker is added below, its add call overwrites that text with the vehicle number.
        if (transLiveViewInfoData.getStat().equals("E")) {
            showPopupMessage(transLiveViewInfoData.getMsg(), "");
        } else if (transLiveViewInfoData.getStat().equals("D")) {
            showPopupMessage(transLiveViewInfoData.getMsg(), "");
        }

        String s_lat = transLiveViewStudentList.getLat();
        String lang = transLiveViewStudentList.getLng();
        String upd_tm = transLiveViewStudentList.getUpd_tim();
        String route_sta = transLiveViewStudentList.getRoute_sta();
        String vnum = transLiveViewStudentList.getVno();
        String vechid = transLiveViewStudentList.getVehicle_id();
        String live_cam_st = transLiveViewStudentList.getLive_cam_sta();
        String live_cam_url = transLiveViewStudentList.getLive_cam_url();
        String live_cam_thumb = transLiveViewStudentList.getLive_cam_thumb();
        // vech_id decides both whether a socket is opened below and which messages onNewMessage
        // accepts.
        vech_id = transLiveViewStudentList.getVehicle_id();

        if (route_sta.equals("N")) {
            msg_blockLL.setVisibility(View.VISIBLE);
        } else {
            msg_blockLL.setVisibility(View.VISIBLE);
        }

        // An empty latitude or longitude means no vehicle position yet, so no vehicle marker is
        // drawn. Otherwise the vehicle number becomes the marker title and the update time its
        // snippet.
        if (!"".equals(s_lat) && !"".equals(lang)) {
            double latDisVal = Double.valueOf(s_lat);
            double lngDisVal = Double.valueOf(lang);
            LatLng lat_lng = new LatLng(latDisVal, lngDisVal);


            AppLogger.d("Latitude & Longitude : ",latDisVal+","+lngDisVal);

            add(vechid, lat_lng, vnum, upd_tm, route_sta, live_cam_st, live_cam_thumb, live_cam_url);
        }

        // Trip path points are parsed in order into one polyline; with an empty list, no points
        // are added.
        if (transLiveViewTripData.size() >= 0) {
            ArrayList<LatLng> points = new ArrayList<>();
            for (int i = 0; i < transLiveViewTripData.size(); i++) {
                String stud_path_lat = transLiveViewTripData.get(i).getLat();
                String stud_path_long = transLiveViewTripData.get(i).getLang();
                double stud_lat = Double.valueOf(stud_path_lat);
                double stud_lng = Double.valueOf(stud_path_long);
                LatLng stud_latLng = new LatLng(stud_lat, stud_lng);
                points.add(stud_latLng);

            }

            PolylineOptions lineOptions = new PolylineOptions();
            lineOptions.addAll(points);
            lineOptions.width(10f);
            lineOptions.color(Color.rgb(249, 173, 113));


            pline = googleMap.addPolyline(lineOptions);


        }
        // The live path is drawn the same way in blue, and lastlivelatlang ends at its final
        // point: a path of three points leaves it at the third. An empty list leaves
        // lastlivelatlang from the previous load.
        if (transLiveViewLiveData.size() >= 0) {
            ArrayList<LatLng> points = new ArrayList<>();
            for (int i = 0; i < transLiveViewLiveData.size(); i++) {
                String stud_path_lat = transLiveViewLiveData.get(i).getLat();
                String stud_path_long = transLiveViewLiveData.get(i).getLang();
                double stud_lat = Double.valueOf(stud_path_lat);
                double stud_lng = Double.valueOf(stud_path_long);
                LatLng stud_latLng = new LatLng(stud_lat, stud_lng);
                points.add(stud_latLng);
                lastlivelatlang = new LatLng(stud_lat, stud_lng);

            }

            PolylineOptions lineOptions = new PolylineOptions();
            lineOptions.addAll(points);
            lineOptions.width(10f);
            lineOptions.color(Color.rgb(0, 126, 172));

            pline = googleMap.addPolyline(lineOptions);
        }

        // The bounds cover only the markers list, meaning the stop and school, which add fills
        // through runOnUiThread. That fill happens at once only when this method runs on the UI
        // thread, and build() throws if no marker was added.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (Marker marker : markers) {
            builder.include(marker.getPosition());

        }

        LatLngBounds bounds = builder.build();

        CameraUpdate cu;

        // With no stop timing, the camera fits both markers with 150 pixels of padding; otherwise
        // it centres on the stop at zoom 17.
        if (stoptiming.equals("")) {
            cu = CameraUpdateFactory.newLatLngBounds(bounds, 150);

        } else {
            cu = CameraUpdateFactory.newLatLngZoom(stopLatLng, 17);

        }

        // moveCamera jumps to the target, then animateCamera with the same update runs from that
        // position.
        googleMap.moveCamera(cu);
        googleMap.animateCamera(cu);

        // The socket is opened only when a vehicle id came back. It listens on the node key as the
        // event name, and the next child's load or onDestroy disconnects it.
        if (!"".equals(vech_id)) {
            // The previous child's socket is closed before this child's opens.
            if (mSocket != null) {
                mSocket.disconnect();
            }
            try {
                mSocket = IO.socket(socketUrl);
            } catch (URISyntaxException e) {
            }

            String key = transLiveViewStudentList.getNode_key();

            // Messages for this event go to onNewMessage, which still checks that the payload's
            // first key matches vech_id.
            mSocket.on(key, onNewMessage);
            mSocket.connect();

        }

    }

    /**
     * Opens the live camera URL in a Custom Tab.
     */
    private void livevideo(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent = builder.build();
        builder.enableUrlBarHiding();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    /**
     * Only the first argument is used; it becomes the text of the vehicle update view.
     */
    private void showPopupMessage(String message, String s) {
        veh_upt.setText(message);
    }

    /**
     * Builds one marker. Name S is the stop (bus stop icon, also stored in stopLatLng and
     * stopName), SA is the school, and any other name is a vehicle, with the bus icon when the
     * route status is N and green_bus otherwise. Each call also reinstalls the map's info window
     * click listener and adapter, replacing the previous ones. It records camera details under the
     * marker title before the marker is added on the UI thread.
     */
    private void add(final String name, LatLng data, final String stopName, final String schoolTime, final String routestatus, final String vehicleStatus, final String camThumbnail, final String camUrl) {
        MarkerOptions markerOptions = null;
        if (name.equals("S")) {
            stopLatLng = data;
            this.stopName = stopName;
            markerOptions = new MarkerOptions()
                    .position(data)
                    .title(stopName)
                    .snippet(schoolTime)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_stop));
        }
        else if (name.equals("SA")) {
            markerOptions = new MarkerOptions()
                    .position(data)
                    .title(stopName)
                    .snippet(schoolTime)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.school_icon));
            }else {
                if (routestatus.equals("N")) {
                    markerOptions = new MarkerOptions()
                            .position(data)
                            .title(stopName)
                            .snippet(schoolTime)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus));
                } else {
                    markerOptions = new MarkerOptions()
                            .position(data)
                            .title(stopName)
                            .snippet(schoolTime)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.green_bus));
                }
        }


        final MarkerOptions finalMarkerOptions = markerOptions;
        // Stop markers always get camera status N with no thumbnail or URL.
        final MyCustData myCustData = new MyCustData();
        myCustData.setLive_cam_sta("N");
        myCustData.setLive_cam_thumb("");
        myCustData.setLive_cam_url("");

        // The update text shows the title of the latest marker added.
        showPopupMessage(stopName, schoolTime);

        // Tapping an info window opens the camera URL only for markers whose recorded status is L.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (allMarkersMap.get(marker.getTitle()).getLive_cam_sta().equals("L")) {
                    setUpCamView(allMarkersMap.get(marker.getTitle()).getLive_cam_url());
                }
            }
        });
        // Picks the window by the recorded camera status: L shows the camera layout with its
        // thumbnail, N the video layout (as for the stop), and anything else, such as the school
        // whose status is empty, the stop layout with the marker title and snippet.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View view = null;
                // Pause live marker updates for a while after an info window opens
                final CountDownTimer countDownTimer = new CountDownTimer(10000, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        isStopEmitter = "Y";
                    }

                    @Override
                    public void onFinish() {
                        isStopEmitter = "N";
                    }
                }.start();


                if (allMarkersMap.get(marker.getTitle()).getLive_cam_sta().equals("L")) {
                    view = getLayoutInflater().inflate(R.layout.info_window_cam_view_layout, null);
                    ImageView profileImg = (ImageView) view.findViewById(R.id.stu_cir_profile_img);
                    Picasso.with(TransportLiveViewActivity.this)
                            .load(allMarkersMap.get(marker.getTitle()).getLive_cam_thumb())
                            .into(profileImg);

                    AppLogger.d("alexdeb",allMarkersMap.get(marker.getTitle()).getLive_cam_thumb());
                } else if (allMarkersMap.get(marker.getTitle()).getLive_cam_sta().equals("N")) {
                    view = getLayoutInflater().inflate(R.layout.info_video_window_layout, null);
                    ImageView profileImg = (ImageView) view.findViewById(R.id.stu_cir_profile_img);
                    AppLogger.e("TAG", "getInfoWindow: " + marker.getTitle());
                    Picasso.with(TransportLiveViewActivity.this)
                            .load(allMarkersMap.get(marker.getTitle()).getLive_cam_thumb())
                            .into(profileImg);
                } else {
                    view = getLayoutInflater().inflate(R.layout.info_window_layout_stop, null);
                    LatLng latLng = marker.getPosition();
                    TextView v_no = (TextView) view.findViewById(R.id.v_no);
                    TextView upd_time = (TextView) view.findViewById(R.id.upd_time);
                    v_no.setText(marker.getTitle());
                    upd_time.setText(marker.getSnippet());
                }
                // Also writes the shown marker's name into the update text.
                if (extraMarkerInfo.get(marker.getTitle()) != null) {
                    HashMap tmpHash = extraMarkerInfo.get(marker.getTitle());
                    showPopupMessage((String) tmpHash.get("full_name"), marker.getSnippet());
                } else {
                    showPopupMessage(marker.getTitle(), marker.getSnippet());
                }

                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // getInfoWindow returns a view in all three branches, so the map does not use
                // this.
                return null;
            }
        });
        // Keyed by name, so a repeated name replaces its options.
        mMarkers.put(name, markerOptions);
        // allMarkersMap is keyed by title, so a stop and a school or vehicle with the same title
        // overwrite each other's camera details.
        if (name.equals("S")) {
            allMarkersMap.put(stopName, myCustData);
        } else {
            MyCustData calldata = new MyCustData();
            calldata.setLive_cam_sta(vehicleStatus);
            calldata.setLive_cam_thumb(camThumbnail);
            calldata.setLive_cam_url(camUrl);
            allMarkersMap.put(stopName, calldata);
        }

        // Vehicle markers replace liveMarker so only one vehicle shows; stop and school markers go
        // into markers for the camera bounds. On the UI thread this runs immediately; from another
        // thread, it runs later.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (name != "S" && name != "SA") {
                    if (liveMarker != null) {
                        liveMarker.remove();
                    }
                    liveMarker = googleMap.addMarker(finalMarkerOptions);
                } else {
                    Marker marker = googleMap.addMarker(finalMarkerOptions);
                    markers.add(marker);
                }

            }
        });

    }

    /**
     * Socket callbacks may arrive off the UI thread, so each update is applied through
     * runOnUiThread. args[0] must be a JSON string whose first key is a vehicle id mapping to an
     * object with lat, lng, vno, last_datetime, route_sta and stop_details. A missing field throws
     * JSONException, which is logged and the message dropped.
     */
    Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            TransportLiveViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLogger.d("GPSNode",args[0].toString());
                    try {
                        JSONObject data = new JSONObject((String) args[0]);
                        JSONObject students;
                        // Only the first key returned by keys() is examined; any other vehicle in
                        // the same message is ignored.
                        String key = String.valueOf(data.keys().next());
                        students = data.getJSONObject(String.valueOf(key));
                        String s_lat = "lat";
                        String s_lang = "lng";
                        String upd_tm = "last_datetime";
                        String vnum = "vno";
                        String vechid = vech_id;
                        // Messages for other vehicles, or without a latitude, are ignored.
                        if (key.equals(vechid)) {
                            if (students.has(s_lat) && !students.isNull(s_lat)) {
                                Gson gson = new Gson();
                                String glat = students.getString(s_lat);
                                String glng = students.getString(s_lang);
                                String gVno = students.getString(vnum).toString();
                                String gUpd = students.getString(upd_tm).toString();
                                String gRoutStus = students.getString("route_sta").toString();
                                JSONArray stopDetails = students.getJSONArray("stop_details");
                                String stopTimeDetail = "";
                                // Picks the track_time of the entry whose stop_id equals stopID.
                                // If several match, the last wins; if none match, it stays empty.
                                for (int j = 0; j < stopDetails.length(); j++) {
                                    JSONObject student = stopDetails.getJSONObject(j);
                                    String stopIDDetail = student.getString("stop_id").toString();
                                    if (stopID.equals(stopIDDetail)) {
                                         stopTimeDetail = student.getString("track_time").toString();
                                    }
                                }
                                // A non-numeric lat or lng throws NumberFormatException, which is
                                // not a JSONException and is not caught here.
                                double glatDis = Double.valueOf(glat);
                                double glngDis = Double.valueOf(glng);
                                LatLng glat_lng = new LatLng(glatDis, glngDis);

                                // A segment needs a previous point, so nothing is drawn until
                                // lastlivelatlang has been set by a live path or an earlier
                                // update.
                                if (!glat_lng.equals("") && lastlivelatlang != null && !lastlivelatlang.equals("")) {
                                    // Route status N only shows the message block; any other
                                    // status draws a blue segment from the last point to the new
                                    // one.
                                    if (gRoutStus.equals("N")) {
                                        msg_blockLL.setVisibility(View.VISIBLE);

                                    } else {

                                        msg_blockLL.setVisibility(View.VISIBLE);
                                        ArrayList<LatLng> points = new ArrayList<>();
                                        points.add(lastlivelatlang);
                                        points.add(glat_lng);
                                        PolylineOptions lineOptions = new PolylineOptions();
                                        lineOptions.addAll(points);
                                        lineOptions.width(10f);
                                        lineOptions.color(Color.rgb(0, 126, 172));
                                        pline = googleMap.addPolyline(lineOptions);
                                        // While an info window timer runs, the segment is still
                                        // drawn but remove is skipped, so lastlivelatlang does not
                                        // advance and the next segment starts from the older
                                        // point. For example, A, then B while paused, then C gives
                                        // the segments A–B and A–C.
                                        if (isStopEmitter.equals("N")) {
                                            remove(key, glat_lng, gVno, gUpd, gRoutStus, stopTimeDetail, points);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    };

    /**
     * Animates the live vehicle marker along the two-point segment from onNewMessage through
     * MarkerAnimation, then makes the new position the start of the next segment. When the trip
     * path list is empty, the whole map is cleared first, removing the markers and lines drawn so
     * far.
     */
    public void remove(final String name, LatLng data, final String stopName, final String schoolTime, final String routestatus, String trackTime,  ArrayList<LatLng> points) {
        MarkerOptions markerOptions = null;
        if (name.equals("S")) {
            markerOptions = new MarkerOptions()
                    .position(data)
                    .title(stopName)
                    .snippet(schoolTime)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_stop));
        } else {
            if (routestatus.equals("N")) {
                markerOptions = new MarkerOptions()
                        .position(data)
                        .title(stopName)
                        .snippet(schoolTime)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus));
            } else {
                markerOptions = new MarkerOptions()
                        .position(data)
                        .title(stopName)
                        .snippet(schoolTime)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.green_bus));
            }
        }
        if (transLiveViewTripData.size()==0){
            googleMap.clear();
        }

        final Handler handler = new Handler();
        long start = SystemClock.uptimeMillis();
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        MarkerAnimation setMarkerAnimation=new MarkerAnimation();
        // Hands the segment, the map and the current liveMarker to MarkerAnimation.
        setMarkerAnimation.animateLine(points,googleMap,liveMarker,this);

        // Advancing the start point here is what joins consecutive socket segments into one trail.
        lastlivelatlang = data;

    }
    /**
     * Disconnects the live socket when the screen is destroyed; any exception is logged so
     * teardown continues.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try
        {
            if(mSocket!=null) {

                mSocket.disconnect();

            }
        }
        catch (Exception exc)
        {
            AppLogger.e("appSample","TransportLVAct_Exc: "+exc.getMessage());
        }
    }

    /**
     * Opens a marker's camera URL in a Custom Tab; reached from the info window click listener.
     */
    void setUpCamView(String url){
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent = builder.build();
        builder.enableUrlBarHiding();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }
    /**
     * Selection callback from the student switch dialog; its body is empty, so this class takes no
     * action on a switch.
     */
    @Override
    public void onSelectCompleteListener() {

    }
    /**
     * Moves the player view out of its current parent into the fullscreen dialog, which must come
     * first because a view can have only one parent. It then switches the icon to exit, marks
     * fullscreen, shows the dialog and hides the close button and text block in the player
     * controls. simpleExoPlayerView, mFullScreenDialog and exo_fullscreen_icon must be set
     * beforehand.
     */
    private void openFullscreenDialog() {
        ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);
        mFullScreenDialog.addContentView(simpleExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        exo_fullscreen_icon.setImageResource(R.mipmap.ic_fullscreen_exit_white_36dp);
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();


        PlaybackControlView controlView = simpleExoPlayerView.findViewById(R.id.exo_controller);
        ImageView imageView = controlView.findViewById(R.id.vidClose);
        imageView.setVisibility(View.INVISIBLE);

        LinearLayout textView = controlView.findViewById(R.id.text_view);
        textView.setVisibility(View.INVISIBLE);
    }

    /**
     * Reverses openFullscreenDialog. It moves the player back under the root layout, clears the
     * flag and dismisses the dialog. It then resizes the drag layout through openlayout, requests
     * sensor portrait orientation and shows the control buttons again.
     */
    private void closeFullscreenDialog() {
        ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);
        ((RelativeLayout) findViewById(R.id.root)).addView(simpleExoPlayerView);
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        exo_fullscreen_icon.setImageResource(R.mipmap.ic_fullscreen_expand);
        openlayout();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);


        PlaybackControlView controlView = simpleExoPlayerView.findViewById(R.id.exo_controller);
        ImageView imageView = controlView.findViewById(R.id.vidClose);
        imageView.setVisibility(View.VISIBLE);

        LinearLayout textView = controlView.findViewById(R.id.text_view);
        textView.setVisibility(View.VISIBLE);
    }
    /**
     * Sizes the player drag layout in pixels by screen density. At or above X_HIGH_LEVEL it is 950
     * by 500. Above HIGH_LEVEL and below X_HIGH_LEVEL, it is 700 by 400 when density is at most 2
     * and 950 by 500 otherwise. Anything else gets 450 by 300. For example, a density of 2.0 that
     * lies strictly between the two constants gives 700 by 400.
     */
    private void openlayout(){

        float density = Utils.getScreenDensity(TransportLiveViewActivity.this);
        if(density >= ViewConstants.X_HIGH_LEVEL){
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(950,
                    500);
            mvideoDragLayout.setLayoutParams(lp);
        } else if (density > ViewConstants.HIGH_LEVEL && density< ViewConstants.X_HIGH_LEVEL) {
            if(density<=2){
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(700,
                        400);
                mvideoDragLayout.setLayoutParams(lp);

            }else{
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(950,
                        500);
                mvideoDragLayout.setLayoutParams(lp);
            }

        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(450,
                    300);
            mvideoDragLayout.setLayoutParams(lp);
        }
    }

}
