/*
 * Shows a paged list of notifications for one school, with a left slide-out menu that leads to the
 * school's other screens. onCreate binds views, reads the school id from the launching intent and
 * builds the drawer from a menu JSON saved in preferences, then requests the first page. Each
 * server response stores a sequence code in mSeqCode. A swipe refresh resets that code to "0" and
 * drops the list. Reaching the end of the list through onScrollEnd sends the stored code back to
 * get the next batch, which is appended to the same list the adapter holds.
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

import androidx.appcompat.app.ActionBar;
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
import com.galretec.Events.ClearBadgeEvent;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.adapter.NotificationListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.noticeboard.NoticeboardScrollListener;
import com.galretec.model.notification.NotificationListListener;
import com.galretec.model.notification.NotificationListServiceProxy;
import com.galretec.model.notification.NotificationRequest;
import com.galretec.model.notification.NotificationResponse;
import com.galretec.model.notification.NotificationResponseDatas;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The adapter receives this activity twice, once as a context and once as the
 * NoticeboardScrollListener. onScrollEnd is how the list asks for more rows.
 */
public class NotificationActivity extends AppCompatActivity implements NoticeboardScrollListener {

    /**
     * Shared with the adapter while it is non-null. A refresh sets it to null. The next successful
     * response then replaces it with the server's list and builds a new adapter rather than
     * appending.
     */
    private ArrayList<NotificationResponseDatas> mNotifications = new ArrayList<>();
    private TextView mTitleTextView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeLayout;
    private NotificationListAdapter mAdapter;
    private TextView mEmptyTextView;
    /**
     * Paging cursor sent with every request. "0" marks a fresh load: it is the start value, and a
     * refresh resets it to "0". In that state the badge-clear event is posted and onScrollEnd does
     * nothing. Otherwise it holds whatever code the last successful response returned.
     */
    private String mSeqCode = "0";
    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;
    private DrawerLayout mSlideMenuDrawerLayout;
    private FrameLayout mContentFrameLayout;
    private ListView mDrawerListListView;
    public String schoolId;
    private String schoolName;
    private DrawerListAdapter adapter;
    /**
     * Passed as is to the DrawerListAdapter in setupHomeStatusListViews.
     */
    public HashMap<String, Integer> map;
    private String showSchListFlag;
    private String startMonth;
    /**
     * Read from the saved home menu and handed to the two transport screens opened from the
     * drawer.
     */
    public String socketUrl;

    private ImageView mMenuImageView;
    private MenorImageView schoolImageIV;
    /**
     * Assigned at the end of onCreate. The refresh listener uses it for its toast, and that
     * listener can only fire after onCreate has returned.
     */
    private NotificationActivity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the calls below matters. Views must be found before any setup touches them.
        // getIntentValues must run before setUpLeftMenu and the first request, because both use
        // schoolId. setUpRecyclerView must run before the request, because the success callback
        // may call notifyDataSetChanged on mAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_notification);
        ButterKnife.bind(this);
        initViews();
        setUpToolbar();
        // Runs before setUpLeftMenu, so the school name from the saved menu overwrites the one
        // from the intent.
        getIntentValues();
        clickListeners();
        setUpSlideMenu();
        setUpLeftMenu();
        setUpRecyclerView();
        invokeNotificationsListApi();
        setUpSwipeToRefresh();
        activity = this;
    }

    private void initViews() {
        mTitleTextView = (TextView) findViewById(R.id.titleLayout_main_TextView);
        mRecyclerView = (RecyclerView) findViewById(R.id.fragNotifications_RecyclerView);
        mEmptyTextView = (TextView) findViewById(R.id.fragNotifications_empty_TextView);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.fragNotifications_SwipeRefreshLayout);
        schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
    }

    private void setUpToolbar() {
        Toolbar myChildToolbar =
                (Toolbar) findViewById(R.id.messageListToolbar);
        setSupportActionBar(myChildToolbar);

        ActionBar ab = getSupportActionBar();
        // The built-in title is hidden. The text is shown in the toolbar's own TextView instead.
        ab.setDisplayShowTitleEnabled(false);
        TextView title=  myChildToolbar.findViewById(R.id.messageListToolBarTitle);
        title.setText(getResources().getString(R.string.notification));
    }

    /**
     * Called again after a refresh or a first load, so it rebuilds the adapter around whatever
     * list mNotifications now refers to. It also shows the empty message only when that list has
     * no rows. For example, a null list after a failed refresh becomes a new empty list and the
     * empty text becomes visible.
     */
    private void setUpRecyclerView() {
        if (mNotifications == null){
            mNotifications = new ArrayList<>();
        }
        if (mNotifications.size() > 0) {
            setEmptyView(false);
        } else {
            setEmptyView(true);
        }
        mAdapter = new NotificationListAdapter(NotificationActivity.this, mNotifications,NotificationActivity.this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Pulling down restarts paging from the first batch. Without a network the spinner is stopped
     * at once, so it does not keep spinning.
     */
    private void setUpSwipeToRefresh(){

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isNetworkAvailable(NotificationActivity.this)) {
                    // Nulling the list, instead of clearing it, sends the success callback into
                    // its replace-and-rebuild branch, so old rows are not kept ahead of the fresh
                    // first page.
                    mNotifications = null;
                    mSeqCode = "0";
                    invokeNotificationsListApi();
                } else {
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // Enable Swipe to Refresh if the RecyclerView (Notifications list) scroll position is at the top; otherwise, disable it.
                // In this case, the firstItem corresponds to the top item of the RecyclerView.
                View firstItem = rv == null || rv.getChildCount() == 0 ? null : rv.getChildAt(0);
                // getChildAt(0) is the first attached child view, which after scrolling can be a
                // row other than the list's first. With no children the top counts as 0, so
                // refresh stays enabled on an empty list. For example, a top of -40 px disables
                // refresh and a top of 0 enables it.
                int topOfFirstItem = firstItem == null ? 0 : firstItem.getTop();

                // Swipe-to-refresh will only be enabled when the RecyclerView (the Notifications list) scroll position is at the top; otherwise, it will be disabled.
                // This prevents the SwipeLayout from closing the progress indicator when scrolling upwards.
                mSwipeLayout.setEnabled(topOfFirstItem >= 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Opens the detail screen for one entry. It passes the entry id as "NB_ID" and the current
     * school id as "school_id".
     */
    public void loadSpecificActiviity(String nbId) {
        Intent intent = new Intent();
        intent.setClass(NotificationActivity.this, SpecificNoticeBoardActivity.class);
        intent.putExtra("NB_ID", nbId);
        intent.putExtra("school_id", schoolId);
        startActivity(intent);
    }

    /**
     * Only the empty message changes visibility; the RecyclerView stays as it is.
     */
    private void setEmptyView(boolean show) {
        if (show){
            mEmptyTextView.setVisibility(View.VISIBLE);
        } else {
            mEmptyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one page request using the current mSeqCode. The progress dialog is skipped while the
     * swipe spinner is already showing, so only one loading indicator appears.
     */
    private void invokeNotificationsListApi() {
        if (Utils.isNetworkAvailable(this)) {
            //Show progress bar only if Swipe-to-refresh isn't called.
            if (!mSwipeLayout.isRefreshing()) {
                Utils.showProgressDialog(this, false, getString(R.string.loading_notifications));
            }
            NotificationRequest request = createNotificationRequest();
            AppLogger.d("tag", request.toString());
            if (!mSwipeLayout.isRefreshing()){
                Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_notifications));
            }
            NotificationListServiceProxy proxy = new NotificationListServiceProxy(this,new NotificationListListener() {
                @Override
                public void onNotificationListSuccess(NotificationResponse response) {
                    // If the response has no res_data, the list and the cursor are left unchanged
                    // and only the indicators are cleared.
                    if (response.getRes_data() != null) {
                        // When rows are already on screen, the new batch is appended in place and
                        // the existing adapter is notified. When nothing is shown yet, the
                        // response's list becomes the backing list and a new adapter is built
                        // around it.
                        if (mNotifications != null && mNotifications.size() > 0){
                            mNotifications.addAll(response.getRes_data().getNot_list());
                            mAdapter.notifyDataSetChanged();
                        }else {
                            mNotifications = response.getRes_data().getNot_list();
                            setUpRecyclerView();
                        }
                        // Stored whenever res_data is present. This is the code the next
                        // onScrollEnd request will send.
                        mSeqCode = response.getRes_data().getSeq_code();
                    }

                    Utils.dismissProgressDialog();
                    mSwipeLayout.setRefreshing(false);
                }

                @Override
                public void onNotificationListFailure(String msg) {
                    // On failure, an empty or null list still gets an adapter and the empty
                    // message, so the screen is not left blank. Rows that are already loaded stay
                    // as they are.
                    if (mNotifications == null || mNotifications.size() == 0){
                        setUpRecyclerView();
                    }
                    mSwipeLayout.setRefreshing(false);
                    Utils.dismissProgressDialog();
                    Utils.showAlertDialog(NotificationActivity.this, "", msg);
                }
            });
            // The badge-clear event is posted only for a first-page load (cursor "0"), before the
            // request goes out, whatever the request's outcome.
            if (mSeqCode != null && mSeqCode.equals("0")){
                EventBus.getDefault().post(new ClearBadgeEvent(ClearBadgeEvent.BOTTOM_MENU.NOTIFICATIONS));
            }
            proxy.getNotificationList(request);
        } else {
            mSwipeLayout.setRefreshing(false);
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the request body from fixed API and app identifiers, the installation key saved in
     * preferences, the school id from the intent, and the current cursor.
     */
    private NotificationRequest createNotificationRequest() {
        NotificationRequest request = new NotificationRequest();
        request.setApi_name("notificationList");
        request.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
        request.setApp_key("ASRV001");
        request.setSch_id(schoolId);
        request.setSeq_code(mSeqCode);
        return request;
    }

    private void setUpSlideMenu() {
        // The drawer toggle is created without a toolbar. It is only registered as a drawer
        // listener to receive open, close and slide callbacks.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mSlideMenuDrawerLayout, null, R.string.drawer_open, R.string.drawer_close){

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The keyboard is hidden once the drawer is fully open.
                Utils.hideKeyboard(NotificationActivity.this);


            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);



                // Shift the content along with the drawer.
                float moveFactor = (drawerView.getWidth() * slideOffset);
                mContentFrameLayout.setX(moveFactor);
            }




        };

        mSlideMenuDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        // The drawer starts closed. The scrim alpha of 1 out of 255 leaves the content behind it
        // almost unshaded.
        mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));
    }

    /**
     * Expects preferences to hold the home-menu JSON. If Gson gets nothing to parse,
     * mHomeStatusList is null and the next line throws. From the parsed data it sets the logo, the
     * school name shown in the drawer and used by several menu targets, the drawer items, and
     * socketUrl.
     */
    private void setUpLeftMenu(){
        Gson gson = new Gson();
        HomeStatusList mHomeStatusList = gson.fromJson(TelraTroSchoolPreferences.getHomeMenu(),HomeStatusList.class);
        schoolImageIV.setImageUrl(mHomeStatusList.getRes_data().getSch_logo(), false);
        schoolName = mHomeStatusList.getRes_data().getSch_name();
        ((TextView)findViewById(R.id.school_name_BarTitle)).setText(schoolName);
        setupHomeStatusListViews(mHomeStatusList.getRes_data().getMenu_list());
        socketUrl = mHomeStatusList.getRes_data().getSocket_url();

    }

    /**
     * The adapter gets schoolId, so this must run after getIntentValues has set it.
     */
    private void setupHomeStatusListViews(ArrayList<HomeStatusListData> result) {
        adapter = new DrawerListAdapter(NotificationActivity.this,result, map, schoolId);
        mDrawerListListView.setAdapter(adapter);
        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);
    }

    /**
     * Requires the launching intent to carry extras. Missing keys leave the matching fields null.
     * startMonth is only forwarded to the classroom and live-teaching screens.
     */
    private void getIntentValues() {
        schoolId =getIntent().getExtras().getString("school_id");
        showSchListFlag =getIntent().getExtras().getString("schlist_flag");
        startMonth =getIntent().getExtras().getString("start_month");
        schoolName =getIntent().getExtras().getString("school_name");
    }

    private void clickListeners() {
        backArrowPressed();
    }
    /**
     * The toolbar arrow does not go back. It opens the drawer when it is closed and closes it when
     * it is open.
     */
    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSlideMenuDrawerLayout.isDrawerOpen(Gravity.START)){
                    mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
                }else {
                    mSlideMenuDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }
    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is read from the ListView itself, and its men_code selects the target
            // screen below.
            HomeStatusListData item = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);
            String schoolWebsite = "";
            String menuCode = item.getMen_code();
            if (menuCode.equals("FA") && (item.getMen_dat().size() >0)){
                item.getMen_dat().get(0).getData_value();
            }

            // For "WS" the first entry of men_dat is taken as the website address passed to
            // Navigator.loadSchoolwebsite.
            if (menuCode.equals("WS")){
                schoolWebsite = item.getMen_dat().get(0).getData_value();
            }
            // Most codes open a screen through Navigator and then finish this activity, so it does
            // not stay on the back stack. "WS" opens the website without finishing, and "SL" and
            // "FD_SL" only finish. Every other code with the FD_ prefix goes to
            // Navigator.startFeedefaulter. A code not listed here does nothing.
            switch (item.getMen_code()) {
                case "AS":
                    Navigator.startAgg_Test(NotificationActivity.this,schoolId);
                    finish();
                    break;
                case "LB":
                    Navigator.startAgg_ContentLibrary(NotificationActivity.this,schoolId);
                    finish();
                    break;
                case "CH":
                    Navigator.startAgg_ClassDiary(NotificationActivity.this,schoolId);
                    finish();
                    break;
                case "TA":
                    // The two transport entries, "TA" and "TP", are the only ones that receive
                    // socketUrl along with the school id and name.
                    Navigator.startTransportallActivity(NotificationActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;
                case "FD_TA":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "SL":
                    finish();
                    break;
                case "FD_SL":
                    finish();
                    break;
                case "FA":
                    Navigator.startFeeActivity(NotificationActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "FD_FA":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "FB":
                    Navigator.startFeedbackActivity(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "FD_FB":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "CD":
                    Navigator.startContactDirectoryActivity(NotificationActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "FD_CD":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "WS":
                    // Does not call finish, so this screen stays open under the website.
                    Navigator.loadSchoolwebsite(NotificationActivity.this, schoolWebsite);
                    break;
                case "FD_WS":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "AN":
                    Navigator.startLMS(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "FD_AN":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                // Calls Navigator.startNotificationActivity with only the school id, then finishes
                // this instance.
                case "NT":
                    Navigator.startNotificationActivity(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "LN":
                    Navigator.startLoungeActivity(NotificationActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "FD_LN":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "OT":
                    Navigator.startOnline_Test(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "FD_OT":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "CL":
                    Navigator.startCalendarActivity(NotificationActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "FD_CL":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "CR":
                    // Classroom and live teaching ("CR" and "LT") are the only targets that
                    // receive startMonth from the launching intent.
                    Navigator.startClassRoomActivity(NotificationActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "FD_CR":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "LT":
                    Navigator.startLiveTeachingActivity(NotificationActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "FD_LT":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LC":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TT":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "TT":
                    Navigator.startTimetableActivity(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "TP":
                    Navigator.startTransportActivity(NotificationActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;
                case "FD_TP":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "NB":
                    Navigator.startDailyNoticesActivity(NotificationActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "FD_NB":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "FD_NT":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "LC":
                    Navigator.startLive_class(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "FD_RS":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "FD_AS":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CH":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LB":
                    Navigator.startFeedefaulter(NotificationActivity.this, schoolId);
                    finish();
                    break;
            }
        }
    };
    @Override
    public void onScrollEnd() {
        if (mSeqCode.equals("0")) {
            // Do nothing
        } else {
            invokeNotificationsListApi();
        }
    }
}
