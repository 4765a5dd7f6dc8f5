/*
 * Callback pair: a parsed notification page, or an error message.
 */
package com.galretec.model.notification;

public interface NotificationListListener {

    void onNotificationListSuccess(NotificationResponse response);

    void onNotificationListFailure(String message);
}
