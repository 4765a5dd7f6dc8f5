package com.galretec.model;

/**
 * One user in the list of those who liked a message.
 */
public class LikeListData {

    /**
     * All three fields are plain strings, left null when the reply omits them.
     */
    private String like_tit;
    private String like_stit;
    private String usr_img;

    public String getLike_tit() {
        return like_tit;
    }

    public String getLike_stit() {
        return like_stit;
    }

    public String getUsr_img() {
        return usr_img;
    }
}
