/*
 * Holds one live teaching video entry of a tab or search reply. Each field is a String exposed
 * only through a getter, with no setters, so an instance is read-only once built.
 */
package com.galretec.model.liveteaching;

/**
 * One live teaching video: title, class (std), subject, syllabus, topic and its urls.
 */
public class TabListContent {

    private String tab_id;
    private String title;
    private String std;
    private String subject;
    private String syllabus;
    private String topic_desc;
    /**
     * imgurl and videourl are plain Strings; nothing here checks that they are present or well
     * formed.
     */
    private String imgurl;
    private String videourl;
    private String search_key;

    public String getTab_id() {
        return tab_id;
    }

    public String getTitle() {
        return title;
    }

    public String getStd() {
        return std;
    }

    public String getSubject() {
        return subject;
    }

    public String getSyllabus() {
        return syllabus;
    }

    public String getTopic_desc() {
        return topic_desc;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getSearch_key() {
        return search_key;
    }
}
