/*
 * Mutable holder of three camera strings, each with a plain getter and setter and no checks, so
 * any value, null included, is stored and returned exactly as given.
 */
package com.galretec.model.tripdata;

/**
 * Live camera data of a vehicle marker, filled by the live view screen.
 */
public class MyCustData {

    /**
     * All three fields stay null until their setter is called; nothing here parses or validates
     * them.
     */
    private String live_cam_sta;
    private String live_cam_url;
    private String live_cam_thumb;

    public String getLive_cam_sta() {
        return live_cam_sta;
    }

    public void setLive_cam_sta(String live_cam_sta) {
        this.live_cam_sta = live_cam_sta;
    }

    public String getLive_cam_url() {
        return live_cam_url;
    }

    public void setLive_cam_url(String live_cam_url) {
        this.live_cam_url = live_cam_url;
    }

    public String getLive_cam_thumb() {
        return live_cam_thumb;
    }

    public void setLive_cam_thumb(String live_cam_thumb) {
        this.live_cam_thumb = live_cam_thumb;
    }
}
