/*
 * Callback pair: the like reply with its count, or an error message.
 */
package com.galretec.model.postlike;

public interface LikeResponseListener {

    void likeResponseSuccess(LikeResponse response);

    void likeResponseFailure(String errorMessage);
}
