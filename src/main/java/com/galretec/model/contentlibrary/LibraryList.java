/*
 * Gson fills each field from the annotated key, and media is an ArrayList of Medium entries kept
 * in the reply's order.
 */
package com.galretec.model.contentlibrary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One library item: title, descriptions, subject and its media files.
 */
public class LibraryList {

	/**
	 * A boxed Integer, so it is null when refid is absent, and unboxing it to int then throws
	 * NullPointerException.
	 */
	@SerializedName("refid")
	@Expose
	private Integer refid;
	@SerializedName("con_tit")
	@Expose
	private String conTit;
	/**
	 * con_desc and full_desc are read from separate keys, and neither is derived from the other.
	 */
	@SerializedName("con_desc")
	@Expose
	private String conDesc;
	@SerializedName("full_desc")
	@Expose
	private String fullDesc;
	@SerializedName("subject_name")
	@Expose
	private String subjectName;
	@SerializedName("media")
	@Expose
	private ArrayList<Medium> media;

	public Integer getRefid() {
		return refid;
	}

	public String getConTit() {
		return conTit;
	}

	public String getConDesc() {
		return conDesc;
	}

	public String getFullDesc() {
		return fullDesc;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public ArrayList<Medium> getMedia() {
		return media;
	}
}
