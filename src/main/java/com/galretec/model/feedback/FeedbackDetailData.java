package com.galretec.model.feedback;

/**
 * Reply of the feedback thread call: res_data is the thread.
 */
public class FeedbackDetailData {

	/**
	 * Here res_data is the thread object itself.
	 */
	private FeedbackDetail res_data;

	public FeedbackDetail getRes_data() {
		return res_data;
	}
}
