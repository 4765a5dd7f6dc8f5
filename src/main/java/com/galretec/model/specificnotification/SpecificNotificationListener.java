/*
 * Callback pair: the single requested notice board message, or an error message.
 */
package com.galretec.model.specificnotification;

public interface SpecificNotificationListener {

    void onSpecificNoticeBoardResponseSuccess(SpecificNotificationResponse response);

    void onSpecificNoticeBoardResponseFailure(String error);
}
