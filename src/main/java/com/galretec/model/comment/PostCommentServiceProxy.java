/*
 * Posts a comment through a RestHelper that expects a BaseResponse, and relays the outcome to a
 * PostCommentResponseListener. finish cancels a call whose status is not FINISHED.
 */
package com.galretec.model.comment;

import android.content.Context;
import android.os.AsyncTask;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.BaseResponse;
import com.galretec.model.RestHelper;

public class PostCommentServiceProxy implements ServiceResponseListener {

	private RestHelper mRestHelper;
	/**
	 * The listener has package access, unlike the helper, so other classes in this package can
	 * read or replace it.
	 */
	PostCommentResponseListener mListener;

	public PostCommentServiceProxy(Context context,
			PostCommentResponseListener listener) {
		super();
		this.mListener = listener;
	}

	public void postComment(PostCommentRequest request) {
		mRestHelper = new RestHelper("", "POST",
				BaseResponse.class, this, request);
		mRestHelper.execute();
	}

	@Override
	public void failureResponse(String errorMessage) {
		if (mListener != null)
			mListener.postCommentResponseFailure(errorMessage);
	}

	@Override
	public void successResponse(Object response) {
		if (mListener != null) {
			// The response is forwarded uncast as an Object, so the listener must handle both its
			// type and a null value itself.
			mListener.postCommentResponseSuccess(response);
		}
	}

	public void finish() {
		if (mRestHelper != null
				&& mRestHelper.getStatus() != AsyncTask.Status.FINISHED) {
			mRestHelper.cancel(true);
		}
	}
}
