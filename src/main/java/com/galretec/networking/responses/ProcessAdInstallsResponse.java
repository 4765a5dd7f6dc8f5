/*
 * Gson model for the reply to the processadinstalls request: a res_stat status plus a res_data
 * object with two strings, a redirect URL and a transaction id. Neither value is parsed or checked
 * here.
 */
package com.galretec.networking.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProcessAdInstallsResponse {

    @Expose
    @SerializedName("res_stat")
    private String strResStat;
    @Expose
    @SerializedName("res_data")
    ResDatas resDatas;

    public String getStrResStat() {
        return strResStat;
    }

    public void setStrResStat(String strResStat) {
        this.strResStat = strResStat;
    }

    public ResDatas getResDatas() {
        return resDatas;
    }

    public void setResDatas(ResDatas resDatas) {
        this.resDatas = resDatas;
    }

    /**
     * Field order does not matter to Gson because values are matched by key, and a missing key
     * leaves that getter returning null.
     */
    public static class ResDatas {
        @Expose
        @SerializedName("redirect_url")
        private String strRedirectUrl;

        @Expose
        @SerializedName("transaction_id")
        private String strTransactionId;

        public String getStrTransactionId() {
            return strTransactionId;
        }

        public void setStrTransactionId(String strTransactionId) {
            this.strTransactionId = strTransactionId;
        }

        public String getStrRedirectUrl() {
            return strRedirectUrl;
        }

        public void setStrRedirectUrl(String strRedirectUrl) {
            this.strRedirectUrl = strRedirectUrl;
        }
    }
}
