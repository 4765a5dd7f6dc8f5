package com.galretec.model;

import com.google.gson.annotations.SerializedName;

/**
 * Error reply: res_data.err_desc is the text to show, res_data.err_action says what to do with it
 * ("A" show it, "R" drop it).
 */
public class ErrorResponse {

    /**
     * Only res_data is mapped; Gson ignores the reply's other keys.
     */
    @SerializedName("res_data")
    private ResData resData;

    public ResData getResData() {
        return resData;
    }

    public static class ResData {

        @SerializedName("err_action")
        private String errAction;
        @SerializedName("err_desc")
        private String errDesc;

        /**
         * Null when the key is absent, so compare with the literal first.
         */
        public String getErrAction() {
            return errAction;
        }

        public String getErrDesc() {
            return errDesc;
        }
    }
}
