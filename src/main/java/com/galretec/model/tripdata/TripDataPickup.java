/*
 * Read-only holder of one trip's parts, with getters only; no code here assigns the fields, so
 * each stays null unless set from outside the class.
 */
package com.galretec.model.tripdata;

import java.util.ArrayList;

/**
 * One trip of a day (pickup here): school, stops, path, start and end, and the info window.
 */
public class TripDataPickup {

    private TripDetailsInfoData info_win;
    private TripSchoolData school_data;
    private String stop_data;
    private ArrayList<TripStopListData> stop_list;
    /**
     * The path is two levels deep: a list of segments, each holding its own ordered points, not
     * one flat list of points.
     */
    private ArrayList<TripDataParentArrayList> trip_data;
    /**
     * Start and end are kept apart from the path points, so drawing the path does not need them.
     */
    private TripStartData trip_start;
    private TripEndData trip_end;

    public TripDetailsInfoData getInfo_win() {
        return info_win;
    }

    public TripSchoolData getSchool_data() {
        return school_data;
    }

    public String getStop_data() {
        return stop_data;
    }

    public ArrayList<TripStopListData> getStop_list() {
        return stop_list;
    }

    public ArrayList<TripDataParentArrayList> getTrip_data() {
        return trip_data;
    }

    public TripStartData getTrip_start() {
        return trip_start;
    }

    public TripEndData getTrip_end() {
        return trip_end;
    }
}
