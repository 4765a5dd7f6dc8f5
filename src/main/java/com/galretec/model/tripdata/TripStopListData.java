package com.galretec.model.tripdata;

/**
 * A stop of the route: name, position, time the bus passed it and route_flag "Y" for the bus's
 * current stop.
 */
public class TripStopListData {

    /**
     * All fields are text as sent and stay null when the reply omits them. lat and lang need
     * parsing before use on a map.
     */
    private String sname;
    private String lat;
    private String lang;
    private String track_time;
    private String route_flag;

    public String getSname() {
        return sname;
    }

    public String getLat() {
        return lat;
    }

    public String getLang() {
        return lang;
    }

    public String getTrack_time() {
        return track_time;
    }

    public String getRoute_flag() {
        return route_flag;
    }
}
