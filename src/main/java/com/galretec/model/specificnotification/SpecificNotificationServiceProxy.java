package com.galretec.model.specificnotification;

import android.content.Context;
import android.os.AsyncTask;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.RestHelper;

/**
 * SpecificNotificationServiceProxy Class for fetching a specific notice board post
 */
public class SpecificNotificationServiceProxy implements ServiceResponseListener {
    private SpecificNotificationListener mListener;
    private RestHelper mRestHelper;


    public SpecificNotificationServiceProxy(Context context, SpecificNotificationListener listener) {
        mListener = listener;
    }

    /*
     *Method for run when response failure
     * @param String message : Error messgae
     */
    @Override
    public void failureResponse(String message) {
        if (mListener != null)
            mListener.onSpecificNoticeBoardResponseFailure(message);
    }

    /*
     * Method for run when response success.
     * @param Object response: Response of that API
     *
     */
    @Override
    public void successResponse(Object response) {
        // The instanceof check drops null or any other type without calling either callback, so
        // the listener may get no reply at all.
        if (mListener != null) {
            if (response instanceof SpecificNotificationResponse)
                mListener.onSpecificNoticeBoardResponseSuccess((SpecificNotificationResponse) response);
        }
    }

    /*
    *  Method name: getSpecificNoticeBoardPost
    *  Description: This method is used to communicate with server to send the request for get specific notice board post details
    * */
    public void getSpecificNoticeBoardPost(SpecificNotificationRequest request) {
        // Replaces any earlier helper; finish() cancels only this one.
        mRestHelper = new RestHelper("", "POST", SpecificNotificationResponse.class, this, request);
        mRestHelper.execute();
    }

    /*
     * Method name: finish
     * Description: Cancels the api call if it has not finished yet
     */
    public void finish() {
        // Cancels the latest request if it is still pending or running.
        if (mRestHelper != null && mRestHelper.getStatus() != AsyncTask.Status.FINISHED) {
            mRestHelper.cancel(true);
        }
    }
}
