/*
 * Shows a paged list of live-class entries for one school and one selected student, inside a
 * screen that also has a slide-out navigation drawer. onCreate wires the views and requests the
 * first page, and each response from the service proxy arrives in responseSuccess or
 * responseFailure. Those callbacks update the shared paging state (mSeqCode, mPeriodicCode,
 * mStudentID) that the next request sends back. Later pages are fetched from onScrollEnd, a fresh
 * first page comes from swipe-to-refresh, and another fetch follows the student switch dialog. The
 * drawer menu is built from cached home-menu JSON, and most of its items open another screen and
 * finish this one.
 */
package com.galretec.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.galretec.adapter.ExpandableListAdapter;
import com.galretec.adapter.Liveclass_Adapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.fragments.SwitchFragment;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.homestatus.AnnouncementBean;
import com.galretec.model.homestatus.AnnouncementList;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.liveclass.LiveClassRequest;
import com.galretec.model.liveclass.LiveClassResponse;
import com.galretec.model.liveclass.LiveClassResponseData;
import com.galretec.model.liveclass.LiveClassResponseListener;
import com.galretec.model.liveclass.LiveClassServiceProxy;
import com.galretec.model.liveclass.LiveboardScrollListener;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Navigator;
import com.galretec.utils.SmoothScrollLayoutManager;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the response listener for the live-class request, the scroll-end listener for its
 * adapter, and the selection listener for the student switch dialog.
 */
public class LiveClass  extends AppCompatActivity implements LiveClassResponseListener, LiveboardScrollListener, SwitchFragment.SelectListener {

    /**
     * Students returned by the last successful response; studentIndex picks the one whose name is
     * shown in the toolbar.
     */
    public List<LiveClassResponseData.Student> mStudentList;
    /**
     * Flattened rows currently shown, with title rows and entry rows mixed. Null means no page has
     * been loaded yet, and the callbacks use that to choose between building the list and
     * appending to it.
     */
    protected List<AnnouncementBean> mMessages;
    public HashMap<String,Integer> map;
    /**
     * Sent with every request and replaced by the value in each successful response. It is reset
     * to "L" when the list restarts from the first page, and onScrollEnd stops paging while it
     * equals "E".
     */
    private String mPeriodicCode = "L";

    private DrawerListAdapter adapter;
    private Liveclass_Adapter mAdapter;
    private DrawerLayout mSlideMenuDrawerLayout;
    private FrameLayout mContentFrameLayout;
    private ListView mDrawerListListView;
    private MenorImageView schoolImageIV;
    public SwipeRefreshLayout mSwipeLayout;
    private String showSchListFlag;

    private List<AnnouncementList> announcementList = new ArrayList<>();
    public   RecyclerView RecycleView;

    @BindView(R.id.messageBackArrowBtn) ImageView messageBackArrowBtn;

    private TextView mTitleTextView;
    private TextView mEmptyTextView;
    protected TextView mErrorTextView;
    /**
     * Read from the launching intent and sent with every request and every navigation from the
     * drawer.
     */
    public String schoolId;
    private String startMonth;
    /**
     * Sequence code for paging: "0" asks for the first page, and after each success it holds the
     * code the server returned. A response that repeats the current code adds no rows.
     */
    private String mSeqCode;
    public TextView mTitle;

    public ImageView actionBarIV;
    private RelativeLayout actionBarHeaderRL;
    private boolean ticketid;
    private String schoolName;
    /**
     * Taken from the cached home-menu data and passed to the transport screens.
     */
    public String socketUrl;

    /**
     * Starts at 0, is replaced by the ID from each successful response, and is sent with the next
     * request.
     */
    public int mStudentID = 0;
    public int studentIndex = 0;

    Activity mActivity;

    /**
     * Student switch dialog, created in setUpToolbar and reused for every tap on the toolbar
     * header.
     */
    protected SwitchFragment dialog;

    ExpandableListAdapter listAdapter;

    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;

    /**
     * The order of these calls matters. ButterKnife must bind messageBackArrowBtn before
     * clickListeners uses it, and initViews and setUpToolbar must find the views before anything
     * touches them. getIntentValues sets schoolId, which the first request in setUpLiveClass
     * sends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveclass);
        ButterKnife.bind(this);

        getIntentValues();
        initViews();
        setUpToolbar();
        clickListeners();
        setUpSlideMenu();
        setUpLeftMenu();
        setUpLiveClass();
        setUpSwipeToRefresh();
        mActivity = this;

        // Registered only after setUpToolbar has found actionBarHeaderRL. updateStudentProfileData
        // disables the header when only one student is returned, which blocks this tap.
        actionBarHeaderRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setUpToolbar already creates the dialog, so this branch only matters if the
                // field has been cleared. The listener is set again on every tap before the dialog
                // is shown.
                if (dialog == null) {
                    dialog = new SwitchFragment();
                }
                dialog.setListener(LiveClass.this);
                dialog.show(getFragmentManager(), "");
            }
        });

    }

    /**
     * Besides the refresh handler, this also keeps pull-to-refresh from firing while the list is
     * scrolled away from its top.
     */
    private void setUpSwipeToRefresh() {
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh throws away the loaded rows and resets both paging codes, so the
                // response is treated as a first page and the list is rebuilt. When offline, the
                // spinner is stopped here because no callback will run to stop it.
                if (Utils.isNetworkAvailable(LiveClass.this)) {
                    mMessages = null;
                    mPeriodicCode = "L";
                    mSeqCode = "0";
                    invokeLiveClassApi();
                } else {
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(LiveClass.this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
                }
            }
        });
        RecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Uses the top edge of the first attached child. For example, a top of -40 means
                // the first row is partly scrolled off, so refresh is disabled; a top of 0 or more
                // enables it. An empty or missing list counts as 0.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Flattens the grouped list into title rows followed by their entries.
     */
    public List<AnnouncementBean> transformAnnouncementList(List<AnnouncementList> announcementList) {

        // Each group adds one bean whose view is "TITLE" and which carries the group title,
        // followed by all of that group's beans in order. For example, groups with 3 and 1 entries
        // give 6 rows: title, 3 entries, title, 1 entry. An empty input gives an empty list.
        List<AnnouncementBean> announcementBeans = new ArrayList<>();
        for  (int i = 0; i < announcementList.size(); i++) {
            AnnouncementBean viewTypeMessageBean = new AnnouncementBean();
            viewTypeMessageBean.setView("TITLE");
            viewTypeMessageBean.setTitle(announcementList.get(i).getTitle());
            announcementBeans.add(viewTypeMessageBean);
            announcementBeans.addAll(announcementList.get(i).getAnnouncementBean());
        }
        return announcementBeans;
    }

    /**
     * Initial load. It clears any loaded rows and sends the first-page sequence code "0", keeping
     * the current periodic code, which starts as "L".
     */
    protected void setUpLiveClass() {
        if (Utils.isNetworkAvailable(this)) {
            mMessages = null;
            mSeqCode = "0";
            invokeLiveClassApi();
        } else {
            if (mMessages != null && mMessages.size() > 0) {

            }
            // When offline, no request is made, so the toast and the spinner reset here are the
            // only feedback.
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            mSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * Does nothing when offline. Otherwise it shows a progress dialog, which both response
     * callbacks dismiss, and sends the current school, student and paging codes.
     */
    private void invokeLiveClassApi() {
        if (Utils.isNetworkAvailable(this)) {

            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_nb));
            LiveClassRequest request = new LiveClassRequest();
            request.setApi_name("getLiveClass_v4");
            request.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
            request.setApp_key("ASRV001");
            request.setSch_id(schoolId);
            request.setSeq_code(mSeqCode);
            request.setStudentID(mStudentID);
            request.setPeriodicCode(mPeriodicCode);
            request.setSer_key("");
            // This activity is passed to the proxy, and its responseSuccess and responseFailure
            // receive the result.
            LiveClassServiceProxy liveClassProxy = new LiveClassServiceProxy(this, this);
            liveClassProxy.getLiveClass(request);
        }
    }

    @Override
    public void responseSuccess(LiveClassResponse response) {
        // Any status other than "S" just rebuilds the list from whatever rows are already held, or
        // shows the empty view if none are held.
        if (response.getRes_stat().equals("S")) {
            // A successful response with no list leaves the rows and paging state unchanged and
            // only rebuilds the view.
            if (response.getRes_data().getLiveClassList() == null) {
                AppLogger.e("parent_app", "Empty live class list");
                setUpRecyclerView();
            } else {
                // If no rows are held, this is a first page, so the list and adapter are built
                // from it. Otherwise the page is appended in place, but only when its sequence
                // code differs from the one sent; a repeated code means the page was already
                // added.
                if (mMessages == null) {
                    mMessages = transformAnnouncementList(response.getRes_data().getLiveClassList());
                    setUpRecyclerView();
                } else {
                    if (!mSeqCode.equals(response.getRes_data().getSeq_code())) {
                        mMessages.addAll(transformAnnouncementList(response.getRes_data().getLiveClassList()));
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Paging and student state are copied from every successful response with a list,
                // so the next request continues from here. The profile update is called with true
                // so that it does not start another fetch.
                mStudentID = response.getRes_data().getStudentID();
                mStudentList = response.getRes_data().getStudentList();
                mPeriodicCode = response.getRes_data().getPeriodicCode();
                mSeqCode = response.getRes_data().getSeq_code();
                updateStudentProfileData(true);
            }
        } else {
            setUpRecyclerView();
        }
        Utils.dismissProgressDialog();
        mSwipeLayout.setRefreshing(false);
    }

    /**
     * Shows the server's message if there is one. The list is rebuilt only when nothing has loaded
     * yet, so rows already on screen stay after a failed page request.
     */
    @Override
    public void responseFailure(String failureResponse) {
        if (failureResponse != null) {
            Utils.showAlertDialog(this, getResources().getString(R.string.error), failureResponse);
        }
        if (mMessages == null) {
            setUpRecyclerView();
        }
        mSwipeLayout.setRefreshing(false);
        Utils.dismissProgressDialog();
    }

    /**
     * The switch arrow and header tap are turned off only when exactly one student is returned. A
     * null or multi-student list leaves them on.
     */
    public void updateStudentProfileData(boolean isSwipeRefresh) {

        if (mStudentList != null && mStudentList.size() == 1) {
            actionBarIV.setVisibility(View.GONE);
            actionBarHeaderRL.setEnabled(false);
        } else {
            actionBarIV.setVisibility(View.VISIBLE);
            actionBarHeaderRL.setEnabled(true);
        }
        // mStudentList must be non-null and studentIndex must be a valid index into it here.
        mTitle.setText(mStudentList.get(studentIndex).getName());
        // With false, the list is emptied and both paging codes are reset, so the next response
        // builds the list again from its first page for the current student.
        if (!isSwipeRefresh) {
            mMessages.clear();
            mPeriodicCode = "L";
            mSeqCode = "0";
            invokeLiveClassApi();
        }
    }

    /**
     * Builds a new adapter on every call. When mMessages is non-null, the adapter gets that list
     * itself, and responseSuccess appends to it before calling notifyDataSetChanged on mAdapter.
     * When mMessages is null, the adapter gets a fresh empty list that is not stored back.
     */
    private void setUpRecyclerView() {
        List<AnnouncementBean> messageBeans;
        messageBeans = mMessages;
        AppLogger.d("tag", String.valueOf(messageBeans));
        if (messageBeans == null) {
            messageBeans = new ArrayList<>();
        }
        // The empty-state text is shown only when there are no rows to display.
        if (messageBeans.size() > 0) {
            setEmptyView(false);
        } else {
            setEmptyView(true);
        }
        mAdapter = new Liveclass_Adapter(this, messageBeans, schoolId);
        // The adapter reports reaching the end through onScrollEnd, which loads the next page.
        mAdapter.setNbScrollListener(this);
        RecycleView.setAdapter(mAdapter);
        RecycleView.setLayoutManager(new LinearLayoutManager(this));
        // The second layout manager replaces the LinearLayoutManager set just above, so
        // SmoothScrollLayoutManager is the one in effect.
        RecycleView.setLayoutManager(new SmoothScrollLayoutManager(this));
    }

    private void setEmptyView(boolean val) {
        if (val) {
            mEmptyTextView.setVisibility(View.VISIBLE);
        } else {
            mEmptyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Requires the launching intent to carry extras with a "school_id" string.
     */
    private void getIntentValues() {
        schoolId = getIntent().getExtras().getString("school_id");
    }

    private void initViews() {
        mTitleTextView = (TextView) findViewById(R.id.titleLayout_main_TextView);
        schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
        RecycleView = (RecyclerView) findViewById(R.id.announcement);
        mEmptyTextView = (TextView) findViewById(R.id.fragFeedback_empty_TextView);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.fragFeedback_SwipeRefreshLayout);
    }

    /**
     * Besides setting up the toolbar, this finds the title view, the switch arrow and the header
     * that updateStudentProfileData and the header click listener use later.
     */
    private void setUpToolbar() {
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        Toolbar toolbar = (Toolbar)findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle = (TextView) toolbar.findViewById(R.id.messageListToolBarTitle);
        actionBarIV = (ImageView) toolbar.findViewById(R.id.actionBarIV);
        actionBarHeaderRL = (RelativeLayout) toolbar.findViewById(R.id.headerRL);
        dialog = new SwitchFragment();
    }

    private void clickListeners() {
        backArrowPressed();
    }

    /**
     * The back-arrow button toggles the navigation drawer: it closes the drawer if it is open and
     * opens it otherwise.
     */
    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSlideMenuDrawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
                    mSlideMenuDrawerLayout.closeDrawer(Gravity.START | Gravity.LEFT);
                } else {
                    mSlideMenuDrawerLayout.openDrawer(Gravity.START | Gravity.LEFT);
                }
            }
        });
    }

    /**
     * Passing null for the toolbar means the toggle is not linked to a toolbar icon. Here it only
     * serves as the drawer listener that runs the callbacks below.
     */
    private void setUpSlideMenu() {
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(LiveClass.this, mSlideMenuDrawerLayout,
                null, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides the keyboard whenever the drawer finishes opening.
                Utils.hideKeyboard(LiveClass.this);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Moves the content sideways by the drawer's visible width. For example, a 300 px
                // drawer at offset 0.5 moves the content 150 px, so the content appears to be
                // pushed aside rather than covered.
                float moveFactor = (drawerView.getWidth() * slideOffset);
                mContentFrameLayout.setX(moveFactor);
            }
        };
        mSlideMenuDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        mSlideMenuDrawerLayout.closeDrawer(Gravity.START | Gravity.LEFT);
        // An alpha of 1 out of 255 makes the scrim almost fully transparent, so the content is not
        // visibly dimmed while the drawer is open.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));
    }

    /**
     * Parses the home-menu JSON cached in preferences with Gson and fills the drawer header with
     * the school logo and name. It also builds the menu list and keeps the socket URL. The cached
     * JSON must be present and contain res_data.
     */
    private void setUpLeftMenu() {
        Gson gson = new Gson();
        String homestatusResponse = TelraTroSchoolPreferences.getHomeMenu();
        HomeStatusList response = gson.fromJson(homestatusResponse, HomeStatusList.class);
        schoolImageIV.setImageUrl(response.getRes_data().getSch_logo(), false);
        schoolName = response.getRes_data().getSch_name();
        TextView tv_schoolName = (TextView)findViewById(R.id.school_name_BarTitle);
        tv_schoolName.setText(schoolName);
        setupHomeStatusListViews(response.getRes_data().getMenu_list());
        socketUrl = response.getRes_data().getSocket_url();
    }

    private void setupHomeStatusListViews(ArrayList<HomeStatusListData> menu_list) {

        adapter = new DrawerListAdapter(this, menu_list, map, schoolId);
        mDrawerListListView.setAdapter(adapter);

        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);
    }

    /**
     * Dispatches on the tapped item's menu code. Most codes open another screen and then finish
     * this activity. "SL" and "FD_SL" only finish it, and "WS" opens the school website while
     * keeping this screen. Codes not listed here do nothing.
     */
    AdapterView.OnItemClickListener onParentItemClickListener = new
            AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                    HomeStatusListData object = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);
                    String MEN_CODE =  object.getMen_code();

                    String FA_TITLE="";
                    if (MEN_CODE.equals("FA") && object.getMen_dat().size() > 0){
                        FA_TITLE = object.getMen_dat().get(0).getData_value();
                    }
                    // For "WS", the website address is the first data value of the item, so such
                    // items must carry at least one data entry.
                    String website = "";
                    if (MEN_CODE.equals("WS")){
                        website = object.getMen_dat().get(0).getData_value();
                    }
                    switch(object.getMen_code())
                    {
                        case "AN":
                            Navigator.startLMS(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "FD_AN":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "TT":
                            Navigator.startTimetableActivity(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "FD_TT":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "FD_CL":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "CL":
                            Navigator.startCalendarActivity(LiveClass.this,schoolId,schoolName);
                            LiveClass.this.finish();
                            break;
                        case "FD_CH":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "CH":
                            Navigator.startAgg_ClassDiary(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "LT":
                            Navigator.startLiveTeachingActivity(LiveClass.this, schoolId, schoolName,startMonth);
                            LiveClass.this.finish();
                            break;
                        case "FD_LT":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        // "LC" starts the live class screen again and finishes this instance,
                        // which reloads it from scratch.
                        case "LC":
                            Navigator.startLive_class(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "FD_LC":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "LB":
                            Navigator.startAgg_ContentLibrary(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "FD_LB":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "CR":
                            Navigator.startClassRoomActivity(LiveClass.this,schoolId,schoolName,startMonth);
                            LiveClass.this.finish();
                            break;
                        case "FD_CR":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "CD":
                            Navigator.startContactDirectoryActivity(LiveClass.this,schoolId,schoolName);
                            LiveClass.this.finish();
                            break;
                        case "FD_CD":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "LN":
                            Navigator.startLoungeActivity(LiveClass.this, schoolId, schoolName);
                            LiveClass.this.finish();
                            break;
                        case "FD_LN":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "FA":
                            Navigator.startFeeActivity(LiveClass.this,schoolId,schoolName);
                            LiveClass.this.finish();
                            break;
                        case "FD_FA":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "TA":
                            Navigator.startTransportallActivity(LiveClass.this,schoolId,schoolName,socketUrl);
                            LiveClass.this.finish();
                            break;
                        case "FD_TA":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "TP":
                            Navigator.startTransportActivity(LiveClass.this,schoolId,schoolName,socketUrl);
                            LiveClass.this.finish();
                            break;
                        case "FD_TP":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "NT":
                            Navigator.startNotificationActivity(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "FD_NT":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "FB":
                            Navigator.startFeedbackActivity(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "FD_FB":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "AS":
                            Navigator.startAgg_Test(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "FD_AS":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "OT":
                            Navigator.startOnline_Test(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "FD_OT":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "SL":
                            LiveClass.this.finish();
                            break;
                        case "FD_SL":
                            LiveClass.this.finish();
                            break;
                        case "WS":
                            Navigator.loadSchoolwebsite(LiveClass.this, website);
                            break;
                        case "FD_WS":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "FD_NB":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                        case "NB":
                            Navigator.startDailyNoticesActivity(LiveClass.this, schoolId, schoolName);
                            LiveClass.this.finish();
                            break;
                        case "FD_RS":
                            Navigator.startFeedefaulter(LiveClass.this, schoolId);
                            LiveClass.this.finish();
                            break;
                    }
                }
            };

    /**
     * Stretches the list down to the bottom of the screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Sets the list's height to the space left below its top edge on screen. For example, with
        // a 1920 px display and the list's top at 400 px, the height becomes 1520. This runs on
        // every window focus change.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int[] location = new int[2];
        RecycleView.getLocationOnScreen(location);
        int heightOfRecycleView = displayMetrics.heightPixels - location[1];
        RecycleView.getLayoutParams().height = heightOfRecycleView;
        RecycleView.requestLayout();
    }

    /**
     * Called when the student switch dialog completes, and reloads the list with the current
     * paging state.
     */
    @Override
    public void onSelectCompleteListener() {
        invokeLiveClassApi();
    }

    /**
     * Loads the next page when online, unless the last response set the periodic code to "E". If
     * no request is made, any refresh spinner still showing is stopped.
     */
    @Override
    public void onScrollEnd() {
        if (Utils.isNetworkAvailable(this) && !mPeriodicCode.equals("E")) {
            invokeLiveClassApi();
        } else {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
        }
    }
}
