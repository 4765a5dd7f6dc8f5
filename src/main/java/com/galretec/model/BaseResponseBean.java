package com.galretec.model;

/**
 * Reply envelope read only for its status: res_stat is "S" (success), "N" (no data) or "E" (error).
 */
public class BaseResponseBean {

    /**
     * Null when the reply lacks the key, so compare as "S".equals(...) rather than the reverse.
     */
    private String res_stat;

    public String getRes_stat() {
        return res_stat;
    }
}
