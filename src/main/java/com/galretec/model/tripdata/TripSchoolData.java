package com.galretec.model.tripdata;

/**
 * The school's position on the trip map.
 */
public class TripSchoolData {

    private String sch_name;
    /**
     * lat and lang are text as sent; parse them before building a map position.
     */
    private String lat;
    private String lang;

    public String getSch_name() {
        return sch_name;
    }

    public String getLat() {
        return lat;
    }

    public String getLang() {
        return lang;
    }
}
