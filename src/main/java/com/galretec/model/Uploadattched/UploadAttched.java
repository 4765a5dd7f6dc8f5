package com.galretec.model.Uploadattched;

/**
 * Request body of submitAssignment_v2: the profile upload keys plus the assignment's refid and
 * assign_id. Gson sends the field names as the JSON keys.
 */
public class UploadAttched extends UploadStudentProfileAttched {

	/**
	 * Both are set by the caller before upload. Gson skips null fields by default, so unset ones
	 * are left out.
	 */
	private String refid;
	private String assign_id;

	public void setRefid(String refid) {
		this.refid = refid;
	}

	public void setAssign_id(String assign_id) {
		this.assign_id = assign_id;
	}
}
