/*
 * Shows a paged, grouped list of assignments for one school and student, loaded from the server
 * through AssignmentServiceProxy, beside a navigation drawer built from a home-menu JSON cached in
 * preferences. onCreate binds views and wires the toolbar, drawer and swipe-to-refresh, and each
 * load then goes through invokeLiveClassApi, whose request carries the paging pair mSeqCode and
 * mPeriodicCode. Results come back in responseSuccess or responseFailure. The first page builds a
 * new adapter over mMessages and later pages are appended. The adapter's onScrollEnd callback asks
 * for the next page until the periodic code is "E", while refresh and onResume reset the paging
 * state and a student switch reuses it.
 */
package com.galretec.activities;

import android.app.Activity;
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
import com.galretec.adapter.Assigenment_Adapter;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.adapter.ExpandableListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.fragments.SwitchFragmentAss;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.Assigement.AssigementScrollListener;
import com.galretec.model.Assigement.AssigenmentResponseListener;
import com.galretec.model.Assigement.AssignmentBean;
import com.galretec.model.Assigement.AssignmentList;
import com.galretec.model.Assigement.AssignmentRequest;
import com.galretec.model.Assigement.AssignmentResponse;
import com.galretec.model.Assigement.AssignmentResponseData;
import com.galretec.model.Assigement.AssignmentServiceProxy;
import com.galretec.model.homestatus.AnnouncementList;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Navigator;
import com.galretec.utils.SmoothScrollLayoutManager;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssigenmentsActivity extends AppCompatActivity implements AssigenmentResponseListener, AssigementScrollListener, SwitchFragmentAss.SelectListener {

    ExpandableListAdapter listAdapter;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    public TextView mTitle;
    /**
     * Paging state sent with every request and replaced from each non-empty successful response;
     * every reset restores "T" with seq code "0", and "E" stops onScrollEnd from requesting more.
     */
    private String mPeriodicCode = "T";
    /**
     * Sequence code of the last page received; responseSuccess compares it with the incoming one
     * so that a page carrying the same code is not appended twice.
     */
    private String mSeqCode;
    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;
    private ListView mDrawerListListView;
    private DrawerLayout mSlideMenuDrawerLayout;
    private FrameLayout mContentFrameLayout;
    private TextView mTitleTextView;
    protected TextView mErrorTextView;
    private MenorImageView schoolImageIV;

    private DrawerListAdapter adapter;

    private String schoolName;
    public String schoolId;
    public HashMap<String, Integer> map;
    public String socketUrl;


    private TextView mEmptyTextView;
    /**
     * Students returned with the latest page; its size decides whether the header acts as a
     * student switcher, and studentIndex picks the name shown as title.
     */
    public List<AssignmentResponseData.Student> mStudentList;
    /**
     * Starts at 0, is overwritten from the stu_id extra when present, then from each non-empty
     * successful response.
     */
    public int mStudentID = 0;
    /**
     * Created in setUpToolbar before any request can finish, which responseSuccess relies on when
     * it calls isAdded.
     */
    protected SwitchFragmentAss dialog;
    public int studentIndex = 0;
    private String startMonth;

    /**
     * File count from the last non-empty response, handed to each new adapter.
     */
    private String sfile_cnt;
    private RelativeLayout actionBarHeaderRL;
    public ImageView actionBarIV;

    public RecyclerView RecycleView;

    private Assigenment_Adapter mAdapter;
    Activity mActivity;

    private boolean ticketid;

    private String showSchListFlag;

    private List<AnnouncementList> announcementList = new ArrayList<>();


    /**
     * Flattened rows shown in the list; null means no first page has arrived yet, which makes the
     * next non-empty response build a fresh adapter instead of appending.
     */
    protected List<AssignmentBean> mMessages;

    public SwipeRefreshLayout mSwipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigement);

        ButterKnife.bind(this);

        // setUpToolbar must run before the header listener below, because it binds
        // actionBarHeaderRL and creates dialog; initViews must run before setUpLiveClass and
        // setUpSwipeToRefresh, which use mSwipeLayout and RecycleView.
        getIntentValues();
        setUpToolbar();
        initViews();
        clickListeners();
        setUpSlideMenu();
        setUpLeftMenu();
        setUpLiveClass();
        setUpSwipeToRefresh();
        mActivity = this;

        actionBarHeaderRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One dialog is reused across clicks; the listener is set again on each show so
                // the selection reaches onSelectCompleteListener.
                if (dialog == null) {
                    dialog = new SwitchFragmentAss();
                }
                dialog.setListener(AssigenmentsActivity.this);
                dialog.show(getFragmentManager(), "");
            }
        });

    }

    @Override
    public void onResume() {
        // Each return to the foreground discards the loaded rows and restarts paging from the
        // first page, so the next response rebuilds the adapter rather than appending.
        mMessages = null;
        mPeriodicCode = "T";
        mSeqCode = "0";

        invokeLiveClassApi();

        super.onResume();
    }

    /**
     * Wires pull-to-refresh, which restarts paging when online, and a scroll listener that permits
     * the gesture only while the list is at its top.
     */
    private void setUpSwipeToRefresh() {
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (Utils.isNetworkAvailable(AssigenmentsActivity.this)) {
                    // Reset paging and reload from the first page
                    mMessages = null;
                    mPeriodicCode = "T";
                    mSeqCode = "0";
                    invokeLiveClassApi();
                } else {
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(AssigenmentsActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
                }
            }
        });

        RecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // getChildAt(0) is the first laid-out row, and its top turns negative once it is
                // partly scrolled off screen; an empty list counts as 0, so the gesture stays
                // enabled.
                int topRowVerticalPosition = recyclerView == null || recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();
                // Refresh is allowed only while the first row sits at or below the top edge, so
                // scrolling back up inside the list does not trigger a reload.
                mSwipeLayout.setEnabled((topRowVerticalPosition >= 0));
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    /**
     * Flattens the grouped list: for each group a title row is added,
     * followed by all assignments of that group.
     */
    public List<AssignmentBean> transformAnnouncementList(List<AssignmentList> list) {
        // For groups A with 2 items and B with 3 the result has 7 rows: title A, its 2 items,
        // title B, its 3 items. An empty input gives an empty list; each group's assignment list
        // must be non-null because addAll is called on it.
        List<AssignmentBean> assigmentObjectList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AssignmentBean assignmentAnnounceData;
            assignmentAnnounceData = new AssignmentBean();
            // Marks this bean as a group header row, unlike the beans copied from the group
            // beneath it.
            assignmentAnnounceData.setView("TITLE");
            assignmentAnnounceData.setTitle(list.get(i).getTitle());
            assigmentObjectList.add(assignmentAnnounceData);
            assigmentObjectList.addAll(list.get(i).getAssignmentBean());
        }
        return assigmentObjectList;

    }

    protected void setUpLiveClass() {
        // Online, the rows are cleared and the sequence code restarted before the request, while
        // mPeriodicCode keeps its value; offline, only a toast is shown and the spinner stopped,
        // leaving rows in place.
        if (Utils.isNetworkAvailable(this)) {
            mMessages = null;
            mSeqCode = "0";
            invokeLiveClassApi();
        } else {
            int count = 0;
            if (mMessages != null)
                count = mMessages.size();
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            mSwipeLayout.setRefreshing(false);
        }
    }


    private void invokeLiveClassApi() {
        // Offline, this returns with no request and no callback, so a caller that started the
        // refresh spinner has to stop it itself, as onRefresh and onScrollEnd do.
        if (Utils.isNetworkAvailable(this)) {
            // The progress dialog shown here is dismissed in responseSuccess or responseFailure.
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_nb));

            AssignmentRequest request = new AssignmentRequest();
            request.setApi_name("getAssignments");
            request.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
            request.setApp_key("ASRV001");
            request.setSch_id(schoolId);
            request.setSeq_code(mSeqCode);
            request.setStudentID(mStudentID);
            request.setPeriodicCode(mPeriodicCode);
            request.setSer_key("");

            AppLogger.d("tag", String.valueOf(request));
            // The activity is passed as the listener, so the result arrives in responseSuccess or
            // responseFailure below.
            AssignmentServiceProxy proxy = new AssignmentServiceProxy(this, this);
            proxy.getLiveClass(request);
        }
    }

    @Override
    public void responseSuccess(AssignmentResponse response) {
        if (response.getRes_stat().equals("S")) {
            // A null group list leaves paging state and the header untouched and only redraws what
            // mMessages already holds, showing the empty view when nothing has loaded.
            if (response.getRes_data().getLiveClassList() == null) {
                AppLogger.e("parent_app", "Empty live class list");
                setUpRecyclerView();
            } else {
                sfile_cnt = response.getRes_data().getSfile_cnt();
                // First page after a reset: flatten it and install a new adapter. Later pages go
                // into the same list and the existing adapter is notified.
                if (mMessages == null) {
                    mMessages = transformAnnouncementList(response.getRes_data().getLiveClassList());
                    setUpRecyclerView();
                } else {
                    // If mSeqCode is "0" and the response brings "10", the rows are appended and
                    // mSeqCode becomes "10" below; a later response again carrying "10" appends
                    // nothing.
                    if (!mSeqCode.equals(response.getRes_data().getSeq_code())) {
                        mMessages.addAll(transformAnnouncementList(response.getRes_data().getLiveClassList()));
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Paging and student fields are copied only after the merge, so the comparison
                // above still sees the previous sequence code.
                mStudentID = response.getRes_data().getStudentID();
                mStudentList = response.getRes_data().getStudentList();
                mPeriodicCode = response.getRes_data().getPeriodicCode();
                mSeqCode = response.getRes_data().getSeq_code();
                // Passing true refreshes only the header and title; false would clear the list and
                // request again.
                updateStudentProfileData(true);
            }
        } else {
            // A status other than "S" keeps the current rows but rebuilds the adapter over them,
            // or shows the empty view if none were loaded.
            setUpRecyclerView();
        }
        Utils.dismissProgressDialog();
        mSwipeLayout.setRefreshing(false);
        // dialog is created in setUpToolbar, so it is non-null here; it is dismissed only while
        // shown, since dismissing a dialog that was never shown throws.
        if (dialog.isAdded())
            dialog.dismiss();
    }

    @Override
    public void responseFailure(String errorMessage) {
        if (errorMessage != null)
            Utils.showAlertDialog(this, getResources().getString(R.string.error), errorMessage);
        // Rows already shown are kept on failure; only when nothing has loaded is an empty adapter
        // installed so the empty view appears.
        if (mMessages == null)
            setUpRecyclerView();
        mSwipeLayout.setRefreshing(false);
        Utils.dismissProgressDialog();
    }


    /**
     * Updates the toolbar header from mStudentList and, when called with false, clears the loaded
     * rows and reloads from the first page; that path needs mMessages to be non-null, and
     * studentIndex must be a valid position in a non-empty list.
     */
    public void updateStudentProfileData(boolean isApiInvocationRequired) {

        // Exactly one student hides the switch arrow and disables the header click; a null list or
        // several students enable both.
        if (mStudentList != null && mStudentList.size() == 1) {
            actionBarIV.setVisibility(View.GONE);
            actionBarHeaderRL.setEnabled(false);
        } else {
            actionBarIV.setVisibility(View.VISIBLE);
            actionBarHeaderRL.setEnabled(true);
        }
        // A null or empty student list leaves the title as it is.
        if (mStudentList != null && !mStudentList.isEmpty())
            mTitle.setText(mStudentList.get(studentIndex).getName());
        if (!isApiInvocationRequired) {
            mMessages.clear();
            mPeriodicCode = "T";
            mSeqCode = "0";
            invokeLiveClassApi();
        }

    }


    private void setUpRecyclerView() {
        // A null mMessages is replaced only by a local empty list for the adapter; the field stays
        // null, so the next non-empty response still counts as a first page.
        List<AssignmentBean> filteredMessages = mMessages;
        AppLogger.d("tag", String.valueOf(filteredMessages));
        if (filteredMessages == null) {
            filteredMessages = new ArrayList<>();
        }

        if (filteredMessages.size() > 0) {
            setEmptyView(false);
        } else {
            setEmptyView(true);
        }

        // A new adapter is made on each call, and the activity registers as its scroll listener so
        // that its end-of-list callback reaches onScrollEnd.
        mAdapter = new Assigenment_Adapter(AssigenmentsActivity.this, filteredMessages, schoolId, sfile_cnt);
        mAdapter.setNbScrollListener(this);
        RecycleView.setAdapter(mAdapter);
        RecycleView.setLayoutManager(new LinearLayoutManager(AssigenmentsActivity.this));
        // This replaces the manager set on the line above, so the list uses
        // SmoothScrollLayoutManager.
        RecycleView.setLayoutManager(new SmoothScrollLayoutManager(AssigenmentsActivity.this));

    }


    /**
     * Shows the empty-state text when true and removes it from layout when false.
     */
    private void setEmptyView(boolean isEnable) {
        if (isEnable) {
            mEmptyTextView.setVisibility(View.VISIBLE);
        } else {
            mEmptyTextView.setVisibility(View.GONE);
        }
    }


    private void getIntentValues() {
        // Needs intent extras holding school_id; stu_id is parsed only when present and non-empty,
        // and a non-numeric value throws NumberFormatException.
        schoolId = getIntent().getExtras().getString("school_id");
        if ((getIntent().getExtras().getString("stu_id") != null) && (!getIntent().getExtras().getString("stu_id").equals(""))) {
            mStudentID = Integer.parseInt(getIntent().getExtras().getString("stu_id"));
        }
    }

    /**
     * Binds the list, empty view and swipe layout that the loading path uses; the drawer views get
     * the same ids as in setUpToolbar.
     */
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

    private void setUpToolbar() {
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle = (TextView) toolbar.findViewById(R.id.messageListToolBarTitle);
        actionBarIV = (ImageView) toolbar.findViewById(R.id.actionBarIV);
        actionBarHeaderRL = (RelativeLayout) toolbar.findViewById(R.id.headerRL);
        dialog = new SwitchFragmentAss();
    }

    private void clickListeners() {
        backArrowPressed();
    }

    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow button toggles the start drawer instead of leaving the screen.
                if (mSlideMenuDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mSlideMenuDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }

    private void setUpSlideMenu() {
        ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mSlideMenuDrawerLayout, null, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                Utils.hideKeyboard(AssigenmentsActivity.this);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerSlide(View view, float slideOffset) {
                super.onDrawerSlide(view, slideOffset);
                // With a 280-pixel drawer at offset 0.5 the content moves 140 pixels, so it slides
                // along with the drawer instead of being covered.
                float slideX = (view.getWidth() * slideOffset);
                mContentFrameLayout.setX(slideX);
            }
        };
        mSlideMenuDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
        mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
        // An alpha of 1 out of 255 keeps the scrim nearly transparent over the shifted content.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));
    }

    private void setUpLeftMenu() {
        Gson gson = new Gson();
        // The cached JSON must be present and carry res_data, otherwise the calls below fail on a
        // null reference.
        HomeStatusList response = gson.fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
        schoolImageIV.setImageUrl(response.getRes_data().getSch_logo(), false);
        schoolName = response.getRes_data().getSch_name();
        TextView schoolTV = (TextView) findViewById(R.id.school_name_BarTitle);
        schoolTV.setText(schoolName);
        setupHomeStatusListViews(response.getRes_data().getMenu_list());
        // Kept for the TA and TP drawer entries, which pass it to their screens.
        socketUrl = response.getRes_data().getSocket_url();
    }

    private void setupHomeStatusListViews(ArrayList<HomeStatusListData> items) {
        this.adapter = new DrawerListAdapter(this, items, map, schoolId);
        mDrawerListListView.setAdapter(adapter);
        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);
    }

    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
            // Each menu code maps to one destination; most entries start another screen and finish
            // this one so it does not stay on the back stack, and codes not listed do nothing.
            HomeStatusListData selectedMenu = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);
            String menuCode = selectedMenu.getMen_code();
            String websiteUrl = null;
            switch (menuCode) {
                case "FA":
                    if (selectedMenu.getMen_dat().size() > 0) {
                        selectedMenu.getMen_dat().get(0).getData_value();
                    }
                    Navigator.startFeeActivity(AssigenmentsActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "CH":
                    Navigator.startAgg_ClassDiary(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "NT":
                    Navigator.startNotificationActivity(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "CL":
                    Navigator.startCalendarActivity(AssigenmentsActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "NB":
                    Navigator.startDailyNoticesActivity(AssigenmentsActivity.this, schoolId, schoolName);
                    finish();
                    break;

                case "TA":
                    Navigator.startTransportallActivity(AssigenmentsActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;

                case "TP":
                    Navigator.startTransportActivity(AssigenmentsActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;

                case "CR":
                    Navigator.startClassRoomActivity(AssigenmentsActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "CD":
                    Navigator.startContactDirectoryActivity(AssigenmentsActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "TT":
                    Navigator.startTimetableActivity(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "LN":
                    Navigator.startLoungeActivity(AssigenmentsActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "FB":
                    Navigator.startFeedbackActivity(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                // Every FD_ code except FD_SL calls Navigator.startFeedefaulter with the same
                // arguments, whatever the suffix.
                case "FD_FA":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CL":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CH":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_NT":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TT":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                // FD_SL, like SL below, only closes this screen.
                case "FD_SL":
                    finish();
                    break;
                case "FD_AN":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CR":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CD":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LN":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_FB":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_AS":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TA":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TP":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_NB":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LB":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LC":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LT":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_OT":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_RS":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "FD_WS":
                    Navigator.startFeedefaulter(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "WS":
                    // Needs at least one data entry; unlike most entries, this one leaves the
                    // activity open underneath the website.
                    websiteUrl = selectedMenu.getMen_dat().get(0).getData_value();
                    Navigator.loadSchoolwebsite(AssigenmentsActivity.this, websiteUrl);
                    break;
                case "LC":
                    Navigator.startLive_class(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;
                case "LT":
                    Navigator.startLiveTeachingActivity(AssigenmentsActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "LB":
                    Navigator.startAgg_ContentLibrary(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;

                case "OT":
                    Navigator.startOnline_Test(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;

                case "AS":
                    Navigator.startAgg_Test(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;

                case "AN":
                    Navigator.startLMS(AssigenmentsActivity.this, schoolId);
                    finish();
                    break;

                case "SL":
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onSelectCompleteListener() {

        // Requests again with the current student, sequence and periodic codes, without resetting
        // them or clearing rows.
        invokeLiveClassApi();

    }


    @Override
    public void onScrollEnd() {

        // Loads the next page only when online and the periodic code has not reached "E";
        // otherwise it only stops a refresh spinner that is still running.
        if (Utils.isNetworkAvailable(this) && !mPeriodicCode.equals("E"))
            invokeLiveClassApi();
        else {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
        }


    }


}
