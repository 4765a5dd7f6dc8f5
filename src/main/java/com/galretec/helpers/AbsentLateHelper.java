/*
 * Fetches a student's attendance record from the school web service and routes the result into the
 * classroom screen. requestAbsentLateData has prepareAbsentLateDataRequest build and encrypt a
 * getAttendanceData JSON request, then posts it as the single "nskdata" form field to the base
 * URL. The asynchronous handler decrypts the reply and reads its res_stat code. On success it
 * stores the decrypted JSON in preferences, sets the tab states and opens the late or absent
 * fragment. Failures and error replies hide the progress dialog, then show an alert or a toast.
 */
package com.galretec.helpers;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.ClassroomActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class which requests the absent / late attendance data.
 */
public class AbsentLateHelper {
	/**
	 * The classroom screen the response handler drives: its progress dialog, its three tab
	 * buttons, its notifyFlag and its fragment switches.
	 */
	private final ClassroomActivity activity;
	private static final String TAG = "AbsentLate";
	/**
	 * Shared by the request builder and the response handler, so one encrypter object both
	 * encrypts the outgoing payload and decrypts the reply.
	 */
	ParentAppEncrypter Encrypter = new ParentAppEncrypter();

	public AbsentLateHelper(ClassroomActivity classroomActivity) {
		this.activity = classroomActivity;
	}


	/**
	 * Dismiss ProgressDialog
	 */
	private void dismissProgressDialog() {
		// The dialog is hidden by posting to the UI thread, because Android views may only be
		// changed from that thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// dismiss the progress dialog
				Utils.dismissProgressDialog();
			}
		});
	}

	/**
	 * This method is used to request the attendance data of a student
	 * @param schoolId
	 *            : id of the school
	 * @param studentId
	 *            : id of the student
	 */
	public void requestAbsentLateData(String schoolId, String studentId) {
		RequestParams params = new RequestParams();
		// Holds the encrypted request text, or the empty string when building the JSON threw a
		// JSONException.
		String absentlatedata = prepareAbsentLateDataRequest(schoolId, studentId);
		AppLogger.d(TAG, "--------------------------> encoded  ---  " + absentlatedata);
		AppLogger.d("tag", "Attendance API" + absentlatedata.toString());
		// The server receives the whole encrypted request in this one field; an empty payload from
		// a JSON failure is still posted.
		params.put("nskdata", absentlatedata.toString());

		// The callbacks run after the post completes: arg0 is the HTTP status code and arg2 the
		// body text, which onFailure only logs.
		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				AppLogger.d(TAG, "--------------------------> Failed  ---  " + arg2);
				//hide ProgressDialog
				Utils.dismissProgressDialog(activity);

				// Connectivity picks the message: with no network the user sees the network error,
				// and with a working network the same failure is reported as a server error.
				if (!Utils.isNetworkAvailable(activity)) {
					Utils.showAlertDialog(activity, "" , activity.getResources().getString(R.string.network_error_message));
				} else {
					Utils.showAlertDialog(activity, "" ,activity.getResources().getString(R.string.server_error));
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
						// A response that cannot be decrypted hides the progress dialog and shows
						// the server error, and no later step runs.
						Utils.dismissProgressDialog(activity);
						Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
						return;
					}
					Gson gson = new Gson();
					//parse the response object
					BaseResponseBean data = gson.fromJson(decrypt, BaseResponseBean.class);
					//hide ProgressDialog
					Utils.dismissProgressDialog(activity);
					AppLogger.d(TAG, decrypt);
					String jsonObj = decrypt;
					// res_stat selects the branch: "S" stores and shows the data, "E" shows the
					// server's description, "N" dismisses the dialog again, and any other code
					// falls through with the dialog already hidden.
					if (data.getRes_stat().equals("S")) {
						// The full decrypted JSON text is stored, not a parsed bean, so later
						// readers of this preference parse it themselves.
						TelraTroSchoolPreferences.setAbsentlate(jsonObj);
						// Tab states are set before a fragment is shown: the attendance and first
						// tabs checked, the second unchecked.
						activity.attendanceTab.setChecked(true);
						activity.firstTab.setChecked(true);
						activity.secondTab.setChecked(false);
						// notifyFlag "CLLA" opens the late view; every other value opens the
						// absent view.
						if(activity.notifyFlag.equals("CLLA")) {
							activity.showLateFragment();
						} else {
							activity.showAbsentFragment();
						}

					} else if (data.getRes_stat().equals("E")) {
						// The same decrypted text is parsed a second time as the error model to
						// reach err_desc; when that description is null the user gets no message.
						com.galretec.model.error.Error error = gson.fromJson(decrypt, com.galretec.model.error.Error.class);
						if (error.getRes_data().getErr_desc() != null) {
							//make a toast with error message
							Utils.makeToast(activity, error.getRes_data().getErr_desc());
						}
					} else if (data.getRes_stat().equals("N")) {
						//hide ProgressDialog
						Utils.dismissProgressDialog(activity);
					}

				} else {
					//hide ProgressDialog
					Utils.dismissProgressDialog(activity);
					Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
				}
			}

		});

	}

	/**
	 * Builds the getAttendanceData request from the app key, the stored installation key and the
	 * school and student ids, and returns it encrypted. A JSONException is only printed and leaves
	 * the empty string as the result, while any failure in encryption or decryption is rethrown as
	 * a RuntimeException. The payload is decrypted again right after encryption, but only so that
	 * it can be logged.
	 */
	private String prepareAbsentLateDataRequest(String schoolId, String studentId) {
		JSONObject object = new JSONObject();
		String encrypt = "";
		try {
			object.put("api_name", "getAttendanceData");
			object.put("app_key", "YOUR_APP_KEY");
			object.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
			object.put("sch_id", schoolId);
			object.put("stu_id", studentId);

			// String.valueOf gives the object's compact JSON text, and that text is what gets
			// encrypted.
			encrypt = Encrypter.encrypt(String.valueOf(object));
			AppLogger.d("Encrypt" , "************************************************ -- Encrypted Data");
			AppLogger.d("Encrypted Data", encrypt);
			String decrypt=null;
			AppLogger.d("Encrypt" , "************************************************ -- Decrypted Data");
			decrypt = Encrypter.decrypt(encrypt);
			AppLogger.d("Encrypted Data", decrypt);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			throw new RuntimeException(e1);
		}
		return encrypt;
	}	
}
