/*
 * Gson fills both fields from the annotated keys, and getDiaryListBean returns the held list
 * itself, so every caller sees the same instance.
 */
package com.galretec.model.classdiary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A titled group of diary entries.
 */
public class DiaryList {

	@SerializedName("title")
	@Expose
	private String title;

	@SerializedName("diary_list_bean")
	@Expose
	private List<DiaryListBean> diaryListBean;

	public String getTitle() {
		return title;
	}

	public List<DiaryListBean> getDiaryListBean() {
		return diaryListBean;
	}
}
