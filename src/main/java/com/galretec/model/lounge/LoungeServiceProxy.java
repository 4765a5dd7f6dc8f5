/*
 * Runs a lounge request and relays the result to a LoungeResponseListener: getLounge starts a
 * RestHelper with this proxy as its ServiceResponseListener, successResponse and failureResponse
 * forward to the listener, and finish cancels an unfinished helper.
 */
package com.galretec.model.lounge;

import android.content.Context;
import android.os.AsyncTask;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.RestHelper;

public class LoungeServiceProxy implements ServiceResponseListener {

    private LoungeResponseListener mListener;
    private RestHelper mRestHelper;

    public LoungeServiceProxy(Context context, LoungeResponseListener listener) {
        this.mListener = listener;
    }

    public void getLounge(LoungeRequest loungereq)
    {
        // A second call overwrites mRestHelper, leaving finish able to cancel only the newer
        // request.
        mRestHelper = new RestHelper("", "POST", LoungeResponse.class, this, loungereq);
        mRestHelper.execute();
    }

    @Override
    public void successResponse(Object data) {
        if (mListener != null) {
            // Null data is reported as a failure; non-null data is cast to LoungeResponse.
            if (data != null) {
                mListener.loungeResponseSuccess((LoungeResponse) data);
            } else {
                mListener.loungeResponseFailure("No response data");
            }
        }
    }

    @Override
    public void failureResponse(String error) {
        if (mListener != null) {
            mListener.loungeResponseFailure(error);
        }
    }

    public void finish() {
        if (mRestHelper != null && mRestHelper.getStatus() != AsyncTask.Status.FINISHED) {
            mRestHelper.cancel(true);
        }
    }
}
