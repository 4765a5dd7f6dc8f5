package com.galretec.model.contentlibrary;

/**
 * Outcome of the content library call made by ContentLibraryserviceProxy.
 */
public interface ContentResponseListener {

	/**
	 * Receives the parsed reply; res_data inside it may be null.
	 */
	void responseSuccess(ContentLibraryResponse response);

	void responseFailure(String errorMessage);
}
