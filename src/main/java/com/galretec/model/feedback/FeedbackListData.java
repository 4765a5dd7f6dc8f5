/*
 * Each message keeps its layout hints as raw text: align and bgcolor are used as sent, with no
 * parsing or defaults here.
 */
package com.galretec.model.feedback;

import java.util.ArrayList;

/**
 * One message of a feedback thread, with its sender, side (align), colour and attachments.
 */
public class FeedbackListData {

	private String user_name;
	private String req_user;
	private String msg;
	private String post_tm;
	private String align;
	private String bgcolor;
	/**
	 * Uses the same FeedbackAttachment type as the thread list, and is null when the key is
	 * absent.
	 */
	private ArrayList<FeedbackAttachment> feed_att;

	public String getUser_name() {
		return user_name;
	}

	public String getReq_user() {
		return req_user;
	}

	public String getMsg() {
		return msg;
	}

	public String getPost_tm() {
		return post_tm;
	}

	public String getAlign() {
		return align;
	}

	public String getBgcolor() {
		return bgcolor;
	}

	public ArrayList<FeedbackAttachment> getFeed_att() {
		return feed_att;
	}
}
