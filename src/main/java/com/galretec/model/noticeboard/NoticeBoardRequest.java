package com.galretec.model.noticeboard;

/**
 * Request for one page of the notice board; sent whole as JSON, so the field names are the keys.
 * seq_code is the paging cursor ("0" for the first page), ser_key the search text.
 */
public class NoticeBoardRequest {

    /**
     * Unset fields stay null. Renaming any field changes the key that is sent.
     */
    private String api_name;
    private String app_key;
    private String inst_key;
    private String sch_id;
    private String seq_code;
    private String ser_key;

    public String getApi_name() {
        return api_name;
    }

    public void setApi_name(String api_name) {
        this.api_name = api_name;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setInst_key(String inst_key) {
        this.inst_key = inst_key;
    }

    public String getSch_id() {
        return sch_id;
    }

    public void setSch_id(String sch_id) {
        this.sch_id = sch_id;
    }

    public String getSeq_code() {
        return seq_code;
    }

    /**
     * Pass the previous reply's seq_code here to fetch the next page.
     */
    public void setSeq_code(String seq_code) {
        this.seq_code = seq_code;
    }

    public void setSer_key(String ser_key) {
        this.ser_key = ser_key;
    }
}
