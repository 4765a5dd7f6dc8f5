package com.galretec.model.tripdata;

/**
 * A vehicle route of the live view picker: its name and active flag.
 */
public class LiveVehicleRouteListData {

    /**
     * Both fields stay null until the reply fills them; there are no setters.
     */
    private String rv_name;
    private String act_flag;

    public String getRv_name() {
        return rv_name;
    }

    public String getAct_flag() {
        return act_flag;
    }
}
