/*
 * Builds a lounge screen whose side drawer lists menu entries and sends the user to the screen
 * each entry's code names. onCreate reads the launch extras, finds the views, wires the drawer and
 * back arrow, builds an ExoPlayer and a LoungeActivityHelper, then starts loading. The helper is
 * asked for home status data first. setupHomeStatusListViews fills the drawer from the list it is
 * given and then asks the helper for the lounge list, so the two requests run in that order. The
 * drawer's item listener reads the fields taken from the extras when it starts the next screen.
 */
package com.galretec.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.telratro.srvschool.R;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.adapter.ViewPagerAdapter;
import com.galretec.helpers.LoungeActivityHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class LoungeActivity extends AppCompatActivity {
    private ViewPager mViewPager;
    /**
     * Built in onCreate and released in onDestroy; public, so other objects holding this activity
     * can reach it.
     */
    public SimpleExoPlayer player;
    public LoungeActivityHelper helper;
    /**
     * These and the fields on the next line are read from the launch extras in getIntentValues and
     * passed on to target screens by the drawer click handler.
     */
    public String socketUrl,startMonth;
    public String schoolId, msgId, uId="",notifyFlag;
    /**
     * Passed unchanged to DrawerListAdapter together with schoolId when the drawer list is built.
     */
    public HashMap<String, Integer> map;

    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;
    private ViewPagerAdapter adapter;
    private Button indicaterOne, indicaterTwo, indicaterThree;
    public String schoolName;
    private String showSchListFlag;
    private DrawerLayout mSlideMenuDrawerLayout;
    private DrawerListAdapter mdraweradapter;
    public  ListView mDrawerListListView;
    public MenorImageView schoolImageIV;
    /**
     * Slid sideways in step with the drawer so the content moves with it rather than being
     * covered.
     */
    private FrameLayout mContentFrameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_lounge);
        // Binding has to come before clickListeners, which sets a listener on the bound
        // messageBackArrowBtn.
        ButterKnife.bind(this);
        getIntentValues();
        // Looks up the drawer, list and content views. setUpSlideMenu and the back-arrow listener
        // use them, so this call has to come first.
        setUpToolbar();
        clickListeners();
        setUpSlideMenu();
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
        // The helper must exist before loadLoungeData, which calls it straight away.
        helper = new LoungeActivityHelper(this);
        loadLoungeData();
    }
    /**
     * Attaches a drawer toggle with no toolbar. The toggle only reacts to drawer events here: it
     * hides the keyboard on open and shifts the content frame as the drawer slides.
     */
    private void setUpSlideMenu() {
        ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mSlideMenuDrawerLayout,null ,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Utils.hideKeyboard(LoungeActivity.this);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The content moves by the same distance as the drawer's visible edge; with a 300
                // px drawer at slideOffset 0.5 it is placed at x = 150.
                float moveFactor = (drawerView.getWidth() * slideOffset);
                mContentFrameLayout.setX(moveFactor);
            }
        };
        mSlideMenuDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
        // Makes sure the screen starts with the drawer shut.
        mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
        // An alpha of 1 out of 255 makes the scrim almost fully transparent, so the content behind
        // the open drawer is barely dimmed.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));
    }
    /**
     * Rebuilds the drawer adapter from the given entries each time it is called, then starts the
     * lounge list request. Drawer taps are handled only once this has run.
     */
    public void setupHomeStatusListViews(ArrayList<HomeStatusListData> home_details) {
        mdraweradapter = new DrawerListAdapter(LoungeActivity.this,home_details,map,schoolId);
        mDrawerListListView.setAdapter(mdraweradapter);
        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);
        helper.requestLoungListData();
    }
    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
            // Reads the entry from the list itself, so the position indexes the adapter's data.
            HomeStatusListData homedata = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);
            String men_code = homedata.getMen_code();
            String websiteUrl=null;
            // Only the website entry carries a URL, taken from the first item of its data list; with
            // an empty list websiteUrl stays null.
            if (men_code.equals("WS") && homedata.getMen_dat().size() > 0) {
                websiteUrl=homedata.getMen_dat().get(0).getData_value();

            }
            // Codes with no case are ignored and leave the user on this screen. getMen_code() must
            // not return null, or the equals check above throws first.
            switch (men_code) {
                case "NT":
                    Navigator.startNotificationActivity(LoungeActivity.this, schoolId);
                    // Most branches finish this activity after starting the target, so back from
                    // the new screen does not come here.
                    finish();
                    break;
                case "NB":
                    Navigator.startDailyNoticesActivity(LoungeActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "CH":
                    Navigator.startAgg_ClassDiary(LoungeActivity.this, schoolId);
                    finish();
                    break;
                case "AN":
                    Navigator.startLMS(LoungeActivity.this, schoolId);
                    finish();
                    break;
                case "TT":
                    Navigator.startTimetableActivity(LoungeActivity.this, schoolId);
                    finish();
                    break;
                case "CR":

                    Navigator.startClassRoomActivity(LoungeActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "LN":
                    Navigator.startLoungeActivity(LoungeActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "CL":
                    Navigator.startCalendarActivity(LoungeActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "LB":
                    Navigator.startAgg_ContentLibrary(LoungeActivity.this, schoolId);
                    finish();
                    break;
                case "LC":
                    Navigator.startLive_class(LoungeActivity.this,schoolId);
                    finish();
                    break;
                case "AS":
                    Navigator.startAgg_Test(LoungeActivity.this, schoolId);
                    finish();
                    break;
                case "OT":
                    Navigator.startOnline_Test(LoungeActivity.this, schoolId);
                    finish();
                    break;
                case "FA":
                    Navigator.startFeeActivity(LoungeActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "CD":
                    Navigator.startContactDirectoryActivity(LoungeActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "TP":
                    Navigator.startTransportActivity(LoungeActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;
                case "FB":
                    Navigator.startFeedbackActivity(LoungeActivity.this, schoolId);
                    finish();
                    break;
                // SL and FD_SL only close this activity and start nothing.
                case "SL":
                    finish();
                    break;
                // The only branch that keeps this activity open, so the user comes back here after
                // the site. websiteUrl may be null if the entry had no data.
                case "WS":
                    Navigator.loadSchoolwebsite(LoungeActivity.this, websiteUrl);
                    break;
                case "TA":
                    Navigator.startTransportallActivity(LoungeActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;
               case "LT":
                   Navigator.startLiveTeachingActivity(LoungeActivity.this, schoolId, schoolName, startMonth);
                   finish();
                   break;
                case "FD_SL":
                    finish();
                    break;
                case "FD_CL":
                case "FD_TP":
                case "FD_NB":
                case "FD_LN":
                case "FD_RS":
                case "FD_TT":
                case "FD_CH":
                case "FD_TA":
                case "FD_FA":
                case "FD_CD":
                case "FD_CR":
                case "FD_NT":
                case "FD_WS":
                case "FD_FB":
                case "FD_AN":
                case "FD_LB":
                case "FD_AS":
                case "FD_LC":
                case "FD_OT":
                case "FD_LT":
                    // Every FD_ code except FD_SL goes to the same screen, whatever its suffix.
                    Navigator.startFeedefaulter(LoungeActivity.this, schoolId);
                    finish();
                    break;

            }
        }
    };

    /**
     * Offline, only an alert is shown and no request is made, so the drawer stays empty until the
     * screen is opened again.
     */
    private void loadLoungeData() {
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            helper.requestHomeStatusData();
        } else {
            Utils.showAlertDialog(this, " ", "The internet connection appears to be offline");
        }
    }

    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Release happens before super.onDestroy. The null check covers a destroy that comes
        // before onCreate has built the player.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    /**
     * The launch intent must carry extras, since getExtras() is dereferenced without a check. A
     * missing key leaves the field null.
     */
    private void getIntentValues() {
        schoolId = getIntent().getExtras().getString("school_id");
        schoolName = getIntent().getExtras().getString("school_name");
        startMonth= getIntent().getExtras().getString("start_month");
        showSchListFlag = getIntent().getExtras().getString("schlist_flag");
        socketUrl = getIntent().getExtras().getString("socket_url");
        notifyFlag=getIntent().getExtras().getString("notify_flag");
        uId=getIntent().getExtras().getString("uid");
    }

    private void clickListeners() {
        backArrowPressed();
    }

    /**
     * The arrow opens and closes the drawer instead of going back.
     */
    private void backArrowPressed() {
            messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSlideMenuDrawerLayout.isDrawerOpen(Gravity.START)) {
                        mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
                    } else {
                        mSlideMenuDrawerLayout.openDrawer(Gravity.START);
                    }
                }
            });

    }
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout=(DrawerLayout)findViewById(R.id.dashboard_DrawerLayout);
        mDrawerListListView =(ListView)findViewById(R.id.act_dashboard_DrawerItemList_ListView) ;
        setSupportActionBar(toolbar);
        // The toolbar title is hidden because the custom TextView inside the toolbar shows the
        // text instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titleTxt = (TextView) toolbar.findViewById(R.id.messageListToolBarTitle);
        titleTxt.setText(getResources().getString(R.string.lounge));
    }
}
