/*
 * Callbacks of the like list call: the parsed reply or an error text.
 */
package com.galretec.model.GetLikeRequestNotice;

public interface GetLikeResponseListener {

    void onGetLikeResponseSuccess(GetLikeResponse response);

    void onGetLikeResponseFailure(String errorMessage);
}
