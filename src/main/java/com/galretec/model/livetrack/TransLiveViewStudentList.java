package com.galretec.model.livetrack;

import com.galretec.model.tripdata.MyCustData;

/**
 * The student's vehicle on the live map: position, route status, socket node key and its live
 * camera (the live_cam_* fields of MyCustData).
 */
public class TransLiveViewStudentList extends MyCustData {

    /**
     * None of these names may repeat a field of MyCustData, or Gson rejects the class for a
     * duplicate key.
     */
    private String vehicle_id;
    private String vno;
    /**
     * Position as text; null when the key is absent.
     */
    private String lat;
    private String lng;
    private String upd_tim;
    private String route_sta;
    private String node_key;

    public String getVehicle_id() {
        return vehicle_id;
    }

    public String getVno() {
        return vno;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getUpd_tim() {
        return upd_tim;
    }

    public String getRoute_sta() {
        return route_sta;
    }

    public String getNode_key() {
        return node_key;
    }
}
