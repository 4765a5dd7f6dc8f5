package com.galretec.model.comment;

/**
 * Request for the comments of one message; sent whole as JSON, so the field names are the keys.
 */
public class CommentLoadRequest {

	/**
	 * Field names are the JSON keys, so renaming one changes the request; PostCommentRequest
	 * inherits all five.
	 */
	private String api_name;
	private String app_key;
	private String inst_key;
	private String sch_id;
	private String msg_id;

	public void setApi_name(String api_name) {
		this.api_name = api_name;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public void setInst_key(String inst_key) {
		this.inst_key = inst_key;
	}

	public void setSch_id(String sch_id) {
		this.sch_id = sch_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
}
