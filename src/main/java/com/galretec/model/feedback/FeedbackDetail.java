package com.galretec.model.feedback;

import java.util.ArrayList;

/**
 * One feedback thread: subject, ticket id and its messages.
 */
public class FeedbackDetail {

	private String subject;
	private String ticketid;
	/**
	 * The thread's messages; null when the data key is missing.
	 */
	private ArrayList<FeedbackListData> data;

	public String getSubject() {
		return subject;
	}

	public String getTicketid() {
		return ticketid;
	}

	public ArrayList<FeedbackListData> getData() {
		return data;
	}
}
