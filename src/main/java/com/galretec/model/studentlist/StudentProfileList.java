/*
 * Wraps the reply so that res_data.stu_list yields the parent's students, read through getters
 * only.
 */
package com.galretec.model.studentlist;

import java.util.ArrayList;

/**
 * Reply listing the parent's students.
 */
public class StudentProfileList {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        /**
         * Null when the reply has no stu_list key, so callers should check before iterating.
         */
        private ArrayList<StudentProfileListData> stu_list;

        public ArrayList<StudentProfileListData> getStu_list() {
            return stu_list;
        }
    }
}
