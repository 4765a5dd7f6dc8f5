package com.galretec.model.transhistory;

import java.util.ArrayList;

/**
 * Reply of getTransportStudentList: res_data.stu_list holds the students who use transport.
 */
public class TransportStudentListData {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        /**
         * Null, not empty, when no stu_list key is sent; check it before use.
         */
        private ArrayList<TransportStudentProfileData> stu_list;

        public ArrayList<TransportStudentProfileData> getStu_list() {
            return stu_list;
        }
    }
}
