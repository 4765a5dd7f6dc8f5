/*
 * Builds encrypted JSON requests for the transport live-view screen, posts them to one base URL,
 * then decrypts the replies and dispatches them back into that screen. Each public method follows
 * the same path: a private builder puts an api_name, keys and the activity's schoolId into a JSON
 * object and encrypts it, and the result is sent as the single form field "nskdata". The response
 * handler decrypts the body, reads res_stat through BaseResponseBean, then parses the same
 * decrypted text again into the model for that call. "S" hands parsed data to the activity, "E"
 * toasts err_desc, and network or decryption failures show an alert or a toast. Apart from the
 * activity reference and a log tag the helper keeps no state, so the activity's schoolId (and uId
 * for home status) must be set before a request is built.
 */
package com.galretec.helpers;

import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.TransportLiveViewActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.error.Error;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.livetrack.TransLiveViewData;
import com.galretec.model.livetrack.TransLiveViewDataBean;
import com.galretec.model.transhistory.TransportStudentListData;
import com.galretec.model.transhistory.TransportStudentProfileData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one TransportLiveViewActivity, reading its fields when a request is built and writing
 * results back into it when the reply arrives.
 */
public class TransportLiveViewActivityHelper {
	/**
	 * Target of every callback; parsed data, toasts and dialogs all go to this activity.
	 */
	private final TransportLiveViewActivity activity;
	/**
	 * Log tag used for the request and response logs of all three calls; the encrypt and decrypt
	 * logs use their own fixed tags.
	 */
	private String TAG = "LIVE_API";

	public TransportLiveViewActivityHelper(TransportLiveViewActivity transportLiveViewActivity) {
		activity = transportLiveViewActivity;
	}

	/**
	 * Requests live data for one student, sent as stu_id; on an "S" reply the parsed res_data goes
	 * to setLiveTransData. The method returns at once and the result arrives later in the handler
	 * callbacks.
	 */
	public void getLiveTrackData(String stuId) {
		RequestParams params = new RequestParams();
		String encodedString = prepareBusLiveDataRequest(stuId);
		AppLogger.d(TAG, "--------------------------> encoded  ---  " + encodedString);
		// The whole request travels as this one encrypted field; if building the JSON threw a
		// JSONException the builder returns its initial empty string and that is what gets posted.
		params.put("nskdata", encodedString.toString());
		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params,
				new TextHttpResponseHandler() {

					/**
					 * Callback for failed connection with web service
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						// The progress dialog is closed first, then the alert text is chosen by
						// whether the device has a network at all: offline gets the network
						// message, any other failure the server message.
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
						// The body arrives encrypted and must be decrypted before any parsing.
						AppLogger.d(TAG, "--------------------------> Success *** "
								+ responseString);

						ParentAppEncrypter encrypter = new ParentAppEncrypter();
						// A null body skips decryption and falls to the else branch, which shows
						// the server error as a toast.
						if (responseString != null) {
							String dec_string;
							try {
								dec_string = encrypter.decrypt(responseString);
								AppLogger
										.d("Decrypted",
												"************************************************ -- Decrypted Data --"
														+ dec_string);
							} catch (Exception e) {
								// A decryption failure is reported as a server error, the same
								// way a null response is.
								Utils.dismissProgressDialog(activity);
								Utils.makeToast(activity,
										activity.getResources().getString(R.string.server_error));
								return;
							}

							// The decrypted text is parsed twice: first into BaseResponseBean only
							// to read res_stat, then again into the type that matches that status.
							Gson gson = new Gson();
							BaseResponseBean baseResponseBean = gson.fromJson(dec_string,
									BaseResponseBean.class);

							// Dismissed before the status dispatch so the dialog is gone whichever
							// branch follows.
							Utils.dismissProgressDialog(activity);

							AppLogger.d(TAG, "" + dec_string);

							// Any exception thrown while parsing or inside setLiveTransData is
							// printed and swallowed here, so such a reply leaves the screen
							// unchanged with no message shown.
							try {
								if (baseResponseBean.getRes_stat().equals("S")) {

									// Only res_data of the parsed TransLiveViewData is passed on
									// to the activity.
									TransLiveViewData transLiveViewData = gson.fromJson(dec_string, TransLiveViewData.class);

									TransLiveViewDataBean transLiveViewDataBean = transLiveViewData.getRes_data();

									activity.setLiveTransData(transLiveViewDataBean);

								} else if (baseResponseBean.getRes_stat().equals("E")) {
									// For "E" the text is parsed as Error, and err_desc is toasted
									// only when it is non-null; otherwise nothing is shown.
									Error error = gson.fromJson(dec_string, Error.class);
									if (error.getRes_data().getErr_desc() != null) {
										Utils.makeToast(activity, error.getRes_data().getErr_desc());
									}
								} else if (baseResponseBean.getRes_stat().equals("N")) {
									Utils.dismissProgressDialog(activity);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// Null body: the dialog is closed and the generic server error is
							// shown as a toast rather than an alert.
							Utils.dismissProgressDialog(activity);
							Utils.makeToast(activity,
									activity.getResources().getString(R.string.server_error));
						}
					}

				});
	}

	/**
	 * Builds the getLiveData_v1 payload from the app key, the installation key from preferences,
	 * the activity's schoolId and the given student id, then encrypts its String.valueOf form. A
	 * JSONException is printed and leaves the result empty; any other exception, such as from
	 * encryption, is rethrown unchecked and so escapes getLiveTrackData before anything is posted.
	 */
	private String prepareBusLiveDataRequest(String stuId) {
		JSONObject jsonObject = new JSONObject();
		String encytedString = "";

		try {
			jsonObject.put("api_name", "getLiveData_v1");
			jsonObject.put("app_key", "YOUR_APP_KEY");
			jsonObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
			jsonObject.put("sch_id", activity.schoolId);
			jsonObject.put("stu_id", stuId);

			ParentAppEncrypter encrypter = new ParentAppEncrypter();
			encytedString = encrypter.encrypt(String.valueOf(jsonObject));

			// The ciphertext is logged and then decrypted again only to log the round-trip
			// plaintext; that decrypt can also throw into the RuntimeException branch.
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
	 * Fetches the school's transport student list; a non-empty list is stored in
	 * activity.transportStudentProfileDatas before setupStudentList is called, so that method can
	 * read it.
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
						// Same failure handling as the live-data call: close the dialog, then pick
						// the alert by network availability.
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

							// Here the status dispatch has no try block around it, and the dialog
							// is dismissed only on the "N", null-body and decryption-failure
							// paths.
							Gson gson = new Gson();
							BaseResponseBean baseResponseBean = gson.fromJson(dec_string,
									BaseResponseBean.class);

							AppLogger.d(TAG, "" + dec_string);

							if (baseResponseBean.getRes_stat().equals("S")) {
								TransportStudentListData transportStudentListData = gson.fromJson(dec_string, TransportStudentListData.class);
								ArrayList<TransportStudentProfileData> transportStudentProfileDataList = transportStudentListData.getRes_data().getStu_list();
								// The activity's list is replaced and rebuilt only when at least
								// one student comes back; zero entries shows
								// no_student_msg_transport and leaves the previous list in place.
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
	 * Same payload shape as the live-data builder without stu_id, under api_name
	 * getTransportStudentList.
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
	 * Loads the home status for the school and user; on "S" the values from res_data fill the
	 * activity's header and menu. No progress dialog is dismissed anywhere in this request or its
	 * callbacks.
	 */
	public void requestHomeStatusData() {
		RequestParams params = new RequestParams();
		String encodedString = "";
		AppLogger.d(TAG, "--------------------------> encoded  ---  " + encodedString);
		// The payload is built inline here; the encodedString logged above is not the value sent.
		params.put("nskdata", prepareHomeStatusRequest().toString());

		AppLogger.d("tag", "===" + getClass().getName());
		AppLogger.d("tag", String.valueOf(params));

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
						// Unlike the other two calls, failure here shows the alert without
						// touching any progress dialog.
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
								Utils.makeToast(activity,
										activity.getResources().getString(R.string.server_error));
								return;
							}

							Gson gson = new Gson();
							BaseResponseBean baseResponseBean = gson.fromJson(dec_string,
									BaseResponseBean.class);

							AppLogger.d(TAG, "" + dec_string);
							if (baseResponseBean.getRes_stat().equals("S")) {

								HomeStatusList homeStatusList = gson.fromJson(dec_string,
										HomeStatusList.class);
								// The whole decrypted response, not just res_data, is saved to
								// preferences as the home menu.
								TelraTroSchoolPreferences.setHomeMenu(dec_string.toString());
								activity.schoolImageIV.setImageUrl(homeStatusList.getRes_data().getSch_logo(), false);
								activity.startMonth = homeStatusList.getRes_data()
										.getStart_month();
								// schoolName is stored on the activity first because the title-bar
								// text set below reads it back from there.
								activity.schoolName = homeStatusList.getRes_data()
										.getSch_name();
								// The socket URL comes from the server reply and is only stored on
								// the activity here.
								activity.socketUrl = homeStatusList.getRes_data()
										.getSocket_url();
								((TextView) activity.findViewById(R.id.school_name_BarTitle))
										.setText(activity.schoolName);

								// Set up list views with button menus
								activity.setupHomeStatusListViews(homeStatusList.getRes_data()
										.getMenu_list());
							} else if (baseResponseBean.getRes_stat().equals("E")) {
								Error error = gson.fromJson(dec_string, Error.class);
								if (error.getRes_data().getErr_desc() != null) {
									Utils.makeToast(activity, error.getRes_data().getErr_desc());
								}
							} else if (baseResponseBean.getRes_stat().equals("N")) {

							}
						} else {
							Utils.makeToast(activity,
									activity.getResources().getString(R.string.server_error));
						}
					}

				});

	}

	/**
	 * Builds the getHomeStatus_v12 payload; besides the shared keys and schoolId it carries the
	 * activity's uId and the registration version from preferences as app_ver.
	 */
	private String prepareHomeStatusRequest() {
		JSONObject jsonObject = new JSONObject();
		String encytedString = "";

		try {
			jsonObject.put("api_name", "getHomeStatus_v12");
			jsonObject.put("app_key", "YOUR_APP_KEY");
			jsonObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
			jsonObject.put("sch_id", activity.schoolId);
			jsonObject.put("uid", activity.uId);
			jsonObject.put("app_ver", TelraTroSchoolPreferences.getRegistrationVersion());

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
}
