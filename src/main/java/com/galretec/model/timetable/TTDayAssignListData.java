package com.galretec.model.timetable;

/**
 * One day of the timetable calendar: date, day name and holiday name.
 */
public class TTDayAssignListData {

    /**
     * The date is kept as text; its format is not checked here.
     */
    private String day_dte;
    private String day_nam;
    private String hol_nam;

    public String getDay_dte() {
        return day_dte;
    }

    public String getDay_nam() {
        return day_nam;
    }

    public String getHol_nam() {
        return hol_nam;
    }
}
