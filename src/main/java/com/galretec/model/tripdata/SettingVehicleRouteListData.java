package com.galretec.model.tripdata;

/**
 * A vehicle route of the settings picker: its name and refid.
 */
public class SettingVehicleRouteListData {

    /**
     * Filled only from the reply; a field stays null when the reply leaves it out.
     */
    private String refid;
    private String rv_name;

    public String getRefid() {
        return refid;
    }

    public String getRv_name() {
        return rv_name;
    }
}
