package com.galretec.model.Uploadattched;

/**
 * Outcome of an assignment upload made by AddMultiPartServiceProxy.
 */
public interface VirtualResponseListener {

	/**
	 * The method names are capitalised, so implementations must keep that spelling.
	 */
	void VirtualResponseSuccess(BaseResponseUpload response);

	void VirtualResponseFailure(String errorMessage);
}
