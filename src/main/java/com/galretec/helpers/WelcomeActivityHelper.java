/*
 * Drives the welcome screen's mobile-number registration, activation-code check, activation-code
 * resend and home-status fetch. Each request method builds a JSON payload in its matching prepare
 * method, encrypts it with ParentAppEncrypter, and posts it as the single "nskdata" form field to
 * ApiConstants.BASE_URL. Each success handler decrypts the body, reads res_stat through
 * BaseResponseBean, and then parses the same text again into the model for the branch that
 * matched. Registration saves the mobile number that the activation payload reads back, and
 * activation saves the installation key that the home-status payload sends, so the later calls
 * rely on the earlier ones having succeeded.
 */
package com.galretec.helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.SchoolListActivity;
import com.galretec.activities.WelcomeActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.activation.Activation;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivityHelper {

	/**
	 * Assigned once in the constructor; every handler uses it for dialogs, toasts, string
	 * resources and navigation, and the home-status handler writes fields onto it.
	 */
	WelcomeActivity activity;
	
	private String TAG = "WELCOME_API";
	
	/**
	 * Sent as the "uid" field of the home-status payload; nothing in this class assigns it, so it
	 * stays empty unless a caller sets it first.
	 */
	public String uId = "";
	
	public WelcomeActivityHelper(WelcomeActivity activiy){

		this.activity = activiy;
	}
	
	/*
	 * Service call for registering the entered mobile number
	 */
	public void requestForRegistration(final String editMn) {

		RequestParams params = new RequestParams();
		String preparedRequest = prepareRegistrationRequest(editMn);
		AppLogger.d(TAG, "--------------------------> encoded  ---  " + preparedRequest);
		params.put("nskdata",preparedRequest);
		// Saved before the post goes out, whatever the server answers, so prepareActivationRequest
		// can read it back as rmn_no in the next step.
		TelraTroSchoolPreferences.setMobileNo(editMn);

		AppLogger.d(TAG, "-------------------------->" + params);

		// Both callbacks dismiss a progress dialog that this method never opens itself.
		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params,new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

				AppLogger.d(TAG, "--------------------------> Failed  ---  " + arg2);

				Utils.dismissProgressDialog(activity);
				// With no connection the network message is shown; any other failure, such as a
				// non-2xx status from the HTTP client, shows the server error.
				if (!Utils.isNetworkAvailable(activity)) {
					Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
				} else {
					Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
				}
			}

			@Override
			public void onSuccess(int arg0, Header[] headers, String arg2) {

				AppLogger.d(TAG, "--------------------------> Success *** " + arg2);
				ParentAppEncrypter mHelper = new ParentAppEncrypter();
				String DecryptedString = null;

				if (arg2 != null) {
					try {
						DecryptedString = mHelper.decrypt(arg2);
						AppLogger.d("Decrypted","************************************************ -- Decrypted Data --"+ DecryptedString);
					} catch (Exception e) {
						// A decrypt failure closes the progress dialog and shows the server error.
						Utils.dismissProgressDialog(activity);
						Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
						return;
					}
					
					Gson gson = new Gson();
					// Parsed first only to read res_stat; whichever branch matches then parses the
					// same decrypted text again into its own model.
					BaseResponseBean baseBean = gson.fromJson(DecryptedString,BaseResponseBean.class);
					Utils.dismissProgressDialog(activity);
					AppLogger.d(TAG, DecryptedString);
					// "S" moves on to the activation step, "E" shows the server's error text and
					// "N" only closes the dialog; any other value leaves the screen as it is.
					if (baseBean.getRes_stat().equals("S")) {

						Utils.makeToast(activity, activity.getResources().getString(R.string.success));
						startActivationActivity(editMn);
					} else if (baseBean.getRes_stat().equals("E")) {
						
						com.galretec.model.error.Error error_data = gson.fromJson(DecryptedString,com.galretec.model.error.Error.class);
						// When the error carries no err_desc, the fallback is the
						// invalid-activation-code message.
						if(error_data.getRes_data().getErr_desc() == null){
							Utils.makeToast(activity, activity.getResources().getString(R.string.activation_code_not_valid));
						}else{
							Utils.makeToast(activity, error_data.getRes_data().getErr_desc());
						}
						
					} else if (baseBean.getRes_stat().equals("N")) {
						Utils.dismissProgressDialog(activity);
					}

				}
			}
		});
	}
	
	/*
	 * Service call for activating the app with the entered activation code
	 */
	public void requestForActivation(final String activationCode) {

		RequestParams params = new RequestParams();
		String preparedRequest = prepareActivationRequest(activationCode);
		AppLogger.d(TAG, "--------------------------> encoded  ---  " + preparedRequest);
		params.put("nskdata",preparedRequest.toString());
		
		AppLogger.d("tag", params.toString());
		AppLogger.d("appSample", "ActivationParams: " + params.toString());
		
		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params,new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

				AppLogger.d(TAG, "--------------------------> Failed  ---  " + arg2);

				Utils.dismissProgressDialog(activity);
				// Unlike registration, a failure while the device is online only closes the dialog
				// and shows no message.
				if (!Utils.isNetworkAvailable(activity)) {
					Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
				} 
			}

			@Override
			public void onSuccess(int arg0, Header[] headers, String arg2) {
				// Only JsonSyntaxException from the Gson parses is caught here; a decrypt
				// failure shows the server error instead.
				try{
					AppLogger.d(TAG, "--------------------------> Success *** " + arg2);
					ParentAppEncrypter mHelper = new ParentAppEncrypter();
					String DecryptedString = null;

					if (arg2 != null) {
						try {
							DecryptedString = mHelper.decrypt(arg2);
							AppLogger.d("Decrypted","************************************************ -- Decrypted Data --"+ DecryptedString);
						}catch (Exception e) {
							Utils.dismissProgressDialog(activity);
							Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
							return;
						}
						
						AppLogger.d("appSample: ", "ActivationResponse: " + new Gson().toJson(DecryptedString));
						Gson gson = new Gson();
						BaseResponseBean baseBean = gson.fromJson(DecryptedString,BaseResponseBean.class);
						Utils.dismissProgressDialog(activity);
						AppLogger.d(TAG, DecryptedString);
						if (baseBean.getRes_stat().equals("S")) {
							
							Activation activation_data = gson.fromJson(DecryptedString,Activation.class);
							// The key saved here replaces the preAuth placeholder:
							// prepareHomeStatusRequest and the video list request both send it as
							// inst_key.
							TelraTroSchoolPreferences.setInstallationKey(activation_data.getRes_data().getIns_key());
							TelraTroSchoolPreferences.setActivationStatus(true);
							
							// Setting Track Ref on Shared Preference
							if(TelraTroSchoolPreferences.getTrackRef().equalsIgnoreCase("")){
								AppLogger.d("appSample", "TrackTypeEmpty");
								TelraTroSchoolPreferences.setTrackRef(activation_data.getRes_data().getTrack_ref());
								Map<String, String> args = new HashMap<String, String>();
								args.put("Identity", activation_data.getRes_data().getTrack_ref() );

							}
							
							// "Y" finishes this screen and opens the school list. Any other value
							// loads home status for the school returned in the response, with
							// button_status set to true.
							if(activation_data.getRes_data().getSch_list_show().equals("Y")){
								AppLogger.d("appSample", "SchListShow_1");
								startSchoolListActivity();
								
							}else{
								AppLogger.d("appSample", "Else");
								// The dialog was closed after parsing, so it is reopened to cover
								// the second request.
								Utils.showProgressDialog(activity, false,activity.getResources().getString(R.string.loading_message));
								requestHomeStatusData(activation_data.getRes_data().getSch_id(),activation_data.getRes_data().getSch_name(),activation_data.getRes_data().getSch_list_show(),true);
							}
							
						} else if (baseBean.getRes_stat().equals("E")) {
							
							com.galretec.model.error.Error error_data = gson.fromJson(DecryptedString,com.galretec.model.error.Error.class);
							// With no err_desc, this branch ends silently after the dialog has
							// been closed.
							if(error_data.getRes_data().getErr_desc() != null)
								Utils.makeToast(activity, error_data.getRes_data().getErr_desc());
							
						} else if (baseBean.getRes_stat().equals("N")) {
							Utils.dismissProgressDialog(activity);
						}

					} else {
						// A null body is reported as an invalid activation code.
						Utils.dismissProgressDialog(activity);
						Utils.makeToast(activity, activity.getResources().getString(R.string.activation_code_not_valid));
					}
				}catch(JsonSyntaxException e){

					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Posts the home-status call for schId. On success it caches the decrypted response as the
	 * home menu, copies the start month, school name and socket URL onto the activity, and passes
	 * the menu list, open screen, schId and button_status to setupHomeStatusListViews.
	 */
	public void requestHomeStatusData(final String schId,final String schName,final String schListShow,final boolean button_status) {

		RequestParams params = new RequestParams();
		// The payload reads the stored installation key and uId, so it carries whatever activation
		// and the caller have set by this point.
		String preparedRequest = prepareHomeStatusRequest(schId);
		AppLogger.d(TAG, "--------------------------> encoded  ---  " + preparedRequest);
		params.put("nskdata",preparedRequest.toString());
		
		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params,new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

				Utils.dismissProgressDialog(activity);
				if (!Utils.isNetworkAvailable(activity)) {
					Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
				} 
			}

			@Override
			public void onSuccess(int arg0, Header[] headers, String arg2) {
				AppLogger.d(TAG, "--------------------------> Success *** " + arg2);
				ParentAppEncrypter mHelper = new ParentAppEncrypter();
				String DecryptedString = null;

				if (arg2 != null) {
					try {
						DecryptedString = mHelper.decrypt(arg2);
						AppLogger.d("Decrypted","************************************************ -- Decrypted Data --"+ DecryptedString);
					}catch (Exception e) {
						Utils.dismissProgressDialog(activity);
						Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
						return;
					}
					
					Gson gson = new Gson();
					BaseResponseBean baseBean = gson.fromJson(DecryptedString,BaseResponseBean.class);
					Utils.dismissProgressDialog(activity);
					AppLogger.d(TAG, DecryptedString);
					AppLogger.d("appSample", "Response: " + arg2);
					
					AppLogger.d("appSample: ", "HomeStatusResponse: " + new Gson().toJson(DecryptedString));
					if (baseBean.getRes_stat().equals("S")) {
						
						HomeStatusList homeList = gson.fromJson(DecryptedString,HomeStatusList.class);
						// The whole decrypted response is cached, not just res_data, so later
						// readers of the home menu get the same shape that HomeStatusList parses.
						TelraTroSchoolPreferences.setHomeMenu(DecryptedString.toString());
						activity.startMonth = homeList.getRes_data().getStart_month();
						activity.schoolName = homeList.getRes_data().getSch_name();
						activity.socketUrl = homeList.getRes_data().getSocket_url();
						// Both flags are set only on this success path, after the menu has been
						// stored.
						TelraTroSchoolPreferences.setActivationStatus(true);
						TelraTroSchoolPreferences.set_LMSStatus(true);
						activity.setupHomeStatusListViews(homeList.getRes_data().getMenu_list(), homeList.getRes_data().getOpenScreen(),schId,button_status);
						
					} else if (baseBean.getRes_stat().equals("E")) {
						
						com.galretec.model.error.Error error_data = gson.fromJson(DecryptedString,com.galretec.model.error.Error.class);
						if(error_data.getRes_data().getErr_desc() != null)
						Utils.makeToast(activity, error_data.getRes_data().getErr_desc());
						
					} else if (baseBean.getRes_stat().equals("N")) {
						Utils.dismissProgressDialog(activity);
					}

				} else {
					// A null body closes the dialog and asks the user to contact the
					// administrator.
					Utils.dismissProgressDialog(activity);
					Utils.makeToast(activity, activity.getResources().getString(R.string.please_contact_administrator));
				}
			}
		});
	}
	
	/**
	 * Builds the getHomeStatus_v12 payload from schId, uId and the stored installation key,
	 * registration version and device registration id. A JSONException is printed and an empty
	 * string is returned. Any other exception, including one from encrypt or decrypt, is rethrown
	 * unchecked, so the post in requestHomeStatusData never runs.
	 */
	private String prepareHomeStatusRequest(final String schId) {
		JSONObject dataObject = new JSONObject();
		String encryptedString = "";
		try {
			dataObject.put("api_name", "getHomeStatus_v12");
			dataObject.put("app_key","YOUR_APP_KEY");
			dataObject.put("inst_key",TelraTroSchoolPreferences.getInstallationKey());
			dataObject.put("sch_id",schId);
			dataObject.put("uid",uId);
			dataObject.put("app_ver",TelraTroSchoolPreferences.getRegistrationVersion());
			dataObject.put("device_id",TelraTroSchoolPreferences.getRegId());
			dataObject.put("version_id","134");
			dataObject.put("notification_id","0");
			
			ParentAppEncrypter mHelper = new ParentAppEncrypter();
			// String.valueOf calls JSONObject.toString, so the compact JSON text is what gets
			// encrypted.
			encryptedString = mHelper.encrypt(String.valueOf(dataObject));
			AppLogger.d("Encrypt","************************************************ -- Encrypted Data");
			AppLogger.d("Encrypted Data",encryptedString);
			AppLogger.d("Encrypt","************************************************ -- Decrypted Data");
			// The round-trip decrypt only feeds the log, but an exception thrown here still
			// reaches the RuntimeException branch.
			AppLogger.d("Encrypted Data",mHelper.decrypt(encryptedString));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			throw new RuntimeException(e);
		}
		return encryptedString;
	}
	
	 /*
     * This is service call for resend activation 
     */
    public void requestForResendActivation(final String mobileNo) {
        // Same request-and-response pattern as registration, but it neither saves the number nor
        // navigates anywhere.
        RequestParams params = new RequestParams();
        String preparedRequest = prepareResendActivationRequest(mobileNo);
        AppLogger.d(TAG, "--------------------------> encoded  ---  " + preparedRequest);
        params.put("nskdata",preparedRequest.toString());
        
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params,new TextHttpResponseHandler() {
            
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                
            	AppLogger.d(TAG, "--------------------------> Failed  ---  " + arg2);
                
                Utils.dismissProgressDialog(activity);
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                } 
            }
            
            @Override
            public void onSuccess(int arg0, Header[] headers, String arg2) {

            	AppLogger.d(TAG, "--------------------------> Success *** " + arg2);
				
				ParentAppEncrypter mHelper = new ParentAppEncrypter();
				String DecryptedString = null;

				if (arg2 != null) {
					try {
						DecryptedString = mHelper.decrypt(arg2);
						AppLogger.d("Decrypted","************************************************ -- Decrypted Data --"+ DecryptedString);
					}catch (Exception e) {
						Utils.dismissProgressDialog(activity);
						Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
						return;
					}
					
					Gson gson = new Gson();
					BaseResponseBean baseBean = gson.fromJson(DecryptedString,BaseResponseBean.class);
					Utils.dismissProgressDialog(activity);
					// Success only shows the resend confirmation toast; the user stays on the
					// current screen to enter the code.
					if (baseBean.getRes_stat().equals("S")) {
						
						Utils.makeToast(activity, activity.getResources().getString(R.string.success_resend));
						
					} else if (baseBean.getRes_stat().equals("E")) {
						
						com.galretec.model.error.Error error_data = gson.fromJson(DecryptedString,com.galretec.model.error.Error.class);
						if(error_data.getRes_data().getErr_desc() != null){
							Utils.makeToast(activity, error_data.getRes_data().getErr_desc());
						}
						
						
					} else if (baseBean.getRes_stat().equals("N")) {
						Utils.dismissProgressDialog(activity);
					}

				} else {
					// A null body closes the dialog and shows the contact-administrator message.
					Utils.dismissProgressDialog(activity);
					Utils.makeToast(activity, activity.getResources().getString(R.string.please_contact_administrator));
				}
				
            }
        });
    }
	
	
	/**
	 * Relaunches WelcomeActivity with is_activation set to true and the number as rmn_no. It then
	 * hides the keyboard and finishes the current instance, so only the new activation-mode screen
	 * remains.
	 */
	private void startActivationActivity(final String mobileNo) {
		
		Intent i = new Intent();
		i.setClass(activity, WelcomeActivity.class);
		i.putExtra("is_activation", true);
		i.putExtra("rmn_no", mobileNo);
		activity.startActivity(i);
		this.hideKeyBoard();
		activity.finish();
	}
	
	/*
	 * Builds the encrypted registration request
	 */
	private String prepareRegistrationRequest(final String mobileNo) {
		JSONObject dataObject = new JSONObject();
		ParentAppEncrypter mHelper = new ParentAppEncrypter();
		String encryptedString = "";
		try {
			dataObject.put("api_name","appRegistration");
			dataObject.put("app_key","YOUR_APP_KEY");
			dataObject.put("inst_key", "preAuth");
			dataObject.put("rmn_no", mobileNo);
			
			encryptedString = mHelper.encrypt(String.valueOf(dataObject));
			AppLogger.d("Encrypt","************************************************ -- Encrypted Data");
			AppLogger.d("Encrypted Data",encryptedString);
			AppLogger.d("Encrypt","************************************************ -- Decrypted Data");
			AppLogger.d("Encrypted Data",mHelper.decrypt(encryptedString));
			return encryptedString;
			
		} catch (JSONException e) {
			e.printStackTrace();
			return encryptedString;
		}catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Combines the activation code with the mobile number saved by requestForRegistration, the
	 * stored device registration id, the device model name and Utils.getDeviceRefId. Exceptions
	 * are handled the same way as in prepareHomeStatusRequest.
	 */
	private String prepareActivationRequest(final String activationCode) {
		JSONObject dataObject = new JSONObject();
		String encryptedString = "";
		try {
			dataObject.put("api_name","appActivation_v1");
			dataObject.put("app_key","YOUR_APP_KEY");
			dataObject.put("inst_key", "preAuth");
			dataObject.put("act_code", activationCode);
			dataObject.put("rmn_no",TelraTroSchoolPreferences.getMobileNo());
			dataObject.put("dev_id",TelraTroSchoolPreferences.getRegId());
			dataObject.put("mob_model",Utils.getDeviceName());
			dataObject.put("dev_ref", Utils.getDeviceRefId(activity));
			
			ParentAppEncrypter mHelper = new ParentAppEncrypter();
			encryptedString = mHelper.encrypt(String.valueOf(dataObject));
			AppLogger.d("Encrypt","************************************************ -- Encrypted Data");
			AppLogger.d("Encrypted Data",encryptedString);
			AppLogger.d("Encrypt","************************************************ -- Decrypted Data");
			AppLogger.d("Encrypted Data",mHelper.decrypt(encryptedString));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			throw new RuntimeException(e);
		}
		return encryptedString;
	}
	
	/*
     * Builds the encrypted resend activation request
     */
	private String prepareResendActivationRequest(final String mobileNo) {
        
        JSONObject dataObject = new JSONObject();
        String encryptedString = "";
        try {
            dataObject.put("api_name","resendActivation");
            dataObject.put("app_key","YOUR_APP_KEY");
            dataObject.put("inst_key", "preAuth");
            dataObject.put("rmn_no", mobileNo);
			
            ParentAppEncrypter mHelper = new ParentAppEncrypter();
			encryptedString = mHelper.encrypt(String.valueOf(dataObject));
			AppLogger.d("Encrypt","************************************************ -- Encrypted Data");
			AppLogger.d("Encrypted Data",encryptedString);
			AppLogger.d("Encrypt","************************************************ -- Decrypted Data");
			AppLogger.d("Encrypted Data",mHelper.decrypt(encryptedString));
            
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
			throw new RuntimeException(e);
		}
        return encryptedString;
    }
	
	/**
	 * finish only schedules the close, so startActivity still runs from this activity. Activation
	 * status is set to true again here for this path.
	 */
	private void startSchoolListActivity() {

		activity.finish();
		TelraTroSchoolPreferences.setActivationStatus(true);
		Intent schIntent = new Intent();
		schIntent.setClass(activity, SchoolListActivity.class);
		activity.startActivity(schIntent);
	}

	/**
	 * Hides the soft keyboard for the window of the currently focused view; when no view has
	 * focus, nothing happens.
	 */
	private void hideKeyBoard() {
		InputMethodManager imm = ((InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE));

		View view = activity.getCurrentFocus();

		if (view != null && !view.equals(""))
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
