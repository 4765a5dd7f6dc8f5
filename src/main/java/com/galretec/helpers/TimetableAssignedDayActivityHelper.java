/*
 * Fetches a school's assigned timetable day list for TimetableAssignedDayActivity and hands the
 * result back to that activity. requestAssignListData gets an encrypted JSON body from
 * prepareLoadAssignListData, posts it as the form field "nskdata" to ApiConstants.BASE_URL, and
 * handles the reply asynchronously. Each reply is decrypted, parsed once as BaseResponseBean to
 * read res_stat, then parsed again into the type that status calls for. The helper reads
 * activity.schoolId and writes activity.ttDayAssignListData and activity.assign_No_information_tt,
 * so schoolId must be set before the request is made.
 */
package com.galretec.helpers;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.TimetableAssignedDayActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.timetable.TTDayAssignData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TimetableAssignedDayActivityHelper {

    /**
     * The helper's only state: it is the context for dialogs and toasts and the object that
     * receives the parsed list.
     */
    private TimetableAssignedDayActivity activity;
	private final static String TAG ="CD_API";

	public TimetableAssignedDayActivityHelper(TimetableAssignedDayActivity activity) {
        this.activity=activity;
    }

    public void requestAssignListData() {
		RequestParams params = new RequestParams();
		// If building the JSON throws JSONException, this is the empty string and the post is
		// still sent. Any other failure while encrypting is rethrown here, on the caller's thread.
		String encoded = prepareLoadAssignListData();
		AppLogger.d(TAG,"--------------------------> encoded  ---  "+encoded);
		params.put("nskdata",  encoded.toString());
		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppLogger.d(TAG,"--------------------------> Failed  ---  "+responseString);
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
                // This catch covers only Gson parse errors. Malformed JSON after a good decryption
                // prints a stack trace and shows no message.
                try {
	                AppLogger.d(TAG, "--------------------------> Success *** " + responseString);
	                ParentAppEncrypter mEncrypter = new ParentAppEncrypter();
                if (responseString != null) {
	                String decryptData;
					try {
						decryptData = mEncrypter.decrypt(responseString);
						AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + decryptData);
					} catch (Exception e) {
						// A decryption failure is shown as a server error.
						Utils.dismissProgressDialog(activity);
						Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
						return;
					}
					Gson gson = new Gson();
					// This first parse only needs res_stat. The same decrypted text is parsed
					// again below into the model for that status.
					BaseResponseBean baseData = gson.fromJson(decryptData, BaseResponseBean.class);
                    Utils.dismissProgressDialog(activity);
					AppLogger.d(TAG, decryptData);
                    // Only "S", "E" and "N" are handled. For any other status the dialog has
                    // already been dismissed and nothing else happens.
                    if (baseData.getRes_stat().equals("S")) {
                        TTDayAssignData mData = gson.fromJson(decryptData, TTDayAssignData.class);
                        activity.ttDayAssignListData=mData.getRes_data();
						activity.loadAssignList();

                    } else if (baseData.getRes_stat().equals("E")) {
                        com.galretec.model.error.Error mError = gson.fromJson(decryptData, com.galretec.model.error.Error.class);
                        // An error reply with a null err_desc shows nothing to the user.
                        if(mError.getRes_data().getErr_desc() != null){
                            Utils.makeToast(activity, mError.getRes_data().getErr_desc());
                        }
                    } else if (baseData.getRes_stat().equals("N")) {
						// "N" reveals the activity's no-information view. The list is not
						// reloaded.
						activity.assign_No_information_tt.setVisibility(View.VISIBLE);
						Utils.dismissProgressDialog(activity);
                    }

                } else {
                    // A null body is treated like a decryption failure: the dialog is dismissed
                    // and a server-error toast is shown.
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
     * Builds the request as a JSON object with four keys (api_name, app_key, inst_key from
     * preferences, sch_id from the activity), then encrypts its string form with
     * ParentAppEncrypter.
     */
    private String prepareLoadAssignListData() {
        JSONObject mJsonObject = new JSONObject();

        String mEncryptData = "";
        try {
            mJsonObject.put("api_name", "getTTHolidayList");
            mJsonObject.put("app_key", "YOUR_APP_KEY");
            mJsonObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            mJsonObject.put("sch_id", activity.schoolId);
            ParentAppEncrypter mEncrypter = new ParentAppEncrypter();
            mEncryptData = mEncrypter.encrypt(String.valueOf(mJsonObject));

            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", mEncryptData);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            // Decrypting the value just encrypted logs the plain JSON. If that decrypt throws, the
            // method throws even though encryption succeeded.
            AppLogger.d("Encrypted Data", mEncrypter.decrypt(mEncryptData));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Checked exceptions from encrypt or decrypt are wrapped, so requestAssignListData
            // never posts a partly built value from this path.
            throw new RuntimeException(e);
        }
        return mEncryptData;

    }
}
