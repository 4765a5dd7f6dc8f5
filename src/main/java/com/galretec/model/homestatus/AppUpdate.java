package com.galretec.model.homestatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * App update notice: update_flag "Y" asks the user to update, update_msg is the text shown.
 */
public class AppUpdate {

    /**
     * Null when the key is absent; "Y".equals(flag) is then false.
     */
    @SerializedName("update_flag")
    @Expose
    private String updateFlag;

    @SerializedName("update_msg")
    @Expose
    private String updateMsg;

    public String getUpdateFlag() {
        return updateFlag;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }
}
