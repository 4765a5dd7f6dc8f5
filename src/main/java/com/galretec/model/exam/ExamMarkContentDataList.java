/*
 * sub_ord and sub_mrk are text, so compared as strings "10" sorts before "9"; numeric order or
 * sums need parsing first.
 */
package com.galretec.model.exam;

/**
 * One subject's mark in an exam.
 */
public class ExamMarkContentDataList {

    private String sub_ord;
    private String sub_name;
    private String sub_mrk;

    public String getSub_ord() {
        return sub_ord;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getSub_mrk() {
        return sub_mrk;
    }
}
