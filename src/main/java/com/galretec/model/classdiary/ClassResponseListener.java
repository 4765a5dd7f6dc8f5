package com.galretec.model.classdiary;

/**
 * Outcome of the class diary call made by ClassServiceProxy.
 */
public interface ClassResponseListener {

	/**
	 * Receives the parsed reply; res_data inside it may still be null.
	 */
	void responseSuccess(ClassResponse response);

	void responseFailure(String errorMessage);
}
