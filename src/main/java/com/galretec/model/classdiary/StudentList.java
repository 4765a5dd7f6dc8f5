package com.galretec.model.classdiary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A student the parent can switch to; the id is sent as text and parsed by the screens.
 */
public class StudentList {

	/**
	 * Null when the key is absent; code that parses it as a number must allow for that.
	 */
	@SerializedName("id")
	@Expose
	private String id;
	@SerializedName("name")
	@Expose
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
