package com.galretec.model.activation;

/**
 * Reply to the activation call: the installation key and, when the school is known, its id and
 * name; sch_list_show "Y" means the user must still pick a school.
 */
public class Activation {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        private String ins_key;
        /**
         * sch_id and sch_name may be absent when the school is not yet known.
         */
        private String sch_id;
        private String sch_name;
        /**
         * Compare against "Y". This field is null if the reply omits it.
         */
        private String sch_list_show;
        private String track_ref;

        public String getIns_key() {
            return ins_key;
        }

        public String getSch_id() {
            return sch_id;
        }

        public String getSch_name() {
            return sch_name;
        }

        public String getSch_list_show() {
            return sch_list_show;
        }

        public String getTrack_ref() {
            return track_ref;
        }
    }
}
