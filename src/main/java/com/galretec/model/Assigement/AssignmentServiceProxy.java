/*
 * Sends an AssignmentRequest as a POST through RestHelper and relays the outcome to an
 * AssigenmentResponseListener. getLiveClass starts the background task with this proxy as its
 * callback, RestHelper later calls successResponse or failureResponse, and finish cancels a task
 * still running.
 */
package com.galretec.model.Assigement;

import android.content.Context;
import android.os.AsyncTask;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.RestHelper;

public class AssignmentServiceProxy implements ServiceResponseListener {

    /**
     * Replaced on each getLiveClass call, so finish can cancel only the most recent request.
     */
    private RestHelper mRestHelper;

    private AssigenmentResponseListener mListener;

    public AssignmentServiceProxy(Context context, AssigenmentResponseListener listener) {
        this.mListener = listener;
    }

    public void getLiveClass(AssignmentRequest assignmentRequest) {
        mRestHelper = new RestHelper("", "POST", AssignmentResponse.class, this, assignmentRequest);
        mRestHelper.execute();
    }


    @Override
    public void failureResponse(String errMsg) {

        if (mListener != null) {
            mListener.responseFailure(errMsg);
        }
    }

    @Override
    public void successResponse(Object responseInfo) {

        if (mListener != null) {
            // A null result becomes a failure with a fixed message, so the listener never receives
            // a null AssignmentResponse.
            if(responseInfo!=null)
            mListener.responseSuccess((AssignmentResponse) responseInfo);
            else
                mListener.responseFailure("No response data");
        }
    }

    public void finish() {
        // A finished task is left alone; a cancelled AsyncTask skips onPostExecute, so neither
        // listener callback fires.
        if (mRestHelper != null && mRestHelper.getStatus() != AsyncTask.Status.FINISHED) {
            mRestHelper.cancel(true);
        }
    }
}
