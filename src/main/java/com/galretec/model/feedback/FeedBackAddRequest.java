/*
 * Each setter stores one value and there are no getters, so the object is only read by whatever
 * serializes it. Fields that are never set stay null, and cat_id, sub_flag and subject are set
 * independently, so nothing here ties one to another.
 */
package com.galretec.model.feedback;

/**
 * Request body of a new feedback post (addNewPostApi_v1); the field names are the JSON keys.
 */
public class FeedBackAddRequest {

	private String api_name;
	private String inst_key;
	private String app_key;
	private String sch_id;
	private String app_flag;
	private String user_id;
	/**
	 * The key here is usr_typ, while the reply request uses user_typ; renaming either field
	 * changes the key that is sent.
	 */
	private String usr_typ;
	private String cat_id;
	private String sub_flag;
	private String subject;
	private String msg;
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

	public void setUsr_typ(String usr_typ) {
		this.usr_typ = usr_typ;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public void setSub_flag(String sub_flag) {
		this.sub_flag = sub_flag;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPost_src(String post_src) {
		this.post_src = post_src;
	}
}
