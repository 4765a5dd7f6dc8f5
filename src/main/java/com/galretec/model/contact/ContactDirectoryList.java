/*
 * The contact list sits one level down, under res_data; getCont_data returns that ArrayList
 * itself, and null when cont_data was absent.
 */
package com.galretec.model.contact;

import java.util.ArrayList;

/**
 * Reply of getContactData: res_data.cont_data is the school's contact list.
 */
public class ContactDirectoryList {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        private ArrayList<ContactDirectoryListData> cont_data;

        public ArrayList<ContactDirectoryListData> getCont_data() {
            return cont_data;
        }
    }
}
