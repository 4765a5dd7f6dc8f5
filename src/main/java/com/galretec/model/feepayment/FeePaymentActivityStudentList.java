/*
 * Extends the dues summary, so one parsed object carries the inherited fee_dues, fee_paid and
 * other summary fields as well as the student's own data. Most fields are read under their own
 * names, while receiptLbl and two ReceiptLbl fields are mapped from their JSON keys through
 * @SerializedName. There are getters only.
 */
package com.galretec.model.feepayment;

import com.galretec.model.feeactivity.FeeActivityGetDataStatus;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One student's fees: the dues summary (same keys as FeeActivityGetDataStatus), the payment
 * links, the payment history and the receipt label.
 */
public class FeePaymentActivityStudentList extends FeeActivityGetDataStatus {

    private String stu_id;
    private String stu_name;
    private String stu_image;
    /**
     * The next, total and optional payment urls are three separate values, each passed on as sent;
     * none is built here.
     */
    private String next_pay_url;
    private String tot_pay_url;
    private String opt_pay_url;
    private String optional_pay;
    private String optional_lbl;
    private String optional_sub_lbl;
    private String rect_url;
    /**
     * Past payments in the order the reply lists them, or null when pay_history is absent.
     */
    private ArrayList<FeePaymentHistoryArrayList> pay_history;
    /**
     * A nested object, not a string, and null when receipt_lbl is missing, so check it before
     * reading its flag.
     */
    @SerializedName("receipt_lbl")
    private ReceiptLbl receiptLbl;

    public String getStu_id() {
        return stu_id;
    }

    public String getStu_name() {
        return stu_name;
    }

    public String getStu_image() {
        return stu_image;
    }

    public String getNext_pay_url() {
        return next_pay_url;
    }

    public String getTot_pay_url() {
        return tot_pay_url;
    }

    public String getOpt_pay_url() {
        return opt_pay_url;
    }

    public String getOptional_pay() {
        return optional_pay;
    }

    public String getOptional_lbl() {
        return optional_lbl;
    }

    public String getOptional_sub_lbl() {
        return optional_sub_lbl;
    }

    public String getRect_url() {
        return rect_url;
    }

    public ArrayList<FeePaymentHistoryArrayList> getPay_history() {
        return pay_history;
    }

    public ReceiptLbl getReceiptLbl() {
        return receiptLbl;
    }

    /** The receipt button: shown when rflag is "Y", with label r_bdsipflag, opening r_url. */
    public static class ReceiptLbl {

        private String rflag;
        /**
         * The annotation lets the camel-case field read the r_bdsipflag key, and the getter name
         * follows the field.
         */
        @SerializedName("r_bdsipflag")
        private String rBdsipflag;
        @SerializedName("r_url")
        private String rUrl;

        public String getRflag() {
            return rflag;
        }

        public String getRBdsipflag() {
            return rBdsipflag;
        }

        public String getRUrl() {
            return rUrl;
        }
    }
}
