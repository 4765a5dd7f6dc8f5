/*
 * Loads the fee overview for FeePaymentActivity and fills its header from cached home data.
 * requestStudentFeeData sends an encrypted getFeeActivity_V2 request as the nskdata field. On a
 * successful reply it stores the student list in a public field, then has the activity redraw, or
 * shows the activity's no-information view when the list is empty. requestHomeStatusData makes no
 * network call: it parses home menu JSON already held in TelraTroSchoolPreferences and copies the
 * logo, start month, school name, socket URL and menu list into the activity. Requests and replies
 * share one ParentAppEncrypter.
 */
package com.galretec.helpers;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.FeePaymentActivity;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.error.Error;
import com.galretec.model.feepayment.FeePaymentActivityGetData;
import com.galretec.model.feepayment.FeePaymentActivityStudentList;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FeePaymentActivityHelper {
	private final FeePaymentActivity activity;
	private static final String TAG = "SP_API";
	private DrawerListAdapter adapter;
	/**
	 * The same instance encrypts requests and decrypts replies.
	 */
	ParentAppEncrypter Encrypter = new ParentAppEncrypter();
	/**
	 * Holds the stu_list of the latest successful reply. It stays null until one arrives and is
	 * replaced, not appended to, on each later success.
	 */
	public ArrayList<FeePaymentActivityStudentList> feePaymentActivityStudentListArrayList;
	public FeePaymentActivityHelper(FeePaymentActivity activity) {
		this.activity = activity;
	}

	public void requestStudentFeeData(String schoolId) {


		RequestParams params = new RequestParams();
		// An exception from encryption or the logging round-trip surfaces as a RuntimeException
		// here, so no request is posted.
		String request = prepareStudentFeeDataRequest(schoolId);
		AppLogger.d(TAG, "--------------------------> encoded  --- " + " " + request);
		params.put("nskdata", request.toString());//key to be passed in the parameter

		AppLogger.d("tag", request.toString());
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
				// The outer catch absorbs any NullPointerException during reply handling, such as
				// a missing res_stat, res_data or stu_list. Such replies end with only a printed
				// stack trace.
				try {
					AppLogger.d(TAG, "--------------------------> Success *** " + responseBody);
					if (responseBody != null) {
						String decryptedServerResponse = null;
						try {
							decryptedServerResponse = Encrypter.decrypt(responseBody);
							AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" +
									decryptedServerResponse);
						} catch (Exception e) {
							// A decryption failure is reported as a server error and the reply is
							// dropped.
							e.printStackTrace();
							Utils.dismissProgressDialog(activity);
							Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
							return;
						}
						Gson gson = new Gson();
						// A body that decrypts to an empty string makes Gson return null. The
						// dialog is still closed on the next line, and the status check then
						// throws into the NullPointerException catch.
						BaseResponseBean homeResponse = gson.fromJson(decryptedServerResponse, BaseResponseBean.class);
						Utils.dismissProgressDialog(activity);


						AppLogger.d("Test: ", "FeeResponse: " + responseBody);
						AppLogger.d(TAG, responseBody);

						if (homeResponse.getRes_stat().equals("S")) {
							// On status S the full reply is reparsed as FeePaymentActivityGetData.
							final FeePaymentActivityGetData feePaymentActivityGetData = gson.fromJson(decryptedServerResponse, FeePaymentActivityGetData.class);
							// The field is assigned before updateStudentFeeData is called, so the
							// new list is already in place when the activity redraws.
							feePaymentActivityStudentListArrayList = feePaymentActivityGetData.getRes_data().getStu_list();
							// A non-empty list hides the no-information view and refreshes. An
							// empty list shows that view and skips updateStudentFeeData. A null
							// list throws and is caught below.
							if (feePaymentActivityStudentListArrayList.size() > 0) {
								activity.No_information_fee_activity.setVisibility(View.GONE);

								activity.updateStudentFeeData();

							} else {
								activity.No_information_fee_activity.setVisibility(View.VISIBLE);
							}

						} else if (homeResponse.getRes_stat().equals("E")) {
							// Status E reparses the JSON as Error and shows a toast only when
							// err_desc is non-null.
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
						// A null body is treated as a server error.
						Utils.dismissProgressDialog(activity);
						Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Builds the getFeeActivity_V2 payload from the installation key and school id. After a
	 * JSONException it returns the empty string; any other exception becomes a RuntimeException.
	 */
	private String prepareStudentFeeDataRequest(String schoolId) {
		JSONObject jsonObject = new JSONObject();
		String encrypted = "";

		try {
			jsonObject.put("api_name", "getFeeActivity_V2");
			jsonObject.put("app_key", "YOUR_APP_KEY");
			jsonObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
			jsonObject.put("sch_id", schoolId);

			encrypted = Encrypter.encrypt(String.valueOf(jsonObject));
			AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
			AppLogger.d("Encrypted Data", encrypted);
			AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
			// Decrypts the fresh ciphertext only to log the round-trip.
			String decryptedServerResponse = Encrypter.decrypt(encrypted);
			AppLogger.d("Encrypted Data", decryptedServerResponse);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return encrypted;

	}

	/**
	 * Rebuilds the header from the cached home menu JSON rather than the network. If the stored
	 * string is null or empty, Gson returns null and the next line throws a NullPointerException,
	 * which is not caught here.
	 */
	public void requestHomeStatusData() {
		Gson gson = new Gson();
		HomeStatusList homeStatusList = gson.fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);

		activity.schoolImageIV.setImageUrl(homeStatusList.getRes_data().getSch_logo(), false);
		activity.startMonth = homeStatusList.getRes_data().getStart_month();
		// schoolName must be assigned before the title TextView is set from it below.
		activity.schoolName = homeStatusList.getRes_data().getSch_name();
		activity.socketUrl = homeStatusList.getRes_data().getSocket_url();

		((TextView) activity.findViewById(R.id.school_name_BarTitle)).setText(activity.schoolName);
		activity.setupHomeStatusListViews(homeStatusList.getRes_data().getMenu_list());

	}
	/**
	 * Builds the getHomeStatus_v12 payload from the activity's schoolId and uId fields and the
	 * registration version in preferences, so those fields must be set before this runs. After a
	 * JSONException it returns the empty string; other exceptions become RuntimeException.
	 */
	private String prepareHomeStatusRequest() {
		JSONObject jsonObject = new JSONObject();
		String encrypted = "";

		try {
			jsonObject.put("api_name", "getHomeStatus_v12");
			jsonObject.put("app_key", "YOUR_APP_KEY");
			jsonObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
			jsonObject.put("sch_id", activity.schoolId);
			jsonObject.put("uid", activity.uId);
			jsonObject.put("app_ver", TelraTroSchoolPreferences.getRegistrationVersion());

			encrypted = Encrypter.encrypt(String.valueOf(jsonObject));
			AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
			AppLogger.d("Encrypted Data", encrypted);
			AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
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
