/*
 * Each thread row is text-only apart from feed_att, and master_id shares its key name with the
 * reply request's master_id.
 */
package com.galretec.model.feedback;

import java.util.ArrayList;

/**
 * One feedback thread in the list: its first message, category, status and attachments.
 */
public class FeedbackListBeanData {

	private String master_id;
	private String cat_name;
	private String subject;
	private String msg;
	private String post_tm;
	private String status;
	private String upd_cont;
	/**
	 * Null rather than empty when the thread has no feed_att key, so callers must check before
	 * iterating.
	 */
	private ArrayList<FeedbackAttachment> feed_att;

	public String getMaster_id() {
		return master_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public String getSubject() {
		return subject;
	}

	public String getMsg() {
		return msg;
	}

	public String getPost_tm() {
		return post_tm;
	}

	public String getStatus() {
		return status;
	}

	public String getUpd_cont() {
		return upd_cont;
	}

	public ArrayList<FeedbackAttachment> getFeed_att() {
		return feed_att;
	}
}
