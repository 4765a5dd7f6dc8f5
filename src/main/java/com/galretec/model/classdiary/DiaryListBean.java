package com.galretec.model.classdiary;

import com.galretec.model.homestatus.AnnouncementBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One diary entry: the announcement fields (same JSON keys) plus the work type (C/H), its date and
 * its coloured code.
 */
public class DiaryListBean extends AnnouncementBean {

	/**
	 * These keys add to those of AnnouncementBean; Gson rejects a class chain in which two fields
	 * share a JSON name, so none may repeat a parent key.
	 */
	@SerializedName("code")
	@Expose
	private String code;
	@SerializedName("code_clr")
	@Expose
	private String codeClr;
	@SerializedName("diary_date")
	@Expose
	private String diaryDate;
	@SerializedName("diary_typ")
	@Expose
	private String diaryTyp;
	@SerializedName("enable_download")
	@Expose
	private String enableDownload;

	public String getCode() {
		return code;
	}

	public String getCodeClr() {
		return codeClr;
	}

	public String getDiaryDate() {
		return diaryDate;
	}

	public String getDiaryTyp() {
		return diaryTyp;
	}

	public String getEnableDownload() {
		return enableDownload;
	}
}
