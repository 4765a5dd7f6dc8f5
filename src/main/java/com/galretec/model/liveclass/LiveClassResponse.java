package com.galretec.model.liveclass;

/**
 * Reply of getLiveClass_v4: res_stat ("S", "E", "N") and the page in res_data.
 */
public class LiveClassResponse {

    private String res_stat;
    private LiveClassResponseData res_data;

    public String getRes_stat() {
        return res_stat;
    }

    public LiveClassResponseData getRes_data() {
        return res_data;
    }
}
