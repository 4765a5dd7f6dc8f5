package com.galretec.model.liveteaching;

import java.util.ArrayList;

/**
 * Reply of the live teaching calls: res_data.tab_content lists the videos of a tab or search.
 */
public class TabData {

    /**
     * Null when the reply has no res_data key.
     */
    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        /**
         * Null, not empty, when the reply has no tab_content key.
         */
        private ArrayList<TabListContent> tab_content;

        public ArrayList<TabListContent> getTab_content() {
            return tab_content;
        }
    }
}
