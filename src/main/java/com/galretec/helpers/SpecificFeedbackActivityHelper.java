/*
 * Fetches the posts of one feedback thread and sends replies to it, handing the results back to
 * the SpecificFeedbackActivity that owns this helper. Each request shows a progress dialog, posts
 * its payload under the "nskdata" form field to ApiConstants.BASE_URL, and its handler decrypts
 * the text response and branches on res_stat. A successful list request passes the parsed rows to
 * the activity. A successful reply clears the input field, hides the keyboard and calls
 * requestForSpecificFeedback again so the thread reloads with the new post. The helper reads and
 * writes the activity's public views directly.
 */
package com.galretec.helpers;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.SpecificFeedbackActivity;
import com.galretec.app.TelraTroAppController;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.feedback.FeedbackDetailData;
import com.galretec.model.feedback.FeedbackListData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecificFeedbackActivityHelper {
	private SpecificFeedbackActivity activity;

	public ArrayList<FeedbackListData> feedbackListData;

	public SpecificFeedbackActivityHelper(Activity activity) {

		// The cast throws ClassCastException unless the given Activity is a
		// SpecificFeedbackActivity, because the callbacks use its mSwipeLayout, enterMessageET and
		// list methods.
		this.activity = (SpecificFeedbackActivity) activity;

	}


	/**
	 * Builds the viewPostListApi_v1 request for one school and thread. On status "S" it parses the
	 * whole body as FeedbackDetailData and passes its res_data to activity.requestForFeedbackList.
	 */
	public void requestForSpecificFeedback(String sch_id, String master_id) {

		// The dialog is shown before the asynchronous post; the callbacks below are what dismiss
		// it.
		Utils.showProgressDialog(activity, false, activity.getResources().getString(R.string.loading_message));

		RequestParams params = new RequestParams();
		String encodedData = prepareFeedbackRequest(sch_id, master_id);

		AppLogger.d(TelraTroAppController.TAG, "--------------------------> encoded  ---  " + encodedData);
		// encodedData is the encrypted payload from prepareFeedbackRequest, or "" if building the
		// JSON threw JSONException.
		params.put("nskdata", encodedData.toString());



		AppLogger.d("tag",params.toString());

		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {



			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

				AppLogger.d(TelraTroAppController.TAG, "--------------------------> Failed  --- 1 " + responseString);
				Utils.dismissProgressDialog(activity);



				// The network check picks the message. When offline, the swipe-refresh spinner is
				// also stopped and a network error is shown; otherwise a server error is shown and
				// the spinner is left as it is.
				if (!Utils.isNetworkAvailable(activity)) {

					activity.mSwipeLayout.setRefreshing(false);
					Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));

				} else {

					Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));


				}

			}



			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {


				try {

					AppLogger.d(TelraTroAppController.TAG, "--------------------------> Success *** " + responseString);

					ParentAppEncrypter encrypter = new ParentAppEncrypter();
					if (responseString != null) {

						String decrypteddata = null;
						try {
							decrypteddata = encrypter.decrypt(responseString); //Decrypt Data
							AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + decrypteddata);

						} catch (Exception e) {
							// A decrypt failure dismisses the progress dialog and shows the server error.
							Utils.dismissProgressDialog(activity);
							Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
							return;
						}

						//JSON PARSING
						Gson gson = new Gson();
						AppLogger.d("tag", "--------------------------------------"+ decrypteddata);
						BaseResponseBean responseBean = gson.fromJson(decrypteddata, BaseResponseBean.class);

                        // The dialog is dismissed before branching, so an "S" status and any other
                        // status both close it.
                        Utils.dismissProgressDialog(activity);
						// The body is parsed twice: first as BaseResponseBean only to read
						// res_stat, then, on "S", as FeedbackDetailData for the rows.
						if (responseBean.getRes_stat().equals("S")) {



							FeedbackDetailData feedbackDetailData = gson.fromJson(decrypteddata,FeedbackDetailData.class);
							activity.requestForFeedbackList(feedbackDetailData.getRes_data());


						}

						// If Response Status is "N"
						else if (responseBean.getRes_stat().equals("N")) {

							Utils.dismissProgressDialog(activity);


						}



					}
				} catch (JsonSyntaxException e) {

					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Builds the list request as JSON and encrypts its string form with ParentAppEncrypter. A
	 * JSONException is printed and "" is returned. Any other exception, such as an encrypt or
	 * decrypt error, is rethrown as RuntimeException, which leaves requestForSpecificFeedback
	 * after its dialog is already shown.
	 */
	private String prepareFeedbackRequest(String sch_id, String master_id) {

		JSONObject obj = new JSONObject();

		String encoded = "";
		try {

			obj.put("app_key", "YOUR_APP_KEY");
			obj.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
			obj.put("api_name", "viewPostListApi_v1");
			obj.put("app_flag", "P");
			obj.put("sch_id", sch_id);

			obj.put("master_id", master_id);

			// Encrypt The JSON Data.
			ParentAppEncrypter encrypter = new ParentAppEncrypter();
			encoded = encrypter.encrypt(String.valueOf(obj));
			// The ciphertext is decrypted here only so it can be logged.
			String token = encrypter.decrypt(encoded);
			AppLogger.d("Encrypted Data",token);

		} catch (JSONException e) {

			e.printStackTrace();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return encoded;
	}

	/**
	 * sch_id and master_id are final because the anonymous handler uses them to reload the thread
	 * after a successful reply.
	 */
	public void requestForReplypost(final String sch_id,final String master_id,String message,String user_id) {

		Utils.showProgressDialog(activity, false, activity.getResources().getString(R.string.loading_message));

		RequestParams params = new RequestParams();
		JSONObject encodedData = prepareFeedbackReply(sch_id, master_id, message, user_id);

		AppLogger.d(TelraTroAppController.TAG, "--------------------------> encoded  ---  " + encodedData);
		// nskdata carries the JSON text of the object returned by prepareFeedbackReply.
		params.put("nskdata", encodedData.toString());



		AppLogger.d("tag",params.toString());

		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {



			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

				AppLogger.d(TelraTroAppController.TAG, "--------------------------> Failed  --- 2 " + responseString);
				Utils.dismissProgressDialog(activity);



				if (!Utils.isNetworkAvailable(activity)) {

					activity.mSwipeLayout.setRefreshing(false);
					Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));

				} else {

					Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));


				}

			}





			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				AppLogger.d(TelraTroAppController.TAG, "--------------------------> Success *** " + responseString);

				ParentAppEncrypter encrypter = new ParentAppEncrypter();
				if (responseString != null) {

					String decrypteddata = null;
					try {
						decrypteddata = encrypter.decrypt(responseString); //Decrypt Data
						AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + decrypteddata);

					} catch (Exception e) {
						Utils.dismissProgressDialog(activity);
						Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
						return;
					}

					//JSON PARSING
					Gson gson = new Gson();


					BaseResponseBean responseBean = gson.fromJson(decrypteddata, BaseResponseBean.class);


					// On "S" the method confirms the send, clears the message box and hides the
					// keyboard. requestForSpecificFeedback then shows a fresh progress dialog and
					// reloads the posts.
					if (responseBean.getRes_stat().equals("S")) {


						Utils.showAlertDialog(activity, "Alert", "Message sent successfully!");
						activity.enterMessageET.setText("");
						activity.hideSoftKeyboard();
						requestForSpecificFeedback(sch_id, master_id);



					}

					// If Response Status is "N" or any other non-"S" value
					else {

						Utils.dismissProgressDialog(activity);

					}



				}
			}
		});

	}

	/**
	 * Builds the replyPostApi_v1 object holding the thread, sender user_id and message text. On
	 * JSONException the object is returned with whatever keys were already put.
	 */
	private JSONObject prepareFeedbackReply(String sch_id,String master_id,String message,String user_id) {

		JSONObject obj = new JSONObject();


		try {

			obj.put("app_key", "YOUR_APP_KEY");
			obj.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
			obj.put("api_name", "replyPostApi_v1");
			obj.put("app_flag", "P");
			obj.put("sch_id", sch_id);
			obj.put("master_id", master_id);

			obj.put("user_typ", "P");
			obj.put("post_src", "M");
			obj.put("msg", message);

			obj.put("internal_cmnt","N");
			obj.put("msg_type", "N");
			obj.put("user_id", user_id);

			AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
			AppLogger.d("Encrypted Data", String.valueOf(obj));

		} catch (JSONException e) {

			e.printStackTrace();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return obj;
	}


}
