package com.galretec.interfaces;

/**
 * Callbacks of a server call: the parsed reply or an error message.
 */
public interface ServiceResponseListener {
    /**
     * response is typed Object, so the listener must cast it to the reply type it expects.
     */
    void successResponse(Object response);

    void failureResponse(String errorMessage);
}
