/*
 * Sends a ClassRequest through a RestHelper and relays the outcome to a ClassResponseListener.
 * getLiveClass starts the call, the two callbacks forward results, and finish cancels a call that
 * is still running. Each call replaces mRestHelper, so finish reaches only the most recent one.
 */
package com.galretec.model.classdiary;

import android.content.Context;
import android.os.AsyncTask;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.RestHelper;

public class ClassServiceProxy implements ServiceResponseListener {

	private ClassResponseListener mListener;
	private RestHelper mRestHelper;

	public ClassServiceProxy(Context context, ClassResponseListener listener) {
		super();
		mListener = listener;
	}

	public void getLiveClass(ClassRequest request) {

		mRestHelper = new RestHelper("", "POST",
				ClassResponse.class, this, request);
		mRestHelper.execute();
	}

	@Override
	public void failureResponse(String errorMessage) {
		if (mListener != null)
			mListener.responseFailure(errorMessage);
	}

	@Override
	public void successResponse(Object response) {
		if (mListener != null) {
			// A null response is reported as a failure with "No response data" instead of being
			// passed on as a success.
			if (response != null) {
				ClassResponse loginResponse = (ClassResponse) response;
				mListener.responseSuccess(loginResponse);
			} else {
				mListener.responseFailure("No response data");
			}
		}
	}

	public void finish() {
		if (mRestHelper != null
				&& mRestHelper.getStatus() != AsyncTask.Status.FINISHED) {
			mRestHelper.cancel(true);
		}
	}
}
