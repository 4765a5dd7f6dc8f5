package com.galretec.model.homestatus;

/**
 * Home status reply: res_data holds the school's menu, settings and announcements.
 */
public class HomeStatusList {

    /**
     * Here res_data is the bean itself, not wrapped in a ResData.
     */
    private HomeStatusListBean res_data;

    public HomeStatusListBean getRes_data() {
        return res_data;
    }
}
