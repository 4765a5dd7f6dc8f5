/*
 * One reply can cover several students: stu_list holds one entry per student, each carrying its
 * own dues summary, payment links and history.
 */
package com.galretec.model.feepayment;

import java.util.ArrayList;

/**
 * Reply of getFeeData: res_data.stu_list holds each student's fee summary.
 */
public class FeePaymentActivityGetData {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        private ArrayList<FeePaymentActivityStudentList> stu_list;

        public ArrayList<FeePaymentActivityStudentList> getStu_list() {
            return stu_list;
        }
    }
}
