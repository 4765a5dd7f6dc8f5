package com.galretec.model.absent;

/**
 * One row of the absent or late list; days "H" marks a month header whose dates is the month.
 */
public class AbsentLateDataDetail {

    private String days;
    private String dates;
    /**
     * cnt is a string, so parse it before counting or summing.
     */
    private String cnt;

    public String getDays() {
        return days;
    }

    public String getDates() {
        return dates;
    }

    public String getCnt() {
        return cnt;
    }
}
