/*
 * Gson maps the reply in two levels: res_stat stays a raw string, while res_data becomes ResData
 * with the diary groups, the selected student id and the student choices.
 */
package com.galretec.model.classdiary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getClassDiary_v2: res_stat and a page of diary groups with the student choice.
 */
public class ClassResponse {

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
	 * Each field of ResData is null, not empty, when its key is missing from the reply.
	 */
	public static class ResData {

		@SerializedName("diary_list")
		@Expose
		private List<DiaryList> diaryList;
		@SerializedName("stu_id")
		@Expose
		private String stuId;
		@SerializedName("student_list")
		@Expose
		private List<StudentList> studentList;

		public List<DiaryList> getDiaryList() {
			return diaryList;
		}

		public String getStuId() {
			return stuId;
		}

		public List<StudentList> getStudentList() {
			return studentList;
		}
	}
}
