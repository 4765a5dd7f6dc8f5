package com.galretec.model.homestatus;

import java.util.ArrayList;

/**
 * One entry of the home menu: its code, its title and its key/value data.
 */
public class HomeStatusListData {

    /**
     * The menu code comes as text; men_dat is null when absent.
     */
    private String men_code;
    private String men_name;
    private ArrayList<HomeStatusListMenuData> men_dat;

    public String getMen_code() {
        return men_code;
    }

    public String getMen_name() {
        return men_name;
    }

    public ArrayList<HomeStatusListMenuData> getMen_dat() {
        return men_dat;
    }
}
