/*
 * Loads the home status data (school details and menu) for the announcement screen and keeps the
 * screen's pull-to-refresh spinner in step with the request. requestHomeStatusData encrypts a
 * getHomeStatus_v12 request and posts it as "nskdata". The request is built from the given school
 * id, the public uId field and values stored in preferences. A successful reply is saved to
 * preferences as the home menu, and then the activity rebuilds its recycler view. Error paths hide
 * the dialog, stop the spinner and show a message. Callers set uId before requesting, because it
 * is read when the request is built.
 */
package com.galretec.helpers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.Announcement;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class which requests the home status data for the announcement screen.
 */
public class AnnouncementHelper {
	private String TAG = "WELCOME_API";
	/**
	 * Sent as "uid"; it defaults to empty, so a request made before a caller assigns it carries an
	 * empty user id.
	 */
	public String uId = "";
	Announcement activity;
	ParentAppEncrypter Encrypter = new ParentAppEncrypter();

	public AnnouncementHelper(Announcement activity) {
		this.activity = activity;
	}

	public void requestHomeStatusData(String schoolId){
		RequestParams params = new RequestParams();
		String homeStatusData = prepareHomeStatusRequest(schoolId);
		AppLogger.d(TAG, "--------------------------> encoded  ---  " + homeStatusData);
		AppLogger.d("tag", "LMS Api" + homeStatusData.toString());
		params.put("nskdata", homeStatusData.toString());


		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				AppLogger.d(TAG, "--------------------------> Failed  ---  " + arg2);

				//hide ProgressDialog
				try {
					// Any IllegalArgumentException from hiding the dialog or showing the alert is
					// printed here instead of escaping the callback.
					Utils.dismissProgressDialog(activity);
					if (!Utils.isNetworkAvailable(activity)) {
						Utils.showAlertDialog(activity, "" , activity.getResources().getString(R.string.network_error_message));
					} else {
						Utils.showAlertDialog(activity, "" , activity.getResources().getString(R.string.server_error));
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String response) {

				AppLogger.d(TAG, "--------------------------> Success *** " + response);
				if (response != null) {
					String decrypt = null;

					try {
						decrypt = Encrypter.decrypt(response);
						AppLogger.d("Decrypted" , "************************************************ -- Decrypted Data --" + decrypt);
					} catch (Exception e1) {
						// A decryption failure dismisses the dialog, resets the refresh and
						// shows the server error message.
						e1.printStackTrace();
						// The spinner must be stopped here because the return skips every later
						// branch.
						activity.mSwipeLayout.setRefreshing(false);
						Utils.dismissProgressDialog(activity);
						Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
						return;
					}
					Gson gson = new Gson();
					BaseResponseBean data = gson.fromJson(decrypt, BaseResponseBean.class);

					//hide ProgressDialog
					Utils.dismissProgressDialog(activity);
					AppLogger.d(TAG, decrypt);

					// On "S" the spinner is not stopped in this method, unlike the "E" and
					// null-response paths; only the progress dialog has been hidden by this point.
					if (data.getRes_stat().equals("S")) {
						HomeStatusList homeStatusList = gson.fromJson(decrypt, HomeStatusList.class);
						// The stored text is what getHomeMenu later returns and what the calendar
						// and classroom helpers parse, so it must stay the full decrypted reply.
						TelraTroSchoolPreferences.setHomeMenu(decrypt.toString());
						// Runs after the store above, so the rebuilt list sees the new home menu.
						activity.setUpRecyclerView();
					} else if (data.getRes_stat().equals("E")) {
						// The error path stops the refresh before parsing the error model, so the
						// spinner stops even when err_desc is null.
						activity.mSwipeLayout.setRefreshing(false);
						com.galretec.model.error.Error error = gson.fromJson(decrypt, com.galretec.model.error.Error.class);
						if (error.getRes_data().getErr_desc() != null) {
							Utils.makeToast(activity, error.getRes_data().getErr_desc());
						}
					} else if (data.getRes_stat().equals("N")) {
						//hide ProgressDialog
						Utils.dismissProgressDialog(activity);
					}
				} else {
					// A null body stops the spinner, hides the dialog and reports a server error.
					activity.mSwipeLayout.setRefreshing(false);
					//hide ProgressDialog
					Utils.dismissProgressDialog(activity);
					Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
				}
			}

		});
	}

	//prepare the encrypted home status request
	private String prepareHomeStatusRequest(String schoolId) {
		JSONObject object = new JSONObject();
		String encrypt = "";
		try {
			// This request carries more fields than the other helpers' requests: the stored app
			// version, the stored registration id as device_id, and the fixed strings "134" for
			// version_id and "0" for notification_id.
			object.put("api_name", "getHomeStatus_v12");
			object.put("app_key", "YOUR_APP_KEY");
			object.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
			object.put("sch_id", schoolId);
			object.put("uid", uId);
			object.put("app_ver", TelraTroSchoolPreferences.getRegistrationVersion());
			object.put("device_id", TelraTroSchoolPreferences.getRegId());
			object.put("version_id", "134");
			object.put("notification_id", "0");
			// A JSONException from any put above skips encryption and returns the empty string;
			// failures from the encrypter are rethrown unchecked.
			encrypt = Encrypter.encrypt(String.valueOf(object));
			AppLogger.d("Encrypt" , "************************************************ -- Encrypted Data");
			AppLogger.d("Encrypted Data", encrypt);
			String decrypt=null;
			AppLogger.d("Encrypt" , "************************************************ -- Decrypted Data");
			// The payload is decrypted again only to log it; the encrypted form is what is
			// returned.
			decrypt = Encrypter.decrypt(encrypt);
			AppLogger.d("Encrypted Data", decrypt);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			throw new RuntimeException(e1);
		}
		return encrypt;
	}

	/**
	 * Hides the soft keyboard of the view that has focus; when no view has focus, nothing happens.
	 */
	private void hideKeyBoard() {

		// hide the keyboard of the focused view, if any
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = activity.getCurrentFocus();
		if (v != null && !v.equals("") ) {

			// HIDE_NOT_ALWAYS hides the keyboard unless it was forced open.
			inputManager.hideSoftInputFromWindow(
					v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}	
}
