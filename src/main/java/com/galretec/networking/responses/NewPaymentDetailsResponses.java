/*
 * Gson model for a payment details reply: a status string plus a res_data block with six lists
 * covering the student, amounts, gateway settings, payment history, help text and a pay-now link.
 * Each annotated field takes the JSON key named in @SerializedName, and the static nested classes
 * mirror the objects inside each array. Every value is kept as a string, so whoever reads the
 * amounts and dates must parse them. A list whose key is missing in the reply stays null.
 */
package com.galretec.networking.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewPaymentDetailsResponses {

    /**
     * Raw status from the server. Nothing here interprets it, so callers compare the text
     * themselves.
     */
    @Expose
    @SerializedName("res_stat")
    private String strResStat;

    /**
     * Package-private but reached through the accessors below. It is null when the reply has no
     * res_data key.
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
     * Static nested, so Gson can create it without an enclosing instance. Each list field maps one
     * JSON array.
     */
    public static class ResDatas {
        @Expose
        @SerializedName("stu_details")
        ArrayList<StudentDetails> studentDetails;

        /**
         * The key amount_detils is spelled as the server sends it. Correcting the spelling here
         * would leave this list null on every reply.
         */
        @Expose
        @SerializedName("amount_detils")
        ArrayList<AmountDetails> amountDetails;

        /**
         * A list of setting entries, each holding a code, an is_active string and an ad_type, all
         * as text.
         */
        @Expose
        @SerializedName("pgenable")
        ArrayList<PgenableDetails> pgenableDetails;

        @Expose
        @SerializedName("payment_history")
        ArrayList<PaymentHistory> paymentHistory;

        /**
         * Typed as a list of string maps rather than a fixed class, so each help entry keeps its
         * JSON keys as map keys and the keys need not be known in advance.
         */
        @Expose
        @SerializedName("help_content")
        List<Map<String, String>> helpContentDetails;

        /**
         * Array under pay_now_bt. Each entry carries only a pay_link string.
         */
        @Expose
        @SerializedName("pay_now_bt")
        ArrayList<PayNotButtonData> payNotButtonData;

        /**
         * Returns the stored list itself, so a caller that edits it changes this object's data.
         */
        public List<Map<String, String>> getHelpContentDetails() {
            return helpContentDetails;
        }

        public void setHelpContentDetails(List<Map<String, String>> helpContentDetails) {
            this.helpContentDetails = helpContentDetails;
        }

        public static class HelpContentDetails {
            private HashMap<String, String> data;

            public HashMap<String, String> getData() {
                return data;
            }

            public void setData(HashMap<String, String> data) {
                this.data = data;
            }
        }

        public ArrayList<PayNotButtonData> getPayNotButtonData() {
            return payNotButtonData;
        }

        public void setPayNotButtonData(ArrayList<PayNotButtonData> payNotButtonData) {
            this.payNotButtonData = payNotButtonData;
        }

        /**
         * Single-field wrapper, so each object in the pay_now_bt array maps straight onto one
         * instance.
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
         * One past payment: amount, paid date and invoice name, all strings as sent. Sorting by
         * date or totalling amounts needs parsing first.
         */
        public static class PaymentHistory {
            @Expose
            @SerializedName("amount")
            private String strAmount;

            /**
             * The date text keeps the server's format, and nothing here checks or converts it.
             */
            @Expose
            @SerializedName("paid_date")
            private String strPaidDate;

            @Expose
            @SerializedName("invoice_name")
            private String strInvoiceName;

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

        /**
         * One setting entry. is_active is a string rather than a boolean, so callers must compare
         * its text to decide whether the setting is on.
         */
        public static class PgenableDetails {
            @Expose
            @SerializedName("setting_code")
            private String strSettingCode;


            @Expose
            @SerializedName("is_active")
            private String strIsActive;

            @Expose
            @SerializedName("ad_type")
            private String strAdType;

            public String getStrSettingCode() {
                return strSettingCode;
            }

            public void setStrSettingCode(String strSettingCode) {
                this.strSettingCode = strSettingCode;
            }

            public String getStrIsActive() {
                return strIsActive;
            }

            public void setStrIsActive(String strIsActive) {
                this.strIsActive = strIsActive;
            }

            public String getStrAdType() {
                return strAdType;
            }

            public void setStrAdType(String strAdType) {
                this.strAdType = strAdType;
            }
        }

        /**
         * Amount summary. total_due, paid, due and due_date arrive as strings, for example "1000",
         * "400" and "600", and no relation such as due equalling total minus paid is checked here.
         */
        public static class AmountDetails {
            @Expose
            @SerializedName("total_due")
            private String strTotalDue;


            @Expose
            @SerializedName("paid")
            private String strPaid;

            @Expose
            @SerializedName("due")
            private String strDue;

            /**
             * Due date as text in the server's format; callers that compare dates must parse it
             * first.
             */
            @Expose
            @SerializedName("due_date")
            private String strDueDate;

            public String getStrDueDate() {
                return strDueDate;
            }

            public void setStrDueDate(String strDueDate) {
                this.strDueDate = strDueDate;
            }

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
         * Student identity block: name, image value, academic year, class and section, each a
         * string taken from the keys named below.
         */
        public static class StudentDetails {
            @Expose
            @SerializedName("stu_name")
            private String strStudName;

            /**
             * Maps the stu_img key, which differs from the field name; the annotation text, not
             * the Java name, must match the reply.
             */
            @Expose
            @SerializedName("stu_img")
            private String strStuImage;

            @Expose
            @SerializedName("acc_year")
            private String strAccYear;


            @Expose
            @SerializedName("class_name")
            private String strClassName;

            @Expose
            @SerializedName("section_name")
            private String strSectionName;

            public String getStrStudName() {
                return strStudName;
            }

            public void setStrStudName(String strStudName) {
                this.strStudName = strStudName;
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

            public String getStrClassName() {
                return strClassName;
            }

            public void setStrClassName(String strClassName) {
                this.strClassName = strClassName;
            }

            public String getStrSectionName() {
                return strSectionName;
            }

            public void setStrSectionName(String strSectionName) {
                this.strSectionName = strSectionName;
            }
        }
    }
}
