/*
 * Plain holder of five string values, each with its own getter and setter.
 */
package com.galretec.model.Uploadattched;

public class UploadStudentProfileAttched {

	private String api_name;

	public String getApi_name() {
		return api_name;
	}

	public void setApi_name(String api_name) {
		this.api_name = api_name;
	}

	private String inst_key;

	public String getInst_key() {
		return inst_key;
	}

	public void setInst_key(String inst_key) {
		this.inst_key = inst_key;
	}

	private String app_key;

	public String getApp_key() {
		return app_key;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	private String sch_id;

	public String getSch_id() {
		return sch_id;
	}

	public void setSch_id(String sch_id) {
		this.sch_id = sch_id;
	}

	private String stu_id;

	public String getStu_id() {
		return stu_id;
	}

	public void setStu_id(String stu_id) {
		this.stu_id = stu_id;
	}
}
