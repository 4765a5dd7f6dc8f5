/*
 * Holds one school's id, name and location text as read-only Strings, filled only when a reply is
 * parsed.
 */
package com.galretec.model.schoollist;

/**
 * One school of the school list.
 */
public class SchoolSearchListData {

    private String sch_id;
    private String sch_name;
    private String sch_locat;

    public String getSch_id() {
        return sch_id;
    }

    public String getSch_name() {
        return sch_name;
    }

    public String getSch_locat() {
        return sch_locat;
    }
}
