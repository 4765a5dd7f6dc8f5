/*
 * Receives the outcome of posting a comment: an untyped reply object, or error text.
 */
package com.galretec.model.comment;

public interface PostCommentResponseListener {

	void postCommentResponseSuccess(Object response);

	void postCommentResponseFailure(String errorMessage);
}
