/*
 * Carries one page of notice board messages in res_data, next to whatever BaseResponseBean adds,
 * and exposes it only through getters.
 */
package com.galretec.model.noticeboard;

import com.galretec.model.BaseResponseBean;

import java.util.ArrayList;

/**
 * One page of notice board messages; seq_code is the cursor of the next page.
 */
public class NoticeBoardResponse extends BaseResponseBean {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        /**
         * Null when the reply has no msg_list key, so callers should check before iterating.
         */
        private ArrayList<NoticeBoardMessageList> msg_list;
        /**
         * Copied into the next request's seq_code to fetch the following page.
         */
        private String seq_code;
        private String show_like_com;

        public ArrayList<NoticeBoardMessageList> getMsg_list() {
            return msg_list;
        }

        public String getSeq_code() {
            return seq_code;
        }

        public String getShow_like_com() {
            return show_like_com;
        }
    }
}
