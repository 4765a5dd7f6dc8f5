package com.galretec.model.feedback;

import java.util.ArrayList;

/**
 * Reply of the feedback list call: res_data is the list of threads.
 */
public class FeedbackData {

	/**
	 * Here res_data is itself the array, not an object holding one.
	 */
	private ArrayList<FeedbackListBeanData> res_data;

	public ArrayList<FeedbackListBeanData> getRes_data() {
		return res_data;
	}
}
