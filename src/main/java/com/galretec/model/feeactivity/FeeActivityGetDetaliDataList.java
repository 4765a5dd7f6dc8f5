/*
 * Pairs a category name with fee_cat_list, and the getter returns that list itself, or null when
 * the key was missing.
 */
package com.galretec.model.feeactivity;

import java.util.ArrayList;

/**
 * One fee category with its fees.
 */
public class FeeActivityGetDetaliDataList {

    private String fee_cat_name;
    private ArrayList<FeeCategoryArrayList> fee_cat_list;

    public String getFee_cat_name() {
        return fee_cat_name;
    }

    public ArrayList<FeeCategoryArrayList> getFee_cat_list() {
        return fee_cat_list;
    }
}
