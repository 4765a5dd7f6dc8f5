package com.galretec.model.notification;

import java.util.ArrayList;

/**
 * One page of notifications; seq_code is the cursor of the next page.
 */
public class NotificationResponse {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        /**
         * Null, not empty, when not_list is absent.
         */
        private ArrayList<NotificationResponseDatas> not_list;
        /**
         * Return this as the next request's seq_code to load the following page.
         */
        private String seq_code;

        public ArrayList<NotificationResponseDatas> getNot_list() {
            return not_list;
        }

        public String getSeq_code() {
            return seq_code;
        }
    }
}
