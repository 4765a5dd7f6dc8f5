package com.galretec.model.feedback;

import com.galretec.model.BaseResponse;

/**
 * Outcome of a feedback post or reply upload.
 */
public interface VirtualResponseListener {

	/**
	 * Both uploads report through BaseResponse, not a type of their own.
	 */
	void VirtualResponseSuccess(BaseResponse response);

	void VirtualResponseFailure(String errorMessage);
}
