package com.galretec.model.lounge;

/**
 * One item of a lounge entry: its name, file address and thumbnail address.
 */
public class DocumentData {

    private String itm_name;
    /**
     * Addresses as text; itm_thum may be null when its key is absent.
     */
    private String itm_url;
    private String itm_thum;

    public String getItm_name() {
        return itm_name;
    }

    public String getItm_url() {
        return itm_url;
    }

    public String getItm_thum() {
        return itm_thum;
    }
}
