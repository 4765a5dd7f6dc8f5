package com.galretec.model.liveclass;

/**
 * Outcome of the live class call made by LiveClassServiceProxy.
 */
public interface LiveClassResponseListener {

    void responseSuccess(LiveClassResponse response);

    void responseFailure(String errorMessage);
}
