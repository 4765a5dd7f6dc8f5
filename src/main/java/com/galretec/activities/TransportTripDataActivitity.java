/*
 * Shows one student's transport trip for a chosen day on a Google map, with tabs for the pickup
 * and drop legs. onCreate reads the school extras, sets up the toolbar, starts the asynchronous
 * map load, sets today's date and then wires the listeners. When the map is ready and the network
 * is up, onMapReady stores the map and asks the helper for the student list. Given a filled list,
 * setupStudentList shows the current student and requests trip data for the held date.
 * updateTripData then draws markers and route lines from tripStudentData, so both that field and
 * googleMap must be set before it runs; setDate reuses the shared studId, date and weekDay fields
 * for later requests.
 */
package com.galretec.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.telratro.srvschool.R;
import com.galretec.fragments.DatePickerFragment;
import com.galretec.fragments.TransStudentSwitchFragment;
import com.galretec.helpers.TransportTripDataActivitiyHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.transhistory.TransportStudentProfileData;
import com.galretec.model.tripdata.TripDataArrayList;
import com.galretec.model.tripdata.TripDataDrop;
import com.galretec.model.tripdata.TripDataParentArrayList;
import com.galretec.model.tripdata.TripDataPickup;
import com.galretec.model.tripdata.TripDetailsData;
import com.galretec.model.tripdata.TripDetailsInfoData;
import com.galretec.model.tripdata.TripEndData;
import com.galretec.model.tripdata.TripSchoolData;
import com.galretec.model.tripdata.TripStartData;
import com.galretec.model.tripdata.TripStopListData;
import com.galretec.model.tripdata.TripStudentData;
import com.galretec.utils.Utils;
import com.galretec.views.TextViewWithFont;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the listener for the date picker, the map callback and the student switch dialog.
 */
public class TransportTripDataActivitity extends AppCompatActivity implements DatePickerFragment.DateSetListener, OnMapReadyCallback, TransStudentSwitchFragment.SelectListener {
    @BindView(R.id.actionBarIV)
    ImageView actionBarIV;
    @BindView(R.id.bheaderRL)
    LinearLayout bheaderRL;

    private String schoolName;
    public String schoolId;

    private TextView mTitle;

    @BindView(R.id.messageBackArrowBtn)
    Button messageBackArrowBtn;


    private RadioButton firstTab;
    private RadioButton secondTab;
    /**
     * Created in initviews with this activity; it issues the student list and trip data requests.
     */
    public TransportTripDataActivitiyHelper helper;
    /**
     * setupStudentList reads this list through studentIndex; with a single entry the student
     * switch arrow is hidden.
     */
    public ArrayList<TransportStudentProfileData> transportStudentProfileDatas;
    /**
     * Built on the first header tap and reused on later taps.
     */
    private TransStudentSwitchFragment dialog;

    /**
     * Index into transportStudentProfileDatas of the student being shown; starts at the first
     * entry.
     */
    public int studentIndex = 0;
    /**
     * Date string sent with trip requests and shown in the title; it is today after initviews and
     * is replaced by setDate.
     */
    public String date;
    private String weekDay;
    SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    /**
     * Id of the shown student; it stays empty until setupStudentList runs, so a date picked before
     * that sends an empty id.
     */
    public String studId = "";
    RadioGroup trip_tab;
    /**
     * Last route line drawn; it is removed at the start of the next updateTripData.
     */
    private Polyline pline;
    /**
     * Marker whose info window was built most recently.
     */
    private Marker marker;

    /**
     * Trip response that updateTripData draws from; it must be set before either tab is chosen.
     */
    public TripStudentData tripStudentData;

    @BindView(R.id.student_profile)
    MenorImageView student_profile;

    @BindView(R.id.student_name_tv)
    TextViewWithFont student_name_tv;

    @BindView(R.id.msg_blockLL)
    LinearLayout msg_blockLL;

    @BindView(R.id.veh_upt)
    TextViewWithFont veh_upt;


    /**
     * The order matters: views must be bound, and initviews must assign trip_tab, before
     * clickListeners attaches listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_history_view);
        ButterKnife.bind(this);
        getIntentValues();
        setUpToolbar();
        initviews();
        clickListeners();

    }


    private void initviews() {
        // The map arrives later in onMapReady, so no drawing can happen before that callback.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.trackmap);
        mapFragment.getMapAsync(this);

        helper = new TransportTripDataActivitiyHelper(this);
        Calendar calendar = Calendar.getInstance();
        // Today's date in the format the trip requests use; weekDay below comes from the same
        // calendar instant, so the title and the request agree.
        date = Utils.getDateStringFromLongDateInDDMMYYYYFOormat(calendar.getTimeInMillis());

        // Locale.US keeps the weekday name in English whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.US);
        weekDay = format.format(calendar.getTime());

        trip_tab = (RadioGroup) this.findViewById(R.id.trip_tab);
        firstTab = (RadioButton) this.findViewById(R.id.first_tab);
        secondTab = (RadioButton) this.findViewById(R.id.second_tab);



    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }



    private void clickListeners() {
        backArrowPressed();

        // Each tab change reloads the map for that leg: the first tab passes "P" for pickup and
        // the second "D" for drop. The progress dialog shown here is dismissed inside
        // updateTripData.
        trip_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                switch (checkedRadioButton.getId()) {
                    case R.id.first_tab:
                        Utils.showProgressDialog(TransportTripDataActivitity.this, false, getResources().getString(R.string.loading_message));
                        updateTripData("P");
                        break;

                    case R.id.second_tab:
                        Utils.showProgressDialog(TransportTripDataActivitity.this, false, getResources().getString(R.string.loading_message));
                        updateTripData("D");
                        break;

                }
            }
        });

        bheaderRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built lazily once; the listener is set again on each show.
                if (dialog == null) {
                    dialog = new TransStudentSwitchFragment();

                }

                dialog.setListener(TransportTripDataActivitity.this);
                dialog.show(TransportTripDataActivitity.this.getFragmentManager(), "");
            }
        });
    }


    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransportTripDataActivitity.this.onBackPressed();
            }
        });
    }

    /**
     * Reads the school id and name passed by the launching screen, before any view is set up.
     */
    private void getIntentValues() {
        schoolId = getIntent().getExtras().getString("school_id");
        schoolName = getIntent().getExtras().getString("school_name");
    }

    /**
     * Opens a date picker with this activity as its listener, so the picked date comes back
     * through setDate.
     */
    public void showTimePickerDialog(View v) {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setListener(this);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }


    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);
        // Hides the built-in title because the custom title view mTitle shows the weekday and date
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle = (TextView) toolbar.findViewById(R.id.messageListToolBarTitle);
    }


    /**
     * The map is stored only when the network check passes; offline, only an error dialog appears
     * and googleMap keeps its previous value.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {


        if (Utils.isNetworkAvailable(TransportTripDataActivitity.this)) {
            Utils.showProgressDialog(TransportTripDataActivitity.this, false, getResources().getString(R.string.loading_message));

            helper.getTransportStudents();

            this.googleMap = googleMap;
        } else {
            Utils.showOkDialogToDismiss("Error", "The internet connection appears to be offline", TransportTripDataActivitity.this);
        }
    }

    /**
     * Shows the student at studentIndex and requests that student's trips for the held date; the
     * list must be filled before this call.
     */
    public void setupStudentList() {

        // With exactly one student the arrow is hidden and the header disabled, so the switch
        // dialog cannot open; otherwise both are enabled.
        if (transportStudentProfileDatas != null && transportStudentProfileDatas.size() == 1) {
            actionBarIV.setVisibility(View.GONE);
            bheaderRL.setEnabled(false);
        } else {
            actionBarIV.setVisibility(View.VISIBLE);
            bheaderRL.setEnabled(true);
        }

        student_name_tv.setText(transportStudentProfileDatas.get(studentIndex).getStud_name());
        student_profile.setImageUrl(transportStudentProfileDatas.get(studentIndex).getStud_img(), true);
        student_profile.setPropertyBorder(6, 1);

        // Stored so that setDate can later request the same student's data for another date.
        studId = transportStudentProfileDatas.get(studentIndex).getStud_id();

        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            // The title reads as the weekday followed by the date in parentheses, for example
            // "Monday ( " + date + " )".
            mTitle.setText(weekDay + " ( " + date + " )");
            helper.requestTripData(studId, date);
        } else {
            Utils.showOkDialogToDismiss("Error", "The internet connection appears to be offline", this);
        }
    }

    /**
     * Redraws the map for one leg from tripStudentData; with null trip details only the progress
     * dialog is dismissed.
     */
    public void updateTripData(String mode) {

        // Removes the previous route before redrawing; googleMap.clear below also removes it.
        if (pline != null) {
            pline.remove();
        }

        TripDetailsData tripDetailsData = tripStudentData.getRes_data().getTrip_details();

        if (tripDetailsData != null) {
            String s_lat, s_lang, sname, track_time, route_flag, trs_lat, trs_lang;
            // If no stop has route_flag "Y", both coordinates stay at -1, and the camera is not
            // moved.
            double pos_lat = -1, pos_lang = -1, sch_lat, sch_lang;
            TripSchoolData school_data;
            TripStartData trip_start;
            TripEndData trip_end;
            ArrayList<TripStopListData> stop_list;
            ArrayList<TripDataParentArrayList> trip_data;
            TripDetailsInfoData info_win;

            // The string is compared by reference, so the literal "P" from the tab listener
            // selects pickup and any other value takes the drop branch.
            if (mode == "P") {
                firstTab.setButtonDrawable(R.drawable.pickup_tab_selector);
                secondTab.setButtonDrawable(R.drawable.drop_tab_selector);
                firstTab.setChecked(true);
                secondTab.setChecked(false);

                // Both branches read the same set of parts from different leg objects, so
                // everything after this choice works on either leg.
                TripDataPickup trip_pickup = tripDetailsData.getPickup();

                trip_pickup.getStop_data();

                school_data = trip_pickup.getSchool_data();

                stop_list = trip_pickup.getStop_list();

                trip_data = trip_pickup.getTrip_data();

                info_win = trip_pickup.getInfo_win();

                trip_start = trip_pickup.getTrip_start();

                trip_end = trip_pickup.getTrip_end();

            } else {
                firstTab.setButtonDrawable(R.drawable.pickup_tab_selector);
                secondTab.setButtonDrawable(R.drawable.drop_tab_selector);
                firstTab.setChecked(false);
                secondTab.setChecked(true);

                TripDataDrop trip_drop = tripDetailsData.getDrop();

                trip_drop.getStop_data();

                school_data = trip_drop.getSchool_data();

                stop_list = trip_drop.getStop_list();

                trip_data = trip_drop.getTrip_data();

                info_win = trip_drop.getInfo_win();

                trip_start = trip_drop.getTrip_start();

                trip_end = trip_drop.getTrip_end();

            }

            // Wipes all earlier markers and lines so that none from the other leg or an earlier
            // student remain.
            googleMap.clear();

            if (school_data != null && !school_data.equals("")) {
                s_lat = school_data.getLat();
                s_lang = school_data.getLang();
                sname = school_data.getSch_name();

                // Coordinates arrive as strings; a non-numeric value throws NumberFormatException
                // here and stops the redraw.
                sch_lat = Double.valueOf(s_lat);
                sch_lang = Double.valueOf(s_lang);

                MarkerOptions sch_stop = new MarkerOptions()
                        .position(new LatLng(sch_lat, sch_lang))
                        .title(sname)
                        .snippet("")
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.school_icon));
                googleMap.addMarker(sch_stop);

            }

            if (stop_list != null && stop_list.size() > 0) {

                for (int i = 0; i < stop_list.size(); i++) {
                    s_lat = stop_list.get(i).getLat();
                    s_lang = stop_list.get(i).getLang();
                    sname = stop_list.get(i).getSname();
                    track_time = stop_list.get(i).getTrack_time();
                    route_flag = stop_list.get(i).getRoute_flag();

                    double latt = Double.valueOf(s_lat);
                    double lang = Double.valueOf(s_lang);

                    MarkerOptions myplace;

                    // A stop flagged "Y" gets the bus icon and becomes the camera target, and with
                    // several flagged stops the last one wins. Other stops get the plain stop
                    // icon, and every stop carries its name and track time for the info window.
                    if (route_flag.equals("Y")) {
                        pos_lat = Double.valueOf(s_lat);
                        pos_lang = Double.valueOf(s_lang);
                        myplace = new MarkerOptions()
                                .position(new LatLng(pos_lat, pos_lang))
                                .title(sname)
                                .snippet(track_time)
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus));
                    } else {
                        myplace = new MarkerOptions()
                                .position(new LatLng(latt, lang))
                                .title(sname)
                                .snippet(track_time)
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_stop));
                    }

                    googleMap.addMarker(myplace);
                }
            }

            LatLng latLng = new LatLng(pos_lat, pos_lang);

            // Either coordinate differing from -1 passes this check; a flagged stop at (12.97,
            // 77.59) moves the camera there at zoom 17.
            if (pos_lat != -1 || pos_lang != -1) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
            }

            ArrayList<LatLng> arrayList = new ArrayList<>();

            if (trip_data != null && trip_data.size() > 0) {
                for (int k = 0; k < trip_data.size(); k++) {

                    // The start and end markers are added inside the segment loop, so three
                    // segments place three markers on the same start point and three on the same
                    // end point.
                    if (trip_start != null && !trip_start.equals("")) {
                        trs_lat = trip_start.getLat();
                        trs_lang = trip_start.getLang();

                        double latt = Double.valueOf(trs_lat);
                        double lang = Double.valueOf(trs_lang);

                        MarkerOptions trip_strt = new MarkerOptions().position(new LatLng(latt, lang))
                                .title("Start Location")
                                .snippet("")
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_start_icon));

                        googleMap.addMarker(trip_strt);
                    }

                    if (trip_end != null && !trip_end.equals("")) {
                        trs_lat = trip_end.getLat();
                        trs_lang = trip_end.getLang();

                        double latt = Double.valueOf(trs_lat);
                        double lang = Double.valueOf(trs_lang);

                        MarkerOptions trip_stp = new MarkerOptions().position(new LatLng(latt, lang))
                                .title("End Location")
                                .snippet("")
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_end_icon));

                        googleMap.addMarker(trip_stp);
                    }

                    ArrayList<LatLng> trip_runPts = new ArrayList<>();

                    ArrayList<TripDataArrayList> datalist = trip_data.get(k).getArr();
                    for (int j = 0; j < datalist.size(); j++) {
                        String trip_lat = datalist.get(j).getLat();
                        String trip_lang = datalist.get(j).getLang();

                        double tp_lat = Double.valueOf(trip_lat);
                        double tp_lang = Double.valueOf(trip_lang);

                        LatLng point = new LatLng(tp_lat, tp_lang);
                        trip_runPts.add(point);
                        arrayList.add(point);
                    }

                    PolylineOptions polyline_Options = new PolylineOptions();
                    polyline_Options.addAll(trip_runPts);
                    polyline_Options.width(10);
                    polyline_Options.color(Color.BLUE);

                    // After the loop only the last segment's line is held in pline.
                    pline = googleMap.addPolyline(polyline_Options);
                }
            }

            // Status "E" shows the message block with the server text; any other status hides the
            // block and clears the text.
            if (info_win.getStat().equals("E")) {
                msg_blockLL.setVisibility(View.VISIBLE);
                veh_upt.setText(info_win.getMsg().toString());
            } else {
                msg_blockLL.setVisibility(View.GONE);
                veh_upt.setText("");
            }

            if (arrayList.size() > 0) {
                PolylineOptions polyline = new PolylineOptions();
                polyline.addAll(arrayList);
                List<LatLng> points = polyline.getPoints();
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng pt : points) {
                    builder.include(pt);
                }
            }

            // Because getInfoWindow returns a full view, the Maps library uses it as the whole
            // window and never consults getInfoContents. The window shows the marker title and
            // snippet, which is the track time for stops and empty for the school, start and end
            // markers.
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker arg0) {
                    marker = arg0;
                    View v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                    marker.getPosition();
                    TextView vehno = (TextView) v.findViewById(R.id.v_no);
                    TextView upd_time = (TextView) v.findViewById(R.id.upd_time);
                    vehno.setText(marker.getTitle());
                    upd_time.setText(marker.getSnippet());

                    return v;

                }

                @Override
                public View getInfoContents(Marker arg0) {
                    return null;
                }

            });

            // Reached only when trip details exist. With null details, the tabs stay hidden.
            Utils.dismissProgressDialog(TransportTripDataActivitity.this);
            trip_tab.setVisibility(View.VISIBLE);
        } else {
            Utils.dismissProgressDialog(TransportTripDataActivitity.this);
        }
    }

    @Override
    public void setDate(Calendar calendar) {
        // Converts the picked day to the same format used in initviews, and updates date and
        // weekDay so later titles and requests use it.
        String date_string = Utils.getDateStringFromLongDateInDDMMYYYYFOormat(calendar.getTimeInMillis());
        Utils.getDateStringFromLongDate(calendar.getTimeInMillis());
        SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.US);
        weekDay = format.format(calendar.getTime());
        date = date_string;
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            mTitle.setText(weekDay + " ( " + date_string + " )");
            // Requests trips for the currently shown student on the picked date.
            helper.requestTripData(studId, date_string);
        } else {
            Utils.showOkDialogToDismiss("Error", "The internet connection appears to be offline", this);
        }


    }

    @Override
    public void onSelectCompleteListener() {

    }
}
