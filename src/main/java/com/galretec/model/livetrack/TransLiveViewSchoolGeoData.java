/*
 * Holds the school's name and position as read-only Strings, so callers must parse sch_lat and
 * sch_lang before using them as coordinates.
 */
package com.galretec.model.livetrack;

/**
 * The school's geographic position.
 */
public class TransLiveViewSchoolGeoData {

    private String school_name;
    private String sch_lat;
    private String sch_lang;

    public String getSchool_name() {
        return school_name;
    }

    public String getSch_lat() {
        return sch_lat;
    }

    public String getSch_lang() {
        return sch_lang;
    }
}
