package com.galretec.model.pushnotify;

/**
 * The JSON carried in a push message's "NSK" entry: pn_key names the screen to open, msg_id,
 * stu_id and uid the item in it.
 */
public class PushNotiCommonData {

    /**
     * All values are text; any key missing from the push JSON leaves its field null.
     */
    private String pn_key;
    private String msg_id;
    private String stu_id;
    private String uid;

    public String getPn_key() {
        return pn_key;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getStu_id() {
        return stu_id;
    }

    public String getUid() {
        return uid;
    }
}
