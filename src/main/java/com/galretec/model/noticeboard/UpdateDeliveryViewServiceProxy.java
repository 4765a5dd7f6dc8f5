/*
 * Posts an UpdateDeliveryView through a RestHelper and relays the result to an
 * UpdatedeliveryResponseListene: getNoticeboard starts the helper with this proxy as its
 * ServiceResponseListener, success arrives as noticeboardResponseSuccess, every failure path as
 * UpdateResponseFailure, and finish cancels an unfinished helper.
 */
package com.galretec.model.noticeboard;

import android.content.Context;
import android.os.AsyncTask;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.RestHelper;

public class UpdateDeliveryViewServiceProxy implements ServiceResponseListener
{

    private UpdatedeliveryResponseListene mListener;
    private RestHelper mRestHelper;

    public UpdateDeliveryViewServiceProxy(Context context, UpdatedeliveryResponseListene listener) {
        this.mListener = listener;
    }

    public void getNoticeboard(UpdateDeliveryView noticereq) {
        // Replaces any earlier helper, so finish can cancel only the most recent call.
        mRestHelper = new RestHelper("", "POST", UpdatedeliveyResponse.class, this, noticereq);
        mRestHelper.execute();
    }

    @Override
    public void successResponse(Object data) {
        // A NullPointerException raised here, including inside the listener's callback, is printed
        // and swallowed; other exceptions propagate.
        try
        {
            if (mListener != null)
            {
                if (data != null)
                {
                    mListener.noticeboardResponseSuccess((UpdatedeliveyResponse) data);
                } else {
                    mListener.UpdateResponseFailure("No response data");
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failureResponse(String error) {
        if (mListener != null)
        {
            mListener.UpdateResponseFailure(error);
        }
    }
    public void finish()
    {
        if (mRestHelper != null && mRestHelper.getStatus() != AsyncTask.Status.FINISHED)
        {
            mRestHelper.cancel(true);
        }
    }
}
