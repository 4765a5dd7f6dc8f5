/*
 * Sends a notice-board request and relays the reply to a NoticeBoardResponseListener, logging the
 * request and each callback at error level under the tag appSample. getNoticeboard starts a
 * RestHelper with this proxy as its ServiceResponseListener; the two callbacks forward to the
 * listener, and finish cancels a helper that has not finished.
 */
package com.galretec.model.noticeboard;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.RestHelper;

public class NoticeBoardServiceProxy implements ServiceResponseListener {

    private NoticeBoardResponseListener mListener;
    private RestHelper mRestHelper;

    public NoticeBoardServiceProxy(Context context, NoticeBoardResponseListener listener) {
        this.mListener = listener;
    }

    public void getNoticeboard(NoticeBoardRequest notireq)
    {
        // These reads dereference notireq, so a null request throws NullPointerException before
        // any RestHelper is created.
        Log.e("appSample","ApiName: "+ notireq.getApi_name());
        Log.e("appSample","id: "+ notireq.getSch_id());
        Log.e("appSample","Code: "+ notireq.getSeq_code());
        mRestHelper = new RestHelper("", "POST", NoticeBoardResponse.class, this, notireq);
        mRestHelper.execute();
    }

    @Override
    public void successResponse(Object data) {
        Log.e("appSample","successResponse: "+ data);
        // Only IllegalArgumentException is caught, including one thrown inside the listener's
        // callback; it is printed and swallowed, while a ClassCastException from the cast still
        // propagates.
        try
        {
            if (mListener != null)
            {
                if (data != null)
                {
                    mListener.noticeboardResponseSuccess((NoticeBoardResponse) data);
                }
                else
                {
                    mListener.noticeboardResponseFailure("No response data");
                }
            }
        }  catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void failureResponse(String error) {
        Log.e("appSample","failureResponse: "+ error);
        if (mListener != null)
        {
            mListener.noticeboardResponseFailure(error);
        }
    }

    public void finish() {
        if (mRestHelper != null && mRestHelper.getStatus() != AsyncTask.Status.FINISHED)
        {
            mRestHelper.cancel(true);
        }
    }
}
