package com.galretec.model.comment;

/**
 * Request that posts a comment (com_cont) on a message.
 */
public class PostCommentRequest extends CommentLoadRequest {

	/**
	 * Sent together with the inherited keys, including msg_id.
	 */
	private String com_cont;

	public void setCom_cont(String com_cont) {
		this.com_cont = com_cont;
	}
}
