package com.galretec.model.exam;

import java.util.ArrayList;

/**
 * Exam reply: the marks of each exam (mrk_list) and the downloadable reports (rep_list).
 */
public class ExamDataList {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        /**
         * Either list is null when its key is missing, so marks and reports are checked
         * separately.
         */
        private ArrayList<ExamMarkDataList> mrk_list;
        private ArrayList<ExamReportDataList> rep_list;

        public ArrayList<ExamMarkDataList> getMrk_list() {
            return mrk_list;
        }

        public ArrayList<ExamReportDataList> getRep_list() {
            return rep_list;
        }
    }
}
