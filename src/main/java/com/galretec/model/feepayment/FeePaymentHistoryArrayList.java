/*
 * Each payment row is plain text as sent: the amount, date, invoice, remarks and sflag are neither
 * parsed nor checked here, so an amount must be parsed before it is summed.
 */
package com.galretec.model.feepayment;

/**
 * One past fee payment.
 */
public class FeePaymentHistoryArrayList {

    private String pay_date;
    private String pay_amount;
    private String invoice;
    private String remarks;
    private String sflag;

    public String getPay_date() {
        return pay_date;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSflag() {
        return sflag;
    }
}
