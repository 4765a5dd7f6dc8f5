package com.galretec.model.onlinetest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.RestHelper;

public class OnlineTestServiceProxy implements ServiceResponseListener {
    private OnlineTestResponseListener mListener;
    private RestHelper mRestHelper;

    public OnlineTestServiceProxy(Context context, OnlineTestResponseListener listener) {
        mListener = listener;
    }

    /*
    *  Method name: getLiveClass
    *  Description: This method is used to communicate with server to send the request for online test details
    * */
    public void getLiveClass(OnlineTestClassRequest onlineTestClassRequest) {
        // Reads getApi_name() before sending, so a null request throws here instead of inside
        // RestHelper.
        Log.d("finding Alex request", "*********************************** " + onlineTestClassRequest.getApi_name());
        // The response class given here is the type successResponse casts to; the two must match.
        mRestHelper = new RestHelper("", "POST", OnlineTestResponse.class, this, onlineTestClassRequest);
        mRestHelper.execute();
    }

    /*
     * Method name: failureResponse
     * Description: When calling responce as failure will run this method to pass the error message to the listener
     * */
    @Override
    public void failureResponse(String message) {
        Log.d("finding Alex failure", "***********************************" + message);
        if (mListener != null) {
            mListener.responseFailure(message);
        }
    }

    /*
     * Method name: successResponse
     * Description: After a successful execution, the result is delivered to the mListner object
     * */
    @Override
    public void successResponse(Object response) {
        // Logs only the response class name, not its contents; a null response is logged as
        // "null".
        Log.d("finding Alex Success", "***********************************" + (response != null ? response.getClass().getName() : null));
        if (mListener != null) {
            // A null response is turned into a failure so the listener always gets exactly one of
            // the two callbacks.
            if (null != response) {
                mListener.responseSuccess((OnlineTestResponse) response);
            } else {
                mListener.responseFailure("No response data");
            }
        }
    }

    /*
     * Method name: finish
     * Description: Cancels the api call if it has not finished yet
     * */
    public void finish() {
        // Cancels only the latest task and only while it is unfinished.
        if (mRestHelper != null && mRestHelper.getStatus() != AsyncTask.Status.FINISHED) {
            mRestHelper.cancel(true);
        }
    }
}
