package com.galretec.model.calendar;

import java.util.ArrayList;

/**
 * Reply of the calendar call: the month's events and the upcoming ones.
 */
public class CalendarDataList {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        /**
         * cal_data holds the month's events and cal_next the upcoming ones. Either is null if the
         * reply omits it.
         */
        private ArrayList<CalendarData> cal_data;
        private ArrayList<CalendarData> cal_next;

        public ArrayList<CalendarData> getCal_data() {
            return cal_data;
        }

        public ArrayList<CalendarData> getCal_next() {
            return cal_next;
        }
    }
}
