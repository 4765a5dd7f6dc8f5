/*
 * Callback pair: a parsed lounge page, or an error message.
 */
package com.galretec.model.lounge;

public interface LoungeResponseListener {

    void loungeResponseSuccess(LoungeResponse response);

    void loungeResponseFailure(String error);
}
