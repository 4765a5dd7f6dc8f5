/*
 * Carries the parameters of a live-class join call as seven mutable strings; the caller fills them
 * through setters and hands the object to LiveClassJoinServiceProxy.joinLiveClass, which passes it
 * unchanged to a RestHelper configured for POST.
 */
package com.galretec.model.liveclassjoin;

public class LiveClassJoinRequest {

    /**
     * No setter checks or trims its argument, so a field the caller never sets is still null when
     * the object is handed to RestHelper.
     */
    private String api_name;
    private String app_key;
    private String inst_key;
    private String sch_id;
    private String stu_id;
    private String acc_year;
    private String live_id;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getInst_key() {
        return inst_key;
    }

    public void setInst_key(String inst_key) {
        this.inst_key = inst_key;
    }

    public String getApi_name() {
        return api_name;
    }

    public void setApi_name(String api_name) {
        this.api_name = api_name;
    }

    public String getSch_id() {
        return sch_id;
    }

    public void setSch_id(String sch_id) {
        this.sch_id = sch_id;
    }

    public String getStu_id() {
        return stu_id;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public String getAcc_year() {
        return acc_year;
    }

    public void setAcc_year(String acc_year) {
        this.acc_year = acc_year;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }
}
