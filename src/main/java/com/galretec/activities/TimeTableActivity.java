/*
 * Shows a school timetable for one of the user's students on a chosen date, inside a screen with a
 * slide-out drawer menu that leads to other school screens. onCreate wires the views, reads the
 * intent extras and asks TimeTableActivityHelper for the student profile list.
 * updateStudentProfile then shows the selected student and requests timetable data, and
 * updateTimetableData fills the list from timeTableList. Picking a date through
 * DocDatePickerFragment updates date and dateString and requests the timetable again. The drawer
 * is built from a home-menu JSON kept in TelraTroSchoolPreferences.
 */
package com.galretec.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.adapter.TimeTableAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.fragments.DocDatePickerFragment;
import com.galretec.fragments.TimetableStudentSwitchFragment;
import com.galretec.helpers.TimeTableActivityHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.studentlist.StudentProfileListData;
import com.galretec.model.timetable.TimeTableList;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;
import com.galretec.views.TextViewWithFont;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class TimeTableActivity extends AppCompatActivity implements TimetableStudentSwitchFragment.SelectListener,DocDatePickerFragment.DateSetListener {

    /**
     * Static reference to the latest instance, set in onCreate; each new instance replaces it.
     */
    private static Activity activity;
    protected TimetableStudentSwitchFragment dialog;
    /**
     * Position in studentProfileListData of the student being shown; 0 picks the first profile.
     */
    public int studentIndex = 0;
    /**
     * Id of the shown student, empty until updateStudentProfile copies it from the selected
     * profile.
     */
    public String studId = "";
    /**
     * Selected date for the picker and requests, set in initViews and again in setDate;
     * showDatePicker splits it on '-' into year, month and day.
     */
    public String dateString = null;
    /**
     * Selected date as it appears in the toolbar title.
     */
    public String date;
    /**
     * Profiles the student switch chooses between; studentIndex indexes into this list.
     */
    public ArrayList<StudentProfileListData> studentProfileListData;
    /**
     * Rows for the timetable list; must be non-null before updateTimetableData runs.
     */
    public ArrayList<TimeTableList> timeTableList;
    public MenorImageView schoolImageIV;
    public TimeTableActivityHelper helper;
    public String socketUrl;
    public String startMonth;
    @BindView(R.id.calendar_btn)
    Button calendar_btn;
    @BindView(R.id.bheaderRL)
    LinearLayout bheaderRL;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.No_information_tt)
    LinearLayout No_information_tt;
    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;
    public String schoolId;
    public HashMap<String, Integer> map;
    public ListView mDrawerListListView;
    @BindView(R.id.student_name_tv)
    TextViewWithFont student_name_tv;
    @BindView(R.id.student_profile)
    MenorImageView student_profile;
    @BindView(R.id.actionBarIV)
    ImageView actionBarIV;
    private DrawerLayout mSlideMenuDrawerLayout;
    private FrameLayout mContentFrameLayout;
    private TextView mTitle;
    private RadioGroup mainTab;
    private String showSchListFlag;
    private DrawerListAdapter adapter;
    private String schoolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_timetable);
        ButterKnife.bind(this);
        activity = this;
        // Order matters: setUpToolbar sets mTitle, which initViews writes the title into, and
        // getIntentValues must fill schoolId before setUpView sends the profile request and
        // setUpLeftMenu hands it to the drawer adapter.
        setUpToolbar();
        initViews();
        getIntentValues();
        setUpView();
        clickListeners();
        OnClickListenerImplimentation();
        setUpSlideMenu();
        setUpLeftMenu();
    }

    private void setUpSlideMenu() {

        // The toggle is used only as a drawer listener and gets no toolbar; the two strings are
        // its descriptions for the open and closed states.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mSlideMenuDrawerLayout, null, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides the soft keyboard once the drawer is fully open, so it does not cover the
                // menu.
                Utils.hideKeyboard(TimeTableActivity.this);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Slide the content along with the drawer
                float slideX = drawerView.getWidth() * slideOffset;
                // With a 300-pixel drawer at slideOffset 0.5 the content moves 150 pixels right;
                // at offset 0 it returns to x = 0.
                mContentFrameLayout.setX(slideX);
            }
        };
        mSlideMenuDrawerLayout.addDrawerListener(drawerToggle);
        // The screen starts with the drawer closed.
        mSlideMenuDrawerLayout.closeDrawer(GravityCompat.START);
        // An alpha of 1 out of 255 leaves the scrim over the content almost fully transparent
        // while the drawer is open.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));
    }


    private void setUpLeftMenu() {
        // The stored home-menu JSON must parse to an object with res_data, or the getters below
        // throw NullPointerException.
        HomeStatusList homeStatusList = new Gson().fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
        schoolImageIV.setImageUrl(homeStatusList.getRes_data().getSch_logo(), false);
        schoolName = homeStatusList.getRes_data().getSch_name();

        TextView title = (TextView) findViewById(R.id.school_name_BarTitle);
        title.setText(schoolName);

        setupHomeStatusListViews(homeStatusList.getRes_data().getMenu_list());
        // This runs after getIntentValues, so the menu's socket URL replaces the one read from the
        // intent, and it is this value that goes to the transport screens.
        socketUrl = homeStatusList.getRes_data().getSocket_url();
    }

    private void setupHomeStatusListViews(ArrayList<HomeStatusListData> homeStatusListData) {
        // The adapter receives map and schoolId as they stand at this point in onCreate.
        adapter = new DrawerListAdapter(this, homeStatusListData, map, schoolId);
        mDrawerListListView.setAdapter(adapter);
        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);
    }

    /**
     * Maps the tapped drawer entry's menu code to a Navigator call. Every branch except "WS" and
     * the default also calls finish(), so this activity closes once another screen is chosen.
     */
    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String website = null;
            HomeStatusListData data = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);
            // The code must be non-null, since equals is called on it.
            String sub_men_code = data.getMen_code();
            // Only a "WS" entry is read for a website. It is taken from the first item of the
            // entry's data list, which must then be non-empty.
            if (sub_men_code.equals("WS")) {
                website = data.getMen_dat().get(0).getData_value();
            }
            switch (sub_men_code) {
                case "FA":
                    Navigator.startFeeActivity(TimeTableActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "NT":
                    Navigator.startNotificationActivity(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "TP":
                    Navigator.startTransportActivity(TimeTableActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;
                case "FB":
                    Navigator.startFeedbackActivity(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "CL":
                    Navigator.startCalendarActivity(TimeTableActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "NB":
                    Navigator.startDailyNoticesActivity(TimeTableActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "CD":
                    Navigator.startContactDirectoryActivity(TimeTableActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "AS":
                    Navigator.startAgg_Test(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "TA":
                    Navigator.startTransportallActivity(TimeTableActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;
                case "LT":
                    Navigator.startLiveTeachingActivity(TimeTableActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "CH":
                    Navigator.startAgg_ClassDiary(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "LN":
                    Navigator.startLoungeActivity(TimeTableActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "LB":
                    Navigator.startAgg_ContentLibrary(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "LC":
                    Navigator.startLive_class(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "TT":
                    Navigator.startTimetableActivity(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "OT":
                    Navigator.startOnline_Test(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "AN":
                    Navigator.startLMS(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "CR":
                    Navigator.startClassRoomActivity(TimeTableActivity.this, schoolId,schoolName,startMonth);
                    finish();
                    break;
                // The website opens without finish(), so this timetable stays open underneath.
                case "WS":
                    Navigator.loadSchoolwebsite(TimeTableActivity.this, website);
                    break;
                // Every "FD_" code except "FD_SL" makes the same Navigator.startFeedefaulter call
                // with only schoolId.
                case "FD_FA":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_NT":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TP":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_FB":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CL":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_NB":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_RS":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CD":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_AS":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TA":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LT":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CH":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LN":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LB":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LC":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TT":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_OT":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_AN":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CR":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                case "FD_WS":
                    Navigator.startFeedefaulter(TimeTableActivity.this, schoolId);
                    finish();
                    break;
                // "FD_SL" only closes this activity and starts no other screen.
                case "FD_SL":
                    finish();
                    break;
                // Unrecognised codes are ignored, and the activity stays open.
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);
        // The default title is hidden, and mTitle, a TextView inside the toolbar layout, shows the
        // title text instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle = (TextView) toolbar.findViewById(R.id.messageListToolBarTitle);
        // The student switch dialog is created once here and reused by the header click handler,
        // which only builds a new one if this is null.
        dialog=new TimetableStudentSwitchFragment();

    }

    private void initViews() {
        // The helper is given this activity and sends the profile and timetable requests.
        helper = new TimeTableActivityHelper(this);
        schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mainTab = (RadioGroup) findViewById(R.id.main_tab);

        final Calendar currentDate = Calendar.getInstance();
        // The same instant is formatted twice: date for the title, and dateString in the
        // dash-separated form that showDatePicker later splits.
        date = Utils.getDateStringFromLongDateInDDMMYYYYFOormat(currentDate.getTimeInMillis());
        dateString=Utils.getDateStringforTimeTableLongDateInYYYYMMDDFormat(currentDate.getTimeInMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
        // The title shows the current date until setDate replaces it.
        mTitle.setText("Timetable ( "+date + " )");
    }

    private void clickListeners() {
        backArrowPressed();
    }

    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back-arrow button toggles the drawer rather than leaving the screen; system
                // back still goes through onBackPressed.
                if (mSlideMenuDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mSlideMenuDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mSlideMenuDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
    }

    private void setUpView() {
        // The profile request is only sent when a network is available; offline, an alert is shown
        // and nothing is loaded.
        if (Utils.isNetworkAvailable(TimeTableActivity.this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            // Requests the student list for schoolId; updateStudentProfile expects the result in
            // studentProfileListData.
            helper.requestStudentProfileData(schoolId);
        } else {
            Utils.showAlertDialog(TimeTableActivity.this, " ",
                    "The internet connection appears to be offline");
        }
    }

    private void getIntentValues() {
        // getExtras() must be non-null. A missing key gives a null string, and for school_id that
        // null then flows into every request and menu navigation.
        schoolId = getIntent().getExtras().getString("school_id");
        startMonth = getIntent().getExtras().getString("start_month");
        showSchListFlag = getIntent().getExtras().getString("schlist_flag");
        socketUrl = getIntent().getExtras().getString("socket_url");
    }


    public void updateStudentProfile() {

        // With exactly one student, the switch arrow is hidden and the header disabled, so its
        // click listener cannot open the switch dialog; with two or more students both are
        // enabled.
        if (studentProfileListData != null && studentProfileListData.size() == 1) {
            actionBarIV.setVisibility(View.GONE);
            bheaderRL.setEnabled(false);
        } else {
            actionBarIV.setVisibility(View.VISIBLE);
            bheaderRL.setEnabled(true);
        }

        // studentProfileListData must be non-null here and studentIndex within its size, or get
        // throws.
        student_name_tv.setText(studentProfileListData.get(studentIndex).getStu_name());
        student_profile.setImageUrl(studentProfileListData.get(studentIndex).getStu_image(), true);
        student_profile.setPropertyBorder(12, 1);

        // studId is set before the timetable request below, so it is current when that request
        // starts.
        studId = studentProfileListData.get(studentIndex).getStu_id();

        helper.requestTimetableData(schoolId);

    }

    /**
     * Builds a new adapter from timeTableList on each call rather than updating the old one.
     */
    public void updateTimetableData() {
        // An empty list shows the "no information" panel over the emptied list.
        if(timeTableList.size()==0){
            No_information_tt.setVisibility(View.VISIBLE);
        }else {
            No_information_tt.setVisibility(View.GONE);
        }
        TimeTableAdapter timeTableAdapter = new TimeTableAdapter(this,timeTableList);
        listView.setAdapter(timeTableAdapter);


    }


    private void OnClickListenerImplimentation() {
        calendar_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        bheaderRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is normally already set by setUpToolbar. The listener is set again before
                // each show, so the dialog's callbacks reach this activity.
                if(dialog==null){
                    dialog=new TimetableStudentSwitchFragment();
                } dialog.setListener(TimeTableActivity.this);
                dialog.show(getFragmentManager(),"");


            }
        });

    }

    private void showDatePicker() {

        int year1=0,month1=0,date1=0;
        // A non-empty dateString is split on '-', and its first three parts are read as year,
        // month and day, in that order. Fewer than three parts, or parts that are not numbers,
        // make this throw. An empty dateString falls back to today's fields from Calendar.
        if (dateString.length()>0){
            if (dateString.length()>0){
                String[] split = dateString.split("-");

                year1=Integer.parseInt(split[0]);
                month1=Integer.parseInt(split[1]);
                date1=Integer.parseInt(split[2]);
            }
        }
        else {
            final Calendar currentDate = Calendar.getInstance();
            year1 = currentDate.get(Calendar.YEAR);
            month1 = currentDate.get(Calendar.MONTH);
            date1 = currentDate.get(Calendar.DATE);
        }
        // A new picker is built on each press, with this activity as its DateSetListener, so the
        // chosen day comes back through setDate.
        DocDatePickerFragment datePickerFragment=new DocDatePickerFragment();
        datePickerFragment.setListener(this);
        // The picker receives the three ints exactly as read above.
        datePickerFragment.setdate(year1,month1,date1);
        datePickerFragment.show(getFragmentManager(),"datePicker");
    }


    @Override
    public void onSelectCompleteListener() {

    }

    @Override
    public void setDate(Calendar calendar) {
        // Called by the date picker with the chosen day; date is recomputed for the title.
        date = Utils.getDateStringFromLongDateInDDMMYYYYFOormat(calendar.getTimeInMillis());
        dateString=Utils.getDateStringforTimeTableLongDateInYYYYMMDDFormat(calendar.getTimeInMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
        // dateString ends with the value of getDateStringFromLongDate, which replaces the value
        // set two lines above; this is what showDatePicker splits on the next press.
        dateString= Utils.getDateStringFromLongDate(calendar.getTimeInMillis());

        // Offline, date and dateString still change, but the title keeps the old date and no
        // request is sent. The next picker then opens on the new date while the title and list
        // still show the old one.
        if (Utils.isNetworkAvailable(TimeTableActivity.this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            mTitle.setText("Timetable ( "+date + " )");
            // Requests the timetable again for schoolId, with the new dateString and the current
            // studId already stored in their fields.
            helper.requestTimetableData(schoolId);
        } else {
            Utils.showAlertDialog(TimeTableActivity.this, " ",
                    "The internet connection appears to be offline");
        }
    }
}
