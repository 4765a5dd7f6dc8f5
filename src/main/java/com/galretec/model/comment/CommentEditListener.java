package com.galretec.model.comment;

/**
 * Told when the user asks to edit one of his comments.
 */
public interface CommentEditListener {

	/**
	 * Gets the comment's id and its content, both as text.
	 */
	void onCommentEditInvoked(String comId, String comCont);
}
