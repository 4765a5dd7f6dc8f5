package com.galretec.model.homestatus;

/**
 * One key/value item of a home menu entry (e.g. a web address or a title).
 */
public class HomeStatusListMenuData {

    /**
     * Both are text; the key says what the value holds.
     */
    private String data_key;
    private String data_value;

    public String getData_key() {
        return data_key;
    }

    public String getData_value() {
        return data_value;
    }
}
