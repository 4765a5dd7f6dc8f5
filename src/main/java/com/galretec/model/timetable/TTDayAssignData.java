package com.galretec.model.timetable;

import java.util.ArrayList;

/**
 * Reply of the assigned-days call: res_data lists the days and holidays.
 */
public class TTDayAssignData {

    /**
     * res_data must be a JSON array here; an object there fails parsing.
     */
    private ArrayList<TTDayAssignListData> res_data;

    public ArrayList<TTDayAssignListData> getRes_data() {
        return res_data;
    }
}
