package com.galretec.model.calendar;

/**
 * An upcoming event (res_data.cal_next); same fields as CalendarData.
 */
public class CalendarNext extends CalendarData {
}
