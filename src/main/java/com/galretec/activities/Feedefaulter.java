/*
 * Runs the fee-defaulter screen. It reads the school id from the starting intent, binds the
 * back-arrow view through ButterKnife and sets the toolbar title. It then builds a slide-out
 * drawer from the home-menu JSON kept in preferences and shows a status message. onCreate fixes
 * the call order: views are found and bound before listeners are attached to them, and schoolId is
 * read before the drawer adapter and the navigation calls use it. Tapping a drawer item sends the
 * user to another screen through Navigator, and in most cases this activity then finishes.
 */
package com.galretec.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.Assigenment_Adapter;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.adapter.ExpandableListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.fragments.SwitchFragmentAss;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.Assigement.AssignmentBean;
import com.galretec.model.Assigement.AssignmentResponseData;
import com.galretec.model.homestatus.AnnouncementList;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.homestatus.HomeStatusListMenuData;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;
import com.galretec.views.TextViewWithFont;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Feedefaulter extends AppCompatActivity {

    /**
     * Handed to DrawerListAdapter together with the menu list and schoolId when the drawer is
     * built.
     */
    public HashMap<String, Integer> map;
    public SwipeRefreshLayout mSwipeLayout;
    public List<AssignmentResponseData.Student> mStudentList;
    public String schoolId;
    public TextView mTitle;
    protected List<AssignmentBean> mMessages;
    /**
     * Assigned by Feedefaulter_ViewBinding during ButterKnife.bind in onCreate, so it is only
     * usable after that call.
     */
    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;
    protected TextView mErrorTextView;
    public ImageView actionBarIV;
    private MenorImageView schoolImageIV;
    private FrameLayout mContentFrameLayout;
    private DrawerListAdapter adapter;
    private DrawerLayout mSlideMenuDrawerLayout;
    private ListView mDrawerListListView;
    private TextView mTitleTextView;
    private TextView mEmptyTextView;

    public RecyclerView RecycleView;
    private RelativeLayout actionBarHeaderRL;
    ExpandableListAdapter listAdapter;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    private String sfile_cnt;
    private String schoolName;
    protected SwitchFragmentAss dialog;
    private String mPeriodicCode = "T";
    private boolean ticketid;
    public int mStudentID = 0;
    /**
     * Taken from the saved home-menu data in setUpLeftMenu and passed on only by the TA and TP
     * drawer items.
     */
    public String socketUrl;

    public int studentIndex = 0;

    private String showSchListFlag;
    /**
     * Passed on only by the CR and LT drawer items.
     */
    private String startMonth;
    private List<AnnouncementList> announcementList = new ArrayList<>();
    private TextViewWithFont cancelbutton;
    private String mSeqCode;
    private Assigenment_Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedefaulter);
        ButterKnife.bind(this);
        getIntentValues();
        initViews();
        setUpToolbar();
        clickListeners();

        setUpSlideMenu();
        setUpLeftMenu();
    }

    /**
     * The starting intent must carry extras that include "school_id". If the intent has no extras,
     * getExtras() returns null and this line throws.
     */
    private void getIntentValues() {
        schoolId = getIntent().getExtras().getString("school_id");
    }

    /**
     * The empty-text view is hidden here and shown again in setUpLeftMenu once its message is set.
     */
    private void initViews() {

        mTitleTextView = findViewById(R.id.titleLayout_main_TextView);
        schoolImageIV = findViewById(R.id.schoolImageIV);

        mDrawerListListView = findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = findViewById(R.id.dashboard_DrawerLayout);
        mEmptyTextView = findViewById(R.id.fragFeedback_empty_TextView);
        mEmptyTextView.setVisibility(View.GONE);

        mSwipeLayout = findViewById(R.id.fragFeedback_SwipeRefreshLayout);
    }


    /**
     * After setSupportActionBar, getSupportActionBar is non-null. Its built-in title is turned off
     * so that only the custom title TextView inside the toolbar shows the screen name.
     */
    private void setUpToolbar() {
        mDrawerListListView = findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = findViewById(R.id.dashboard_DrawerLayout);
        mDrawerListListView = findViewById(R.id.act_dashboard_DrawerItemList_ListView);

        Toolbar toolbar = findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle = (TextView) toolbar.findViewById(R.id.messageListToolBarTitle);
        mTitle.setText(getResources().getString(R.string.feedefaulter));
    }

    private void clickListeners() {
        backArrowPressed();
    }


    /**
     * The arrow does not leave the screen. It opens the start drawer when closed and closes it
     * when open.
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

    /**
     * The toggle serves only as a DrawerListener here. Registering it is what makes its overridden
     * callbacks run on drawer events.
     */
    private void setUpSlideMenu() {
        final ActionBarDrawerToggle mToggle = new ActionBarDrawerToggle(
                this, mSlideMenuDrawerLayout, null,
                R.string.drawer_open,
                R.string.drawer_close
        ) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hiding the keyboard on open stops a soft keyboard from covering the menu.
                Utils.hideKeyboard(Feedefaulter.this);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // shift the content along with the opening drawer
                final float moveFactor = slideOffset * drawerView.getWidth();
                // Example: with a 600 px wide drawer at slideOffset 0.5, the content moves to x =
                // 300, which matches the drawer's visible width. At offset 1.0 it moves the full
                // 600 px.
                mContentFrameLayout.setX(moveFactor);
            }
        };
        mSlideMenuDrawerLayout.addDrawerListener(mToggle);
        // The drawer starts closed whatever state the layout declares.
        mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
        // The alpha is 1 out of 255, so the scrim is almost fully transparent and the shifted
        // content is not visibly dimmed.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));
    }

    private void setUpLeftMenu() {
        // The menu JSON saved in preferences must parse into a HomeStatusList with non-null
        // res_data. Every line below dereferences it without a check.
        HomeStatusList homeStatusList = new Gson().fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
        schoolImageIV.setImageUrl(homeStatusList.getRes_data().getSch_logo(), false);
        schoolName = homeStatusList.getRes_data().getSch_name();
        TextView textView = findViewById(R.id.school_name_BarTitle);
        textView.setText(schoolName);
        setupHomeStatusListViews(homeStatusList.getRes_data().getMenu_list());

        //set socket url
        socketUrl = homeStatusList.getRes_data().getSocket_url();
        // A non-empty server message replaces the text the layout gives the view. A null or empty
        // message leaves that text as it is.
        if(homeStatusList.getRes_data().getFee_defaulter_msg() != null && homeStatusList.getRes_data().getFee_defaulter_msg().length() > 0)
            mEmptyTextView.setText(homeStatusList.getRes_data().getFee_defaulter_msg());
        // This line sits outside the if because there are no braces, so the view is shown in both
        // cases.
        mEmptyTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Items are read back by position in onParentItemClickListener, so the list given to the
     * adapter is the one the click handler sees.
     */
    private void setupHomeStatusListViews(ArrayList<HomeStatusListData> homeStatusListDataArrayList) {
        adapter = new DrawerListAdapter(this, homeStatusListDataArrayList, map, schoolId);
        mDrawerListListView.setAdapter(adapter);
        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);
    }

    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // men_code must be non-null, because both code.equals checks below and the string
            // switch would throw on null.
            HomeStatusListData homeStatusListData = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);
            String code = homeStatusListData.getMen_code();
            String feeSymbol ="";
            if (code.equals("FA")){
                if (homeStatusListData.getMen_dat().size() > 0) {
                    HomeStatusListMenuData data = homeStatusListData.getMen_dat().get(0);
                    feeSymbol = data.getData_value();
                }
            }
            // Stays null for every code except WS and is read only in the WS case.
            String schoolWebsiteUrl = null;
            if (code.equals("WS")){
                // A "WS" entry with empty men_dat has no address, so the tap is ignored.
                if (homeStatusListData.getMen_dat().size() == 0) {
                    return;
                }
                schoolWebsiteUrl = homeStatusListData.getMen_dat().get(0).getData_value();
            }

            // Each known code opens its screen and finishes this activity, so the fee-defaulter
            // screen does not stay on the back stack. An unknown code matches no case, so nothing
            // happens.
            switch (code){

                case "AN": {
                    Navigator.startLMS(Feedefaulter.this, schoolId);
                    Feedefaulter.this.finish();
                    break;
                }
                case "AS": {
                    Navigator.startAgg_Test(Feedefaulter.this, schoolId);
                    Feedefaulter.this.finish();
                    break;
                }
                case "CD": {
                    Navigator.startContactDirectoryActivity(Feedefaulter.this, schoolId, schoolName);
                    Feedefaulter.this.finish();
                    break;
                }
                case "CH": {
                    Navigator.startAgg_ClassDiary(Feedefaulter.this, schoolId);
                    Feedefaulter.this.finish();
                    break;
                }
                case "CL": {
                    Navigator.startCalendarActivity(Feedefaulter.this, schoolId, schoolName);
                    Feedefaulter.this.finish();
                    break;
                }
                case "CR": {
                    Navigator.startClassRoomActivity(Feedefaulter.this, schoolId, schoolName, startMonth);
                    Feedefaulter.this.finish();
                    break;
                }
                case "FA": {
                    Navigator.startFeeActivity(Feedefaulter.this, schoolId, schoolName);
                    Feedefaulter.this.finish();
                    break;
                }
                case "FB": {
                    Navigator.startFeedbackActivity(Feedefaulter.this, schoolId);
                    Feedefaulter.this.finish();
                    break;
                }
                case "LB": {
                    Navigator.startAgg_ContentLibrary(Feedefaulter.this, schoolId);
                    Feedefaulter.this.finish();
                    break;
                }
                case "LC": {
                    Navigator.startLive_class(Feedefaulter.this, schoolId);
                    Feedefaulter.this.finish();
                    break;
                }
                case "LN": {
                    Navigator.startLoungeActivity(Feedefaulter.this, schoolId, schoolName);
                    Feedefaulter.this.finish();
                    break;
                }
                case "LT": {
                    Navigator.startLiveTeachingActivity(Feedefaulter.this, schoolId, schoolName, startMonth);
                    Feedefaulter.this.finish();
                    break;
                }
                case "NB": {
                    Navigator.startDailyNoticesActivity(Feedefaulter.this, schoolId, schoolName);
                    Feedefaulter.this.finish();
                    break;
                }
                case "NT": {
                    Navigator.startNotificationActivity(Feedefaulter.this, schoolId);
                    Feedefaulter.this.finish();
                    break;
                }
                case "OT": {
                    Navigator.startOnline_Test(Feedefaulter.this, schoolId);
                    Feedefaulter.this.finish();
                    break;
                }
                // SL opens nothing and just finishes, returning to the activity beneath this one.
                case "SL": {
                    finish();
                    break;
                }
                case "TA": {
                    Navigator.startTransportallActivity(Feedefaulter.this, schoolId, schoolName, socketUrl);
                    Feedefaulter.this.finish();
                    break;
                }
                case "TP": {
                    Navigator.startTransportActivity(Feedefaulter.this, schoolId, schoolName, socketUrl);
                    Feedefaulter.this.finish();
                    break;
                }
                case "TT": {
                    Navigator.startTimetableActivity(Feedefaulter.this, schoolId);
                    Feedefaulter.this.finish();
                    break;
                }
                case "WS": {
                    // WS is the only navigation that keeps this activity alive, so Back from the
                    // website returns here.
                    Navigator.loadSchoolwebsite(Feedefaulter.this,schoolWebsiteUrl);

                    break;
                }
                // Every FD_ code except FD_SL goes to the same Navigator.startFeedefaulter call
                // whatever its suffix. For example, FD_TT does not open the timetable as TT does;
                // it restarts this screen with schoolId and finishes the current instance.
                case "FD_AN":
                case "FD_AS":
                case "FD_CD":
                case "FD_CH":
                case "FD_CL":
                case "FD_CR":
                case "FD_FA":
                case "FD_FB":
                case "FD_LB":
                case "FD_LC":
                case "FD_LN":
                case "FD_LT":
                case "FD_NB":
                case "FD_NT":
                case "FD_OT":
                case "FD_RS":
                case "FD_TA":
                case "FD_TP":
                case "FD_TT":
                case "FD_WS":
                    Navigator.startFeedefaulter(Feedefaulter.this, schoolId);
                    Feedefaulter.this.finish();
                    break;
                // Handled the same way as SL: the activity just finishes.
                case "FD_SL": {
                    finish();
                    break;
                }
            }
        }
    };

}
