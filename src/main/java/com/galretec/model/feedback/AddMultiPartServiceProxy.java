/*
 * Hands a FeedBackAddRequest and a list of selected Path entries to a MultiPartUploadHelper, and
 * forwards its callbacks to a VirtualResponseListener. doModify builds and starts the helper, and
 * finish cancels it while its status is not FINISHED.
 */
package com.galretec.model.feedback;

import android.content.Context;
import android.os.AsyncTask;

import com.galretec.CountDownDialogContent;
import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.BaseResponse;
import com.galretec.model.Path;

import java.util.ArrayList;

public class AddMultiPartServiceProxy implements ServiceResponseListener {

	private MultiPartUploadHelper mHelper;
	private VirtualResponseListener mvirtualresponseListener;

	public AddMultiPartServiceProxy(Context context,
			VirtualResponseListener listener) {
		super();
		mvirtualresponseListener = listener;
	}

	@Override
	public void failureResponse(String errorMessage) {
		if (mvirtualresponseListener != null)
			mvirtualresponseListener.VirtualResponseFailure(errorMessage);
	}
	
	@Override
	public void successResponse(Object response) {
		if (mvirtualresponseListener != null) {
			// A null response passes this cast and reaches VirtualResponseSuccess.
			BaseResponse loginResponse = (BaseResponse) response;
			mvirtualresponseListener.VirtualResponseSuccess(loginResponse);
		}
	}

	public void doModify(FeedBackAddRequest request, ArrayList<Path> selectedphoto, Context context,CountDownDialogContent countdowndialogcontent) {
		// The helper receives this proxy, the request, the photos, the fixed values 1 and
		// "msg_files", the context and the countdown dialog. Only the newest helper is kept for
		// finish.
		mHelper = new MultiPartUploadHelper(this, request, selectedphoto, 1, "msg_files",context,countdowndialogcontent);
		mHelper.execute();
	}
	
	public void finish() {
		if (mHelper != null
				&& mHelper.getStatus() != AsyncTask.Status.FINISHED) {
			mHelper.cancel(true);
		}
	}
}
