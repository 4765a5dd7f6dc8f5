package com.galretec.model.livetrackAll;

import java.util.ArrayList;

/**
 * The all-vehicles live map: the school, every vehicle and the info window.
 */
public class LiveallDataBean {

    private LiveallDataInfo info_win;
    private LiveallSchLoc sch_location;
    /**
     * The key is spelled vech_list; null, not empty, when no vehicle list is sent.
     */
    private ArrayList<LiveAllDataList> vech_list;

    public LiveallDataInfo getInfo_win() {
        return info_win;
    }

    public LiveallSchLoc getSch_location() {
        return sch_location;
    }

    public ArrayList<LiveAllDataList> getVech_list() {
        return vech_list;
    }
}
