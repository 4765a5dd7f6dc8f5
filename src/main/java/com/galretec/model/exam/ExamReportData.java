package com.galretec.model.exam;

/**
 * Reply to a report download request: tmp_url is where the report file can be fetched.
 */
public class ExamReportData {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        /**
         * Null when the reply carries no tmp_url.
         */
        private String tmp_url;

        public String getTmp_url() {
            return tmp_url;
        }
    }
}
