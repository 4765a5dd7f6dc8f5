package com.galretec.model.onlinetest;

/**
 * Outcome of the online test call made by OnlineTestServiceProxy.
 */
public interface OnlineTestResponseListener {

    void responseSuccess(OnlineTestResponse response);

    /**
     * Gets only the error text; no response object is passed.
     */
    void responseFailure(String errorMessage);
}
