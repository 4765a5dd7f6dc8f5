package com.galretec.model.livetrackAll;

/**
 * Reply of the all-vehicles live view call: res_data holds the school and its vehicles.
 */
public class LiveallData {

    /**
     * Null when the reply has no res_data key.
     */
    private LiveallDataBean res_data;

    public LiveallDataBean getRes_data() {
        return res_data;
    }
}
