/*
 * Each exam carries its name, a timestamp kept as text in whatever form the reply sends, and
 * exm_cont, the list of per-subject marks.
 */
package com.galretec.model.exam;

import java.util.ArrayList;

/**
 * One exam with its subject marks.
 */
public class ExamMarkDataList {

    private String exm_name;
    private String exm_tmstamp;
    private ArrayList<ExamMarkContentDataList> exm_cont;

    public String getExm_name() {
        return exm_name;
    }

    public String getExm_tmstamp() {
        return exm_tmstamp;
    }

    public ArrayList<ExamMarkContentDataList> getExm_cont() {
        return exm_cont;
    }
}
