package com.galretec.model.homestatus;

/**
 * A key/value choice of a feedback spinner (a sub category).
 */
public class CategoryListData {

    /**
     * HomeSpinnerStudentListData reuses these two keys for the student id and name.
     */
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
