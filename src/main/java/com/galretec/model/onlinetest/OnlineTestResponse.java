/*
 * Maps the online test reply onto camelCase fields through @SerializedName. res_data carries the
 * page url, the current student id and the students to choose from. Every value is read through
 * getters only.
 */
package com.galretec.model.onlinetest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the online test call: res_stat, and in res_data the test page url and the student choice.
 */
public class OnlineTestResponse {

    @SerializedName("res_stat")
    @Expose
    private String resStat;
    @SerializedName("res_data")
    @Expose
    private ResData resData;

    public String getResStat() {
        return resStat;
    }

    public ResData getResData() {
        return resData;
    }

    public static class ResData {

        /**
         * stu_id is an int, so a missing key leaves 0 and a non-numeric value makes parsing fail.
         */
        @SerializedName("stu_id")
        @Expose
        private int stuId;
        @SerializedName("student_list")
        @Expose
        private List<StudentList> studentList;
        @SerializedName("url")
        @Expose
        private String url;

        public int getStuId() {
            return stuId;
        }

        public List<StudentList> getStudentList() {
            return studentList;
        }

        public String getUrl() {
            return url;
        }
    }
}
