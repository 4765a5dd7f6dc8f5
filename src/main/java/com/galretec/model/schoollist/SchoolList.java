/*
 * Wraps the school list reply. res_data holds the schools plus the two String values sch_list_show
 * and track_ref, all read through getters.
 */
package com.galretec.model.schoollist;

import java.util.ArrayList;

/**
 * Reply to the school list call.
 */
public class SchoolList {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        /**
         * Null when the reply has no sch_list_data key, so callers should check before iterating.
         */
        private ArrayList<SchoolSearchListData> sch_list_data;
        private String sch_list_show;
        private String track_ref;

        public ArrayList<SchoolSearchListData> getSch_list_data() {
            return sch_list_data;
        }

        public String getSch_list_show() {
            return sch_list_show;
        }

        public String getTrack_ref() {
            return track_ref;
        }
    }
}
