package com.galretec.model.feedback;

/**
 * A file attached to a feedback message: its type, url and thumbnail.
 */
public class FeedbackAttachment {

	/**
	 * Any of the three is null when the server omits it.
	 */
	private String att_typ;
	private String att_url;
	private String att_img;

	public String getAtt_typ() {
		return att_typ;
	}

	public String getAtt_url() {
		return att_url;
	}

	public String getAtt_img() {
		return att_img;
	}
}
