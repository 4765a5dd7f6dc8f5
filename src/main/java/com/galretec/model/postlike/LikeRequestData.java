package com.galretec.model.postlike;

/**
 * The message part of a like request: the message and, for one item of it, msg_data_id.
 */
public class LikeRequestData {

    /**
     * These keys are sent together with LikeRequest's own fields.
     */
    private String msg_id;
    private String msg_data_id;

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_data_id(String msg_data_id) {
        this.msg_data_id = msg_data_id;
    }
}
