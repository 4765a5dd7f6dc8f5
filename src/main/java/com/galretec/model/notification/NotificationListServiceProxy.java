/*
 * Sends a notification list request through RestHelper and hands the outcome to a
 * NotificationListListener. getNotificationList builds and starts a new RestHelper with this proxy
 * as its callback target, and that RestHelper later calls failureResponse or successResponse.
 * finish cancels the latest request if it has not finished yet.
 */
package com.galretec.model.notification;

import android.content.Context;
import android.os.AsyncTask;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.RestHelper;

/**
 * @ Description : NotificationListServiceProxy.java Service proxy for the notification list request
 *
 */
public class NotificationListServiceProxy implements ServiceResponseListener {
    /**
     * Receives both outcomes. Each callback checks it for null, so the proxy still works when it
     * has no listener.
     */
    NotificationListListener mListener;
    private RestHelper mRestHelper;

    public NotificationListServiceProxy(Context context, NotificationListListener listener) {
        mListener = listener;
    }

    /*
   * Method name: getNotificationList
   * Description: Sends the request for the notification list to the server
   * @parms NotificationRequest
   * */
    public void getNotificationList(NotificationRequest notificationRequest) {
        // Each call replaces mRestHelper, so finish can only cancel the most recent request.
        // NotificationResponse.class must match the cast in successResponse.
        mRestHelper = new RestHelper("", "POST", NotificationResponse.class, this, notificationRequest);
        mRestHelper.execute();
    }


    @Override
    public void failureResponse(String message) {
        if (mListener != null) {
            mListener.onNotificationListFailure(message);
        }
    }

    @Override
    public void successResponse(Object response) {

        if (mListener != null) {

            // A null response is not filtered out, because casting null succeeds, so the listener
            // can receive null and must handle it.
            mListener.onNotificationListSuccess((NotificationResponse) response);
        }
    }

    /**
     * Before any request, or once the task reports FINISHED, this does nothing. cancel(true) also
     * asks that a running task be interrupted.
     */
    public void finish() {
        if (mRestHelper != null && mRestHelper.getStatus() != AsyncTask.Status.FINISHED) {
            mRestHelper.cancel(true);
        }
    }
}
