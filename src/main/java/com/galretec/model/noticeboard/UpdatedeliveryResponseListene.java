/*
 * Callback pair: the delivery update reply, or an error message.
 */
package com.galretec.model.noticeboard;

public interface UpdatedeliveryResponseListene {

    void noticeboardResponseSuccess(UpdatedeliveyResponse response);

    void UpdateResponseFailure(String error);
}
