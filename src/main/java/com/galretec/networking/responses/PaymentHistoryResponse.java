/*
 * Gson model for a payment-history reply: res_stat holds a status string, and res_data wraps one
 * payment_history array whose entries each have an invoice name, amount, paid date and a btn_refid
 * value. As in the other response types, all values are Strings and any absent key leaves its
 * field null.
 */
package com.galretec.networking.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaymentHistoryResponse {
    @Expose
    @SerializedName("res_stat")
    private String strResStat;
    /**
     * Null when the reply omits res_data, so check it before calling getPaymentHistoryList().
     */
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

    public static class ResDatas {

        /**
         * Null if the key is absent and empty for an empty JSON array; callers need to handle both
         * before iterating.
         */
        @Expose
        @SerializedName("payment_history")
        ArrayList<PaymentHistoryList> paymentHistoryList;


        public ArrayList<PaymentHistoryList> getPaymentHistoryList() {
            return paymentHistoryList;
        }

        public void setPaymentHistoryList(ArrayList<PaymentHistoryList> paymentHistoryList) {
            this.paymentHistoryList = paymentHistoryList;
        }

        public static class PaymentHistoryList {
            @Expose
            @SerializedName("invoice_name")
            private String strInvoiceName;

            @Expose
            @SerializedName("amount")
            private String strAmount;

            @Expose
            @SerializedName("paid_date")
            private String strPaidDate;

            /**
             * The one field this entry adds over the PaymentHistory type in
             * PaymentDetailsResponses; its text is passed through unparsed.
             */
            @Expose
            @SerializedName("btn_refid")
            private String strBtnRefid;

            public String getStrInvoiceName() {
                return strInvoiceName;
            }

            public void setStrInvoiceName(String strInvoiceName) {
                this.strInvoiceName = strInvoiceName;
            }

            public String getStrAmount() {
                return strAmount;
            }

            public void setStrAmount(String strAmount) {
                this.strAmount = strAmount;
            }

            public String getStrPaidDate() {
                return strPaidDate;
            }

            public void setStrPaidDate(String strPaidDate) {
                this.strPaidDate = strPaidDate;
            }

            public String getStrBtnRefid() {
                return strBtnRefid;
            }

            public void setStrBtnRefid(String strBtnRefid) {
                this.strBtnRefid = strBtnRefid;
            }
        }
    }
}
