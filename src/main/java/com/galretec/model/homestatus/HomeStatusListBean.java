/*
 * Response object that Gson fills from JSON: school name and logo, a menu list, two config lists,
 * app-update data, announcements and several string flags. Fields without @SerializedName are
 * bound by their own Java names, so menu_list matches "menu_list". The accessors only hand the
 * stored references in and out; nothing is computed.
 */
package com.galretec.model.homestatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeStatusListBean {

    private ArrayList<HomeStatusListData> menu_list;
    private String sch_name, sch_logo, socket_url, allow_download_nb_cg_videos;
    private String start_month, start_year;
    private ArrayList<HomeSpinnerListData> fb_config;
    private ArrayList<HomeSpinnerStudentListData> stu_config;

    @SerializedName("readreceipts_url")
    @Expose
    private String readreceipts_url;

    @SerializedName("sfile_cnt")
    @Expose
    private String sfile_cnt;

    @SerializedName("app_update")
    @Expose
    private AppUpdate appUpdate;

    @SerializedName("open_screen")
    @Expose
    private String openScreen;

    /**
     * Returns the stored list itself, so any change a caller makes to it is seen through this
     * bean.
     */
    public ArrayList<HomeStatusListData> getMenu_list() {
        return menu_list;
    }

    public String getSch_name() {
        return sch_name;
    }

    public String getReadreceipts_url() {
        return readreceipts_url;
    }

    public String getSfile_cnt() {
        return sfile_cnt;
    }

    public String getSch_logo() {
        return sch_logo;
    }

    /**
     * Like most fields here, it has a getter but no setter, so only Gson's reflective write ever
     * sets it.
     */
    @SerializedName("fee_defaulter_msg")
    @Expose
    private String fee_defaulter_msg;
    public String getFee_defaulter_msg() {
        return fee_defaulter_msg;
    }

    public String getAllow_download_nb_cg_videos() {
        return allow_download_nb_cg_videos;
    }

    public String getStart_month() {
        return start_month;
    }

    public String getStart_year() {
        return start_year;
    }

    public String getSocket_url() {
        return socket_url;
    }

    public ArrayList<HomeSpinnerListData> getFb_config() {
        return fb_config;
    }

    public void setFb_config(ArrayList<HomeSpinnerListData> fb_config) {
        this.fb_config = fb_config;
    }

    public ArrayList<HomeSpinnerStudentListData> getStu_config() {
        return stu_config;
    }

    public void setStu_config(ArrayList<HomeSpinnerStudentListData> stu_config) {
        this.stu_config = stu_config;
    }
    public AppUpdate getAppUpdate() {
        return appUpdate;
    }

    public void setAppUpdate(AppUpdate appUpdate) {
        this.appUpdate = appUpdate;
    }

    public String getOpenScreen() {
        return openScreen;
    }

    public void setOpenScreen(String openScreen) {
        this.openScreen = openScreen;
    }

    public List<AnnouncementList> getAnnouncementList() {
        return announcementList;
    }

    public void setAnnouncementList(List<AnnouncementList> announcementList) {
        this.announcementList = announcementList;
    }

    /**
     * Explicitly null at start; Gson leaves it null when "announcement_list" is absent, so callers
     * must check before iterating. Declaring it after its accessors is legal in Java.
     */
    @SerializedName("announcement_list")
    @Expose
    private List<AnnouncementList> announcementList = null;
    public String getAllow_download_clb_videos() {
        return allow_download_clb_videos;
    }

    public void setAllow_download_clb_videos(String allow_download_clb_videos) {
        this.allow_download_clb_videos = allow_download_clb_videos;
    }

    @SerializedName("allow_download_clb_videos")
    @Expose
    private String  allow_download_clb_videos;

}
