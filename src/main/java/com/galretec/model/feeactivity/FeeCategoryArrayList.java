package com.galretec.model.feeactivity;

/**
 * One fee of a category: its month, amount, amount paid and balance.
 */
public class FeeCategoryArrayList {

    private String fee_mon;
    private String fee_amt;
    /**
     * The key is paid_amd as written; renaming the field would leave it unfilled.
     */
    private String paid_amd;
    private String balance_amt;

    public String getFee_mon() {
        return fee_mon;
    }

    public String getFee_amt() {
        return fee_amt;
    }

    public String getPaid_amd() {
        return paid_amd;
    }

    public String getBalance_amt() {
        return balance_amt;
    }
}
