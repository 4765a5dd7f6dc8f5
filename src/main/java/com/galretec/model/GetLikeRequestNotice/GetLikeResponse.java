/*
 * Gson reads the like reply's res_data.like_list into LikeListData rows.
 */
package com.galretec.model.GetLikeRequestNotice;

import com.galretec.model.LikeListData;

import java.util.ArrayList;

public class GetLikeResponse {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        /**
         * Null if res_data lacks like_list.
         */
        private ArrayList<LikeListData> like_list;

        public ArrayList<LikeListData> getLike_list() {
            return like_list;
        }
    }
}
