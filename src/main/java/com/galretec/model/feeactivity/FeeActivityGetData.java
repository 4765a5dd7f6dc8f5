/*
 * The reply nests one level: res_data holds fee_data, a list of categories that each contain their
 * own fee list, and fee_stat, which is a list even though each element is one dues summary.
 */
package com.galretec.model.feeactivity;

import java.util.ArrayList;

/**
 * Fee reply: the fees by category (fee_data) and the dues summary (fee_stat).
 */
public class FeeActivityGetData {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        private ArrayList<FeeActivityGetDetaliDataList> fee_data;
        private ArrayList<FeeActivityGetDataStatus> fee_stat;

        public ArrayList<FeeActivityGetDetaliDataList> getFee_data() {
            return fee_data;
        }

        public ArrayList<FeeActivityGetDataStatus> getFee_stat() {
            return fee_stat;
        }
    }
}
