/*
 * Each category pairs its id and name with sub_cat_list of key/value choices, and the getter
 * returns that list itself, or null when the key is missing.
 */
package com.galretec.model.homestatus;

import java.util.ArrayList;

/**
 * A feedback category with its sub categories.
 */
public class HomeSpinnerListData {

    private String cat_id;
    private String cat_name;
    private ArrayList<CategoryListData> sub_cat_list;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public ArrayList<CategoryListData> getSub_cat_list() {
        return sub_cat_list;
    }
}
