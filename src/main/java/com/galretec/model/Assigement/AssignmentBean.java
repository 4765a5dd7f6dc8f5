/*
 * Gson fills the five assignment fields from their JSON keys, while the inherited announcement
 * fields come from AnnouncementBean. The getters return the raw strings, and getStuName and
 * getStuId only give camel-case names to inherited getters.
 */
package com.galretec.model.Assigement;

import com.galretec.model.homestatus.AnnouncementBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One assignment row: the announcement fields (same JSON keys) plus the dates and marks of the
 * assignment.
 */
public class AssignmentBean extends AnnouncementBean {

    /**
     * All values stay strings as sent, marks and max_marks included; callers parse them if they
     * need numbers.
     */
    @SerializedName("start_date")
    @Expose
    private String start_date;
    @SerializedName("marks")
    @Expose
    private String marks;
    @SerializedName("max_marks")
    @Expose
    private String max_marks;
    @SerializedName("show_marks")
    @Expose
    private String show_marks;
    @SerializedName("enter_marks")
    @Expose
    private String enter_marks;

    public String getStuName() {
        return getStu_name();
    }

    public String getStuId() {
        return getStu_id();
    }

    public String getStart_date() {
        return start_date;
    }

    public String getMarks() {
        return marks;
    }

    public String getMax_marks() {
        return max_marks;
    }

    public String getShow_marks() {
        return show_marks;
    }

    public String getEnter_marks() {
        return enter_marks;
    }
}
