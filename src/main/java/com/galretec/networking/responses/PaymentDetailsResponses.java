/*
 * Describes, for Gson, the JSON envelope of a payment-details reply: a status string under
 * res_stat and a res_data object holding five arrays (student details, amounts, pgenable settings,
 * payment history and pay-now links). Gson fills the fields by reflection using each
 * @SerializedName key, so the nested types carry only getters and setters and do no checks. Every
 * leaf value is a String, so callers parse amounts or dates themselves. Any key missing from the
 * reply leaves its field null rather than empty.
 */
package com.galretec.networking.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Top-level object Gson builds from the whole reply body; strResStat and resDatas are filled
 * independently, so a reply can carry a status with no res_data, leaving getResDatas() null.
 */
public class PaymentDetailsResponses {
    @Expose
    @SerializedName("res_stat")
    private String strResStat;
    /**
     * Package-private rather than private, which makes no difference to Gson because it reads and
     * writes fields by reflection.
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

    /**
     * Holds the res_data object; every section is an ArrayList because the reply sends each one as
     * a JSON array, so callers must check for null and for an empty list before indexing.
     */
    public static class ResDatas {

        @Expose
        @SerializedName("stu_details")
        ArrayList<StudentDetails> studentDetails;

        /**
         * Gson matches the key string literally, so the annotation value "amount_detils" must stay
         * exactly as the server sends it, while the Java field name can change freely.
         */
        @Expose
        @SerializedName("amount_detils")
        ArrayList<AmountDetails> amountDetails;

        @Expose
        @SerializedName("pgenable")
        ArrayList<PgenableDetails> pgenableDetails;

        @Expose
        @SerializedName("payment_history")
        ArrayList<PaymentHistory> paymentHistory;

        @Expose
        @SerializedName("pay_now_bt")
        ArrayList<PayNotButtonData> payNotButtonData;

        public ArrayList<PayNotButtonData> getPayNotButtonData() {
            return payNotButtonData;
        }

        public void setPayNotButtonData(ArrayList<PayNotButtonData> payNotButtonData) {
            this.payNotButtonData = payNotButtonData;
        }

        public ArrayList<StudentDetails> getStudentDetails() {
            return studentDetails;
        }

        public void setStudentDetails(ArrayList<StudentDetails> studentDetails) {
            this.studentDetails = studentDetails;
        }

        public ArrayList<AmountDetails> getAmountDetails() {
            return amountDetails;
        }

        public void setAmountDetails(ArrayList<AmountDetails> amountDetails) {
            this.amountDetails = amountDetails;
        }

        public ArrayList<PgenableDetails> getPgenableDetails() {
            return pgenableDetails;
        }

        public void setPgenableDetails(ArrayList<PgenableDetails> pgenableDetails) {
            this.pgenableDetails = pgenableDetails;
        }

        public ArrayList<PaymentHistory> getPaymentHistory() {
            return paymentHistory;
        }

        public void setPaymentHistory(ArrayList<PaymentHistory> paymentHistory) {
            this.paymentHistory = paymentHistory;
        }

        /**
         * One pay-now entry carrying only a link string; nothing here checks that it is a
         * well-formed URL.
         */
        public static class PayNotButtonData {

            @Expose
            @SerializedName("pay_link")
            private String strPayLink;

            public String getStrPayLink() {
                return strPayLink;
            }

            public void setStrPayLink(String strPayLink) {
                this.strPayLink = strPayLink;
            }
        }

        /**
         * Per-student profile data; all five values arrive as strings, including the mobile number
         * and the academic year.
         */
        public static class StudentDetails {

            @Expose
            @SerializedName("stu_name")
            private String strStudName;

            @Expose
            @SerializedName("fah_mobno")
            private String strFahMobNo;

            @Expose
            @SerializedName("stu_image")
            private String strStuImage;

            @Expose
            @SerializedName("acc_year")
            private String strAccYear;

            @Expose
            @SerializedName("class")
            private String strClass;

            public String getStrStudName() {
                return strStudName;
            }

            public void setStrStudName(String strStudName) {
                this.strStudName = strStudName;
            }

            public String getStrFahMobNo() {
                return strFahMobNo;
            }

            public void setStrFahMobNo(String strFahMobNo) {
                this.strFahMobNo = strFahMobNo;
            }

            public String getStrStuImage() {
                return strStuImage;
            }

            public void setStrStuImage(String strStuImage) {
                this.strStuImage = strStuImage;
            }

            public String getStrAccYear() {
                return strAccYear;
            }

            public void setStrAccYear(String strAccYear) {
                this.strAccYear = strAccYear;
            }

            public String getStrClass() {
                return strClass;
            }

            public void setStrClass(String strClass) {
                this.strClass = strClass;
            }
        }

        /**
         * Totals are kept as text exactly as sent; nothing here relates total_due, due and paid to
         * each other, so any parsing for display or comparison falls to the caller.
         */
        public static class AmountDetails {
            @Expose
            @SerializedName("total_due")
            private String strTotalDue;

            @Expose
            @SerializedName("due")
            private String strDue;

            @Expose
            @SerializedName("paid")
            private String strPaid;

            public String getStrTotalDue() {
                return strTotalDue;
            }

            public void setStrTotalDue(String strTotalDue) {
                this.strTotalDue = strTotalDue;
            }

            public String getStrDue() {
                return strDue;
            }

            public void setStrDue(String strDue) {
                this.strDue = strDue;
            }

            public String getStrPaid() {
                return strPaid;
            }

            public void setStrPaid(String strPaid) {
                this.strPaid = strPaid;
            }
        }

        /**
         * A settings row from the pgenable array; strIsActive is a String, so callers compare text
         * values rather than a boolean.
         */
        public static class PgenableDetails {
            @Expose
            @SerializedName("setting_code")
            private String strSettingCode;
            @Expose
            @SerializedName("ad_type")
            private String strAdType;
            @Expose
            @SerializedName("is_active")
            private String strIsActive;


            public String getStrSettingCode() {
                return strSettingCode;
            }

            public void setStrSettingCode(String strSettingCode) {
                this.strSettingCode = strSettingCode;
            }

            public String getStrAdType() {
                return strAdType;
            }

            public void setStrAdType(String strAdType) {
                this.strAdType = strAdType;
            }

            public String getStrIsActive() {
                return strIsActive;
            }

            public void setStrIsActive(String strIsActive) {
                this.strIsActive = strIsActive;
            }
        }

        /**
         * Same three keys as PaymentHistoryResponse.ResDatas.PaymentHistoryList but without
         * btn_refid, so that key is ignored when this type parses it.
         */
        public static class PaymentHistory {
            @Expose
            @SerializedName("invoice_name")
            private String strInvoiceName;
            @Expose
            @SerializedName("amount")
            private String strAmount;
            @Expose
            @SerializedName("paid_date")
            private String strPaidDate;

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
        }
    }
}
