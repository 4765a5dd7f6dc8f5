/*
 * Like the new-post request, it is filled only through setters and has no getters, and fields that
 * are never set stay null. master_id has the same key name as the thread id in
 * FeedbackListBeanData, and msg_type and internal_cmnt are passed through as given.
 */
package com.galretec.model.feedback;

/**
 * Request body of a reply to a feedback thread; the field names are the JSON keys.
 */
public class FeedBackReplyRequest {

	private String api_name;
	private String inst_key;
	private String app_key;
	private String sch_id;
	private String app_flag;
	private String user_id;
	/**
	 * Spelled user_typ here but usr_typ in the new-post request; the two keys differ, so the
	 * fields must not be renamed to match.
	 */
	private String user_typ;
	private String master_id;
	private String msg;
	private String msg_type;
	private String internal_cmnt;
	private String post_src;

	public void setApi_name(String api_name) {
		this.api_name = api_name;
	}

	public void setInst_key(String inst_key) {
		this.inst_key = inst_key;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public void setSch_id(String sch_id) {
		this.sch_id = sch_id;
	}

	public void setApp_flag(String app_flag) {
		this.app_flag = app_flag;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_typ(String user_typ) {
		this.user_typ = user_typ;
	}

	public void setMaster_id(String master_id) {
		this.master_id = master_id;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public void setInternal_cmnt(String internal_cmnt) {
		this.internal_cmnt = internal_cmnt;
	}

	public void setPost_src(String post_src) {
		this.post_src = post_src;
	}
}
