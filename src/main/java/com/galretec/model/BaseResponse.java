package com.galretec.model;

/**
 * Same envelope as BaseResponseBean, read through the camel-case getter that RestHelper and the
 * upload helpers use.
 */
public class BaseResponse extends BaseResponseBean {

    /**
     * Only a renamed getter; it reads the same res_stat field.
     */
    public String getResStat() {
        return getRes_stat();
    }
}
