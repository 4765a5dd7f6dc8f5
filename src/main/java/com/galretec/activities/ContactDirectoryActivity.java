/*
 * Shows a school's contact directory screen next to a slide-out left menu built from saved
 * home-menu data. onCreate runs fixed steps in order: bind the back arrow, read intent extras,
 * find the toolbar and drawer views, create the helper, wire the click listener, request the
 * contact data, then set up the drawer and fill its menu. The menu comes from a JSON string kept
 * in TelraTroSchoolPreferences, which Gson parses into HomeStatusList. Each tapped entry's code
 * selects a Navigator call that opens another screen. schoolId, schoolName, startMonth and
 * socketUrl stay in fields so that menu taps can pass them on.
 */
package com.galretec.activities;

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

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.ContactDirectoryHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.contact.ContactDirectoryListData;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactDirectoryActivity extends AppCompatActivity {


    /**
     * ButterKnife.bind in onCreate fills this field through ContactDirectoryActivity_ViewBinding,
     * which assigns it directly, so it cannot be private.
     */
    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;

    public ListView contactListView;
    public LinearLayout noInformation;
    public MenorImageView schoolImageIV;
    /**
     * Handed to DrawerListAdapter together with the menu list and schoolId when the left menu is
     * built.
     */
    public HashMap<String, Integer> map;
    private String schoolName, showSchListFlag;
    private ContactDirectoryHelper helper;
    public String schoolId, startMonth;
    private FrameLayout mContentFrameLayout;
    public ListView mDrawerListListView;
    private DrawerLayout mSlideMenuDrawerLayout;
    private DrawerListAdapter adapter;
    /**
     * Starts as the socket_url intent extra, then setUpLeftMenu replaces it with the socket URL
     * from the saved home menu; the TP and TA menu entries pass it on.
     */
    public String socketUrl;
    public ArrayList<ContactDirectoryListData> contactDirectoryListDataArrayList;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_contactdirectory);
        // Must come before clickListeners, which sets a listener on the bound messageBackArrowBtn.
        ButterKnife.bind(this);
        getIntentValues();
        // setUpToolbar also looks up the drawer layout, content frame, drawer list and school logo
        // view, so it has to run before setUpSlideMenu and setUpLeftMenu use them.
        setUpToolbar();
        // initViews creates the helper that setUpListView calls, so the order of these two calls
        // matters.
        initViews();
        clickListeners();
        setUpListView();
        setUpSlideMenu();
        setUpLeftMenu();
    }

    private void setUpSlideMenu() {
        // The toggle is only added as a drawer listener; the drawer itself is opened and closed
        // from backArrowPressed.
        ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mSlideMenuDrawerLayout, null, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides the soft keyboard so it does not stay over the menu while the drawer is
                // open.
                Utils.hideKeyboard(ContactDirectoryActivity.this);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Moves the content along with the drawer: a drawer 300 px wide at slideOffset 0.5
                // shifts the content frame 150 px right, and at 1.0 it shifts it by the full
                // width.
                float offset = (slideOffset * drawerView.getWidth());
                mContentFrameLayout.setX(offset);
            }
        };
        mSlideMenuDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
        // Makes sure the screen starts with the menu closed.
        mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
        // Alpha 1 out of 255 makes the scrim almost fully transparent, so the content is not
        // visibly dimmed while the drawer is open.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));
    }

    private void setUpLeftMenu() {
        Gson gson = new Gson();
        // Requires a home menu JSON already saved in preferences; Gson returns null for a null or
        // empty string, and the getRes_data calls below would then throw.
        HomeStatusList data1 = gson.fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
        // The logo URL comes from the parsed menu, while the title below uses the school_name
        // extra.
        schoolImageIV.setImageUrl(data1.getRes_data().getSch_logo(), false);
        ((TextView) findViewById(R.id.school_name_BarTitle)).setText(schoolName);
        setupHomeStatusListViews(data1.getRes_data().getMenu_list());
        // Overwrites the socket_url extra read in getIntentValues.
        socketUrl = data1.getRes_data().getSocket_url();

    }

    private void setupHomeStatusListViews(ArrayList<HomeStatusListData> menu_list) {
        // getItemAtPosition asks this adapter for the row, so its items must be HomeStatusListData
        // for the cast in onParentItemClickListener to succeed.
        adapter = new DrawerListAdapter(this, menu_list, map, schoolId);
        mDrawerListListView.setAdapter(adapter);
        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);

    }

    /*On Click Events*/
    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

            // Reads back the tapped menu entry; its men_code picks the action below.
            HomeStatusListData data = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);
            String men_code = data.getMen_code();
            String websiteUrl = null;
            // Only WS entries supply a website URL, taken from the first men_dat value; for every
            // other code websiteUrl stays null and is not used.
            if (men_code.equals("WS"))
                websiteUrl = data.getMen_dat().get(0).getData_value();

            // Each matched code opens its screen through Navigator and then finishes this activity
            // so it does not stay underneath; a code with no case does nothing, and the drawer
            // stays as it is.
            switch (men_code) {
                case "CR":
                    Navigator.startClassRoomActivity(ContactDirectoryActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "NT":
                    Navigator.startNotificationActivity(ContactDirectoryActivity.this, schoolId);
                    finish();

                    break;
                case "CL":
                    Navigator.startCalendarActivity(ContactDirectoryActivity.this, schoolId, schoolName);
                    finish();

                    break;
                case "LN":
                    Navigator.startLoungeActivity(ContactDirectoryActivity.this, schoolId, schoolName);
                    finish();

                    break;
                case "LB":
                    Navigator.startAgg_ContentLibrary(ContactDirectoryActivity.this, schoolId);
                    finish();

                    break;
                case "CH":
                    Navigator.startAgg_ClassDiary(ContactDirectoryActivity.this, schoolId);
                    finish();

                    break;
                case "LC":
                    Navigator.startLive_class(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;

                case "LT":
                    Navigator.startLiveTeachingActivity(ContactDirectoryActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                // WS is the one case that opens something without calling finish, so this activity
                // stays alive.
                case "WS":
                    Navigator.loadSchoolwebsite(ContactDirectoryActivity.this, websiteUrl);
                    break;
                case "FB":
                    Navigator.startFeedbackActivity(ContactDirectoryActivity.this, schoolId);
                    finish();

                    break;
                case "FA":
                    Navigator.startFeeActivity(ContactDirectoryActivity.this, schoolId, schoolName);
                    finish();

                    break;
                // Picking this screen's own entry starts a fresh ContactDirectoryActivity with
                // only the school id and name, then finishes the current one.
                case "CD":
                    Navigator.startContactDirectoryActivity(ContactDirectoryActivity.this, schoolId, schoolName);
                    finish();

                    break;
                // SL opens nothing and only finishes this activity, returning to the screen below
                // it in the back stack.
                case "SL":

                    finish();

                    break;
                case "NB":
                    Navigator.startDailyNoticesActivity(ContactDirectoryActivity.this, schoolId, schoolName);
                    finish();

                    break;
                case "AN":
                    Navigator.startLMS(ContactDirectoryActivity.this, schoolId);
                    finish();

                    break;
                case "AS":
                    Navigator.startAgg_Test(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;

                case "TP":
                    Navigator.startTransportActivity(ContactDirectoryActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;
                case "TA":
                    Navigator.startTransportallActivity(ContactDirectoryActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;
                case "TT":
                    Navigator.startTimetableActivity(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "OT":
                    Navigator.startOnline_Test(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;

                // Every FD_ code except FD_SL makes the same startFeedefaulter call with just
                // schoolId, whatever suffix follows FD_.
                case "FD_FB":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_FA":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CR":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_NT":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LN":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CD":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;

                case "FD_LB":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CH":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_OT":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_WS":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_AN":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_AS":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LC":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;

                case "FD_LT":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CL":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_RS":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TP":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TA":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TT":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_NB":
                    Navigator.startFeedefaulter(ContactDirectoryActivity.this, schoolId);
                    finish();
                    break;

                // FD_SL behaves like SL: it only finishes.
                case "FD_SL":

                    finish();
                    break;

            }
        }
    };

    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling.
        super.onBackPressed();
    }

    /**
     * Builds the helper with this activity before setUpListView asks it for data, and finds the
     * contact list and the No_information layout, which are kept in public fields.
     */
    private void initViews() {
        helper = new ContactDirectoryHelper(this);
        contactListView = (ListView) findViewById(R.id.contactListView);
        noInformation = (LinearLayout) findViewById(R.id.No_information);
    }

    private void setUpListView() {
        if (Utils.isNetworkAvailable(this)) {
            // Shows a loading dialog before the request starts; with no network, neither the
            // dialog nor the request happens, and only an offline alert appears.
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            helper.requestContactDirectoryData();
        } else
            Utils.showAlertDialog(this, " ", "The internet connection appears to be offline");
    }

    private void getIntentValues() {
        // The intent must carry extras, because getExtras() returns null otherwise and each line
        // would throw; a missing key just yields null.
        schoolId = getIntent().getExtras().getString("school_id");
        schoolName = getIntent().getExtras().getString("school_name");
        startMonth = getIntent().getExtras().getString("start_month");
        showSchListFlag = getIntent().getExtras().getString("schlist_flag");
        socketUrl = getIntent().getExtras().getString("socket_url");
    }

    private void setUpToolbar() {
        Toolbar actionBarToolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        // The school logo view is found here so that setUpLeftMenu can load the logo into it.
        schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);


        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);

        // Makes this toolbar the action bar, so getSupportActionBar returns it on the next call.
        setSupportActionBar(actionBarToolbar);

        // The built-in title is hidden because the toolbar's own TextView shows the contacts
        // string instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView title = (TextView) actionBarToolbar.findViewById(R.id.messageListToolBarTitle);
        title.setText(getResources().getString(R.string.contacts));

    }


    private void clickListeners() {
        backArrowPressed();
    }

    /**
     * The arrow button toggles the left menu: it closes the drawer when it is open at the start
     * edge and opens it otherwise, and it never leaves the screen.
     */
    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideMenuDrawerLayout.isDrawerOpen(Gravity.START))
                    mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
                else
                    mSlideMenuDrawerLayout.openDrawer(Gravity.START);
            }

        });

    }

}
