/*
 * Builds an encrypted live-teaching video request for one school tab, posts it, and passes the
 * decrypted reply back to a TrendingFragment. requestTrendListData gets the ciphertext from
 * prepareRecentDataRequest and sends it as a single form field. The response handler decrypts the
 * reply and reads its res_stat code. Depending on that code it caches the reply and hands the tab
 * content list to the fragment, shows the error description, or just closes the progress dialog.
 * The helper uses the activity for resources and dialogs and reaches directly into the fragment's
 * mSwipeLayout.
 */
package com.galretec.helpers;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.LiveteachingActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.fragments.TrendingFragment;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.liveteaching.TabData;
import com.galretec.model.liveteaching.TabListContent;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendingFragmentHelper {
	
	private static final String TAG = "Trending";
	public final LiveteachingActivity activity;
	/**
	 * Holds the latest tab content list, which is replaced on each "S" reply and passed to the
	 * fragment's updateListData.
	 */
	public ArrayList<TabListContent> tabListContents;
	public TrendingFragment tfragment ;
	
	public TrendingFragmentHelper(LiveteachingActivity activity, TrendingFragment tfragment){
		this.activity = activity;
		this.tfragment = tfragment;
	}

	/**
	 * Posts the dismissal through runOnUiThread, so it can be called from any thread.
	 */
	private void dismissProgressDialog() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Utils.dismissProgressDialog();

			}
		});
	}
	
	/**
	 * Sends an encrypted request; on success with status "S" the decrypted response is also cached
	 * through TelraTroSchoolPreferences before the fragment list is updated.
	 */
	public void requestTrendListData(final String schId, String tabFlag , final String tabId) {

		RequestParams params = new RequestParams();

		// Any exception other than a JSONException raised while encrypting comes out here as a
		// RuntimeException, before any request is sent.
		String encodedData = prepareRecentDataRequest(schId, tabFlag, tabId);
		AppLogger.d(TAG, "--------------------------> encoded  ---  "+encodedData);

		// The whole encrypted payload travels as the one "nskdata" parameter, and the server reply
		// is read back as text.
		params.put("nskdata", encodedData.toString());

		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String responseString,
					Throwable arg3) {
				AppLogger.d(TAG, "--------------------------> Failed  ---  "+responseString);
				Utils.dismissProgressDialog(activity);
				// A connectivity check picks the message: with no network the user sees the
				// network error text, otherwise the server error text.
				if (!Utils.isNetworkAvailable(activity)) {
					Utils.showAlertDialog(activity, "",	activity.getResources().getString(R.string.network_error_message));
				}else{
					Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
				}
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String response) {
				AppLogger.d(TAG, "--------------------------> Success *** "+response);

				ParentAppEncrypter ead = new ParentAppEncrypter();

				String decryptedData=null;
				// A null body skips decryption and falls to the final else, which shows the server
				// error toast.
				if (response != null) {

					try {
						decryptedData = ead.decrypt(response);
						AppLogger.d("Decrypted",
								"************************************************ -- Decrypted Data --"+decryptedData);
					} catch (Exception e) {
						// A decryption failure clears the progress dialog and swipe refresh and
						// reports a server error.
						Utils.dismissProgressDialog(activity);
						tfragment.mSwipeLayout.setRefreshing(false);
						Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
						return;
					}
					Gson gson = new Gson();
					// The reply is parsed twice: first into BaseResponseBean only to read
					// res_stat, then into the type that matches that status.
					BaseResponseBean resBean = gson.fromJson(decryptedData,
							BaseResponseBean.class);
					// The dialog and swipe refresh are cleared before the status branch, so they
					// end for every reply that decrypts, whatever its status.
					Utils.dismissProgressDialog(activity);
					tfragment.mSwipeLayout.setRefreshing(false);

					AppLogger.d(TAG, decryptedData);
					
					// Only "S", "E" and "N" are handled; any other status leaves the list
					// unchanged and shows no message.
					if (resBean.getRes_stat().equals("S")) {
						// The full decrypted JSON string is stored, not only the extracted list.
						TelraTroSchoolPreferences.setLivevideolist(decryptedData);
						TabData currentTabData = gson.fromJson(decryptedData, TabData.class);
						tabListContents = currentTabData.getRes_data().getTab_content();
						tfragment.updateListData(tabListContents);
						
					} else if (resBean.getRes_stat().equals("E")) {
						com.galretec.model.error.Error errorData = gson.fromJson(decryptedData,
								com.galretec.model.error.Error.class);
						// An error reply without err_desc shows nothing to the user.
						if (errorData.getRes_data().getErr_desc() != null)
							Utils.makeToast(
									activity,
									errorData.getRes_data().getErr_desc());
					} else if (resBean.getRes_stat().equals("N")) {
						// An "N" reply gives no list update and no message.
						Utils.dismissProgressDialog(activity);
					}


				}else {
					Utils.dismissProgressDialog(activity);
					Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
				}

			}
		});

	}
	
	/**
	 * Puts the API name, app key, installation key, school id, tab flag and tab id into one JSON
	 * object, encrypts its string form with ParentAppEncrypter and returns the ciphertext.
	 */
	private String prepareRecentDataRequest(String schId, String tabFlag, String tabId) {
		JSONObject jsonObject = new JSONObject();
		String encodedData="";
		try {
			jsonObject.put("api_name", "getLiveTeachingVideo");
			jsonObject.put("app_key", "YOUR_APP_KEY");
			jsonObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
			jsonObject.put("sch_id",schId);
			jsonObject.put("tab_flag", tabFlag);
			jsonObject.put("tab_id", tabId);
			
			 ParentAppEncrypter ead = new ParentAppEncrypter();
			 encodedData = ead.encrypt(String.valueOf(jsonObject));
			 AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
			 AppLogger.d("Encrypted Data", encodedData);
		     AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
		     // Decrypts the fresh ciphertext only to log it, so a decryption error here also ends
		     // in the RuntimeException below.
		     AppLogger.d("Encrypted Data", ead.decrypt(encodedData));
		     
		} catch (JSONException e) {
			// On a JSONException the method carries on and returns encodedData still at its
			// initial value, so the request goes out without an encrypted payload.
			e.printStackTrace();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return encodedData;
	}

}
