/*
 * Fetches the live-teaching video list for a school, tab and search key and hands the parsed
 * result to the activity's recycler view. requestVideoListData gets an encrypted
 * getLiveTeachingVideoById payload from prepareVideoListRequest, posts it as the "nskdata" field
 * and decrypts the reply. It checks res_stat and, on "S", parses the same text into TabData. Each
 * payload carries the installation key stored during activation.
 */
package com.galretec.helpers;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.LiveTeachingVideoActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.liveteaching.TabData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class videoActivityHelper {

	/**
	 * Used by both callbacks for dialogs, toasts and string resources, and it receives the parsed
	 * list on success.
	 */
	public LiveTeachingVideoActivity activity;

	public videoActivityHelper(LiveTeachingVideoActivity activity) {

		this.activity = activity;
	}

	/*
	 * Service call for the live teaching video list
	 */
	public void requestVideoListData(final String sch_id, final String tab_flag,
			final String tab_id, final String search_key) {

		RequestParams params = new RequestParams();
		String preparedRequest = prepareVideoListRequest(sch_id, tab_flag, tab_id,
				search_key);
		AppLogger.d("RoundedDrawable",
				"--------------------------> encoded  ---  " + preparedRequest);
		// If any argument is null, org.json's put removes that key rather than storing a null
		// value, so the field is simply absent from the payload.
		params.put("nskdata", preparedRequest.toString());

		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {

						AppLogger.d("RoundedDrawable",
								"--------------------------> Failed  ---  " + arg2);

						Utils.dismissProgressDialog(activity);
						// With no connection the network message is shown; any other failure shows
						// the server error.
						if (!Utils.isNetworkAvailable(activity)) {
							Utils.showAlertDialog(
									activity,
									"",
									activity.getResources().getString(
											R.string.network_error_message));
						} else {
							Utils.showAlertDialog(
									activity,
									"",
									activity.getResources().getString(
											R.string.server_error));
						}
					}

					@Override
					public void onSuccess(int arg0, Header[] headers, String arg2) {

						AppLogger.d("RoundedDrawable",
								"--------------------------> Success *** " + arg2);
						ParentAppEncrypter mHelper = new ParentAppEncrypter();
						String DecryptedString = null;

						if (arg2 != null) {
							try {
								DecryptedString = mHelper.decrypt(arg2);
								AppLogger.d("Decrypted",
										"************************************************ -- Decrypted Data --"
												+ DecryptedString);
							} catch (Exception e) {
								// A decrypt failure closes the progress dialog and is shown as a
								// server error.
								e.printStackTrace();
								Utils.dismissProgressDialog(activity);
								Utils.makeToast(
										activity,
										activity.getResources().getString(
												R.string.server_error));
								return;
							}

							Gson gson = new Gson();
							// Parsed first only for res_stat; the "S" and "E" branches parse the
							// same decrypted text again into their own models.
							BaseResponseBean baseBean = gson.fromJson(DecryptedString,
									BaseResponseBean.class);
							Utils.dismissProgressDialog(activity);
							AppLogger.d("RoundedDrawable", DecryptedString);
							// "S" passes the TabData to setUpRecyclerView, "E" shows err_desc only
							// when it is present, and "N" just closes the dialog.
							if (baseBean.getRes_stat().equals("S")) {

								TabData account = gson.fromJson(DecryptedString,
										TabData.class);
								activity.setUpRecyclerView(account);

							} else if (baseBean.getRes_stat().equals("E")) {

								com.galretec.model.error.Error error_data = gson.fromJson(DecryptedString,
										com.galretec.model.error.Error.class);
								if (error_data.getRes_data().getErr_desc() != null)
									Utils.makeToast(activity, error_data.getRes_data()
											.getErr_desc());

							} else if (baseBean.getRes_stat().equals("N")) {
								Utils.dismissProgressDialog(activity);
							}

						} else {
							// A null body closes the dialog and is reported as a server error.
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
	 * Builds the payload from the four arguments and the stored installation key. A JSONException
	 * is printed and an empty string returned; any other exception is rethrown unchecked, so
	 * requestVideoListData never posts.
	 */
	private String prepareVideoListRequest(final String sch_id,
			final String tab_flag, final String tab_id, final String search_key) {
		JSONObject dataObject = new JSONObject();
		String encryptedString = "";
		try {
			dataObject.put("api_name",
					"getLiveTeachingVideoById");
			dataObject.put("app_key", "YOUR_APP_KEY");
			dataObject.put("inst_key",
					TelraTroSchoolPreferences.getInstallationKey());
			dataObject.put("sch_id", sch_id);
			dataObject.put("tab_flag", tab_flag);
			dataObject.put("tab_id", tab_id);
			dataObject.put("search_key", search_key);

			ParentAppEncrypter mHelper = new ParentAppEncrypter();
			encryptedString = mHelper.encrypt(String.valueOf(dataObject));
			AppLogger.d("Encrypt",
					"************************************************ -- Encrypted Data");
			AppLogger.d("Encrypted Data", encryptedString);
			AppLogger.d("Encrypt",
					"************************************************ -- Decrypted Data");
			// The round-trip decrypt only feeds the log, but a failure here still reaches the
			// RuntimeException branch.
			AppLogger.d("Encrypted Data", mHelper.decrypt(encryptedString));

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return encryptedString;
	}
}
