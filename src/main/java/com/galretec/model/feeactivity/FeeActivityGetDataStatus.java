/*
 * Every dues and payment value, amounts, dates and the online_pay flag alike, is plain text, so
 * arithmetic or date comparison needs parsing first.
 */
package com.galretec.model.feeactivity;

/**
 * Dues summary of a student's fees.
 */
public class FeeActivityGetDataStatus {

    /**
     * fee_dues and fees_due are separate keys with separate getters, and one is never read from
     * the other.
     */
    private String fee_dues;
    private String fee_paid;
    private String fees_ddat;
    private String fees_due;
    private String fees_lpaydt;
    private String fees_tdue;
    private String online_pay;

    public String getFee_dues() {
        return fee_dues;
    }

    public String getFee_paid() {
        return fee_paid;
    }

    public String getFees_ddat() {
        return fees_ddat;
    }

    public String getFees_due() {
        return fees_due;
    }

    public String getFees_lpaydt() {
        return fees_lpaydt;
    }

    public String getFees_tdue() {
        return fees_tdue;
    }

    public String getOnline_pay() {
        return online_pay;
    }
}
