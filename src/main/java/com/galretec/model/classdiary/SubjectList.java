/*
 * Gson maps sub_id and subject_name onto the two fields, and the id stays text, so any numeric use
 * needs parsing by the caller.
 */
package com.galretec.model.classdiary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A subject of the subject filter.
 */
public class SubjectList {

	@SerializedName("sub_id")
	@Expose
	private String subId;
	@SerializedName("subject_name")
	@Expose
	private String subjectName;

	public String getSubId() {
		return subId;
	}

	public String getSubjectName() {
		return subjectName;
	}
}
