package com.galretec.model.recent;

import java.util.ArrayList;

/**
 * Recent messages of the classroom screen: homework (hw_msg) and specific messages (ss_msg).
 */
public class RecentMessageList {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        /**
         * Either list is null, not empty, when its key is missing; check each separately.
         */
        private ArrayList<RecentMessageListData> hw_msg;
        private ArrayList<RecentMessageListData> ss_msg;

        public ArrayList<RecentMessageListData> getHw_msg() {
            return hw_msg;
        }

        public ArrayList<RecentMessageListData> getSs_msg() {
            return ss_msg;
        }
    }
}
