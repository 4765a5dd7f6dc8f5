/*
 * Every contact value is kept as the text that was sent, and there are only getters, so nothing
 * here checks or formats the phone numbers, fax or email.
 */
package com.galretec.model.contact;

/**
 * One contact of the school directory.
 */
public class ContactDirectoryListData {

    /**
     * The fields are named after the reply keys and have no setters, so their values come only
     * from the parsed reply.
     */
    private String con_name;
    private String con_dept;
    private String con_dphn;
    private String con_aphn;
    private String con_lphb;
    private String con_fax;
    private String con_email;
    private String con_addr;

    public String getCon_name() {
        return con_name;
    }

    public String getCon_dept() {
        return con_dept;
    }

    public String getCon_dphn() {
        return con_dphn;
    }

    public String getCon_aphn() {
        return con_aphn;
    }

    public String getCon_lphb() {
        return con_lphb;
    }

    public String getCon_fax() {
        return con_fax;
    }

    public String getCon_email() {
        return con_email;
    }

    public String getCon_addr() {
        return con_addr;
    }
}
