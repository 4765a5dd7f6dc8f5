/*
 * Fetches a student's fee data for a ClassroomActivity. It posts an encrypted getFeeData request
 * as the nskdata field to ApiConstants.BASE_URL, then decrypts the reply in the callbacks. A
 * successful reply is cached through TelraTroSchoolPreferences.setFeestatus, and the activity then
 * shows either its fee status or its fee details fragment, chosen by notifyFlag. Transport
 * failures end in a network or server alert, and an E status shows the server's error text as a
 * toast.
 */
package com.galretec.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.ClassroomActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.error.Error;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FeeStausDetailHelper {
	private static final String TAG = "ExamResult";
	private final ClassroomActivity activity;
	/**
	 * One instance encrypts the request and decrypts the reply.
	 */
	ParentAppEncrypter Encrypter = new ParentAppEncrypter();

	public FeeStausDetailHelper(ClassroomActivity activity) {
		this.activity = activity;
	}

	/**
	 * Posts the no-argument Utils.dismissProgressDialog onto the UI thread so the dismissal runs
	 * there.
	 */
	private void dismissProgressDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.dismissProgressDialog();
			}
		});
	}

	public void requestFeeSatutsData(final String schoolId, final String studentId) {


		RequestParams params = new RequestParams();
		// An exception from encryption or the logging round-trip surfaces here as a
		// RuntimeException before anything is posted.
		String request = prepareFeeStatusDataRequest(schoolId, studentId);
		AppLogger.d(TAG, "--------------------------> encoded  --- " + " " + request);
		params.put("nskdata", request.toString());//key to be passed in the parameter

		AppLogger.d("tag", "FeeSatuts API" + request.toString());
		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
				AppLogger.d(TAG, "--------------------------> Failed  ---  " + responseBody);
				Utils.dismissProgressDialog(activity);
				// With no network the network message is shown; otherwise a failed call is
				// reported as a server error.
				if (!Utils.isNetworkAvailable(activity)) {
					Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
				} else {
					Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));

				}

			}

			@Override
			public void onSuccess(final int statusCode, final Header[] headers, final String responseBody) {
				// Only malformed JSON from Gson is caught here. A null status or missing res_data
				// still throws; a failed decryption shows the server error message instead.
				try {
					AppLogger.d(TAG, "--------------------------> Success *** " + responseBody);
					if (responseBody != null) {
						String decryptedServerResponse = null;
						try {
							decryptedServerResponse = Encrypter.decrypt(responseBody);
							AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" +
									decryptedServerResponse);
						} catch (Exception e) {
							e.printStackTrace();
							Utils.dismissProgressDialog(activity);
							Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
							return;
						}
						Gson gson = new Gson();
						// Only the status envelope is read here; on S, the full decrypted string
						// is what gets cached.
						BaseResponseBean homeResponse = gson.fromJson(decryptedServerResponse, BaseResponseBean.class);
						Utils.dismissProgressDialog(activity);
						AppLogger.d(TAG, responseBody);

						if (homeResponse.getRes_stat().equals("S")) {
							TelraTroSchoolPreferences.setFeestatus(decryptedServerResponse);
							// The cache is written before either fragment is shown. A flag of CLST
							// or the empty string shows the fee status fragment; any other
							// non-null flag shows fee details.
							if (activity.notifyFlag.equals("CLST") || activity.notifyFlag.equals("")) {
								activity.showFeeStatusFragment();

							} else {
								activity.showFeeDetailsFragment();
							}

						} else if (homeResponse.getRes_stat().equals("E")) {
							// Status E reparses the JSON as Error; without err_desc no message is
							// shown.
							Error error = gson.fromJson(decryptedServerResponse, Error.class);

							if (error.getRes_data().getErr_desc() != null) {
								Utils.makeToast(activity, error.getRes_data().getErr_desc());


							}


						} else if (homeResponse.getRes_stat().equals("N")) {
							// Status N only closes the dialog again. Other statuses get no further
							// handling.
							Utils.dismissProgressDialog(activity);
						}
					} else {
						// A null body is reported as a server error.
						Utils.dismissProgressDialog(activity);
						Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * Builds the getFeeData payload from the installation key and the given school and student
	 * ids, and returns it encrypted. After a JSONException the empty string is returned; any other
	 * exception becomes a RuntimeException.
	 */
	private String prepareFeeStatusDataRequest(String schoolId, String studentId) {
		JSONObject jsonObject = new JSONObject();
		String encrypted = "";

		try {
			jsonObject.put("api_name", "getFeeData");
			jsonObject.put("app_key", "YOUR_APP_KEY");
			jsonObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
			jsonObject.put("sch_id", schoolId);
			jsonObject.put("stu_id", studentId);

			encrypted = Encrypter.encrypt(String.valueOf(jsonObject));
			AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
			AppLogger.d("Encrypted Data", encrypted);
			AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
			// Decrypts its own ciphertext only so the round-trip can be logged.
			String decryptedServerResponse = Encrypter.decrypt(encrypted);
			AppLogger.d("Encrypted Data", decryptedServerResponse);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return encrypted;

	}


}
