package com.galretec.model.liveclass;

import com.galretec.model.homestatus.AnnouncementList;
import com.galretec.model.onlinetest.StudentList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of live classes with the paging state (seq_code, periodic_code) and the student choice.
 */
public class LiveClassResponseData {

    /**
     * Reuses AnnouncementList, so each live class is read as an AnnouncementBean.
     */
    @SerializedName("live_class_list")
    @Expose
    private List<AnnouncementList> liveClassList;
    @SerializedName("periodic_code")
    @Expose
    private String periodicCode;
    @SerializedName("seq_code")
    @Expose
    private String seq_code;
    /**
     * A primitive int: a missing stu_id leaves 0, not null, so 0 cannot be told apart from an
     * absent id.
     */
    @SerializedName("stu_id")
    @Expose
    private int studentID;
    @SerializedName("student_list")
    @Expose
    private List<Student> studentList;

    public List<AnnouncementList> getLiveClassList() {
        return liveClassList;
    }

    public String getPeriodicCode() {
        return periodicCode;
    }

    public String getSeq_code() {
        return seq_code;
    }

    public int getStudentID() {
        return studentID;
    }

    public List<Student> getStudentList() {
        return studentList;
    }

    /** A student the parent can switch to; here the id is a number. */
    public static class Student extends StudentList {

        public int getID() {
            return getId();
        }
    }
}
