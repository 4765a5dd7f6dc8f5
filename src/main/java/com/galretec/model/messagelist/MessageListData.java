package com.galretec.model.messagelist;

/**
 * One message (daily notice, homework or specific message): its text or media content, type,
 * category, header, status and time stamp.
 */
public class MessageListData {

    /**
     * Fields are filled by key name; each is null when its key is absent.
     */
    private String msg_cont;
    private String msg_type;
    private String msg_catg;
    private String msg_tar_head;
    private String msg_sta;
    /**
     * The time stamp is kept as text; its format is not checked here.
     */
    private String msg_tsmp;

    public String getMsg_cont() {
        return msg_cont;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getMsg_catg() {
        return msg_catg;
    }

    public String getMsg_tar_head() {
        return msg_tar_head;
    }

    public String getMsg_sta() {
        return msg_sta;
    }

    public String getMsg_tsmp() {
        return msg_tsmp;
    }
}
