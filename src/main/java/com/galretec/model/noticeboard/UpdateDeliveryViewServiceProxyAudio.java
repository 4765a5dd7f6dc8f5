package com.galretec.model.noticeboard;

import android.content.Context;
import android.os.AsyncTask;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.RestHelper;

/**
 * Adapts RestHelper callbacks to the audio delivery listener; the Context argument is not kept, so
 * the only state is the listener and the last request task.
 */
public class UpdateDeliveryViewServiceProxyAudio implements ServiceResponseListener {
    private UpdatedeliveryResponseListeneAudio mListener;
    private RestHelper mRestHelper;

    public UpdateDeliveryViewServiceProxyAudio(Context context, UpdatedeliveryResponseListeneAudio listener) {
        mListener = listener;
    }

    /*
     *  Method name: getNoticeboard
     *  Description: This method is used to communicate with server to send the request for noticeboard details
     * @parms UpdateDeliveryView : request object with request parameters
     * */
    public void getNoticeboard(UpdateDeliveryView updateDeliveryView) {
        // Each call replaces mRestHelper, so finish() can cancel only the most recent request; an
        // earlier one still running keeps its callbacks.
        mRestHelper = new RestHelper("", "POST", UpdatedeliveyResponse.class, this, updateDeliveryView);
        mRestHelper.execute();
    }

    /*
     * Method name: failureResponse
     * Description: When calling responce as failure will run this method to pass the error message to the listener
     * @param String message : Error messgae
     * */
    @Override
    public void failureResponse(String message) {
        if (mListener != null)
            mListener.UpdateResponseFailure(message);
    }

    /*
     * Method name: successResponse
     * Description: After a successful execution, the result is delivered to the mListner object
     * @parms Object response: Response of that API
     * */
    @Override
    public void successResponse(Object response) {
        if (mListener != null) {
            if (null != response) {
                // The cast holds because the helper was built with UpdatedeliveyResponse.class; a
                // null body is reported as a failure rather than passed on.
                mListener.noticeboardResponseSuccess_Audio((UpdatedeliveyResponse) response);
            } else
                mListener.UpdateResponseFailure("No response data");
        }
    }

    /*
     * Method name: finish
     * Description: Cancels the api call if it has not finished yet
     * */
    public void finish() {
        // Cancelling a task that has already finished would do nothing, so only a pending or
        // running task is cancelled.
        if (mRestHelper != null && mRestHelper.getStatus() != AsyncTask.Status.FINISHED) {
            mRestHelper.cancel(true);
        }
    }
}
