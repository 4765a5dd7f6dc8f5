/*
 * Holds one entry of vech_list with read-only String fields; position, update time and route
 * status all stay text.
 */
package com.galretec.model.livetrackAll;

/**
 * One vehicle on the all-vehicles map: position, address, route status and socket node key.
 */
public class LiveAllDataList {

    private String vehicle_id;
    private String vno;
    /**
     * lat and lng are Strings, so a caller converting them to numbers must handle empty or
     * malformed values.
     */
    private String lat;
    private String lng;
    private String loc_addr;
    private String upd_tim;
    private String route_sta;
    /**
     * node_key is kept exactly as given; nothing in this class uses it.
     */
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

    public String getLoc_addr() {
        return loc_addr;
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
