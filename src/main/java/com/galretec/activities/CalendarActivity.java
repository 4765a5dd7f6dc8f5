/*
 * Shows a school's event calendar as a month grid with a list of events for the chosen day or
 * month, plus a slide-out menu that leads to the app's other screens. onCreate sets the layout,
 * reads the launch extras and calls requestHomeStatusData on CalendarActivityHelper.
 * setupHomeStatusListViews fills the drawer and then requests calendar data, and
 * setUpCalendarDataLoad marks event dates on the grid and fills the first list. The shared month
 * calendar is changed in place by the arrows and by taps on spill-over days. Both listing methods
 * rebuild the shared calendarEvents list from eventDates.
 */
package com.galretec.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telratro.srvschool.R;
import com.galretec.adapter.CalendarAdapter;
import com.galretec.adapter.CalendarEventAdapter;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.constants.ViewConstants;
import com.galretec.helpers.CalendarActivityHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.calendar.CalendarData;
import com.galretec.model.calendar.CalendarNext;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CalendarActivity extends AppCompatActivity {
    /**
     * Every event known to the screen; the grid's marked dates and both listing methods draw from
     * it. setUpCalendarDataLoad reads it without a null check, so it must be set before that runs,
     * while the listing methods treat a null value as an empty list.
     */
    public List<CalendarData> eventDates;
    /**
     * Events appended after the day's matches, only in "F" mode; it is iterated without a null
     * check, so it must be set whenever an "F" listing runs.
     */
    public List<CalendarData> eventNext;
    public ArrayList<CalendarNext> Ldata;
    public String calDate;
    public MenorImageView schoolImageIV;
    public String notifyFlag;
    public String startMonth;
    /**
     * Working list that each listing call clears and refills before handing it to a new
     * CalendarEventAdapter.
     */
    public List<CalendarData> calendarEvents = new ArrayList<CalendarData>();
    public String uId;
    public HashMap<String, Integer> map;
    public LinearLayout no_events;
    public String schoolId;
    public String schoolName;
    public String socketUrl;
    public ListView mDrawerListListView;
    private RelativeLayout next;
    private RelativeLayout previous;
    private CalendarAdapter adapter;
    private CalendarEventAdapter calendarEventAdapter;
    /**
     * The month on display. It is created once in setupViews and then changed in place by
     * setNextMonth and setPreviousMonth; the grid adapter was given this same object.
     */
    private GregorianCalendar month;
    private GridView gridView;
    /**
     * cal_dat strings passed to the grid adapter through setItems; setUpCalendarDataLoad appends
     * one per event, so two events on one day give two entries.
     */
    private ArrayList<String> dates;
    private ListView calendarEventListView;
    private ListView calendarEventUPListView;
    private DrawerLayout mSlideMenuDrawerLayout;
    private FrameLayout mContentFrameLayout;
    private int Month;
    private CalendarActivityHelper calendarActivityHelper;
    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;

    private String showSchListFlag;

    private DrawerListAdapter mdraweradapter;

    /**
     * Drawer menu handler: it reads the tapped HomeStatusListData's men_code and opens the
     * matching screen. Nearly every entry calls finish() after starting its target, so the
     * calendar does not stay on the back stack; a code with no case does nothing.
     */
    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HomeStatusListData itemAtPosition = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);
            String wsURL = null;

            switch (itemAtPosition.getMen_code()) {
                case "OT":
                    Navigator.startOnline_Test(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "AN":
                    Navigator.startLMS(CalendarActivity.this, schoolId);
                    finish();

                    break;
                case "NT":
                    Navigator.startNotificationActivity(CalendarActivity.this, schoolId);
                    finish();

                    break;
                case "SL":
                    // SL only closes this screen.
                    finish();
                    break;
                case "NB":
                    Navigator.startDailyNoticesActivity(CalendarActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "CH":
                    Navigator.startAgg_ClassDiary(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "CR":
                    Navigator.startClassRoomActivity(CalendarActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "FA":
                    Navigator.startFeeActivity(CalendarActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "CL":
                    // CL opens a fresh calendar for the same school and closes this one, so the
                    // displayed month and lists start over.
                    Navigator.startCalendarActivity(CalendarActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "LC":
                    Navigator.startLive_class(CalendarActivity.this, schoolId);
                    finish();

                    break;
                case "LT":
                    Navigator.startLiveTeachingActivity(CalendarActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "CD":
                    Navigator.startContactDirectoryActivity(CalendarActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "WS":
                    // The website address comes from the first menu-data entry of this item; with
                    // none, wsURL stays null and no website opens.
                    if (itemAtPosition.getMen_dat().size() > 0) {
                        wsURL = itemAtPosition.getMen_dat().get(0).getData_value();
                    }
                    // WS is the only entry that starts something without calling finish(), so the
                    // calendar stays open underneath it.
                    Navigator.loadSchoolwebsite(CalendarActivity.this, wsURL);
                    break;

                case "FB":

                    Navigator.startFeedbackActivity(CalendarActivity.this, schoolId);
                    finish();

                    break;
                case "TT":

                    Navigator.startTimetableActivity(CalendarActivity.this, schoolId);
                    finish();

                    break;
                case "LN":
                    Navigator.startLoungeActivity(CalendarActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "TP":
                    Navigator.startTransportActivity(CalendarActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;
                case "AS":

                    Navigator.startAgg_Test(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "LB":

                    Navigator.startAgg_ContentLibrary(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "TA":
                    Navigator.startTransportallActivity(CalendarActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;
                // From here on, every FD_ code except FD_SL opens the same fee-defaulter screen
                // with just schoolId; FD_SL, like SL, only finishes.
                case "FD_AN"://Lms Fee Default
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_AS": //Agg_Test Fee Default
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();

                    break;
                case "FD_OT"://Online_Test
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_NT": //NOTIFICATIONS Fee Default
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();

                    break;
                case "FD_SL": //EXIT Fee Default
                    finish();
                    break;
                case "FD_NB": //DAILY_NOTICES Fee Default
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CH"://Class diary Fee Default
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CR": //ClassRoom  Fee Default
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_FA": //Fee Management Fee Default
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CL"://Calender Fee Default
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LC":
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LT":
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CD":
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_WS":
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_FB":
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TT":
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LN":
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_RS":
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LB":
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TP":
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TA":
                    Navigator.startFeedefaulter(CalendarActivity.this, schoolId);
                    finish();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because ButterKnife.bind and every findViewById below
        // need its views to exist.
        checkScreenSizeAndSetView();
        ButterKnife.bind(this);
        // Intent values are read before setupViews, which depends on notifyFlag and calDate.
        getIntentValues();
        // From here on, default-locale formatting and parsing in this activity follow US
        // conventions.
        Locale.setDefault(Locale.US);
        // setUpToolbar finds the drawer layout and content frame, which setUpSlideMenu needs
        // later.
        setUpToolbar();
        intiViews();
        // setupViews needs gridView from intiViews, and it starts the first network request.
        setupViews();
        clickListeners();
        setUpSlideMenu();
        onClickListeners();

    }

    /**
     * Chooses the layout by screen density. Any density above HIGH_LEVEL, whether at or beyond
     * X_HIGH_LEVEL or between the two, gets activity_super_calendar; HIGH_LEVEL and below get the
     * small variant. Both layouts must provide every id this activity looks up.
     */
    private void checkScreenSizeAndSetView() {
        float density = Utils.getScreenDensity(CalendarActivity.this);
        if (density >= ViewConstants.X_HIGH_LEVEL) {
            setContentView(R.layout.activity_super_calendar);
        } else if (density > ViewConstants.HIGH_LEVEL && density < ViewConstants.X_HIGH_LEVEL) {
            setContentView(R.layout.activity_super_calendar);
        } else {
            setContentView(R.layout.activity_super_calendar_small);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setUpSlideMenu() {
        // The toggle is only added as a drawer listener, with no toolbar; the back-arrow button is
        // what opens and closes the drawer.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mSlideMenuDrawerLayout, null, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides any soft keyboard so it does not sit over the opened menu.
                Utils.hideKeyboard(CalendarActivity.this);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Moves the content by the drawer's visible width so the menu pushes it aside
                // instead of covering it; a 300-pixel drawer at offset 0.5 moves the content 150
                // pixels to the right.
                float moveFactor = (drawerView.getWidth() * slideOffset);

                mContentFrameLayout.setX(moveFactor);
            }
        };

        mSlideMenuDrawerLayout.addDrawerListener(mDrawerToggle);
        // Starts with the drawer closed.
        mSlideMenuDrawerLayout.closeDrawer(GravityCompat.START);
        // An alpha of 1 out of 255 makes the scrim almost fully transparent, so the content is
        // barely dimmed while the drawer is open.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));
    }

    /**
     * Fills the drawer with the given entries and attaches the menu handler, and only then asks
     * the helper for calendar data, so the calendar request always follows the menu setup. The map
     * field is passed to the adapter as it stands.
     */
    public void setupHomeStatusListViews(ArrayList<HomeStatusListData> homestatuslistdata) {
        mdraweradapter = new DrawerListAdapter(this, homestatuslistdata, map, schoolId);
        mDrawerListListView.setAdapter(mdraweradapter);
        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);
        calendarActivityHelper.requesthForCalendarData();
    }

    /**
     * Reads the launch extras, so the intent must carry an extras bundle. notify_flag and cal_dat
     * must be present, because setupViews and setUpCalendarDataLoad call equals on them.
     */
    private void getIntentValues() {
        Intent intent = getIntent();
        schoolId = intent.getExtras().getString("school_id");
        notifyFlag = intent.getExtras().getString("notify_flag");
        calDate = intent.getExtras().getString("cal_dat");
        uId = intent.getExtras().getString("uid");

    }

    private void intiViews() {
        next = (RelativeLayout) findViewById(R.id.next);
        previous = (RelativeLayout) findViewById(R.id.previous);
        gridView = (GridView) findViewById(R.id.gridview);
        calendarEventListView = (ListView) findViewById(R.id.calendarEventListView);
        calendarEventUPListView = (ListView) findViewById(R.id.calendarEventUPListView);
        no_events = (LinearLayout) findViewById(R.id.no_events);
    }

    private void setupViews() {
        calendarActivityHelper = new CalendarActivityHelper(CalendarActivity.this);
        // A "CATD" launch opens on the month of calDate. calDate must then be three dash-separated
        // integers, year, month and day in that order.
        if (notifyFlag.equals("CATD")) {
            String[] amountStr = calDate.split("-");
            // GregorianCalendar months start at 0, so a middle part of 03 becomes month index 2,
            // March.
            month = new GregorianCalendar(Integer.parseInt(amountStr[0]), Integer.parseInt(amountStr[1]) - 1, Integer.parseInt(amountStr[2]));
        } else {
            // Otherwise the calendar opens on the current date and time.
            month = (GregorianCalendar) GregorianCalendar.getInstance();
        }
        dates = new ArrayList<>();
        // The adapter is created before any events arrive; dates stays empty until
        // setUpCalendarDataLoad fills it.
        adapter = new CalendarAdapter(CalendarActivity.this, month);
        gridView.setAdapter(adapter);
        // Without a network no request is made. In that case eventDates stays unset and the
        // calendar is never filled; taps then list no events.
        if (Utils.isNetworkAvailable(CalendarActivity.this)) {
            Utils.showProgressDialog(CalendarActivity.this, false, getResources().getString(R.string.loading_message));
            // Only the first request is started here; the calendar-data request is issued later,
            // from setupHomeStatusListViews.
            calendarActivityHelper.requestHomeStatusData();
        } else {
            Utils.showAlertDialog(CalendarActivity.this, " ", "The internet connection appears to be offline");
        }
    }

    /**
     * Looks up the toolbar and drawer views and sets the title. The action bar's own title is
     * turned off, so only the toolbar's TextView shows text.
     */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.messageListToolBarTitle);


        toolbarTitle.setText(getResources().getString(R.string.calendar_item));
    }

    /**
     * Marks every event date on the grid, sets the month title, then fills the first list. In
     * "CATD" mode it lists the events on calDate's day with flag "C"; otherwise it lists today's
     * events followed by all of eventNext with flag "F".
     */
    public void setUpCalendarDataLoad() {
        for (CalendarData item : eventDates) {
            dates.add(item.getCal_dat());
        }
        adapter.setItems(dates);
        adapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.title)).setText(android.text.format.DateFormat.format("MMMM yyyy", month));


        // An empty calDate leaves the value at 0 instead of being parsed; the value is only used
        // in "CATD" mode.
        long eventDateLong = 0;
        if (!calDate.equals("")) {
            eventDateLong = Utils.getLongDateFromDateString(calDate);
        }
        if (notifyFlag.equals("CATD")) {
            setUpCalendarEventsListView(eventDateLong, "C");
        } else {
            setUpCalendarEventsListView(new Date().getTime(), "F");
        }
    }

    private void clickListeners() {
        backArrowPressed();
    }

    /**
     * The back-arrow button toggles the side menu instead of leaving the screen.
     */
    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideMenuDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mSlideMenuDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mSlideMenuDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
    }

    private void onClickListeners() {
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the month, redraws the grid and title, empties the day list, then lists
                // every event in the new month. The yyyy-MM key is zero-padded, so a key ending in
                // -03 matches a cal_dat of the form year-03-27.
                setPreviousMonth();
                refreshCalendar();
                refreshCalendarEventsListView();
                String date_month_year = android.text.format.DateFormat.format("yyyy-MM", (month)).toString();
                setUpCalendarListView(date_month_year, "C");
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the previous-month button, one month ahead.
                setNextMonth();
                refreshCalendar();
                refreshCalendarEventsListView();
                String date_month_year = android.text.format.DateFormat.format("yyyy-MM", (month)).toString();
                setUpCalendarListView(date_month_year, "C");
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // dayString is CalendarAdapter's static list of yyyy-MM-dd strings, one per grid
                // cell, so the position indexes straight into it.
                String selectedGridDate = CalendarAdapter.dayString.get(position);

                ((CalendarAdapter) parent.getAdapter()).setSelected(view, selectedGridDate);
                // The clicked day's events are listed before any month change below.
                long dateLong = Utils.getLongDateFromDateString(selectedGridDate);
                setUpCalendarEventsListView(dateLong, "C");
                String[] separatedTime = selectedGridDate.split("-");
                String gridvalueString = separatedTime[2].replaceFirst("^0*", "");// day part of the yyyy-MM-dd date.
                int gridvalue = Integer.parseInt(gridvalueString);
                // navigate to next or previous month on clicking offdays.
                if ((gridvalue > 10) && (position < 8)) {
                    setPreviousMonth();
                    refreshCalendar();
                } else if ((gridvalue < 7) && (position > 28)) {
                    setNextMonth();
                    refreshCalendar();
                }
            }


        });

    }

    /**
     * Shows an empty list in the day list view. The adapter here is a local variable, so the
     * calendarEventAdapter field keeps its old value.
     */
    protected void refreshCalendarEventsListView() {

        CalendarEventAdapter calendarEventAdapter = new CalendarEventAdapter(CalendarActivity.this, new ArrayList<>());
        calendarEventListView.setAdapter(calendarEventAdapter);
    }

    /**
     * In December (month 11) this rolls over to 1 January of the next year. For any other month
     * only the month field changes, and the day of month is kept, or clamped to the last day of a
     * shorter month.
     */
    protected void setNextMonth() {
        if (month.get(GregorianCalendar.MONTH) == month.getActualMaximum(GregorianCalendar.MONTH)) {
            // set(year, month, day) leaves the time-of-day fields as they were.
            month.set((month.get(GregorianCalendar.YEAR) + 1), month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            month.add(GregorianCalendar.MONTH, 1);
        }

    }

    /**
     * In January this rolls back to 1 December of the previous year. For any other month it only
     * lowers the month field, and the day of month is kept, or clamped to the last day of a
     * shorter month.
     */
    protected void setPreviousMonth() {
        if (month.get(GregorianCalendar.MONTH) == month.getActualMinimum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) - 1), month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            month.add(GregorianCalendar.MONTH, -1);
        }

    }

    /**
     * Recomputes the grid cells and the title after month has moved. The adapter was given this
     * same month object in setupViews, and the title is written in the default locale.
     */
    public void refreshCalendar() {
        TextView title = (TextView) findViewById(R.id.title);
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
    }

    /**
     * Returns true when today's yyyy-MM-dd string is one of the cells in the current grid, that
     * is, when the grid shows today, either in the month itself or in a spill-over cell.
     */
    private boolean checkForEvent() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String todayDate = dateFormat.format(new Date().getTime());
        if (CalendarAdapter.dayString.contains(todayDate)) {
            return true;
        }
        return false;
    }

    /**
     * Lists the events whose cal_dat falls on the same day as clickedDateLong. Flag "F" appends
     * all of eventNext and shows the result in calendarEventUPListView; when nothing is found, it
     * hides the day list and shows no_events. Any other flag hides the upcoming list and shows
     * either the day list or no_events.
     */
    private void setUpCalendarEventsListView(long clickedDateLong, String Flag) {
        if (calendarEvents != null && calendarEvents.size() > 0) {
            calendarEvents.clear();  //ignoring previous listview calendar data.
        }
        // A null eventDates is read as empty, so with flag "C" the screen shows no_events.
        for (CalendarData calendarData : eventDates != null ? eventDates : new ArrayList<CalendarData>()) {
            // An event matches when the clicked instant lies between the start and end of the
            // event's day, both ends included; a tap at noon of a day matches every event dated
            // that day.
            boolean isEventDate = compareEventDate(clickedDateLong, Utils.getLongDateFromDateString(calendarData.getCal_dat()));
            if (isEventDate) {
                calendarEvents.add(calendarData);  // displaying event on the Listview.
            }
        }


        if (Flag.equals("F")) {
            for (CalendarData calendarData : eventNext) {
                calendarEvents.add(calendarData);
            }
            if (calendarEvents != null && calendarEvents.size() > 0) {
                calendarEventUPListView.setVisibility(View.VISIBLE);
                calendarEventAdapter = new CalendarEventAdapter(CalendarActivity.this, calendarEvents);
                calendarEventUPListView.setAdapter(calendarEventAdapter);
            } else if (calendarEvents.size() == 0) {

                calendarEventListView.setVisibility(View.GONE);
                no_events.setVisibility(View.VISIBLE);
            }
        } else {
            calendarEventUPListView.setVisibility(View.GONE);
            if (calendarEvents != null && calendarEvents.size() > 0) {
                no_events.setVisibility(View.GONE);

                calendarEventListView.setVisibility(View.VISIBLE);
                calendarEventAdapter = new CalendarEventAdapter(CalendarActivity.this, calendarEvents);
                calendarEventListView.setAdapter(calendarEventAdapter);
            } else {
                if (calendarEvents != null && calendarEvents.size() == 0) {
                    calendarEventListView.setVisibility(View.GONE);
                    no_events.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Works like setUpCalendarEventsListView, but clickedDate is a yyyy-MM month key, so every
     * event in that month is listed.
     */
    private void setUpCalendarListView(String clickedDate, String Flag) {
        if (calendarEvents != null && calendarEvents.size() > 0) {
            calendarEvents.clear();  //ignoring previous listview calendar data.
        }
        for (CalendarData calendarData : eventDates != null ? eventDates : new ArrayList<CalendarData>()) {
            // Each cal_dat must have at least seven characters, because substring(0, 7) is taken
            // from it; that prefix is the year-month part.
            boolean isEventDate = comparenextdate(clickedDate, calendarData.getCal_dat().substring(0, 7));
            if (isEventDate) {
                calendarEvents.add(calendarData);  // displaying event on the Listview.
            }
        }


        // Flag "F" works as in setUpCalendarEventsListView and adds eventNext after the month's
        // matches.
        if (Flag.equals("F")) {
            for (CalendarData calendarData : eventNext) {
                calendarEvents.add(calendarData);
            }
            if (calendarEvents != null && calendarEvents.size() > 0) {
                calendarEventUPListView.setVisibility(View.VISIBLE);
                calendarEventAdapter = new CalendarEventAdapter(CalendarActivity.this, calendarEvents);
                calendarEventUPListView.setAdapter(calendarEventAdapter);
            } else if (calendarEvents.size() == 0) {

                calendarEventListView.setVisibility(View.GONE);
                no_events.setVisibility(View.VISIBLE);
            }
        } else {
            calendarEventUPListView.setVisibility(View.GONE);
            if (calendarEvents != null && calendarEvents.size() > 0) {
                no_events.setVisibility(View.GONE);

                calendarEventListView.setVisibility(View.VISIBLE);
                calendarEventAdapter = new CalendarEventAdapter(CalendarActivity.this, calendarEvents);
                calendarEventListView.setAdapter(calendarEventAdapter);
            } else {
                if (calendarEvents != null && calendarEvents.size() == 0) {
                    calendarEventListView.setVisibility(View.GONE);
                    no_events.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns true when eventDate is at or after the start of currentDate's day, so an event
     * earlier on the same day still counts as upcoming.
     */
    private boolean getUpComingDates(long eventDate, long currentDate) {
        long startTimeOfCurrentDate = Utils.getStartOfDay(currentDate);
        if (eventDate >= startTimeOfCurrentDate) {
            return true;
        }
        return false;
    }


    /**
     * The first argument is the moment being tested. The result is true when it lies within the
     * day that contains the second argument, inclusive at both ends.
     */
    private boolean compareEventDate(long eventEndDateLong, long calendarDateLong) {
        long startTimeOfCalendarDate = Utils.getStartOfDay(calendarDateLong);
        long endTimeOfCalendarDate = Utils.getEndOfDay(calendarDateLong);
        if (eventEndDateLong >= startTimeOfCalendarDate && eventEndDateLong <= endTimeOfCalendarDate) {
            return true;
        }
        return false;
    }

    /**
     * Exact string match, so both keys must share the same format and zero-padding.
     */
    private boolean comparenextdate(String clickedDate, String calendardate) {
        if (clickedDate.equals(calendardate)) {
            return true;
        }
        return false;
    }

}
