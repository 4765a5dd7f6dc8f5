/*
 * A plain holder for the fields of a class request, set through setters and read back through
 * getters. ClassServiceProxy.getLiveClass hands it to a RestHelper. It has no logic or validation,
 * so every String field stays null, and stu_id stays 0, until a setter is called.
 */
package com.galretec.model.classdiary;

public class ClassRequest {

	 private String app_key;
	 private String api_name;
	 private String sch_id;
	 private String ser_key;
	 private String inst_key;
	 private String seq_code;
	 /**
	  * stu_id is the only int field, so it defaults to 0 when never set; its accessors are named
	  * getStudentID and setStudentID rather than after the field.
	  */
	 private int stu_id;
	 private String sub_id;
	 private String dt_filter;
	 private String cd_typ;

	  
	public String getApp_key() {
		return app_key;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public String getInst_key() {
		return inst_key;
	}

	public void setInst_key(String inst_key) {
		this.inst_key = inst_key;
	}

	public String getApi_name() {
			return api_name;
		}

		public void setApi_name(String api_name) {
			this.api_name = api_name;
		}

		public String getSch_id() {
			return sch_id;
		}

		public void setSch_id(String sch_id) {
			this.sch_id = sch_id;
		}

		public String getSeq_code() {
			return seq_code;
		}

		public void setSeq_code(String seq_code) {
			this.seq_code = seq_code;
		}

		public String getSer_key() {
			return ser_key;
		}

		public void setSer_key(String ser_key) {
			this.ser_key = ser_key;
		}

	
		public int getStudentID() {
			return stu_id;
		}

		public void setStudentID(int key) {
			this.stu_id = key;
		}

		
		public String getSub_id() {
			return sub_id;
		}

		public void setSub_id(String key) {
			this.sub_id = key;
		}
		public String getDt_filter() {
			return dt_filter;
		}

		public void setDt_filter(String dt_filter) {
			this.dt_filter = dt_filter;
		}
		
		public String getCd_typ() {
			return cd_typ;
		}

		/**
		 * Stores its argument in cd_typ and leaves dt_filter unchanged.
		 */
		public void setCd_typ(String dt_filter) {
			this.cd_typ = dt_filter;
		}
}
