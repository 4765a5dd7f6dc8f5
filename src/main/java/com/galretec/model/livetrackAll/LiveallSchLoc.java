package com.galretec.model.livetrackAll;

/**
 * The school's position on the live map.
 */
public class LiveallSchLoc {

    /**
     * Also the parent of TransLiveViewSchoolData; renaming these changes both classes' keys.
     */
    private String sch_name;
    private String lat;
    private String lng;

    public String getSch_name() {
        return sch_name;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
