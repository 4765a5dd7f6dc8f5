package com.galretec.model.postlike;

import android.content.Context;
import android.os.AsyncTask;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.RestHelper;

/*
* In this class , we are using for like and unlike
* */
public class LikeServiceProxy implements ServiceResponseListener {
    /**
     * Field is package-visible, so other classes in this package can replace the listener.
     */
    LikeResponseListener mListener;
    private RestHelper mRestHelper;

    public LikeServiceProxy(Context context, LikeResponseListener listener) {
        mListener = listener;
    }

    /*
    * This method used of get error message
    * */
    @Override
    public void failureResponse(String message) {
        if (mListener != null)
            mListener.likeResponseFailure(message);
    }

    /*
    * This method use of like and unlike here
    * */
    public void doLike(LikeRequest likeRequest) {
        // One proxy serves both like and unlike; which one it is comes from the LikeRequest
        // contents.
        mRestHelper = new RestHelper("", "POST", LikeResponse.class, this, likeRequest);
        mRestHelper.execute();
    }

    /*
    * This used to get success message
    * */
    @Override
    public void successResponse(Object response) {
        // A null response reaches likeResponseSuccess unchanged, so the listener must handle null.
        if (mListener != null)
            mListener.likeResponseSuccess((LikeResponse) response);
    }

    public void finish() {
        if (mRestHelper != null && mRestHelper.getStatus() != AsyncTask.Status.FINISHED) {
            mRestHelper.cancel(true);
        }
    }
}
