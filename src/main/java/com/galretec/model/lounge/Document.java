package com.galretec.model.lounge;

import java.util.ArrayList;

/**
 * One lounge (gallery) entry: doc_typ "D" for documents, anything else for media; con_typ the
 * content type of its items; doc_data the items themselves.
 */
public class Document {

    /**
     * Fields are filled by name from the reply; there are no setters.
     */
    private String doc_ref;
    private String doc_name;
    private String doc_date;
    private String doc_time;
    private String doc_typ;
    private String con_typ;
    /**
     * Null, not empty, when the entry has no doc_data key.
     */
    private ArrayList<DocumentData> doc_data;

    public String getDoc_ref() {
        return doc_ref;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public String getDoc_date() {
        return doc_date;
    }

    public String getDoc_time() {
        return doc_time;
    }

    public String getDoc_typ() {
        return doc_typ;
    }

    public String getCon_typ() {
        return con_typ;
    }

    public ArrayList<DocumentData> getDoc_data() {
        return doc_data;
    }
}
