/*
 * Sends a CommentModifyRequest through a RestHelper that expects a BaseResponse. The result is
 * reported through a LoginResponseListener, whose login callbacks carry both success and failure.
 */
package com.galretec.model.comment;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.BaseResponse;
import com.galretec.model.LoginResponseListener;
import com.galretec.model.RestHelper;

public class CommentModifyServiceProxy implements ServiceResponseListener {

	private LoginResponseListener mListener;
	private RestHelper mRestHelper;

	public CommentModifyServiceProxy(LoginResponseListener listener) {
		super();
		mListener = listener;
	}

	@Override
	public void failureResponse(String errorMessage) {
		if (mListener != null)
			mListener.loginResponseFailure(errorMessage);
	}

	@Override
	public void successResponse(Object response) {
		if (mListener != null) {
			// A null response passes the cast and reaches loginResponseSuccess; a response of any
			// other type throws ClassCastException.
			BaseResponse loginResponse = (BaseResponse) response;
			mListener.loginResponseSuccess(loginResponse);
		}
	}
  
	public void doModify(CommentModifyRequest request) {
		mRestHelper = new RestHelper("", "POST",
				BaseResponse.class, this, request);
		mRestHelper.execute();
	}

}
