package com.galretec.model.calendar;

/**
 * One calendar event: its date and message.
 */
public class CalendarData {

    /**
     * The date stays in the server's string form, so parse it before comparing dates.
     */
    private String cal_dat;
    private String cal_msg;

    public String getCal_dat() {
        return cal_dat;
    }

    public String getCal_msg() {
        return cal_msg;
    }
}
