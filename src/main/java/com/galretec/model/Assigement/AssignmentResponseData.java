/*
 * Gson maps each @SerializedName key onto its field, so Java names such as liveClassList and
 * studentID differ from the keys. Groups arrive as AssignmentList items, and student choices reuse
 * StudentList's fields through the nested Student type.
 */
package com.galretec.model.Assigement;

import com.galretec.model.classdiary.StudentList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of assignments with the paging state (seq_code, periodic_code) and the student choice.
 */
public class AssignmentResponseData {

    @SerializedName("live_class_list")
    @Expose
    private List<AssignmentList> liveClassList;
    @SerializedName("periodic_code")
    @Expose
    private String periodicCode;
    @SerializedName("seq_code")
    @Expose
    private String seq_code;
    @SerializedName("sfile_cnt")
    @Expose
    private String sfile_cnt;
    /**
     * Unlike the string fields, stu_id is read as an int, so a non-numeric value makes Gson fail
     * to parse the reply.
     */
    @SerializedName("stu_id")
    @Expose
    private int studentID;
    @SerializedName("student_list")
    @Expose
    private List<Student> studentList;

    public List<AssignmentList> getLiveClassList() {
        return liveClassList;
    }

    public String getPeriodicCode() {
        return periodicCode;
    }

    public String getSeq_code() {
        return seq_code;
    }

    public String getSfile_cnt() {
        return sfile_cnt;
    }

    public int getStudentID() {
        return studentID;
    }

    public List<Student> getStudentList() {
        return studentList;
    }

    /** A student the parent can switch to (id, name). */
    public static class Student extends StudentList {
    }
}
