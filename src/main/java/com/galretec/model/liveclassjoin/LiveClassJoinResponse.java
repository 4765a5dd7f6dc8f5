/*
 * Holds a join reply: a status string and a payload of unrestricted type.
 */
package com.galretec.model.liveclassjoin;

public class LiveClassJoinResponse {

    /**
     * Typed Object, yet its setter accepts only a String, so callers must cast what getRes_data
     * returns.
     */
    private Object res_data;
    private String res_stat;

    public Object getRes_data() {
        return res_data;
    }

    public void setRes_data(String res_data) {
        this.res_data = res_data;
    }

    public String getRes_stat() {
        return res_stat;
    }

    public void setRes_stat(String res_stat) {
        this.res_stat = res_stat;
    }
}
