/*
 * Runs a comment-list load through a RestHelper that expects a CommentLoadResponse, and forwards
 * results to a CommentLoadResponseListener. loadCommentList starts the call, and finish cancels it
 * while its status is not FINISHED.
 */
package com.galretec.model.comment;

import android.content.Context;
import android.os.AsyncTask;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.RestHelper;

public class CommentLoadServiceProxy implements ServiceResponseListener {
	private CommentLoadResponseListener mListener;
	private RestHelper mRestHelper;

	public CommentLoadServiceProxy(Context context,
			CommentLoadResponseListener listener) {
		super();
		mListener = listener;
	}

	public void loadCommentList(CommentLoadRequest request) {
		mRestHelper = new RestHelper("", "POST",
				CommentLoadResponse.class, this, request);
		mRestHelper.execute();
	}

	@Override
	public void failureResponse(String errorMessage) {
		if (mListener != null)
			mListener.commentLoadResponseFailure(errorMessage);
	}

	@Override
	public void successResponse(Object response) {
		// The response is not checked for null; casting null succeeds, so the listener can receive
		// a null CommentLoadResponse as a success.
		if (mListener != null) {
			CommentLoadResponse loginResponse = (CommentLoadResponse) response;
			mListener.commentLoadResponseSuccess(loginResponse);
		}
	}

	public void finish() {
		if (mRestHelper != null
				&& mRestHelper.getStatus() != AsyncTask.Status.FINISHED) {
			mRestHelper.cancel(true);
		}
	}
}
