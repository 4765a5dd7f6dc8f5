/*
 * Wraps the reply so that res_data.lon_dat yields the lounge entries; either level is null when
 * the reply lacks that key.
 */
package com.galretec.model.lounge;

import java.util.ArrayList;

/**
 * Reply listing the lounge entries.
 */
public class LoungeDataList {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        private ArrayList<Document> lon_dat;

        public ArrayList<Document> getLon_dat() {
            return lon_dat;
        }
    }
}
