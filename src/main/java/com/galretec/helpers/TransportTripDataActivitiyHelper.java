/*
 * Sends encrypted requests for the trip-data screen: the school's transport student list, and one
 * student's trip record for a given date. Each public call has a private builder encrypt a JSON
 * object that is posted as the "nskdata" field to the base URL; the handler decrypts the reply,
 * reads res_stat, and re-parses the same text into the matching model. Results are written
 * straight into activity fields (transportStudentProfileDatas, tripStudentData) before the
 * activity method that reads them is called. Network or decryption failures close the progress
 * dialog and show an alert or a toast.
 */
package com.galretec.helpers;

import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.TransportTripDataActivitity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.error.Error;
import com.galretec.model.transhistory.TransportStudentListData;
import com.galretec.model.transhistory.TransportStudentProfileData;
import com.galretec.model.tripdata.TripStudentData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the activity reference and a log tag; the activity's schoolId is read each time a
 * request is built.
 */
public class TransportTripDataActivitiyHelper {
	private final TransportTripDataActivitity activity;
	/**
	 * Log tag for request and response logs of both calls.
	 */
	private String TAG = "LIVE_API";

	public TransportTripDataActivitiyHelper(TransportTripDataActivitity transportTripData) {
		activity = transportTripData;
	}

	/**
	 * Requests the transport student list for the activity's school; handling matches the
	 * live-view helper, except the progress dialog is dismissed before the status dispatch.
	 */
	public void getTransportStudents() {

		RequestParams params = new RequestParams();
		String encodedString = prepareTransStudentDataRequest();
		AppLogger.d(TAG, "--------------------------> encoded  ---  " + encodedString);
		params.put("nskdata", encodedString.toString());
		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params,
				new TextHttpResponseHandler() {

					/**
					 * Callback for failed connection with web service
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						// The dialog is closed first, then offline devices get the network message
						// and every other failure the server message.
						AppLogger.d(TAG, "--------------------------> Failed  ---  "
								+ responseString);
						Utils.dismissProgressDialog(activity);
						if (!Utils.isNetworkAvailable(activity)) {
							Utils.showAlertDialog(activity, "", activity.getResources()
									.getString(R.string.network_error_message));
						} else {
							Utils.showAlertDialog(activity, "", activity.getResources()
									.getString(R.string.server_error));
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						AppLogger.d(TAG, "--------------------------> Success *** "
								+ responseString);

						ParentAppEncrypter encrypter = new ParentAppEncrypter();
						if (responseString != null) {
							String dec_string;
							try {
								dec_string = encrypter.decrypt(responseString);
								AppLogger
										.d("Decrypted",
												"************************************************ -- Decrypted Data --"
														+ dec_string);
							} catch (Exception e) {
								// A decryption failure is shown as a server error.
								Utils.dismissProgressDialog(activity);
								Utils.makeToast(activity,
										activity.getResources().getString(R.string.server_error));
								return;
							}

							Gson gson = new Gson();
							// Parsed once only to read res_stat, then parsed again below into the
							// type for that status.
							BaseResponseBean baseResponseBean = gson.fromJson(dec_string,
									BaseResponseBean.class);

							// Dismissed ahead of dispatch so it is gone whichever status branch
							// runs.
							Utils.dismissProgressDialog(activity);

							AppLogger.d(TAG, "" + dec_string);

							if (baseResponseBean.getRes_stat().equals("S")) {
								TransportStudentListData transportStudentListData = gson.fromJson(dec_string, TransportStudentListData.class);
								ArrayList<TransportStudentProfileData> transportStudentProfileDataList = transportStudentListData.getRes_data().getStu_list();
								// An empty list shows no_student_msg_transport and leaves the
								// activity's current list as it was; a non-empty one is stored
								// before setupStudentList reads it.
								if (transportStudentProfileDataList.size() != 0) {
									activity.transportStudentProfileDatas = transportStudentProfileDataList;
									activity.setupStudentList();
								} else {
									Toast.makeText(activity,
											R.string.no_student_msg_transport, Toast.LENGTH_SHORT)
											.show();
								}
							} else if (baseResponseBean.getRes_stat().equals("E")) {
								Error error = gson.fromJson(dec_string, Error.class);
								// err_desc is toasted only when present; an "E" reply without it
								// shows nothing.
								if (error.getRes_data().getErr_desc() != null) {
									Utils.makeToast(activity, error.getRes_data().getErr_desc());
								}
							} else if (baseResponseBean.getRes_stat().equals("N")) {
								Utils.dismissProgressDialog(activity);
							}
						} else {
							// Null body: close the dialog and show the server error as a toast.
							Utils.dismissProgressDialog(activity);
							Utils.makeToast(activity,
									activity.getResources().getString(R.string.server_error));
						}
					}

				});
	}

	/**
	 * Builds the getTransportStudentList payload with the app key, installation key and schoolId.
	 * A JSONException is printed and yields the empty initial string; any other exception,
	 * including from the encrypt or the logging decrypt, is rethrown unchecked.
	 */
	private String prepareTransStudentDataRequest() {
		JSONObject jsonObject = new JSONObject();
		String encytedString = "";

		try {
			jsonObject.put("api_name", "getTransportStudentList");
			jsonObject.put("app_key", "YOUR_APP_KEY");
			jsonObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
			jsonObject.put("sch_id", activity.schoolId);

			ParentAppEncrypter encrypter = new ParentAppEncrypter();
			encytedString = encrypter.encrypt(String.valueOf(jsonObject));

			AppLogger.d("Encrypt",
					"************************************************ -- Encrypted Data");
			AppLogger.d("Encrypted Data", encytedString);

			AppLogger.d("Encrypt",
					"************************************************ -- Decrypted Data");
			AppLogger.d("Encrypted Data", encrypter.decrypt(encytedString));

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return encytedString;
	}

	/**
	 * Requests one student's trip record for the given date; both strings go into the payload
	 * unchanged, so their format is whatever the server accepts.
	 */
	public void requestTripData(String stuId, String date) {
		RequestParams params = new RequestParams();
		String encodedString = prepareTransTripDataRequest(stuId, date);
		AppLogger.d(TAG, "--------------------------> encoded  ---  " + encodedString);
		// Everything travels as one encrypted form field, matching the other requests.
		params.put("nskdata", encodedString.toString());
		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params,
				new TextHttpResponseHandler() {

					/**
					 * Callback for failed connection with web service
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						AppLogger.d(TAG, "--------------------------> Failed  ---  "
								+ responseString);
						Utils.dismissProgressDialog(activity);
						if (!Utils.isNetworkAvailable(activity)) {
							Utils.showAlertDialog(activity, "", activity.getResources()
									.getString(R.string.network_error_message));
						} else {
							Utils.showAlertDialog(activity, "", activity.getResources()
									.getString(R.string.server_error));
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						AppLogger.d(TAG, "--------------------------> Success *** "
								+ responseString);

						ParentAppEncrypter encrypter = new ParentAppEncrypter();
						if (responseString != null) {
							String dec_string;
							try {
								dec_string = encrypter.decrypt(responseString);
								AppLogger
										.d("Decrypted",
												"************************************************ -- Decrypted Data --"
														+ dec_string);
							} catch (Exception e) {
								Utils.dismissProgressDialog(activity);
								Utils.makeToast(activity,
										activity.getResources().getString(R.string.server_error));
								return;
							}

							Gson gson = new Gson();
							BaseResponseBean baseResponseBean = gson.fromJson(dec_string, BaseResponseBean.class);

							Utils.dismissProgressDialog(activity);

							AppLogger.d(TAG, "" + dec_string);

							// There is no try block around this dispatch, so an exception from
							// parsing or from updateTripData leaves the callback.
							if (baseResponseBean.getRes_stat().equals("S")) {

								// The whole parsed response, not only res_data, is stored on the
								// activity before updateTripData is called with the fixed argument
								// "P", so that method finds the new data in place.
								activity.tripStudentData = gson.fromJson(dec_string, TripStudentData.class);
								activity.updateTripData("P");
							} else if (baseResponseBean.getRes_stat().equals("E")) {
								// For "E" the error text comes from res_data of the Error model
								// and is shown only when non-null.
								Error error = gson.fromJson(dec_string, Error.class);
								if (error.getRes_data().getErr_desc() != null) {
									Utils.makeToast(activity, error.getRes_data().getErr_desc());
								}
							} else if (baseResponseBean.getRes_stat().equals("N")) {
								Utils.dismissProgressDialog(activity);
							}
						} else {
							Utils.dismissProgressDialog(activity);
							Utils.makeToast(activity,
									activity.getResources().getString(R.string.server_error));
						}
					}

				});
	}

	/**
	 * Builds the getTripData_v1 payload: the shared keys and schoolId plus the date as "dat" and
	 * the student id as "stu_id", then encrypts it.
	 */
	private String prepareTransTripDataRequest(String stuId, String date) {
		JSONObject jsonObject = new JSONObject();
		String encytedString = "";

		try {
			jsonObject.put("api_name", "getTripData_v1");
			jsonObject.put("app_key", "YOUR_APP_KEY");
			jsonObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
			jsonObject.put("sch_id", activity.schoolId);
			jsonObject.put("dat", date);
			jsonObject.put("stu_id",stuId);

			ParentAppEncrypter encrypter = new ParentAppEncrypter();
			encytedString = encrypter.encrypt(String.valueOf(jsonObject));

			AppLogger.d("Encrypt",
					"************************************************ -- Encrypted Data");
			AppLogger.d("Encrypted Data", encytedString);

			AppLogger.d("Encrypt",
					"************************************************ -- Decrypted Data");
			// The decrypt here exists only to log the round-trip plaintext and can throw into the
			// RuntimeException branch.
			AppLogger.d("Encrypted Data", encrypter.decrypt(encytedString));

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return encytedString;
	}
}
