/*
 * Gson parses the subject list reply into the status string and a nested ResData whose only field
 * is the subject list.
 */
package com.galretec.model.classdiary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the subject list call: res_stat and res_data.subject_list.
 */
public class ResDataSubjectRespo {

	@SerializedName("res_stat")
	@Expose
	private String resStat;
	@SerializedName("res_data")
	@Expose
	private ResData resData;

	public String getResStat() {
		return resStat;
	}

	public ResData getResData() {
		return resData;
	}

	/**
	 * Holds only the subject list, which is null rather than empty when subject_list is absent.
	 */
	public static class ResData {

		@SerializedName("subject_list")
		@Expose
		private List<SubjectList> subjectList;

		public List<SubjectList> getSubjectList() {
			return subjectList;
		}
	}
}
