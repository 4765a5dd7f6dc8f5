/*
 * Gson model for a reply that holds a status string and a res_data block with two lists: button
 * status entries and installments. Each installment carries its own breakdown list.
 * @SerializedName ties each field to its JSON key, which can differ from the Java name (res_data
 * becomes resDatas). The nested static classes mirror how the JSON objects nest. Installment also
 * holds an expanded flag that has no JSON annotation and is changed through setExpanded.
 */
package com.galretec.networking.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAdInstalls {
    /**
     * Raw status text from the server. Nothing in this class checks or interprets it, so callers
     * compare it themselves.
     */
    @Expose
    @SerializedName("res_stat")
    private String strResStat;

    /**
     * Package-private, unlike the status field, but the accessors below read and write it. Under
     * Gson it stays null when the reply has no res_data key.
     */
    @Expose
    @SerializedName("res_data")
    GetAdInstalls.ResDatas resDatas;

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
     * Static, so Gson can build it without an enclosing GetAdInstalls instance, which it cannot
     * supply for a non-static inner class.
     */
    public static class ResDatas {
        /**
         * Either list stays null when its key is missing and is empty when the JSON array is
         * empty, so callers need to handle both cases.
         */
        @Expose
        @SerializedName("button_status")
        ArrayList<ButtonStatus> buttonStatus;

        @Expose
        @SerializedName("installment")
        ArrayList<Installment> installment;

        public ArrayList<Installment> getInstallment() {
            return installment;
        }

        public void setInstallment(ArrayList<Installment> installment) {
            this.installment = installment;
        }

        public ArrayList<ButtonStatus> getButtonStatus() {
            return buttonStatus;
        }

        public void setButtonStatus(ArrayList<ButtonStatus> buttonStatus) {
            this.buttonStatus = buttonStatus;
        }

        /**
         * One installment: amount, EMI date and auto-debit name are strings exactly as sent, with
         * a nested list that breaks the amount down by category.
         */
        public static class Installment {
            @Expose
            @SerializedName("installAmount")
            private String strInstallAmount;

            @Expose
            @SerializedName("emi_date")
            private String strEmiDate;

            @Expose
            @SerializedName("auto_debit_name")
            private String strAutoDebitName;

            /**
             * The server key is spelled instalListarr. Renaming the Java field is harmless, but
             * the annotation text must match the key exactly or the list stays null.
             */
            @Expose
            @SerializedName("instalListarr")
            ArrayList<InstallListArray> installListArr;

            private boolean expanded;

            /**
             * Returns only the flag kept on this object; the flag does not change the
             * installment's data.
             */
            public boolean isExpanded() {
                return expanded;
            }

            public void setExpanded(boolean expanded) {
                this.expanded = expanded;
            }

            public ArrayList<InstallListArray> getInstallListArr() {
                return installListArr;
            }

            public void setInstallListArr(ArrayList<InstallListArray> installListArr) {
                this.installListArr = installListArr;
            }

            public String getStrAutoDebitName() {
                return strAutoDebitName;
            }

            public void setStrAutoDebitName(String strAutoDebitName) {
                this.strAutoDebitName = strAutoDebitName;
            }

            public String getStrEmiDate() {
                return strEmiDate;
            }

            public void setStrEmiDate(String strEmiDate) {
                this.strEmiDate = strEmiDate;
            }

            public String getStrInstallAmount() {
                return strInstallAmount;
            }

            public void setStrInstallAmount(String strInstallAmount) {
                this.strInstallAmount = strInstallAmount;
            }

            /**
             * One line of an installment's breakdown: a category name and its amount. Both are
             * strings, so summing the lines, for example "500" and "250" to get 750, needs parsing
             * by the caller.
             */
            public static class InstallListArray {
                @Expose
                @SerializedName("cat_name")
                private String strCatName;

                @Expose
                @SerializedName("amount")
                private String strAmount;

                public String getStrAmount() {
                    return strAmount;
                }

                public void setStrAmount(String strAmount) {
                    this.strAmount = strAmount;
                }

                public String getStrCatName() {
                    return strCatName;
                }

                public void setStrCatName(String strCatName) {
                    this.strCatName = strCatName;
                }
            }
        }

        /**
         * Status entry keyed by ad_type. Total due, setup date and install breakup arrive as
         * strings in whatever format the server uses, and none are converted here.
         */
        public static class ButtonStatus {
            @Expose
            @SerializedName("ad_type")
            private String strAdType;


            /**
             * A single string, separate from the per-installment InstallListArray lists; this
             * class does not relate the two.
             */
            @Expose
            @SerializedName("install_breakup")
            private String strInstallBreakup;

            @Expose
            @SerializedName("setupdate")
            private String strSetupDate;

            @Expose
            @SerializedName("total_due")
            private String strTotalDue;

            public String getStrTotalDue() {
                return strTotalDue;
            }

            public void setStrTotalDue(String strTotalDue) {
                this.strTotalDue = strTotalDue;
            }

            public String getStrSetupDate() {
                return strSetupDate;
            }

            public void setStrSetupDate(String strSetupDate) {
                this.strSetupDate = strSetupDate;
            }

            public String getStrInstallBreakup() {
                return strInstallBreakup;
            }

            public void setStrInstallBreakup(String strInstallBreakup) {
                this.strInstallBreakup = strInstallBreakup;
            }

            public String getStrAdType() {
                return strAdType;
            }

            public void setStrAdType(String strAdType) {
                this.strAdType = strAdType;
            }
        }

    }
}
