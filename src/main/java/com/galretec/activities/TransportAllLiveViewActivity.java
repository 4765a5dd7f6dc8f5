/*
 * Shows every school vehicle and the school itself as markers on a Google map, keeps those markers
 * current from a socket.io stream, and hosts the shared slide-out menu. onCreate wires the views,
 * reads the intent extras and builds the drawer from the stored home menu JSON. Once the map is
 * ready, the helper is asked for live-track data, and setLiveTransData turns it into markers
 * through add(), frames the camera and subscribes the socket. Each socket message passes through
 * onNewMessage to remove(), which clears the map and redraws it from mMarkers. setLiveTransData
 * must run after onMapReady has stored googleMap, and zoomLiveVech after setLiveTransData has
 * filled the vehicle list and markers.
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

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.fragments.SettingVehicleRouteSelectFragment;
import com.galretec.helpers.TransportAllLiveViewActivityHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.livetrackAll.LiveAllDataList;
import com.galretec.model.livetrackAll.LiveallDataBean;
import com.galretec.model.livetrackAll.LiveallDataInfo;
import com.galretec.model.livetrackAll.LiveallSchLoc;
import com.galretec.model.tripdata.LiveVehicleRouteListData;
import com.galretec.model.tripdata.SettingVehicleRouteListData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;
import com.galretec.views.TextViewWithFont;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so the map handle arrives asynchronously, and the route-selection
 * listener whose callback is left empty.
 */
public class TransportAllLiveViewActivity extends AppCompatActivity implements OnMapReadyCallback, SettingVehicleRouteSelectFragment.SelectListener  {


    public String schoolId;
    /**
     * socketURL comes from the intent and feeds this screen's socket; socketUrl, declared below,
     * comes from the stored home menu and is only passed on to the transport screens.
     */
    private String schoolName, showNotifyFlag, showSchListFlag, socketURL;
    public String socketUrl;
    private String startMonth;


    private ImageView messageBackArrowBtn;
    private MenorImageView schoolImageIV;
    private DrawerLayout mSlideMenuDrawerLayout;
    private FrameLayout mContentFrameLayout;
    private ListView mDrawerListListView;
    public HashMap<String, Integer> map;
    private DrawerListAdapter adapter;
    SupportMapFragment mapFragment;
    public ArrayList<SettingVehicleRouteListData> settingVehicleRouteListData;
    public ArrayList<LiveVehicleRouteListData> liveVehicleRouteListData;
    private TransportAllLiveViewActivityHelper helper;
    /**
     * Keyed by vehicle number; each value maps "full_name" to the number with its update time,
     * refilled on every zoomLiveVech call.
     */
    HashMap<String, HashMap> extraMarkerInfo = new HashMap<String, HashMap>();
    private ArrayList<LiveAllDataList> transLiveViewVechLists;
    /**
     * vech_id ends up holding the id of the last vehicle processed by setLiveTransData.
     */
    private String sch_lat = "", sch_lng = "", vech_id= "";
    private GoogleMap googleMap;
    /**
     * Latest MarkerOptions per marker id, with "S" for the school; remove() redraws the whole map
     * from these values, so a key left here reappears after every update.
     */
    public final Map<String, MarkerOptions> mMarkers = new ConcurrentHashMap<>();


    TextViewWithFont veh_upt, veh_location;

    /**
     * Marker objects actually drawn; the camera bounds in setLiveTransData and zoomLiveVech are
     * built from their positions.
     */
    ArrayList<Marker> markers;
    private Socket mSocket;
    /**
     * Set to the school location once setLiveTransData has parsed it; null until then.
     */
    public LatLng latLngPosition = null;
    /**
     * Key names read from each socket payload; an update without a non-null "lat" is ignored.
     */
    private final static String LAT = "lat";
    private final static String LNG = "lng";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_all_live_view);
        // initviews requests the map, so onMapReady can fire only after this point.
        initviews();
        getIntentValues();
        // setUpToolbar assigns the drawer, list, logo and back-arrow fields, so it has to run
        // before clickListeners, setUpSlideMenu and setUpLeftMenu, which use them.
        setUpToolbar();
        clickListeners();
        setUpSlideMenu();
        setUpLeftMenu();
        OnClickListenerImp();


        // A malformed URL is swallowed and leaves mSocket null; this socket is never connected,
        // because setLiveTransData replaces it before connecting.
        try {
            mSocket = IO.socket(socketURL);
        } catch (URISyntaxException e) {
        }




    }

    /**
     * Wires the floating button that asks the helper for the live vehicle list behind a progress
     * dialog, or shows an offline alert when there is no network.
     */
    private void OnClickListenerImp(){

        FloatingActionButton addVirtualVechBtn = (FloatingActionButton) findViewById(R.id.addvirbtn);
        addVirtualVechBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isNetworkAvailable(TransportAllLiveViewActivity.this)) {
                    Utils.showProgressDialog(TransportAllLiveViewActivity.this, false, getResources().getString(R.string.loading_message));
                    helper.getLiveVehicleList();

                } else {
                    Utils.showAlertDialog(TransportAllLiveViewActivity.this, "Error", "The internet connection appears to be offline");
                }


            }
        });

    }



    /**
     * Stores the route list handed back to this activity; nothing else in this class reads it.
     */
    public void setFargementVehicleList(ArrayList<LiveVehicleRouteListData> list) {
        this.liveVehicleRouteListData = list;

    }



    /**
     * Shows the chosen vehicle's number, update time and address in the info strip, then fits the
     * camera to the markers whose title equals that vehicle number.
     */
    public void zoomLiveVech(String vech_id, LatLng position){


        // Walks every vehicle and refreshes extraMarkerInfo on each pass, not just for the match.
        for (int i = 0; i < transLiveViewVechLists.size(); i++) {
            String vecljid = transLiveViewVechLists.get(i).getVehicle_id();

            HashMap<String, String> markerInformation = new HashMap<String, String>();
            markerInformation.put("full_name", transLiveViewVechLists.get(i).getVno() + " (" + transLiveViewVechLists.get(i).getUpd_tim() + ") ");


            extraMarkerInfo.put(transLiveViewVechLists.get(i).getVno(), markerInformation);

            // Matches on vehicle id, but the camera match below uses the vehicle number as the
            // marker title.
            if (vech_id.equals(vecljid)) {


                String loc_addr  = transLiveViewVechLists.get(i).getLoc_addr();
                String vno  = transLiveViewVechLists.get(i).getVno();
                showPopupMessage(vno + " (" + transLiveViewVechLists.get(i).getUpd_tim() + ") ", loc_addr );

                String lat = transLiveViewVechLists.get(i).getLat();
                String lng = transLiveViewVechLists.get(i).getLng();
                LatLng location = new LatLng(Double.valueOf(lat), Double.valueOf(lng));


                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (Marker marker : markers) {

                    // Markers from setLiveTransData are titled with the bare number, while markers
                    // redrawn by remove() carry "number (time) ", so only the former match here.
                    if(vno.equals(marker.getTitle())){

                        builder.include(marker.getPosition());

                    }

                }

                // With no matching marker the builder is empty, and build() throws
                // IllegalStateException.
                LatLngBounds bounds = builder.build();
                //BOUND_PADDING is the padding around the bounds in pixels
              int  BOUND_PADDING  = 50;
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, BOUND_PADDING);
                // moveCamera jumps to the bounds at once; animateCamera then targets the same
                // bounds, so the view does not shift visibly a second time.
                googleMap.moveCamera(cu);
                googleMap.animateCamera(cu);


            }


        }

    }



    private void clickListeners() {

        backArrowPressed();

    }

    /**
     * The toolbar arrow toggles the slide menu instead of leaving the screen; the system back
     * button still closes the activity through onBackPressed.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Fetches the map fragment and asks for the map asynchronously; the GoogleMap arrives in
     * onMapReady.
     */
    private void initviews() {

         mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.trackmap);
        mapFragment.getMapAsync(this);
        helper = new TransportAllLiveViewActivityHelper(this);
        veh_upt = (TextViewWithFont)findViewById(R.id.veh_upt);
        veh_location = (TextViewWithFont)findViewById(R.id.veh_location);



    }



    /**
     * Opens the trip history screen for this school, passing the same school id and name extras
     * this screen received.
     */
    public void showHistoryView(View v) {

        Intent trip_act = new Intent(TransportAllLiveViewActivity.this, TransportTripDataActivitity.class);
        trip_act.putExtra("school_id", schoolId);
        trip_act.putExtra("school_name", schoolName);
        startActivity(trip_act);
    }



    /**
     * getExtras() must be non-null, so the launching intent has to carry school_id, school_name,
     * socket_url and snotify_flag.
     */
    private void getIntentValues() {
        schoolId = getIntent().getExtras().getString("school_id");
        schoolName = getIntent().getExtras().getString("school_name");
        socketURL = getIntent().getExtras().getString("socket_url");
        showNotifyFlag = getIntent().getExtras().getString("snotify_flag");


    }


    /**
     * The toggle gets no toolbar; it only listens to drawer events, to hide the keyboard on open
     * and to slide the content.
     */
    private void setUpSlideMenu() {
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mSlideMenuDrawerLayout, null, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Utils.hideKeyboard(TransportAllLiveViewActivity.this);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The content is pushed right by the exposed drawer width; with a 300 px drawer
                // half open (offset 0.5) it moves 150 px.
                float moveFactor = (drawerView.getWidth() * slideOffset);
                mContentFrameLayout.setX(moveFactor);
            }
        };
        mSlideMenuDrawerLayout.addDrawerListener(mDrawerToggle);
        mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
        // Alpha 1 of 255 makes the scrim a near-invisible white, so the map stays visible behind
        // the open drawer.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));

    }

    /**
     * Builds the drawer from the home menu JSON kept in preferences, which must already hold valid
     * data for getRes_data() to succeed.
     */
    private void setUpLeftMenu() {

        Gson gson = new Gson();
        HomeStatusList data = gson.fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
        schoolImageIV.setImageUrl(data.getRes_data().getSch_logo(), false);
        TextView schoolName_BarTitle = (TextView) findViewById(R.id.school_name_BarTitle);
        schoolName_BarTitle.setText(schoolName);
        setupHomeStatusListViews(data.getRes_data().getMenu_list());
        // Kept for the "TP" and "TA" menu entries, not for this screen's own socket.
        socketUrl = data.getRes_data().getSocket_url();

    }


    /**
     * map is passed to the adapter as it stands, since nothing in this class assigns it.
     */
    public void setupHomeStatusListViews(ArrayList<HomeStatusListData> mHomeStatusListData) {

        adapter = new DrawerListAdapter(this, mHomeStatusListData, map, schoolId);
        mDrawerListListView.setAdapter(adapter);
        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);

    }


    /**
     * Turns the tapped drawer item's menu code into a navigation call; a code not listed in the
     * switch does nothing.
     */
    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            HomeStatusListData mDrawerListData = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);
            if (mDrawerListData.getMen_code().equals("FA")) {
                String value = mDrawerListData.getMen_dat().get(0).getData_value();
            }
            String website_url = null;
            // The website URL is the data value of the first menu data entry; with none,
            // website_url stays null.
            if (mDrawerListData.getMen_code().equals("WS") && mDrawerListData.getMen_dat().size() > 0) {
                String value = mDrawerListData.getMen_dat().get(0).getData_value();
                website_url = value;
            }
            // Open the screen that belongs to the selected menu code
            switch (mDrawerListData.getMen_code()) {
                case "CR":
                    Navigator.startClassRoomActivity(TransportAllLiveViewActivity.this, schoolId, schoolName, startMonth);
                    // Most destinations finish this activity so it does not stay under the new
                    // screen.
                    finish();
                    break;
                case "AN":
                    Navigator.startLMS(TransportAllLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "AS":
                    Navigator.startAgg_Test(TransportAllLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "LC":
                    Navigator.startLive_class(TransportAllLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "LB":
                    Navigator.startAgg_ContentLibrary(TransportAllLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "CH":
                    Navigator.startAgg_ClassDiary(TransportAllLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "OT":
                    Navigator.startOnline_Test(TransportAllLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "NB":
                    Navigator.startDailyNoticesActivity(TransportAllLiveViewActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "FA":
                    Navigator.startFeeActivity(TransportAllLiveViewActivity.this, schoolId, schoolName);
                    finish();
                    break;

                // Every fee defaulter code except FD_SL opens the fee defaulter screen
                case "FD_AN":
                case "FD_AS":
                case "FD_CD":
                case "FD_CH":
                case "FD_CL":
                case "FD_CR":
                case "FD_FA":
                case "FD_FB":
                case "FD_LB":
                case "FD_LC":
                case "FD_LN":
                case "FD_LT":
                case "FD_NB":
                case "FD_NT":
                case "FD_OT":
                case "FD_RS":
                case "FD_TA":
                case "FD_TP":
                case "FD_TT":
                case "FD_WS":
                    Navigator.startFeedefaulter(TransportAllLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "FB":
                    Navigator.startFeedbackActivity(TransportAllLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "NT":
                    Navigator.startNotificationActivity(TransportAllLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "TT":
                    Navigator.startTimetableActivity(TransportAllLiveViewActivity.this, schoolId);
                    finish();
                    break;
                case "LT":
                    Navigator.startLiveTeachingActivity(TransportAllLiveViewActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "CD":
                    Navigator.startContactDirectoryActivity(TransportAllLiveViewActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "CL":
                    Navigator.startCalendarActivity(TransportAllLiveViewActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "LN":
                    Navigator.startLoungeActivity(TransportAllLiveViewActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "TP":
                    // Both transport entries pass socketUrl from the stored menu, not the
                    // socket_url extra this screen was started with.
                    Navigator.startTransportActivity(TransportAllLiveViewActivity.this, schoolId, schoolName,socketUrl);
                    finish();
                    break;

                case "TA":
                    Navigator.startTransportallActivity(TransportAllLiveViewActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;
                // The website entry does not finish, so returning from the site comes back to this
                // map; website_url may be null here.
                case "WS":
                    Navigator.loadSchoolwebsite(TransportAllLiveViewActivity.this, website_url);
                    break;
                // Both SL codes just close this screen and return to whatever screen is
                // underneath.
                case "SL":
                    finish();
                    break;
                case "FD_SL":
                    finish();
                    break;

            }


        }


    };





    /**
     * Looks up the toolbar and the drawer views, and sets a fixed title in place of the action bar
     * title.
     */
    private void setUpToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);
        messageBackArrowBtn = (ImageView) findViewById(R.id.messageBackArrowBtn);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView messageListToolBarTitle = (TextView) toolbar.findViewById(R.id.messageListToolBarTitle);
        messageListToolBarTitle.setText(getResources().getString(R.string.transport_live));


    }


    /**
     * googleMap is stored only when the network check passes; with no network, setLiveTransData
     * and the marker methods have no map to draw on.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            helper.getLiveTrackAllData();
            this.googleMap = googleMap;
        } else {
            Utils.showAlertDialog(this, "Error", "The internet connection appears to be offline");
        }



    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSocket != null) {
            mSocket.disconnect();
        }

    }




    /**
     * Draws one marker per vehicle plus the school, shows the server's error message if the status
     * is "E", fits the camera and subscribes to live updates.
     */
    public void setLiveTransData(LiveallDataBean mDataBean) {

        LiveallSchLoc sch_loc = mDataBean.getSch_location();
        transLiveViewVechLists = mDataBean.getVech_list();
        LiveallDataInfo infownd = mDataBean.getInfo_win();
        // A fresh list each load, so the bounds below cover only this load's markers.
        markers = new ArrayList<Marker>();

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Double.valueOf throws NumberFormatException on a non-numeric coordinate and
        // NullPointerException on a null one, which aborts the whole load.
        for (int i = 0; i < transLiveViewVechLists.size(); i++) {

          String lat = transLiveViewVechLists.get(i).getLat();
          String lng = transLiveViewVechLists.get(i).getLng();

          String node_key = transLiveViewVechLists.get(i).getVehicle_id();
          String full_name = transLiveViewVechLists.get(i).getVno();
          String updated = transLiveViewVechLists.get(i).getUpd_tim();
          // Overwritten on each pass, so after the loop the field holds the last vehicle's id.
          vech_id = transLiveViewVechLists.get(i).getVehicle_id();
          String loc_addr =  transLiveViewVechLists.get(i).getLoc_addr();
          String route_sta =  transLiveViewVechLists.get(i).getRoute_sta();


            double ltd = Double.valueOf(lat);
            double lngd = Double.valueOf(lng);

            final LatLng loc = new LatLng(ltd, lngd);

            AppLogger.d("Latitude & Longitude : ", ltd+","+lngd);

            add(node_key, loc,full_name, loc_addr, route_sta);


        }

        // For showing school location
        sch_lat = sch_loc.getLat();
        sch_lng = sch_loc.getLng();

        double school_ltd = Double.valueOf(sch_lat);
        double school_lngd = Double.valueOf(sch_lng);
        LatLng school_loc = new LatLng(school_ltd, school_lngd);
         latLngPosition = new LatLng(school_ltd, school_lngd);
        String school_name = sch_loc.getSch_name();

        // Added after the vehicles with status "N"; its id "S" selects the school icon in add(),
        // and because add() writes the info strip each time, the strip ends up showing the school
        // name with an empty address.
        add("S", school_loc, school_name, "","N");



        // Runs after every marker is added, so an "E" message replaces the school name in the info
        // strip.
        if(infownd.getStat().equals("E")){

            showPopupMessage(infownd.getMsg(),"");
        }






        // runOnUiThread runs at once on the main thread, so the markers list is filled here only
        // when this method is called on that thread.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markers) {

           builder.include(marker.getPosition());

        }

        LatLngBounds bounds = builder.build();
        //BOUND_PADDING is the padding around the bounds in pixels
        int  BOUND_PADDING  = 150;
        // 150 px keeps the edge markers and their icons clear of the screen border.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, BOUND_PADDING);
        googleMap.moveCamera(cu);
        googleMap.animateCamera(cu);

        // Returning false keeps the default behaviour: the camera centres on the marker and its
        // info window opens.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                return false;
            }
        });




        // A new socket replaces the one made in onCreate; onDestroy disconnects only this latest
        // one.
        try {
            mSocket = IO.socket(socketURL);
        } catch (URISyntaxException e) {
        }

        // Only the first vehicle's node_key is subscribed, so a load with no vehicles never
        // connects.
        if(mSocket != null && transLiveViewVechLists.size() > 0){
            mSocket.on(transLiveViewVechLists.get(0).getNode_key(), onNewMessage);
            mSocket.connect();
        }

    }



    /**
     * Picks the icon (school for id "S", green bus for status "Y", plain bus otherwise), records
     * the options in mMarkers and draws the marker.
     */
    private void add(final String id, final LatLng position, final String busName, final String location, final String rt_status) {

        final MarkerOptions opt;
        if(id.equals("S")){

            opt = new MarkerOptions().position(position).title(busName).snippet(location)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.school_icon));

        }else if(rt_status.equals("Y")) {
            opt = new MarkerOptions().position(position).title(busName).snippet(location)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.green_bus));

        } else {
            opt = new MarkerOptions().position(position).title(busName).snippet(location)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus));
        }


        // Every added marker overwrites the info strip, so the last call wins.
        showPopupMessage(busName, location);

        // Installed again on each call; all copies behave the same, and the last one installed is
        // the one the map uses.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker arg0) {

                View v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                LatLng latLng = arg0.getPosition();
                TextView vehicle_no = (TextView) v.findViewById(R.id.v_no);
                TextView update_time = (TextView) v.findViewById(R.id.upd_time);
                vehicle_no.setText(arg0.getTitle());
                update_time.setText(arg0.getSnippet());

                showPopupMessage(arg0.getTitle(), arg0.getSnippet());
                return v;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });


        // An existing entry with the same id is replaced.
        mMarkers.put(id, opt);

        // The marker is only added to markers once the map has drawn it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Marker noMarker = googleMap.addMarker(opt);
                markers.add(noMarker);
            }
        });
    }

    /**
     * Applies one live update: it replaces that id's options in mMarkers, clears the map and
     * redraws every stored marker.
     */
    public void remove(final String id, final LatLng position, final String busName, final String location, final String rt_status) {
        mMarkers.remove(id);
        final MarkerOptions opt;
        // For id "S" this picks the bus-stop icon, unlike the school icon add() uses for that id.
        if(id.equals("S")){
            opt = new MarkerOptions().position(position).title(busName).snippet(location)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_stop));

        }else if(rt_status.equals("Y")) {
            opt = new MarkerOptions().position(position).title(busName).snippet(location)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.green_bus));
        } else {
            opt = new MarkerOptions().position(position).title(busName).snippet(location)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus));
        }

        // clear() removes every marker from the map, so the loop below has to redraw all of them;
        // markers keeps growing and is not reset here.
        googleMap.clear();
        Marker noMarker = googleMap.addMarker(opt);
        markers.add(noMarker);
        mMarkers.put(id, opt);


        // Called from onNewMessage on the main thread, so this runs at once and also redraws the
        // marker just added above.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                for (MarkerOptions markerOptions : mMarkers.values()) {
                    Marker noMarker = googleMap.addMarker(markerOptions);
                    markers.add(noMarker);
                }

            }
        });



    }



    // Socket Connection

    Emitter.Listener onNewMessage = new Emitter.Listener() {
        // Socket callbacks arrive off the main thread; the work is posted to it because it touches
        // views and the map.
        @Override
        public void call(final Object... args) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AppLogger.d("GPSNode", args[0].toString());
                    String busName = "";
                    String location = "";
                    String route_status = "";
                    String last_updatetime = "";
                    double lat = -1;
                    double lng = -1;
                    try {
                        // Expects a single-key object, for example
                        // {"V12":{"lat":"12.9","lng":"77.5","vno":"KA01","last_datetime":"10:05","loc_addr":"Main
                        // Rd","stats":"Y"}}.
                        JSONObject json = new JSONObject(((String) args[0]));
                        // The first key becomes the marker id, and it replaces an existing entry
                        // only when it equals the vehicle id used by add().
                        final String id = String.valueOf(json.keys().next());
                        JSONObject msgObj = json.getJSONObject(id);
                        // Without a latitude the update is skipped.
                        if (msgObj.has(LAT) && !msgObj.isNull(LAT)) {
                            // A missing lng, vno, last_datetime, loc_addr or stats makes getString
                            // throw JSONException, and the update is dropped.
                            String curlat = msgObj.getString(LAT);
                            String curlng = msgObj.getString(LNG);
                            busName = msgObj.getString("vno").toString();
                            last_updatetime = msgObj.getString("last_datetime").toString();
                            location = msgObj.getString("loc_addr").toString();
                            route_status  = msgObj.getString("stats").toString();
                            // A non-numeric coordinate throws NumberFormatException, which the
                            // JSONException handler does not catch.
                            lat = Double.valueOf(curlat);
                            lng = Double.valueOf(curlng);


                        } else {
                            route_status = "N";
                            return;
                        }


                        final LatLng location_latLng = new LatLng(lat, lng);

                        // With the example payload this redraws marker V12 as a green bus titled
                        // "KA01 (10:05) " with the snippet "Main Rd".
                        remove(id, location_latLng, busName + " (" + last_updatetime + ") ", location, route_status);






                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });

        }
    };




    /**
     * Route selection in the fragment triggers nothing on this screen.
     */
    @Override
    public void onSelectCompleteListener() {

    }



    /**
     * Writes the two strings to the info strip under the map; add(), the info window, zoomLiveVech
     * and the error path all call it, so it shows whichever ran last.
     */
    private void showPopupMessage(String VehicleInfo,String vehicleAddress) {

        veh_upt.setText(VehicleInfo);
        veh_location.setText(vehicleAddress);

    }




}
