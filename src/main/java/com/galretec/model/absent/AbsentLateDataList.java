package com.galretec.model.absent;

/**
 * Attendance reply (absences and late arrivals of a student).
 */
public class AbsentLateDataList {

    /**
     * Only res_data is mapped; Gson ignores the reply's other keys.
     */
    private AbsentLateData res_data;

    public AbsentLateData getRes_data() {
        return res_data;
    }
}
