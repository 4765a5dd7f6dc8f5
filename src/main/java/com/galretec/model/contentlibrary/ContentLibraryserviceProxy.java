/*
 * Sends a ContentLibraryRequest through a RestHelper that expects a ContentLibraryResponse, and
 * turns the callbacks into ContentResponseListener calls. getLiveClass starts the call, and finish
 * cancels it while unfinished.
 */
package com.galretec.model.contentlibrary;

import android.content.Context;
import android.os.AsyncTask;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.RestHelper;

public class ContentLibraryserviceProxy implements ServiceResponseListener {
	private ContentResponseListener mListener;
	private RestHelper mRestHelper;

	public ContentLibraryserviceProxy(Context context, ContentResponseListener listener) {
		super();
		mListener = listener;
	}

	public void getLiveClass(ContentLibraryRequest request) {
		mRestHelper = new RestHelper("", "POST",
				ContentLibraryResponse.class, this, request);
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
			// A null response becomes a failure with "No response data", so responseSuccess is
			// reached only with a non-null object.
			if (response != null) {
				ContentLibraryResponse loginResponse = (ContentLibraryResponse) response;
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
