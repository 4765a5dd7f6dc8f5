package com.galretec.model.livetrack;

/**
 * Reply of getLiveData_v1: res_data holds the live map of the student's vehicle.
 */
public class TransLiveViewData {

    /**
     * Null when the reply has no res_data key; check it before reading the map.
     */
    private TransLiveViewDataBean res_data;

    public TransLiveViewDataBean getRes_data() {
        return res_data;
    }
}
