package com.galretec.model.timetable;

/**
 * One period of the timetable: name, type, subject and teacher.
 */
public class TimeTableList {

    /**
     * All text, filled by key; a missing key leaves its field null.
     */
    private String per_nm;
    private String per_typ;
    private String sub_nm;
    private String teach_nm;

    public String getPer_nm() {
        return per_nm;
    }

    public String getPer_typ() {
        return per_typ;
    }

    public String getSub_nm() {
        return sub_nm;
    }

    public String getTeach_nm() {
        return teach_nm;
    }
}
