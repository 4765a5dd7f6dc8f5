/*
 * Wraps the reply so that res_data.veh_list yields the live vehicle list, read through getters
 * only.
 */
package com.galretec.model.tripdata;

import java.util.ArrayList;

/**
 * Reply of getLiveVehicleList: res_data.veh_list.
 */
public class LiveVehicleRouteData {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        /**
         * Null when the reply has no veh_list key, so callers should check before iterating.
         */
        private ArrayList<LiveVehicleRouteListData> veh_list;

        public ArrayList<LiveVehicleRouteListData> getVeh_list() {
            return veh_list;
        }
    }
}
