/*
 * Loads live transport data for TransportAllLiveViewActivity through two separate requests that
 * follow the same pattern: build a JSON body naming the API, encrypt it, post it as "nskdata",
 * then decrypt the reply and branch on res_stat. getLiveTrackAllData passes a LiveallDataBean to
 * activity.setLiveTransData. getLiveVehicleList passes the vehicle list to the activity and then
 * opens a LiveVehicleRouteSelectFragment with the activity as its listener. Both requests read
 * activity.schoolId, so it must be set first. Beyond the activity reference and TAG, the two
 * requests share no state in this helper.
 */
package com.galretec.helpers;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.TransportAllLiveViewActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.fragments.LiveVehicleRouteSelectFragment;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.livetrackAll.LiveallData;
import com.galretec.model.livetrackAll.LiveallDataBean;
import com.galretec.model.tripdata.LiveVehicleRouteData;
import com.galretec.model.tripdata.LiveVehicleRouteListData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportAllLiveViewActivityHelper {
	/**
	 * The screen that supplies schoolId, the context for dialogs and the methods that receive
	 * results.
	 */
	private final TransportAllLiveViewActivity activity;
	/**
	 * The tag for every request, response and failure log line in both requests.
	 */
	private String TAG = "LIVE_API";

	public TransportAllLiveViewActivityHelper(TransportAllLiveViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Requests live data for all of the school's vehicles and passes the result to the activity.
	 * No data is returned to the caller.
	 */
	public void getLiveTrackAllData() {

		RequestParams params = new RequestParams();
		// This is the empty string when JSON building fails, and the request still goes out.
		// Encryption failures are thrown from here instead.
		String encoded = prepareBusLiveAllDataRequest();
		AppLogger.d(TAG,
			"--------------------------> encoded  ---  " + encoded);
		params.put("nskdata", encoded.toString());
		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppLogger.d(TAG,
						"--------------------------> Failed  ---  " + responseString);
				// The dialog is dismissed before the alert, whichever branch below is taken.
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
				AppLogger
						.d(TAG,
								"--------------------------> Success *** "
										+ responseString);
				ParentAppEncrypter mEncrypter = new ParentAppEncrypter();
				// A null body skips parsing and gets the server-error toast in the else branch
				// below.
				if (responseString != null) {
					String decryptData;
					try {
						decryptData = mEncrypter.decrypt(responseString);
						AppLogger
								.d("Decrypted",
										"************************************************ -- Decrypted Data --"
												+ decryptData);
					} catch (Exception e) {
						// A decryption error is shown as a server error, like a missing body.
						Utils.dismissProgressDialog(activity);
						Utils.makeToast(activity,
								activity.getResources().getString(
										R.string.server_error));
						return;
					}
					Gson gson = new Gson();
					// No JsonSyntaxException catch wraps these parses, so malformed decrypted JSON
					// propagates out of onSuccess.
					BaseResponseBean baseData = gson.fromJson(decryptData,
							BaseResponseBean.class);
					// The dialog is dismissed here for every parsed reply, before branching on the
					// status.
					Utils.dismissProgressDialog(activity);
					AppLogger.d(TAG, decryptData);
					if (baseData.getRes_stat().equals("S")) {
						LiveallData mData = gson.fromJson(decryptData, LiveallData.class);
							LiveallDataBean mLiveData = mData.getRes_data();
					     	// The whole res_data bean is handed over without any check here; the
					     	// activity decides what to draw from it.
					     	activity.setLiveTransData(mLiveData);

					} else if (baseData.getRes_stat().equals("E")) {
						com.galretec.model.error.Error mError = gson.fromJson(decryptData, com.galretec.model.error.Error.class);
						// An error reply without err_desc shows no toast.
						if (mError.getRes_data().getErr_desc() != null) {
							Utils.makeToast(activity, mError.getRes_data()
									.getErr_desc());
						}
					} else if (baseData.getRes_stat().equals("N")) {
						// "N" only dismisses the dialog again. Unlike the timetable helper's "N"
						// branch, no empty-state view is shown.
						Utils.dismissProgressDialog(activity);
					}

				} else {
					Utils.dismissProgressDialog(activity);
					Utils.makeToast(activity,
							activity.getResources().getString(
									R.string.server_error));
				}
			}

		});
	}

	/**
	 * Builds the JSON body with api_name "getLiveDataAll", app_key, inst_key from preferences and
	 * sch_id from the activity, then encrypts its string form.
	 */
	private String prepareBusLiveAllDataRequest() {
		JSONObject mJsonObject = new JSONObject();

		String mEncryptData = "";
		try {
			mJsonObject.put("api_name", "getLiveDataAll");
			mJsonObject.put("app_key", "YOUR_APP_KEY");
			mJsonObject.put("inst_key",
					TelraTroSchoolPreferences.getInstallationKey());
			mJsonObject.put("sch_id", activity.schoolId);
			ParentAppEncrypter mEncrypter = new ParentAppEncrypter();
			mEncryptData = mEncrypter.encrypt(String.valueOf(mJsonObject));

			AppLogger
					.d("Encrypt",
							"************************************************ -- Encrypted Data");
			AppLogger.d("Encrypted Data", mEncryptData);
			AppLogger
					.d("Encrypt",
							"************************************************ -- Decrypted Data");
			// The round-trip decrypt only feeds the log, but an exception from it still aborts the
			// method through the catch below.
			AppLogger.d("Encrypted Data", mEncrypter.decrypt(mEncryptData));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Encryption errors become unchecked, so getLiveTrackAllData fails before any post is
			// made.
			throw new RuntimeException(e);
		}
		return mEncryptData;

	}

	/**
	 * Requests the school's vehicle list. On success it opens a route-selection dialog, so a call
	 * can end in UI as well as data.
	 */
	public void getLiveVehicleList(){

		RequestParams params = new RequestParams();
		// Same empty-string fallback as the other request: on JSONException the post still goes
		// out.
		String encoded = prepareLiveVehicleRequest();
		AppLogger.d(TAG, "--------------------------> encoded  ---  "
				+ encoded);
		params.put("nskdata", encoded.toString());
		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						AppLogger
								.d(TAG,
										"--------------------------> Failed  ---  "
												+ responseString);
						Utils.dismissProgressDialog(activity);
						if (!Utils.isNetworkAvailable(activity)) {
							Utils.showAlertDialog(
									activity,
									"",
									activity.getResources().getString(
											R.string.network_error_message));
						} else {
							Utils.showAlertDialog(activity, "", activity
									.getResources().getString(
											R.string.server_error));
						}

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseString) {
						AppLogger
								.d(TAG,
										"--------------------------> Success *** "
												+ responseString);
						ParentAppEncrypter mEncrypter = new ParentAppEncrypter();
						if (responseString != null) {
							String decryptData;
							try {
								decryptData = mEncrypter.decrypt(responseString);
								AppLogger
										.d("Decrypted",
												"************************************************ -- Decrypted Data --"
														+ decryptData);
							} catch (Exception e) {
								Utils.dismissProgressDialog(activity);
								Utils.makeToast(
										activity,
										activity.getResources().getString(
												R.string.server_error));
								return;
							}
							Gson gson = new Gson();
							BaseResponseBean baseData = gson.fromJson(
									decryptData, BaseResponseBean.class);
							// The dialog is closed before the route-selection fragment below is
							// shown.
							Utils.dismissProgressDialog(activity);
							AppLogger.d(TAG, decryptData);
							if (baseData.getRes_stat().equals("S")) {
								LiveVehicleRouteData mData = gson.fromJson(
										decryptData,
										LiveVehicleRouteData.class);
								// The vehicle list comes from res_data.veh_list. Only this list is
								// kept; the rest of the reply is dropped.
								ArrayList<LiveVehicleRouteListData> mLiveTranData = mData
										.getRes_data().getVeh_list();
								// The list goes to the activity, and the fragment created next
								// gets only the activity as its listener, not the list.
								activity.setFargementVehicleList(mLiveTranData);
								LiveVehicleRouteSelectFragment fragment = new LiveVehicleRouteSelectFragment();
								fragment.setListener(activity);
								// Each successful reply creates and shows a new fragment through
								// the activity's framework FragmentManager, with an empty tag.
								fragment.show(activity.getFragmentManager(), "");
							} else if (baseData.getRes_stat().equals("E")) {
								com.galretec.model.error.Error mError = gson.fromJson(decryptData,
										com.galretec.model.error.Error.class);
								if (mError.getRes_data().getErr_desc() != null) {
									Utils.makeToast(activity, mError
											.getRes_data().getErr_desc());
								}
							} else if (baseData.getRes_stat().equals("N")) {
								// "N" only dismisses the dialog again, and no selection dialog is
								// opened.
								Utils.dismissProgressDialog(activity);
							}

						} else {
							Utils.dismissProgressDialog(activity);
							Utils.makeToast(
									activity,
									activity.getResources().getString(
											R.string.server_error));
						}
					}
				});

	}

	/**
	 * Builds the body in the same shape as prepareBusLiveAllDataRequest, but with api_name
	 * "getLiveVehicleList".
	 */
	private String prepareLiveVehicleRequest() {
		JSONObject mJsonObject = new JSONObject();

		String mEncryptData = "";
		try {
			mJsonObject.put("api_name", "getLiveVehicleList");
			mJsonObject.put("app_key", "YOUR_APP_KEY");
			mJsonObject.put("inst_key",
					TelraTroSchoolPreferences.getInstallationKey());
			mJsonObject.put("sch_id", activity.schoolId);
			ParentAppEncrypter mEncrypter = new ParentAppEncrypter();
			mEncryptData = mEncrypter.encrypt(String.valueOf(mJsonObject));

			AppLogger
					.d("Encrypt",
							"************************************************ -- Encrypted Data");
			AppLogger.d("Encrypted Data", mEncryptData);
			AppLogger
					.d("Encrypt",
							"************************************************ -- Decrypted Data");
			// The logged round-trip decrypt can throw, and that aborts the request even after a
			// successful encrypt.
			AppLogger.d("Encrypted Data", mEncrypter.decrypt(mEncryptData));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Encryption errors are rethrown unchecked, so getLiveVehicleList stops before
			// posting.
			throw new RuntimeException(e);
		}
		return mEncryptData;
	}

}
