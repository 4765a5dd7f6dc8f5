/*
 * Sends a POST through RestHelper and relays the outcome to a LiveClassResponseListener.
 * getLiveClass starts the background task with this object as its callback. successResponse or
 * failureResponse then forwards the result, and finish cancels a task that is still running.
 */
package com.galretec.model.liveclass;

import android.content.Context;
import android.os.AsyncTask;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.RestHelper;

import java.net.URL;

public class LiveClassServiceProxy implements ServiceResponseListener {

    private LiveClassResponseListener mListener;
    private RestHelper mRestHelper;

    public LiveClassServiceProxy(Context context, LiveClassResponseListener listener) {
        mListener = listener;
    }
    public void getLiveClass(LiveClassRequest request) {
        // Each call replaces mRestHelper, so finish can cancel only the most recent task.
        mRestHelper = new RestHelper("", "POST", LiveClassResponse.class, this,request);
        mRestHelper.execute(new URL[0]);
    }

    @Override
    public void failureResponse(String errorMessage) {
        // With a null listener, results are silently dropped.
        if (mListener != null) {
            mListener.responseFailure(errorMessage);
        }
    }

    @Override
    public void successResponse(Object responseDTO) {
        if (mListener != null) {
            // A null DTO becomes a failure with "No response data". Otherwise the cast relies on
            // RestHelper having parsed into LiveClassResponse.class, passed above.
            if (responseDTO != null) {
                mListener.responseSuccess((LiveClassResponse) responseDTO);

            } else {
                mListener.responseFailure("No response data");
            }
        }
    }
    public void finish(){
        // The null check covers finish being called before any getLiveClass. cancel(true) may
        // interrupt the running task.
        if (mRestHelper != null && mRestHelper.getStatus() != AsyncTask.Status.FINISHED) {
            mRestHelper.cancel(true);
        }
    }
}
