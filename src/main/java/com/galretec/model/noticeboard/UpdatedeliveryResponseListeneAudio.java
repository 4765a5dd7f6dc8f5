package com.galretec.model.noticeboard;

/**
 * As UpdatedeliveryResponseListene, for the reply handed back by UpdateDeliveryViewServiceProxyAudio.
 */
public interface UpdatedeliveryResponseListeneAudio {

    /**
     * Named apart from noticeboardResponseSuccess so one class can implement both listeners.
     */
    void noticeboardResponseSuccess_Audio(UpdatedeliveyResponse response);

    void UpdateResponseFailure(String error);
}
