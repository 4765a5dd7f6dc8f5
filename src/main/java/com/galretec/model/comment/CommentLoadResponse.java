/*
 * Holds the comment load reply: res_data wraps com_list, the comments of the requested message as
 * a list.
 */
package com.galretec.model.comment;

import java.util.ArrayList;

public class CommentLoadResponse {

	private ResData res_data;

	public ResData getRes_data() {
		return res_data;
	}

	public static class ResData {

		private ArrayList<CommentListData> com_list;

		public ArrayList<CommentListData> getCom_list() {
			return com_list;
		}
	}
}
