/*
 * Posts a GetLikeRequest through RestHelper and forwards the parsed GetLikeResponse or the error
 * text to a GetLikeResponseListener, while finish cancels a request still in flight.
 */
package com.galretec.model.GetLikeRequestNotice;

import android.content.Context;
import android.os.AsyncTask;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.RestHelper;

public class GetLikeServiceProxy implements ServiceResponseListener {

    private RestHelper mRestHelper;

    GetLikeResponseListener mListener;

    public GetLikeServiceProxy(Context context, GetLikeResponseListener listener) {
        this.mListener = listener;
    }


    public void getLike(GetLikeRequest getLikeRequest) {
        // With an empty path and postParams left empty, RestHelper posts to ApiConstants.BASE_URL
        // alone and calls back into this proxy.
        mRestHelper = new RestHelper("", "POST", GetLikeResponse.class, this, getLikeRequest);
        mRestHelper.execute();
    }

    @Override
    public void failureResponse(String errMsg) {
        if (mListener != null) {
            mListener.onGetLikeResponseFailure(errMsg);
        }
    }

    @Override
    public void successResponse(Object responseInfo) {
        if (mListener != null) {
            // A null result is passed on as null rather than turned into a failure.
            mListener.onGetLikeResponseSuccess((GetLikeResponse) responseInfo);
        }
    }

    public void finish() {
        if (mRestHelper != null && mRestHelper.getStatus() != AsyncTask.Status.FINISHED) {
            mRestHelper.cancel(true);
        }
    }
}
