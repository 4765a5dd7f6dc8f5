/*
 * Holds four text values from the reply with getters only; rep_tmstamp is not parsed, so any date
 * handling is left to the caller.
 */
package com.galretec.model.exam;

/**
 * One exam report that can be downloaded.
 */
public class ExamReportDataList {

    private String rep_name;
    private String rep_ref;
    private String rep_tmstamp;
    private String rep_url;

    public String getRep_name() {
        return rep_name;
    }

    public String getRep_ref() {
        return rep_ref;
    }

    public String getRep_tmstamp() {
        return rep_tmstamp;
    }

    public String getRep_url() {
        return rep_url;
    }
}
