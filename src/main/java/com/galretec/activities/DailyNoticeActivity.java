/*
 * Shows a school's daily notice list with a search box and a slide-out navigation drawer built
 * from the cached home menu. onCreate reads the school details from the launching intent, looks up
 * the toolbar and drawer views, creates the list helper, requests the unfiltered list and then
 * wires the search box, back arrow and drawer. Later steps read fields set by earlier ones, so
 * that order matters. Every load goes through getMessageList, which hands the request to
 * DailyNoticeActivityHelper, while the shared DataStorage singleton holds the message list and
 * sequence code that clearDataStorage and the search action reset.
 */
package com.galretec.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ViewConstants;
import com.galretec.helpers.DailyNoticeActivityHelper;
import com.galretec.helpers.DataStorage;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.homestatus.HomeStatusListMenuData;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class DailyNoticeActivity extends AppCompatActivity {
    private DailyNoticeActivityHelper dailyNoticeActivityHelper;
    private String schoolId;
    @BindView(R.id.messageLV)
    RecyclerView messageLV;
    private String showSchListFlag;
    private String schoolName;
    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;
    @BindView(R.id.messageSearchET)
    EditText messageSearchET;
    @BindView(R.id.clearMessage)
    Button clearMessage;
    /**
     * Read from the intent and forwarded only to the classroom screen (menu code CR).
     */
    public String startMonth;
    public ListView mDrawerListListView;
    private DrawerListAdapter adapter;
    private FrameLayout mContentFrameLayout;
    private DrawerLayout mSlideMenuDrawerLayout;
    /**
     * Looked up by hand in setUpToolbar rather than bound by ButterKnife, so it is null until that
     * method runs.
     */
    public MenorImageView schoolImageIV;
    public HashMap<String, Integer> map;
    /**
     * Set first from the intent extras, then replaced by the home menu's socket URL in
     * setUpLeftMenu; passed on to both transport screens.
     */
    public String socketUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_dailynotice);
        // Binding has to happen before any step below touches messageLV, the search box, the back
        // arrow or the clear button.
        ButterKnife.bind(this);

        // Runs first because schoolId and schoolName feed the helper, the drawer adapter and the
        // drawer header.
        getIntentValues();
        // Besides the toolbar, this finds the drawer layout, content frame, drawer list and logo
        // view that setUpSlideMenu and setUpLeftMenu use, so it must precede them.
        setUpToolbar();
        initListView();
        // An empty search text asks for the unfiltered list; this needs the helper that
        // initListView has just created.
        getMessageList("");
        clickListeners();
        searchMessage();
        setUpSlideMenu();
        setUpLeftMenu();

    }



    /**
     * Attaches a drawer listener that hides the keyboard when the drawer opens and shifts the
     * content sideways as it slides.
     */
    private void setUpSlideMenu() {
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mSlideMenuDrawerLayout, null, R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Utils.hideKeyboard(DailyNoticeActivity.this);
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Push the content along with the opening drawer
                float moveFactor = (drawerView.getWidth() * slideOffset);
                // The content moves by the open fraction of the drawer width: a 600 px drawer at
                // offset 0.5 puts the content at x = 300, and at offset 1 it sits fully beside the
                // drawer.
                mContentFrameLayout.setX(moveFactor);

            }
        };

        mSlideMenuDrawerLayout.addDrawerListener(mDrawerToggle);
        // The drawer always starts closed when the screen is set up.
        mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
        // An alpha of 1 out of 255 makes the white scrim almost invisible, so the content, which
        // slides along with the drawer, is not dimmed.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));
    }



    /**
     * Rebuilds the drawer from the home menu JSON kept in preferences; it relies on a menu stored
     * earlier with res_data present, since each getRes_data() result is used without a check.
     */
    private void setUpLeftMenu() {
        String homeMenuData = TelraTroSchoolPreferences.getHomeMenu();
        HomeStatusList homeStatusList = new Gson().fromJson(homeMenuData, HomeStatusList.class);
        schoolImageIV.setImageUrl(homeStatusList.getRes_data().getSch_logo(),false);

        TextView schoolNameBarTitle = (TextView) findViewById(R.id.school_name_BarTitle);
        schoolNameBarTitle.setText(schoolName);
        setupHomeStatusListViews (homeStatusList.getRes_data().getMenu_list());
        // This replaces any socket URL that came in the intent extras.
        socketUrl = homeStatusList.getRes_data().getSocket_url();

    }

    private void setupHomeStatusListViews(ArrayList<HomeStatusListData> menuList) {
        // The adapter receives the menu entries together with map and the current schoolId.
        adapter = new DrawerListAdapter(this, menuList,map,schoolId);
        mDrawerListListView.setAdapter(adapter);
        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);
    }

    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // The clicked entry comes from the drawer list's adapter, so its men_code decides
            // where to go.
            HomeStatusListData homeStatusListData = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);
            String code = homeStatusListData.getMen_code();

            // For the WS code the first men_dat entry, if any, is read and its value discarded.
            if(code.equals("WS") && homeStatusListData.getMen_dat().size() > 0) {
                HomeStatusListMenuData homeStatusListMenuData = homeStatusListData.getMen_dat().get(0);
                homeStatusListMenuData.getData_value();

            }
            // A code with no matching case does nothing, and the user stays on this screen with
            // the drawer as it was.
            switch (code) {

                case "NB":
                    // NB opens the daily notices screen again; finishing this instance keeps a
                    // single copy on the back stack.
                    Navigator.startDailyNoticesActivity(DailyNoticeActivity.this, schoolId,schoolName);
                    finish();

                    break;
                case "LN":
                    Navigator.startLoungeActivity(DailyNoticeActivity.this, schoolId, schoolName);
                    finish();
                    break;

                case "LC":
                    Navigator.startLive_class(DailyNoticeActivity.this,schoolId);
                    finish();
                    break;
                case "TA":

                    Navigator.startTransportallActivity(DailyNoticeActivity.this,schoolId,schoolName,socketUrl);
                    finish();
                    break;
                case "CD":
                    Navigator.startContactDirectoryActivity(DailyNoticeActivity.this,schoolId,schoolName);
                    finish();
                    break;
                case "FB":
                    Navigator.startFeedbackActivity(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "AS":
                    Navigator.startAgg_Test(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "LB":
                    Navigator.startAgg_ContentLibrary(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "TP":
                    Navigator.startTransportActivity(DailyNoticeActivity.this,schoolId,schoolName,socketUrl);
                    finish();
                    break;
                case "AN":
                    Navigator.startLMS(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "TT":
                    Navigator.startTimetableActivity(DailyNoticeActivity.this,schoolId);
                    finish();
                    break;
                case "FA":
                    Navigator.startFeeActivity(DailyNoticeActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "CH":
                    Navigator.startAgg_ClassDiary(DailyNoticeActivity.this , schoolId);
                    finish();
                    break;
                case "CL":
                    Navigator.startCalendarActivity(DailyNoticeActivity.this,schoolId,schoolName);
                    finish();
                    break;
                case "OT":
                    Navigator.startOnline_Test(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "CR":
                    Navigator.startClassRoomActivity(DailyNoticeActivity.this,schoolId,schoolName,startMonth);
                    finish();
                    break;
                // Every FD_ code except FD_SL opens the fee defaulter screen whatever its suffix,
                // passing only schoolId.
                case "FD_LN" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_NB" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LC" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_OT" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CH" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_AS" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CL" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LB" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_AN" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TP" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TA" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TT" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_FA" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_FB" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CR" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LT" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CD" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_RS" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                // FD_SL only finishes this activity, without starting another screen.
                case "FD_SL" :
                    finish();
                    break;
                case "FD_NT" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;
                case "FD_WS" :
                    Navigator.startFeedefaulter(DailyNoticeActivity.this, schoolId);
                    finish();
                    break;



            }
        }
    };

    /**
     * The back arrow toggles the drawer instead of leaving the screen.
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
     * Reuse of this activity with a new intent reloads the list from scratch. The intent values
     * are reread, and the helper and drawer are rebuilt for them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the old intent and getIntentValues would
        // reread the old school.
        setIntent(intent);
        getIntentValues();
        // A fresh helper is needed because the helper is built around the schoolId that was
        // current when it was created.
        initListView();
        setUpLeftMenu();
        // Clearing before the request keeps the old school's messages and sequence code from
        // mixing with the new results.
        clearDataStorage();
        getMessageList("");
    }

    private void initListView() {
        messageLV.setLayoutManager(new LinearLayoutManager(this));
        // The helper gets the schoolId and the RecyclerView, so it must be recreated whenever
        // schoolId changes.
        dailyNoticeActivityHelper = new DailyNoticeActivityHelper(this, schoolId,messageLV);


    }

    private void getIntentValues() {
        // The launching intent must carry an extras bundle; getString returns null for any key
        // that bundle lacks.
        schoolId = getIntent().getExtras().getString("school_id");
        schoolName=getIntent().getExtras().getString("school_name");
        startMonth= getIntent().getExtras().getString("start_month");
        showSchListFlag= getIntent().getExtras().getString("schlist_flag");
       socketUrl =  getIntent().getExtras().getString("socket_url");
    }

    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);
        // The default title is hidden so that the custom title TextView in the toolbar is the only
        // title shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView textView = (TextView) toolbar.findViewById(R.id.messageListToolBarTitle);
        textView.setText(getResources().getString(R.string.header_daily_notices));
        schoolImageIV = (MenorImageView)findViewById(R.id.schoolImageIV);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);

    }

    private void getMessageList(String searchText) {
        // With no network the request is skipped and only a toast is shown, so the list keeps
        // whatever it was showing.
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            dailyNoticeActivityHelper.requestForMessageList(schoolId, searchText);

        } else {
            Utils.makeToast(this, "Please check your network connectivity and try again.");
        }
    }

    private void clickListeners() {
         backArrowPressed();
        clearMessageClickListener();
    }

    private void clearMessageClickListener() {
        clearMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box fires onTextChanged with empty text, which resets storage and
                // reloads the full list.
                messageSearchET.setText("");

            }
        });
    }

    private void searchMessage() {
        messageSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; any other action returns false
                // so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The sequence code is reset so a new search starts from the default code
                    // rather than one left by an earlier load.
                    DataStorage.getInstance().setSeqCode(ViewConstants.defaultSecCode);
                    getMessageList(messageSearchET.getText().toString());

                    return true;
                }
                return false;
            }
        });
        messageSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing alone never searches; it only shows the clear button, while any edit that
                // leaves the box empty resets storage, hides the button and reloads the unfiltered
                // list.
                if (s.length() == 0) {
                    clearDataStorage();
                    clearMessage.setVisibility(View.GONE);
                    getMessageList("");
                } else {
                    clearMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Empties the shared message list and restores the default sequence code in the DataStorage
     * singleton, which outlives this activity.
     */
    private void clearDataStorage() {
        DataStorage.getInstance().getMessageList().clear();
        DataStorage.getInstance().setSeqCode(ViewConstants.defaultSecCode);
    }
}
