package com.galretec.model;

/**
 * Callbacks for a call whose reply is a plain BaseResponse.
 */
public interface LoginResponseListener {

    /**
     * Called with any parsed reply, so check getResStat for "S" before use.
     */
    void loginResponseSuccess(BaseResponse response);

    void loginResponseFailure(String errorMessage);
}
