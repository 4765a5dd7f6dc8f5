package com.galretec.model.timetable;

import java.util.ArrayList;

/**
 * Reply of the timetable call: res_data lists the day's periods.
 */
public class TimeTableDataBean {

    /**
     * res_data must be a JSON array here; an object there fails parsing.
     */
    private ArrayList<TimeTableList> res_data;

    public ArrayList<TimeTableList> getRes_data() {
        return res_data;
    }
}
