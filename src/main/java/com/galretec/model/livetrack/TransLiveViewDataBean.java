/*
 * Groups the parts of one live map reply: the info window, the student's vehicle, the school
 * position in two forms and two point lists. Every field is read through a getter only, and any of
 * them is null when the reply omits its key.
 */
package com.galretec.model.livetrack;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The live map of a student's vehicle: the vehicle, the school, the planned and driven paths and
 * the info window.
 */
public class TransLiveViewDataBean {

    private TransLiveViewInfoData info_win;
    private TransLiveViewStudentList stu_list;
    private TransLiveViewSchoolData school_location;
    /**
     * The JSON key is school_geo_data; the annotation maps it to this camelCase field, so the
     * field may be renamed but the annotation value must match the key.
     */
    @SerializedName("school_geo_data")
    private TransLiveViewSchoolGeoData schoolGeoData;
    /**
     * Both paths use the same point type, and each list keeps the order its points had in the
     * reply.
     */
    private ArrayList<TransLiveViewLineData> trip_path;
    private ArrayList<TransLiveViewLineData> live_path;

    public TransLiveViewInfoData getInfo_win() {
        return info_win;
    }

    public TransLiveViewStudentList getStu_list() {
        return stu_list;
    }

    public TransLiveViewSchoolData getSchool_location() {
        return school_location;
    }

    public TransLiveViewSchoolGeoData getSchoolGeoData() {
        return schoolGeoData;
    }

    public ArrayList<TransLiveViewLineData> getTrip_path() {
        return trip_path;
    }

    public ArrayList<TransLiveViewLineData> getLive_path() {
        return live_path;
    }
}
