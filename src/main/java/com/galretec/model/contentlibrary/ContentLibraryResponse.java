/*
 * Has the same shape as the class diary reply, but the page is library_list: Gson fills res_stat
 * as a raw string and res_data as ResData with the items, the selected student id and the student
 * choices.
 */
package com.galretec.model.contentlibrary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getStudentLib_v3: res_stat and a page of library items with the student choice.
 */
public class ContentLibraryResponse {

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

	public static class ResData {

		@SerializedName("library_list")
		@Expose
		private List<LibraryList> libraryList;
		@SerializedName("stu_id")
		@Expose
		private String stuId;
		/**
		 * Uses this package's StudentList, which adds nothing to the class diary bean.
		 */
		@SerializedName("student_list")
		@Expose
		private List<StudentList> studentList;

		public List<LibraryList> getLibraryList() {
			return libraryList;
		}

		public String getStuId() {
			return stuId;
		}

		public List<StudentList> getStudentList() {
			return studentList;
		}
	}
}
