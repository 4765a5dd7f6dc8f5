/*
 * Runs a live-class join call and turns its result into LiveClassJoinResponseListener callbacks:
 * joinLiveClass starts a RestHelper with this proxy as its ServiceResponseListener,
 * successResponse and failureResponse forward to the listener, and finish cancels a helper not yet
 * finished.
 */
package com.galretec.model.liveclassjoin;

import android.content.Context;
import android.os.AsyncTask;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.RestHelper;

public class LiveClassJoinServiceProxy implements ServiceResponseListener {

    private LiveClassJoinResponseListener mListener;
    private RestHelper mRestHelper;

    public LiveClassJoinServiceProxy(Context context, LiveClassJoinResponseListener listener) {
        this.mListener = listener;
    }

    public void joinLiveClass(LiveClassJoinRequest liveClassJoinRequest) {
        // Each call replaces mRestHelper, so finish reaches only the latest request.
        mRestHelper = new RestHelper("", "POST", LiveClassJoinResponse.class, this, liveClassJoinRequest);
        mRestHelper.execute();
    }

    @Override
    public void successResponse(Object data) {
        if (mListener != null) {
            // Null data becomes a failure message; other data is cast, so an object that is not a
            // LiveClassJoinResponse throws ClassCastException.
            if (data != null) {
                mListener.successJoinResponse((LiveClassJoinResponse) data);
            } else {
                mListener.failureJoinResponse("No response data");
            }
        }
    }

    /**
     * Errors from the request are forwarded to the listener.
     */
    @Override
    public void failureResponse(String error) {
        if (mListener != null) {
            mListener.failureJoinResponse(error);
        }
    }

    public void finish() {
        if (mRestHelper != null && mRestHelper.getStatus() != AsyncTask.Status.FINISHED) {
            mRestHelper.cancel(true);
        }
    }
}
