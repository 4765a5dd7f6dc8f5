package com.galretec.model.absent;

import java.util.ArrayList;

/**
 * res_data of the attendance reply: the days absent and the days late.
 */
public class AbsentLateData {

    /**
     * Both lists mix month header rows (days "H") with day rows. Either list is null if the reply
     * omits it.
     */
    private ArrayList<AbsentLateDataDetail> abst_list;
    private ArrayList<AbsentLateDataDetail> late_list;

    public ArrayList<AbsentLateDataDetail> getAbst_list() {
        return abst_list;
    }

    public ArrayList<AbsentLateDataDetail> getLate_list() {
        return late_list;
    }
}
