/*
 * Receives either the parsed comment reply or the text of an error.
 */
package com.galretec.model.comment;

public interface CommentLoadResponseListener {

	void commentLoadResponseSuccess(CommentLoadResponse response);

	void commentLoadResponseFailure(String errorMessage);
}
