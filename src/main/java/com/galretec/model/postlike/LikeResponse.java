package com.galretec.model.postlike;

/**
 * Reply to a like: the message's new like count.
 */
public class LikeResponse {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        /**
         * The count arrives as text; parse it before doing arithmetic.
         */
        private String like_cnt;

        public String getLike_cnt() {
            return like_cnt;
        }
    }
}
