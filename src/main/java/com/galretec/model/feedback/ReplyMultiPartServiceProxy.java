/*
 * Starts a multipart upload of a feedback reply with its files and passes the helper's success and
 * failure callbacks on to a VirtualResponseListener.
 */
package com.galretec.model.feedback;

import android.content.Context;
import android.os.AsyncTask;

import com.galretec.CountDownDialogSpecific;
import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.BaseResponse;
import com.galretec.model.Path;

import java.net.URL;
import java.util.ArrayList;

public class ReplyMultiPartServiceProxy implements ServiceResponseListener {
	private MultiPartUploadHelperspi mHelper;
	private VirtualResponseListener mvirtualresponseListener;

	public ReplyMultiPartServiceProxy(Context pContext,
									  VirtualResponseListener myfeedvirtualresponseListener) {
		mvirtualresponseListener = myfeedvirtualresponseListener;
	}

	@Override
	public void failureResponse(String errorMessage) {
		if (mvirtualresponseListener != null) {
			mvirtualresponseListener.VirtualResponseFailure(errorMessage);
		}
	}

	@Override
	public void successResponse(Object pObject) {
		if (mvirtualresponseListener != null) {
			// The cast holds because the helper passes only BaseResponse objects to
			// successResponse.
			mvirtualresponseListener.VirtualResponseSuccess((BaseResponse) pObject);
		}
	}

	public void doModify(FeedBackReplyRequest pObject2,
						 ArrayList<Path> pArrayList, Context ctx,CountDownDialogSpecific progressDialog) {
		// Upload type 1 sends every local path as its own msg_files[i] part. The helper takes its
		// target from ApiConstants, so execute receives an empty URL array.
		mHelper = new MultiPartUploadHelperspi(this, pObject2, pArrayList,
				1, "msg_files", ctx,progressDialog);
		mHelper.execute(new URL[] {});
	}

	public void finish() {
		// cancel(true) interrupts the background upload, and a cancelled AsyncTask skips
		// onPostExecute, so neither listener callback fires.
		if (mHelper != null && mHelper.getStatus() != AsyncTask.Status.FINISHED)
			mHelper.cancel(true);
	}

}
