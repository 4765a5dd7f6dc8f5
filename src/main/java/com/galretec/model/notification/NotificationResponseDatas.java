package com.galretec.model.notification;

/**
 * One notification; nb_id is the notice board message it opens ("0" for none).
 */
public class NotificationResponseDatas {

    /**
     * Kept as text, so the "0" check is a string comparison; null when the key is absent.
     */
    private String nb_id;
    private String not_text;
    private String not_time;
    private String usr_img;
    private String usr_name;

    public String getNb_id() {
        return nb_id;
    }

    public String getNot_text() {
        return not_text;
    }

    public String getNot_time() {
        return not_time;
    }

    public String getUsr_img() {
        return usr_img;
    }

    public String getUsr_name() {
        return usr_name;
    }
}
