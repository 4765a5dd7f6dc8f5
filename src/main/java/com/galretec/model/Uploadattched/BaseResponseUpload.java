package com.galretec.model.Uploadattched;

import com.galretec.model.BaseResponse;

/**
 * Reply of an assignment upload: res_stat plus the server's message in res_data.
 */
public class BaseResponseUpload extends BaseResponse {

	/**
	 * res_data is a plain string here, not an object as in other replies.
	 */
	private String res_data;

	public String getRes_data() {
		return res_data;
	}
}
