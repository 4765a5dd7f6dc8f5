/*
 * Gson fills the group title and announcement_bean, the announcements in reply order; the same
 * type is reused for the pages of the live class list.
 */
package com.galretec.model.homestatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A titled group of announcements.
 */
public class AnnouncementList {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("announcement_bean")
    @Expose
    private List<AnnouncementBean> announcementBean;

    public String getTitle() {
        return title;
    }

    public List<AnnouncementBean> getAnnouncementBean() {
        return announcementBean;
    }
}
