/*
 * Shows the feedback entries for one school in a pull-to-refresh list, next to a slide-out drawer
 * menu built from the home menu JSON saved in preferences. The school id comes from the launching
 * intent. onCreate binds the views and wires the toolbar, list, buttons, drawer and swipe gesture.
 * After that, each onResume and each online swipe asks FeedbackActivityHelper for the list behind
 * a progress dialog. updateRecyclerView stores the new list, rebuilds the adapter and stops both
 * the dialog and the refresh spinner, while a drawer tap opens the screen matching its menu code
 * and usually closes this one.
 */
package com.galretec.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.adapter.FeedBackAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.FeedbackActivityHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.feedback.FeedbackListBeanData;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.homestatus.HomeStatusListMenuData;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedBackListActivity extends AppCompatActivity {
    public RecyclerView feedbackRecycleView;
    private FeedbackActivityHelper helper;
    private TextView mTitleTextView;
    private MenorImageView schoolImageIV;
    private ListView mDrawerListListView;
    private FrameLayout mContentFrameLayout;
    private DrawerLayout mSlideMenuDrawerLayout;

    private TextView mEmptyTextView;
    public SwipeRefreshLayout mSwipeLayout;
    private FeedBackAdapter mAdapter;
    /**
     * Starts empty so the first setUpRecyclerView call in onCreate shows the empty message before
     * any data arrives; the swipe handler sets it to null before reloading.
     */
    private ArrayList<FeedbackListBeanData> mFeedback = new ArrayList<>();
    public HashMap<String, Integer> map;
    private DrawerListAdapter adapter;

    /**
     * Filled from the "school_id" extra and passed to the drawer adapter, the helper request, the
     * add-feedback action and every Navigator call.
     */
    public String schoolId;
    private String schoolName;
    private String startMonth;
    private String showSchListFlag;
    /**
     * Taken from the home menu data and handed only to the two transport screens, codes TA and TP.
     */
    public String socketUrl;
    private boolean ticketid;

    /**
     * Filled by ButterKnife.bind in onCreate; clickListeners needs these two set before it
     * attaches handlers.
     */
    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;
    @BindView(R.id.addFeedBack_btn)
    ImageView addFeedBack_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_list);
        // Must run after setContentView so the bound ids exist, and before clickListeners, which
        // sets listeners on the two bound buttons.
        ButterKnife.bind(this);
        // schoolId is read first because the drawer adapter and button handlers set up below
        // capture it.
        getIntentValues();
        // Every later setup step uses the views found here, so initViews must come before them.
        initViews();
        setUpToolbar();
        setUpRecyclerView();
        clickListeners();
        setUpSlideMenu();
        setUpLeftMenu();
        setUpSwipeToRefresh();
    }


    /**
     * Called at start-up and after each non-null load. It replaces the adapter with a new
     * FeedBackAdapter over the current mFeedback instead of notifying the old one, and it toggles
     * the empty message by list size: 0 items shows it, 3 items hides it. The null check covers
     * the reload path, where the swipe handler clears mFeedback.
     */
    private void setUpRecyclerView() {
        if(mFeedback==null){
            mFeedback= new ArrayList<>();
        }
        if (mFeedback.size()>0){
            setEmptyView(false);
        } else {
            setEmptyView(true);
        }
        mAdapter = new FeedBackAdapter(this, mFeedback);
        feedbackRecycleView.setAdapter(mAdapter);
        feedbackRecycleView.setLayoutManager(new LinearLayoutManager(this));

    }

    private void setUpSwipeToRefresh() {
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The network is checked before the list is cleared, so an offline swipe keeps the
                // current rows and stops the spinner here; setUpListView's offline branch only
                // shows an alert and would leave the spinner running.
                if (Utils.isNetworkAvailable(FeedBackListActivity.this)) {
                    mFeedback = null;
                    setUpListView();
                }else {
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(FeedBackListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
                }
            }
        });
        feedbackRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh is only enabled while the list is scrolled to the top
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // If the first visible row's top is -40 px, that row is partly scrolled off and
                // the gesture is disabled; with no rows the value is 0, which keeps it enabled.
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Reads only the school id; other extras in the intent are ignored.
     */
    private void getIntentValues() {
        Bundle bundle = getIntent().getExtras();
        schoolId = bundle.getString("school_id");
    }

    /**
     * True shows the empty-list message, false hides it with GONE so it takes no space in the
     * layout.
     */
    private void setEmptyView(boolean status) {
        if (status) {

            mEmptyTextView.setVisibility(View.VISIBLE);
        } else {

            mEmptyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Public entry point for opening one feedback item: it forwards the item's master id together
     * with the current school id to SpecificFeedbackActivity.
     */
    public void loadSpecificActiviity(String masterId) {
        Intent i = new Intent();
        i.setClass(this, SpecificFeedbackActivity.class);
        i.putExtra("master_id", masterId);
        i.putExtra("school_id", schoolId);
        startActivity(i);
    }

    private void initViews() {
        helper = new FeedbackActivityHelper(this);
        mTitleTextView = (TextView) findViewById(R.id.titleLayout_main_TextView);
        schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
        feedbackRecycleView = (RecyclerView) findViewById(R.id.feedbackRecycleView);
        mEmptyTextView = (TextView) findViewById(R.id.fragFeedback_empty_TextView);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.fragFeedback_SwipeRefreshLayout);
    }

    /**
     * Hides the action bar's own title and writes the feedback title into a TextView inside the
     * toolbar layout instead.
     */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolBarTitle = (TextView) toolbar.findViewById(R.id.messageListToolBarTitle);
        toolBarTitle.setText(getResources().getString(R.string.feedback_title));
    }

    @Override
    public void onResume() {
        // Reloads on every resume, including the first one after onCreate and each return from
        // another screen, so the list reflects changes made elsewhere.
        setUpListView();
        super.onResume();
    }

    /**
     * Online, it shows a progress dialog and asks the helper for this school's list; in this class
     * only updateRecyclerView dismisses that dialog. Offline, it shows only an alert and sends no
     * request.
     */
    private void setUpListView() {
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            helper.requestForFeedbackList(schoolId);
        } else {
            Utils.showAlertDialog(this, " ", "The internet connection appears to be offline");
        }
    }


    private void setUpSlideMenu() {
        // ActionBarDrawerToggle ties together the proper interactions between the sliding drawer and the action bar app icon
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mSlideMenuDrawerLayout,  null,
                R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides the soft keyboard so it does not stay over the opened menu.
                Utils.hideKeyboard(FeedBackListActivity.this);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Moves the content frame by the drawer's visible width so the content is pushed
                // aside rather than covered; for example, a 300 px drawer at offset 0.5 shifts it
                // 150 px.
                float slideX = drawerView.getWidth() * slideOffset;
                mContentFrameLayout.setX(slideX);
            }
        };

        /* Add the drawer toggle as a DrawerListener */
        mSlideMenuDrawerLayout.addDrawerListener(mDrawerToggle);
        // Makes sure the screen starts with the drawer closed.
        mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
        // Alpha 1 out of 255 makes the scrim over the content nearly transparent white, so opening
        // the drawer barely dims the page.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 0xFF, 0xFF, 0xFF));

    }


    private void setUpLeftMenu()  {
        // Parses the home menu JSON saved in preferences into HomeStatusList; its res_data
        // supplies the logo, school name, drawer entries and socket URL used below.
        HomeStatusList homeMenu = new Gson().fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
        schoolImageIV.setImageUrl(homeMenu.getRes_data().getSch_logo(), false);
        schoolName = homeMenu.getRes_data().getSch_name();
        TextView schoolname_titleLayout = (TextView) findViewById(R.id.school_name_BarTitle);
        schoolname_titleLayout.setText(schoolName);
        setupHomeStatusListViews(homeMenu.getRes_data().getMenu_list());
        socketUrl = homeMenu.getRes_data().getSocket_url();
    }

    private void setupHomeStatusListViews(ArrayList<HomeStatusListData> menu_list) {
        // Each drawer row is one HomeStatusListData entry, and taps on a row go to
        // onParentItemClickListener.
        adapter = new DrawerListAdapter(this, menu_list, map, schoolId);
        mDrawerListListView.setAdapter(adapter);
        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);
    }


    private void clickListeners() {
        backArrowPressed();
        showPopUp();
    }

    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The toolbar arrow toggles the drawer instead of leaving the screen.
                if (mSlideMenuDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mSlideMenuDrawerLayout.closeDrawer(
                            Gravity.START);
                } else {
                    mSlideMenuDrawerLayout.openDrawer(
                            Gravity.START);
                }
            }
        });
    }

    private void showPopUp() {
        addFeedBack_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the add-feedback action to Utils.AddFeedBack along with the current school
                // id.
                Utils.AddFeedBack(FeedBackListActivity.this,schoolId);
            }
        });
    }



    /**
     * Routes a drawer tap by the entry's men_code. Nearly every code opens its screen through
     * Navigator and then finishes this activity, so the feedback list is not left on the back
     * stack. "SL" and "FD_SL" only finish, "WS" opens the website without finishing, and any code
     * not listed does nothing.
     */
    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HomeStatusListData data = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);
            String men_code=data.getMen_code();
            if(men_code.equals("FA")){
                if (data.getMen_dat().size()>0) {
                    HomeStatusListMenuData home_data = data.getMen_dat().get(0);
                    home_data.getData_value();
                }
            }
            String urlData=null;
            // For "WS", the address is the data_value of the entry's first men_dat item; with no
            // items, urlData stays null.
            if(men_code.equals("WS")) {
                if (data.getMen_dat().size()>0) {
                    HomeStatusListMenuData home_data = data.getMen_dat().get(0);
                    urlData = home_data.getData_value();
                }
            }
            switch(men_code){
                case "AN":
                    Navigator.startLMS(FeedBackListActivity.this, schoolId);
                    finish();
                    break;
                case "AS":
                    Navigator.startAgg_Test(FeedBackListActivity.this, schoolId);
                    finish();
                    break;
                case "CR":
                    Navigator.startClassRoomActivity(FeedBackListActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "LC":
                    Navigator.startLive_class(FeedBackListActivity.this, schoolId);
                    finish();
                    break;
                case "TT":
                    Navigator.startTimetableActivity(FeedBackListActivity.this, schoolId);
                    finish();
                    break;
                case "NB":
                    Navigator.startDailyNoticesActivity(FeedBackListActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "CD":
                    Navigator.startContactDirectoryActivity(FeedBackListActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "CH":
                    Navigator.startAgg_ClassDiary(FeedBackListActivity.this, schoolId);
                    finish();
                    break;
                case "TA":
                    Navigator.startTransportallActivity(FeedBackListActivity.this,schoolId,schoolName,socketUrl);
                    finish();
                    break;
                case "TP":
                    Navigator.startTransportActivity(FeedBackListActivity.this,schoolId,schoolName,socketUrl);
                    finish();
                    break;
                case "LT":
                    Navigator.startLiveTeachingActivity(FeedBackListActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "LN":
                    Navigator.startLoungeActivity(FeedBackListActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "SL":
                    finish();
                    break;
                case "NT":
                    Navigator.startNotificationActivity(FeedBackListActivity.this, schoolId);
                    finish();
                    break;
                case "OT":
                    Navigator.startOnline_Test(FeedBackListActivity.this, schoolId);
                    finish();
                    break;
                case "WS":
                    Navigator.loadSchoolwebsite(FeedBackListActivity.this, urlData);
                    break;
                case "CL":Navigator.startCalendarActivity(FeedBackListActivity.this, schoolId, schoolName);finish();
                    break;
                case "FA":Navigator.startFeeActivity(FeedBackListActivity.this, schoolId,schoolName);finish();
                    break;
                case "FB":
                    // FB starts the feedback screen again through Navigator and finishes this
                    // instance.
                    Navigator.startFeedbackActivity(FeedBackListActivity.this, schoolId);finish();
                    break;
                case "LB": Navigator.startAgg_ContentLibrary(FeedBackListActivity.this, schoolId);finish();
                    break;
                // Every FD_ code except FD_SL leads to the same startFeedefaulter screen, whatever
                // its suffix.
                case "FD_FA":Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_RS":Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_AN":Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_AS":Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_CR":Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_LC":Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_TA":Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_TP":Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_CL":Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_FB":
                    Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_LN":Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_LB": Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_LT":Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_SL":finish();
                    break;
                case "FD_OT":
                    Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_TT":
                    Navigator.startFeedefaulter(FeedBackListActivity.this, schoolId);finish();
                    break;
                case "FD_WS":
                    Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_CD":
                    Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_CH":
                    Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_NB":
                    Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
                case "FD_NT":
                    Navigator.startFeedefaulter(FeedBackListActivity.this,schoolId);finish();
                    break;
            }
        }
    };


    /**
     * Non-null data replaces mFeedback and rebuilds the adapter and the empty message; null data
     * leaves the shown list as it was. The progress dialog and the refresh spinner are stopped in
     * both cases, so a null result still ends the loading state.
     */
    public void updateRecyclerView(ArrayList<FeedbackListBeanData> data) {
        if (data!=null){
            mFeedback=data;
            setUpRecyclerView();
        }
        Utils.dismissProgressDialog();
        mSwipeLayout.setRefreshing(false);
    }
}
