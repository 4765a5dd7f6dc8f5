/*
 * Shows one student's fee screen: name, class and photo, paid, due and total amounts, payment
 * option cards, up to three help videos and three documents, and a payment history list, plus a
 * slide-out menu that routes to other school screens. onCreate binds the views, reads the intent
 * extras and the stored home menu JSON, and, when online, asks NewFeePaymentActivityHelper for
 * home status data. setupHomeStatusListViews fills the drawer and then asks the helper for the
 * student fee data. updateStudentFeeData picks the student at studentIndex and calls
 * getStudentDetails, whose response handler fills the screen and then chains
 * getPaymentHistoryDetails. Both Retrofit calls share one progressDialog field and the stored
 * access token, and onClick later indexes into the video and document lists that the details
 * response filled.
 */
package com.galretec.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.adapter.PaymentHistoryAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.fragments.FeeStudentSwitchFragment;
import com.galretec.helpers.NewFeePaymentActivityHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.feepayment.FeePaymentHistoryArrayList;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.homestatus.HomeStatusListMenuData;
import com.galretec.networking.responses.DocumentResponse;
import com.galretec.networking.responses.NewPaymentDetailsResponses;
import com.galretec.networking.responses.PaymentHistoryResponse;
import com.galretec.networking.responses.VideoResponse;
import com.galretec.networking.retrofit.ApiCallBack;
import com.galretec.networking.retrofit.ApiClient;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Serves as the click listener for every bound card, tab, slot and the header arrow, and as
 * FeeStudentSwitchFragment's select listener, whose completion callback does nothing here.
 */
public class NewFeePaymentActivity extends AppCompatActivity implements View.OnClickListener, FeeStudentSwitchFragment.SelectListener {

    public String socketUrl;
    public String startMonth;
    /**
     * Created in initViews with this activity; setUpView and setupHomeStatusListViews start their
     * requests through it, and updateStudentFeeData reads its student list.
     */
    public NewFeePaymentActivityHelper helper;
    /**
     * Index into the helper's student list used by updateStudentFeeData; it starts at 0, the first
     * student, and has to stay below that list's size.
     */
    public int studentIndex = 0;
    public LinearLayout No_information_fee_activity;
    /**
     * Holds the id from the last updateStudentFeeData call; the refresh button and the auto debit
     * card reuse it, so it stays empty until a student has been loaded.
     */
    public String studId = "";
    public String schoolName;
    public String schoolId;
    public String uId = "";
    public String FD_ = "";
    /**
     * Kept as is unless the stored home menu carries a non-empty fee defaulter message, which
     * setUpLeftMenu then puts here.
     */
    public String cont = "Please contact School Administrator";
    /**
     * Set from the first pay-now entry of a details response; it stays empty until a response
     * supplies a non-null link, and the pay now card sends whatever value it holds.
     */
    public String payNowButtonLink = "";
    String url = "https://fees-api.example/api/parapp20/getpaymentdetails";
    public String notifyFlag;
    public ListView mDrawerListListView;
    public MenorImageView schoolImageIV;
    public HashMap<String, Integer> map;
    /**
     * Routes a drawer row by its men_code. Most codes open another screen with schoolId (some also
     * pass schoolName, startMonth or socketUrl) and then call finish(), so this screen leaves the
     * back stack. Each "FD_" code except FD_SL opens the fee defaulter screen instead. SL and
     * FD_SL only finish, WS opens the site link and keeps this activity open, and an unmatched
     * code does nothing.
     */
    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast expects the adapter set in setupHomeStatusListViews to return the
            // HomeStatusListData rows it was built from.
            HomeStatusListData mdashboardlist = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);
            String menCode = mdashboardlist.getMen_code();
            String url = null;
            // Only "WS" rows are read for a link, taken from the first menu data item; with an
            // empty list url stays null.
            if (menCode.equals("WS") && mdashboardlist.getMen_dat().size() > 0) {
                ArrayList<HomeStatusListMenuData> menuData = mdashboardlist.getMen_dat();
                url = menuData.get(0).getData_value();
            }

            // Matching is exact and case-sensitive, as String switch cases are.
            switch (menCode) {
                case "AN":
                    Navigator.startLMS(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "AS":
                    Navigator.startAgg_Test(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "CD":
                    Navigator.startContactDirectoryActivity(NewFeePaymentActivity.this, schoolId, schoolName);
                    finish();
                    break;

                case "CH":
                    Navigator.startAgg_ClassDiary(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "CL":
                    Navigator.startCalendarActivity(NewFeePaymentActivity.this, schoolId, schoolName);
                    finish();
                    break;

                case "CR":
                    Navigator.startClassRoomActivity(NewFeePaymentActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "FA":
                    Navigator.startFeeActivity(NewFeePaymentActivity.this, schoolId, schoolName);
                    finish();
                    break;

                case "FB":
                    Navigator.startFeedbackActivity(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "LB":
                    Navigator.startAgg_ContentLibrary(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "LC":
                    Navigator.startLive_class(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "LN":
                    Navigator.startLoungeActivity(NewFeePaymentActivity.this, schoolId, schoolName);
                    finish();
                    break;

                case "LT":
                    Navigator.startLiveTeachingActivity(NewFeePaymentActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;

                case "NB":
                    Navigator.startDailyNoticesActivity(NewFeePaymentActivity.this, schoolId, schoolName);
                    finish();
                    break;

                case "NT":
                    Navigator.startNotificationActivity(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "OT":
                    Navigator.startOnline_Test(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "SL":
                    finish();
                    break;

                case "TA":
                    Navigator.startTransportallActivity(NewFeePaymentActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;

                case "TP":
                    Navigator.startTransportActivity(NewFeePaymentActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;

                case "TT":
                    Navigator.startTimetableActivity(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;
                // Unlike the other targets, the website opens without finish(), so going back
                // returns to this fee screen.
                case "WS":
                    Navigator.loadSchoolwebsite(NewFeePaymentActivity.this, url);
                    break;
                // The prefixed and plain forms differ: for example, "CL" calls
                // startCalendarActivity, while "FD_CL" calls startFeedefaulter with only schoolId;
                // both then finish.
                case "FD_AN":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "FD_AS":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CD":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "FD_CH":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "FD_CL":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "FD_CR":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_FA":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "FD_FB":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "FD_LB":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "FD_LC":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "FD_LN":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "FD_LT":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "FD_NB":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "FD_NT":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "FD_OT":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "FD_RS":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                // Behaves the same as SL: it closes this activity and opens nothing.
                case "FD_SL":
                    finish();
                    break;

                case "FD_TA":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "FD_TP":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "FD_TT":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

                case "FD_WS":
                    Navigator.startFeedefaulter(NewFeePaymentActivity.this, schoolId);
                    finish();
                    break;

            }
        }
    };
    /**
     * Assigned in onCreate after setUpView has started the home status request. Both Retrofit
     * requests read the accessToken key from it, so neither may run before that assignment.
     */
    private SharedPreferences mSharedPref;
    private DrawerLayout mSlideMenuDrawerLayout;
    private FrameLayout mContentFrameLayout;
    private FeeStudentSwitchFragment dialog;
    private String showSchListFlag;
    private DrawerListAdapter mdraweradapter;
    /**
     * getStudentDetails appends to this list from help content keys that start with "v", and
     * onClick reads entries 0 to 2, one per video slot.
     */
    ArrayList<VideoResponse> videoResponseArrayList;
    /**
     * Filled the same way from keys that start with "d", and read by the three document slots.
     */
    ArrayList<DocumentResponse> documentResponseArrayList;
    ArrayList<PaymentHistoryResponse> paymentHistoryResponseArrayList;

    @BindView(R.id.student_name)
    TextView student_name;

    @BindView(R.id.student_class)
    TextView student_class;

    @BindView(R.id.student_image)
    ShapeableImageView student_image;

    @BindView(R.id.paid_text)
    TextView paid_text;

    @BindView(R.id.due_text)
    TextView due_text;

    @BindView(R.id.paid_due_text)
    TextView paid_due_text;

    @BindView(R.id.easy_emi_card)
    CardView easy_emi_card;

    @BindView(R.id.pay_now_card)
    CardView pay_now_card;

    @BindView(R.id.auto_debit_card)
    CardView auto_debit_card;

    @BindView(R.id.help_content)
    TextView help_content;

    @BindView(R.id.recent_trans_content)
    TextView recent_trans_content;

    @BindView(R.id.video_one_layout)
    LinearLayout video_one_layout;

    @BindView(R.id.video_one_title)
    TextView video_one_title;

    @BindView(R.id.video_two_layout)
    LinearLayout video_two_layout;

    @BindView(R.id.video_two_title)
    TextView video_two_title;

    @BindView(R.id.video_three_layout)
    LinearLayout video_three_layout;

    @BindView(R.id.video_three_title)
    TextView video_three_title;

    @BindView(R.id.doc_one_layout)
    LinearLayout doc_one_layout;

    @BindView(R.id.doc_one_title)
    TextView doc_one_title;

    @BindView(R.id.doc_two_layout)
    LinearLayout doc_two_layout;

    @BindView(R.id.doc_two_title)
    TextView doc_two_title;

    @BindView(R.id.doc_three_layout)
    LinearLayout doc_three_layout;

    @BindView(R.id.doc_three_title)
    TextView doc_three_title;

    @BindView(R.id.refresh_icon)
    ImageView refresh_icon;

    @BindView(R.id.refresh_layout)
    LinearLayout refresh_layout;

    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;

    @BindView(R.id.data_layout)
    NestedScrollView data_layout;

    @BindView(R.id.help_content_layout)
    LinearLayout help_content_layout;

    @BindView(R.id.payment_history_recycler)
    RecyclerView payment_history_recycler;

    ArrayList<FeePaymentHistoryArrayList> feePaymentHistoryArrayLists;

    /**
     * Replaced by a new adapter each time the history call returns a non-empty list.
     */
    PaymentHistoryAdapter paymentHistoryAdapter;

    /**
     * Shared by both requests. initProgressDialog replaces it on each call, and each callback
     * hides whichever dialog it holds at that moment.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_new_feepayment_activity);

        No_information_fee_activity = findViewById(R.id.No_information_fee_activity);

        // ButterKnife.bind fills every @BindView field, so it has to come before the listener
        // setup below and before any response handler touches those views.
        ButterKnife.bind(this);
        // Creates the helper and the lists, so it must run before setUpView uses the helper.
        initViews();
        // Reads schoolId and the other extras. setUpLeftMenu runs later and overwrites schoolName
        // with the name from the stored menu, so the intent's school name does not survive
        // onCreate.
        getIntentValues();
        // Finds the drawer layout, drawer list and content frame, which setUpSlideMenu and
        // setupHomeStatusListViews need, so it has to precede setUpSlideMenu.
        setUpToolbar();
        // When online, this starts the home status request; offline, it shows an alert and
        // requests nothing.
        setUpView();
        setUpSlideMenu();
        setUpLeftMenu();
        mSharedPref = getSharedPreferences("parent_app", MODE_PRIVATE);

        video_one_layout.setOnClickListener(this);
        video_two_layout.setOnClickListener(this);
        video_three_layout.setOnClickListener(this);
        doc_one_layout.setOnClickListener(this);
        doc_two_layout.setOnClickListener(this);
        doc_three_layout.setOnClickListener(this);
        refresh_layout.setOnClickListener(this);
        help_content.setOnClickListener(this);
        recent_trans_content.setOnClickListener(this);
        pay_now_card.setOnClickListener(this);
        easy_emi_card.setOnClickListener(this);
        auto_debit_card.setOnClickListener(this);
        messageBackArrowBtn.setOnClickListener(this);


        // The screen opens on the recent transactions tab, with the history list shown and the
        // help panel hidden; the two tab cases in onClick swap these.
        payment_history_recycler.setVisibility(View.VISIBLE);
        help_content_layout.setVisibility(View.GONE);
    }

    /**
     * These drawer views are looked up with findViewById rather than ButterKnife; the slide menu
     * and the drawer adapter depend on them being set here.
     */
    private void setUpToolbar() {
        schoolImageIV = findViewById(R.id.schoolImageIV);
        mDrawerListListView = findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = findViewById(R.id.dashboard_DrawerLayout);
    }

    /**
     * Allocates the lists that getStudentDetails appends to and the helper that drives the data
     * loads; the helper receives this activity.
     */
    private void initViews() {

        videoResponseArrayList = new ArrayList<>();
        documentResponseArrayList = new ArrayList<>();
        paymentHistoryResponseArrayList = new ArrayList<>();


        helper = new NewFeePaymentActivityHelper(NewFeePaymentActivity.this);
        dialog = new FeeStudentSwitchFragment();
    }

    /**
     * Reads the student at studentIndex from the helper's list, so that list must hold at least
     * studentIndex + 1 entries. For example, index 0 with one student loads that student's details
     * and then, through getStudentDetails, that student's history.
     */
    public void updateStudentFeeData() {

        studId = helper.feePaymentActivityStudentListArrayList.get(studentIndex).getStu_id();

        AppLogger.e("Test", "StudetId: " + studId);

        getStudentDetails(studId);
    }

    /**
     * Fills the drawer from listData first and only then asks the helper for the student fee data
     * with schoolId, so the menu and its click routing are in place before the fee requests start.
     */
    public void setupHomeStatusListViews(ArrayList<HomeStatusListData> listData) {

        mdraweradapter = new DrawerListAdapter(NewFeePaymentActivity.this, listData, map, schoolId);
        mDrawerListListView.setAdapter(mdraweradapter);
        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);


        helper.requestStudentFeeData(schoolId);
    }

    /**
     * Uses Utils for the connectivity check and its own progress dialog, which is separate from
     * this class's progressDialog field.
     */
    private void setUpView() {

        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            helper.requestHomeStatusData();

        } else {
            Utils.showAlertDialog(this, " ", "The internet connection appears to be offline");
        }
    }

    private void setUpSlideMenu() {

        // The toggle gets no toolbar (null) and is only registered as a drawer listener; it exists
        // here to supply the open and slide callbacks below.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mSlideMenuDrawerLayout,
                null, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides the soft keyboard each time the drawer finishes opening.
                Utils.hideKeyboard(NewFeePaymentActivity.this);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                // Slide the content along with the drawer
                float moveFactor = drawerView.getWidth() * slideOffset;
                // Moves the content frame by the drawer width times the slide fraction. For
                // example, a 300 px drawer at slideOffset 0.5 sets x to 150, and at 1.0 sets it to
                // 300, so the content tracks the drawer edge.
                mContentFrameLayout.setX(moveFactor);
            }
        };

        mSlideMenuDrawerLayout.addDrawerListener(mDrawerToggle);
        // The drawer starts closed.
        mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
        // An alpha of 1 out of 255 leaves the scrim almost fully transparent, so the content
        // barely dims while the drawer is open.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));

    }

    /**
     * Parses the home menu JSON stored in TelraTroSchoolPreferences with Gson. Both reads below
     * rely on that JSON being present and holding res_data.
     */
    private void setUpLeftMenu() {
        Gson gson = new Gson();
        HomeStatusList responseDataModel = gson.fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);

        // Replaces the school name that getIntentValues took from the intent extras.
        schoolName = responseDataModel.getRes_data().getSch_name();

        // A null or empty defaulter message leaves cont at its default text.
        if (responseDataModel.getRes_data().getFee_defaulter_msg() != null && responseDataModel.getRes_data().getFee_defaulter_msg().length() > 0) {
            cont = responseDataModel.getRes_data().getFee_defaulter_msg();
        }
    }

    /**
     * Every value comes from the launching intent's extras bundle; a key the caller did not put
     * there yields null for that field.
     */
    private void getIntentValues() {
        schoolId = getIntent().getExtras().getString("school_id");

        AppLogger.e("Test", "schoolId: " + schoolId);

        notifyFlag = getIntent().getExtras().getString("notify_flag");
        schoolName = getIntent().getExtras().getString("school_name");
        uId = getIntent().getExtras().getString("uid");
        FD_ = getIntent().getExtras().getString("FD_");
    }

    /**
     * Required by FeeStudentSwitchFragment.SelectListener; completing a selection triggers nothing
     * here.
     */
    @Override
    public void onSelectCompleteListener() {
    }

    /**
     * Creates a new non-cancelable dialog on each call and stores it in progressDialog; back
     * presses cannot close it, so it stays until a callback hides it.
     */
    public void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Sends the installation key, the fixed app key, the stored access token and the student id
     * through ApiCallBack.getPaymentHistory, and rebuilds the history list on success. It runs
     * after each details response and again from the refresh button.
     */
    public void getPaymentHistoryDetails(String studId) {
        initProgressDialog();

        AppLogger.e("Test: ", "getPaymentHistoryDetails_InstKey: " + TelraTroSchoolPreferences.getInstallationKey());
        AppLogger.e("Test: ", "getPaymentHistoryDetails_APPKEY: YOUR_APP_KEY");

        Map<String, String> parrams = new HashMap<>();
        parrams.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
        parrams.put("app_key", "YOUR_APP_KEY");
        // Falls back to an empty token when none is stored under accessToken.
        parrams.put("acc_token", mSharedPref.getString("accessToken", ""));
        parrams.put("student_id", studId);

        // Uses the Retrofit instance from ApiClient; a new ApiCallBack proxy is created for each
        // request.
        Retrofit retrofit = ApiClient.getRetrofit();
        AppLogger.e("Test: ", parrams.keySet().toString());

        ApiCallBack apiCallBack = retrofit.create(ApiCallBack.class);

        Call<PaymentHistoryResponse> call = apiCallBack.getPaymentHistory(parrams);

        // enqueue runs the request in the background, and on Android Retrofit delivers both
        // callbacks on the main thread, so views can be updated directly inside them.
        call.enqueue(new Callback<PaymentHistoryResponse>() {
            @Override
            public void onResponse(Call<PaymentHistoryResponse> call, Response<PaymentHistoryResponse> response) {
                // hide() only takes the dialog off the screen; the object stays referenced by the
                // field until the next initProgressDialog call.
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.hide();
                }

                // An unsuccessful response or one with no body is skipped; an empty or null
                // history list leaves the previous
                // adapter in place.
                if (response.isSuccessful() && response.body() != null && response.body().getResDatas().getPaymentHistoryList() != null && response.body().getResDatas().getPaymentHistoryList().size() > 0) {
                    // Turns off the recycler's own nested scrolling so it scrolls together with
                    // the surrounding NestedScrollView.
                    ViewCompat.setNestedScrollingEnabled(payment_history_recycler, false);
                    final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    payment_history_recycler.setHasFixedSize(true);
                    payment_history_recycler.setLayoutManager(layoutManager);

                    // A fresh adapter replaces the previous one, so the list shows exactly the
                    // latest response's history.
                    paymentHistoryAdapter = new PaymentHistoryAdapter(response.body().getResDatas().getPaymentHistoryList(), getApplicationContext());
                    payment_history_recycler.setAdapter(paymentHistoryAdapter);
                }
            }

            @Override
            public void onFailure(Call<PaymentHistoryResponse> call, Throwable t) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.hide();
                }
                // The throwable's message is shown in a long toast, and the history list keeps
                // whatever it showed before.
                Toast.makeText(NewFeePaymentActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Requests the student's fee details with the same four parameters, then fills the header,
     * amounts, option cards, pay link and help slots, reading entry 0 of the single-valued lists.
     * onResponse always ends by requesting payment history for the same id; onFailure does not.
     */
    public void getStudentDetails(String studId) {

        initProgressDialog();

        AppLogger.e("Test: ", "InstKey: " + TelraTroSchoolPreferences.getInstallationKey());
        AppLogger.e("Test: ", "APPKEY: YOUR_APP_KEY");

        Map<String, String> parrams = new HashMap<>();
        parrams.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
        parrams.put("app_key", "YOUR_APP_KEY");
        parrams.put("acc_token", mSharedPref.getString("accessToken", ""));
        parrams.put("student_id", studId);

        Retrofit retrofit = ApiClient.getRetrofit();
        AppLogger.e("Test: ", parrams.keySet().toString());

        ApiCallBack apiCallBack = retrofit.create(ApiCallBack.class);

        Call<NewPaymentDetailsResponses> call = apiCallBack.getPaymentDetails(parrams);

        call.enqueue(new Callback<NewPaymentDetailsResponses>() {
            @Override
            public void onResponse(Call<NewPaymentDetailsResponses> call, Response<NewPaymentDetailsResponses> response) {

                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.hide();
                }

                try {
                    // An unsuccessful status or a null body skips all view updates but still falls
                    // through to the history call after the try.
                    if (response.isSuccessful() && response.body() != null) {

                        AppLogger.e("Test: ", "res_stat: " + response.body().toString());

                        // Only entry 0 of the student details is shown; an empty list throws, is
                        // caught below and shown as a toast.
                        student_name.setText(response.body().getResDatas().getStudentDetails().get(0).getStrStudName());
                        student_class.setText(response.body().getResDatas().getStudentDetails().get(0).getStrClassName());

                        // Glide shows the round placeholder while loading and the same image if
                        // the load fails.
                        RequestOptions requestOptions = new RequestOptions().centerCrop().
                                placeholder(R.mipmap.round_no_image)
                                .error(R.mipmap.round_no_image);
                        Glide.with(getApplicationContext())
                                .load(response.body().getResDatas().getStudentDetails().get(0).getStrStuImage())
                                .apply(requestOptions).into(student_image);

                        // Amounts are shown as given, as strings from entry 0 of the amount
                        // details, prefixed with the rupee sign and a space; for example, a paid
                        // value "1500" displays as "₹ 1500".
                        paid_text.setText("\u20B9 " + response.body().getResDatas().getAmountDetails().get(0).getStrPaid());
                        due_text.setText("\u20B9 " + response.body().getResDatas().getAmountDetails().get(0).getStrDue());
                        paid_due_text.setText("\u20B9 " + response.body().getResDatas().getAmountDetails().get(0).getStrTotalDue());

                        // Each pg-enable entry toggles one card by its setting code, compared
                        // case-insensitively: OAD maps to auto debit, DPG to pay now and EMI to
                        // easy EMI. An active flag of "Y" in any case shows the card, and any
                        // other value hides it. Other codes are ignored, a card with no entry
                        // keeps its current visibility, and for a repeated code the last entry
                        // wins. For example, [DPG/Y, EMI/N] shows pay now, hides EMI and leaves
                        // auto debit as it was.
                        for (int i = 0; i < response.body().getResDatas().getPgenableDetails().size(); i++) {
                            if (response.body().getResDatas().getPgenableDetails().get(i).getStrSettingCode().equalsIgnoreCase("OAD")) {
                                if (response.body().getResDatas().getPgenableDetails().get(i).getStrIsActive().equalsIgnoreCase("Y")) {
                                    auto_debit_card.setVisibility(View.VISIBLE);
                                } else {
                                    auto_debit_card.setVisibility(View.GONE);
                                }
                            } else if (response.body().getResDatas().getPgenableDetails().get(i).getStrSettingCode().equalsIgnoreCase("DPG")) {
                                if (response.body().getResDatas().getPgenableDetails().get(i).getStrIsActive().equalsIgnoreCase("Y")) {
                                    pay_now_card.setVisibility(View.VISIBLE);
                                } else {
                                    pay_now_card.setVisibility(View.GONE);
                                }
                            } else if (response.body().getResDatas().getPgenableDetails().get(i).getStrSettingCode().equalsIgnoreCase("EMI")) {
                                if (response.body().getResDatas().getPgenableDetails().get(i).getStrIsActive().equalsIgnoreCase("Y")) {
                                    easy_emi_card.setVisibility(View.VISIBLE);
                                } else {
                                    easy_emi_card.setVisibility(View.GONE);
                                }
                            }
                        }

                        // Only the first pay-now entry is read, and only a non-null link replaces
                        // payNowButtonLink.
                        if (response.body().getResDatas().getPayNotButtonData() != null) {
                            if (response.body().getResDatas().getPayNotButtonData().get(0).getStrPayLink() != null) {
                                payNowButtonLink = response.body().getResDatas().getPayNotButtonData().get(0).getStrPayLink();
                            }
                        }


                        // Keys starting with "v" are videos, keys starting with "d" are documents
                        for (int i = 0; i < response.body().getResDatas().getHelpContentDetails().size(); i++) {

                            Map<String, Object> map_item = new HashMap<>();

                            try {
                                // Each help entry is cast to a Map and wrapped in a JSONObject so
                                // its keys can be walked and read as strings. A JSONException ends
                                // that entry's loop but not the loop over later entries.
                                JSONObject jresponse = new JSONObject((Map<?, ?>) response.body().getResDatas().getHelpContentDetails().get(i));
                                Iterator<String> keys = jresponse.keys();

                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    // getString returns the value under this key as a string,
                                    // converting numbers and booleans to their text form.
                                    String value = new JSONObject((Map<?, ?>) response.body().getResDatas().getHelpContentDetails().get(i)).getString(key);

                                    // The key becomes the slot title and the value becomes its
                                    // link; the prefix test is case-sensitive. For example, an
                                    // entry {"v1": "a", "d1": "b"} adds a video titled "v1" and a
                                    // document titled "d1"; a key starting with any other letter
                                    // is not shown.
                                    if (key.startsWith("v")) {
                                        VideoResponse videoResponse = new VideoResponse();
                                        videoResponse.setTitle(key);
                                        videoResponse.setLink(value);
                                        videoResponseArrayList.add(videoResponse);
                                    }

                                    if (key.startsWith("d")) {
                                        DocumentResponse documentResponse = new DocumentResponse();
                                        documentResponse.setTitle(key);
                                        documentResponse.setLink(value);
                                        documentResponseArrayList.add(documentResponse);
                                    }
                                    map_item.put(key, value);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        AppLogger.e("Test: ", "VideoSize: " + videoResponseArrayList.size());
                        AppLogger.e("Test: ", "DocSize: " + documentResponseArrayList.size());


                        // Fills up to three video slots in list order: slot n shows when entry n
                        // exists and has a non-null title, and is otherwise hidden. With two
                        // videos, slots one and two show and slot three hides; entries past the
                        // third never show. An empty list leaves all three slots as they were.
                        if (videoResponseArrayList.size() > 0) {
                            if (videoResponseArrayList.get(0).getTitle() != null) {
                                video_one_layout.setVisibility(View.VISIBLE);
                                video_one_title.setText(videoResponseArrayList.get(0).getTitle());
                            } else {
                                video_one_layout.setVisibility(View.GONE);
                            }

                            if (videoResponseArrayList.size() > 1 && videoResponseArrayList.get(1).getTitle() != null) {
                                video_two_layout.setVisibility(View.VISIBLE);
                                video_two_title.setText(videoResponseArrayList.get(1).getTitle());
                            } else {
                                video_two_layout.setVisibility(View.GONE);
                            }

                            if (videoResponseArrayList.size() > 2 && videoResponseArrayList.get(2).getTitle() != null) {
                                video_three_layout.setVisibility(View.VISIBLE);
                                video_three_title.setText(videoResponseArrayList.get(2).getTitle());
                            } else {
                                video_three_layout.setVisibility(View.GONE);
                            }
                        }

                        // Applies the same three-slot rule to the documents.
                        if (documentResponseArrayList.size() > 0) {
                            if (documentResponseArrayList.get(0).getTitle() != null) {
                                doc_one_layout.setVisibility(View.VISIBLE);
                                doc_one_title.setText(documentResponseArrayList.get(0).getTitle());
                            } else {
                                doc_one_layout.setVisibility(View.GONE);
                            }

                            if (documentResponseArrayList.size() > 1 && documentResponseArrayList.get(1).getTitle() != null) {
                                doc_two_layout.setVisibility(View.VISIBLE);
                                doc_two_title.setText(documentResponseArrayList.get(1).getTitle());
                            } else {
                                doc_two_layout.setVisibility(View.GONE);
                            }

                            if (documentResponseArrayList.size() > 2 && documentResponseArrayList.get(2).getTitle() != null) {
                                doc_three_layout.setVisibility(View.VISIBLE);
                                doc_three_title.setText(documentResponseArrayList.get(2).getTitle());
                            } else {
                                doc_three_layout.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLogger.e("Test: ", "Err: " + e.getMessage());
                    Toast.makeText(NewFeePaymentActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();

                }

                // Placed after the try, so history is requested for successful and unsuccessful
                // detail responses alike.
                getPaymentHistoryDetails(studId);
            }

            @Override
            public void onFailure(Call<NewPaymentDetailsResponses> call, Throwable t) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.hide();
                }

                // A failed details call ends here: the message is shown and no history request
                // follows.
                Toast.makeText(NewFeePaymentActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Opens OnlinePaymentActivity with the given link and the school name; the help video and
     * document slots use it with links taken from the help content values.
     */
    void moveToOnlinePaymentActivity(String url) {
        Intent intent = new Intent(this, OnlinePaymentActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("schoolName", schoolName);

        startActivity(intent);
    }

    /**
     * Slot n reads entry n-1 of its list; getStudentDetails shows a slot only when that entry
     * exists.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.video_one_layout:
                moveToOnlinePaymentActivity(videoResponseArrayList.get(0).getLink());
                break;
            case R.id.video_two_layout:
                moveToOnlinePaymentActivity(videoResponseArrayList.get(1).getLink());
                break;
            case R.id.video_three_layout:
                moveToOnlinePaymentActivity(videoResponseArrayList.get(2).getLink());
                break;
            case R.id.doc_one_layout:
                moveToOnlinePaymentActivity(documentResponseArrayList.get(0).getLink());
                break;
            case R.id.doc_two_layout:
                moveToOnlinePaymentActivity(documentResponseArrayList.get(1).getLink());
                break;
            case R.id.doc_three_layout:
                moveToOnlinePaymentActivity(documentResponseArrayList.get(2).getLink());
                break;
            // Reloads only the history, using the studId of the last loaded student.
            case R.id.refresh_layout:
                getPaymentHistoryDetails(studId);
                break;
            // The two tab cases mirror each other: each marks its own tab selected and the other
            // unselected, then swaps which of the history list and the help panel is visible.
            case R.id.help_content:
                recent_trans_content.setBackground(getResources().getDrawable(R.drawable.fee_payment_content_non_selected));
                recent_trans_content.setTextColor(getResources().getColor(R.color.non_select_text_color));
                help_content.setBackground(getResources().getDrawable(R.drawable.fee_payment_content_selected));
                help_content.setTextColor(getResources().getColor(R.color.selected_text_color));

                payment_history_recycler.setVisibility(View.GONE);
                help_content_layout.setVisibility(View.VISIBLE);

                break;
            case R.id.recent_trans_content:
                recent_trans_content.setBackground(getResources().getDrawable(R.drawable.fee_payment_content_selected));
                recent_trans_content.setTextColor(getResources().getColor(R.color.selected_text_color));
                help_content.setBackground(getResources().getDrawable(R.drawable.fee_payment_content_non_selected));
                help_content.setTextColor(getResources().getColor(R.color.non_select_text_color));

                payment_history_recycler.setVisibility(View.VISIBLE);
                help_content_layout.setVisibility(View.GONE);
                break;

            // Opens the same web screen with payNowButtonLink, which is still empty if no response
            // supplied a link.
            case R.id.pay_now_card: {
                Intent intent = new Intent(this, OnlinePaymentActivity.class);
                intent.putExtra("url", payNowButtonLink);
                intent.putExtra("schoolName", schoolName);

                startActivity(intent);
            }
            break;

            // The auto debit screen receives the current studId and the school name.
            case R.id.auto_debit_card: {
                Intent intent = new Intent(this, AutoDebitActivity.class);
                intent.putExtra("studentId", studId);
                intent.putExtra("schoolName", schoolName);

                startActivity(intent);
            }
            break;

            // The header's back arrow toggles the slide menu rather than leaving the activity.
            case R.id.messageBackArrowBtn:
                if (mSlideMenuDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mSlideMenuDrawerLayout.openDrawer(Gravity.START);
                }
                break;
        }

    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
