/*
 * Holds one item from a JSON payload as plain strings. Each private field is bound to a JSON key
 * by @SerializedName, so Gson can fill it by reflection and write it back out. One class carries
 * class-schedule, assignment, exam, attendance and live-session keys together, so a given instance
 * may have only some of them set and the rest left null. Getters and setters only copy references:
 * no field is checked, parsed or derived from another. toString prints a fixed subset of fields
 * for inspection and is not the JSON form.
 */
package com.galretec.model.homestatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnnouncementBean {


    /**
     * The explicit no-argument constructor leaves every field null. Gson uses a no-argument
     * constructor when one exists, so any key missing from the JSON stays null after parsing.
     */
    public AnnouncementBean() {

    }

    /**
     * Every field is a String, even where the key reads like a flag, date or id. Values arrive as
     * text, and any comparison or parsing is left to callers.
     */
    @SerializedName("view")
    @Expose
    private String view;
    @SerializedName("assign_id")
    @Expose
    private String assign_id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("duration")
    @Expose
    private String duration;


    /**
     * The Java name differs from the JSON key: Gson reads "class_date" into classDate. Renaming
     * the field leaves the mapping unchanged, but editing the annotation string changes which key
     * fills it.
     */
    @SerializedName("class_date")
    @Expose
    private String classDate;


    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("status")
    @Expose
    private String status;


    @SerializedName("class_time")
    @Expose
    private String classTime;
    @SerializedName("class_sec")
    @Expose
    private String classSec;
    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("staff")
    @Expose
    private String staff;
    @SerializedName("show_join")
    @Expose
    private String showJoin;
    @SerializedName("assignment_date")
    @Expose
    private String assignmentDate;


    @SerializedName("due_date")
    @Expose
    private String dueDate;


    @SerializedName("show_download")
    @Expose
    private String showDownload;
    @SerializedName("show_upload")
    @Expose
    private String showUpload;
    @SerializedName("stu_name")
    @Expose
    private String stu_name;
    @SerializedName("stu_id")
    @Expose
    private String stu_id;
    @SerializedName("refid")
    @Expose
    private String refid;


    @SerializedName("enable_join")
    @Expose
    private String enable_join;

    @SerializedName("view_details")
    @Expose
    private String view_details;

    /**
     * Held and returned as plain text like the other fields; toString does not print it.
     */
    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("submited_file")
    @Expose
    private String submited_file;

    @SerializedName("fb_details")
    @Expose
    private String fb_details;



    /**
     * "exam_st_tm" and "exam_end_tm" are separate keys from "exam_start_at" and "exam_end_at"
     * further down. The two pairs are filled independently and never copied into each other.
     */
    @SerializedName("exam_st_tm")
    @Expose
    private String examStTm;

    @SerializedName("exam_end_tm")
    @Expose
    private String examEndTm;
    @SerializedName("enable_test")
    @Expose
    private String enableTest;
    @SerializedName("att_status")
    @Expose
    private String att_status;

    @SerializedName("session_type")
    @Expose
    private String session_type;

    @SerializedName("room_id")
    @Expose
    private String room_id;

    @SerializedName("live_id")
    @Expose
    private String live_id;
    @SerializedName("stu_stat")
    @Expose
    private String stu_stat;
    @SerializedName("acc_year")
    @Expose
    private String acc_year;
    @SerializedName("exam_start_at")
    @Expose
    private String exam_start_at;
    @SerializedName("exam_end_at")
    @Expose
    private String exam_end_at;

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClassDate() {
        return classDate;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClassTime() {
        return classTime;
    }

    public void setClassTime(String classTime) {
        this.classTime = classTime;
    }

    public String getClassSec() {
        return classSec;
    }

    public void setClassSec(String classSec) {
        this.classSec = classSec;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public String getShowJoin() {
        return showJoin;
    }

    public void setShowJoin(String showJoin) {
        this.showJoin = showJoin;
    }


    public String getAssignmentDate() {
        return assignmentDate;
    }

    public void setAssignmentDate(String assignmentDate) {
        this.assignmentDate = assignmentDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getShowDownload() {
        return showDownload;
    }

    public void setShowDownload(String showDownload) {
        this.showDownload = showDownload;
    }

    public String getShowUpload() {
        return showUpload;
    }

    /**
     * The snake_case fields keep the JSON spelling in their accessor names, so "stu_name" is
     * reached only through setStu_name and getStu_name. Callers must use these exact method names.
     */
    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public String getStu_name() {
        return stu_name;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public String getStu_id() {
        return stu_id;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }

    public String getRefid() {
        return refid;
    }

    public void setAssign_id(String assign_id) {
        this.assign_id = assign_id;
    }

    public String getAssign_id() {
        return assign_id;
    }

    public void setEnable_join(String enable_join) {
        this.enable_join = enable_join;
    }

    public String getEnable_join() {
        return enable_join;
    }

    public void setView_details(String view_details) {
        this.view_details = view_details;
    }

    public String getView_details() {
        return view_details;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    /**
     * This is the setter paired with getShowUpload above; the pair is split by other accessors.
     */
    public void setShowUpload(String showUpload) {
        this.showUpload = showUpload;
    }

    /**
     * Despite its name, this returns the exam_start_at field filled from "exam_start_at", not
     * examStTm. This getter and setExamStDt are the only accessors for that field.
     */
    public String getExamStDt() {
        return exam_start_at;
    }

    public void setExamStDt(String exam_start_at) {
        this.exam_start_at = exam_start_at;
    }

    public String getSubmited_file() {
        return submited_file;
    }

    public void setSubmited_file(String submited_file) {
        this.submited_file = submited_file;
    }

    public void setFb_details(String fb_details) {
        this.fb_details = fb_details;
    }

    public String getFb_details() {
        return fb_details;
    }

    /**
     * Mirrors getExamStDt: it reads the exam_end_at field filled from "exam_end_at", not
     * examEndTm.
     */
    public String getExamEndDt() {
        return exam_end_at;
    }

    public void setExamEndDt(String exam_end_at) {
        this.exam_end_at = exam_end_at;
    }

    public String getExamStTm() {
        return examStTm;
    }

    public void setExamStTm(String examStTm) {
        this.examStTm = examStTm;
    }

    public String getExamEndTm() {
        return examEndTm;
    }

    public void setExamEndTm(String examEndTm) {
        this.examEndTm = examEndTm;
    }

    public String getEnableTest() {
        return enableTest;
    }

    public void setEnableTest(String enableTest) {
        this.enableTest = enableTest;
    }

    public String getAtt_status() {
        return att_status;
    }

    public void setAtt_status(String att_status) {
        this.att_status = att_status;
    }
    public String getSession_type() {
        return session_type;
    }

    public void setSession_type(String session_type) {
        this.session_type = session_type;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getStu_stat() {
        return stu_stat;
    }

    public void setStu_stat(String stu_stat) {
        this.stu_stat = stu_stat;
    }

    public String getAcc_year() {
        return acc_year;
    }

    public void setAcc_year(String acc_year) {
        this.acc_year = acc_year;
    }

    @Override
    public String toString() {
        // Builds one brace-wrapped line from fourteen fields in a fixed order. Most values are
        // wrapped in single quotes, but showUpload and showDownload are unquoted and follow a
        // comma with no space. Null fields print as the text null: a bean with only title "Maths"
        // set gives {title: 'Maths', view: 'null', ... }. Fields such as assign_id, status,
        // duration and the exam times are left out.
        return "{" +
                "title: '" + title + '\'' +
                ", view: '" + view + '\'' +
                ", stu_name: '" + stu_name + '\'' +
                ", staff: '" + staff + '\'' +
                ", subject: '" + subject + '\'' +
                ", url: '" + url + '\'' +
                ", show_join: '" + showJoin + '\'' +
                ", class_time: '" + classTime + '\'' +
                ", class_sec: '" + classSec + '\'' +
                ",showUpload: " + showUpload +
                ", assignmentDate: '" + assignmentDate + '\'' +
                ",showDownload: " + showDownload +
                ", dueDate: '" + dueDate + '\'' +
                ",description: '" + description + '\'' +

                '}';
    }
}
