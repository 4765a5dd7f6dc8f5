/*
 * Supplies the classroom screen with its student list and with its school header and menu.
 * requestStudentProfileData posts an encrypted getStudentProfile request for a school. On a
 * success reply it replaces the public studentProfileListData list and then calls the activity's
 * updateStudentProfileData to apply it. requestHomeStatusData rebuilds the header and menu from
 * home status JSON already saved in preferences, with no network call. The constructor casts the
 * given Activity to ClassroomActivity, and unlike the other helpers this request path never
 * touches a progress dialog.
 */
package com.galretec.helpers;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.ClassroomActivity;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.studentlist.StudentProfileList;
import com.galretec.model.studentlist.StudentProfileListData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassroomActivityHelper for Make api request and response.
 * Requests the student profiles and loads the home menu status list.
 */
public class ClassroomActivityHelper{
	private static final String TAG = "SP_API";
	public DrawerListAdapter adapter;
	ParentAppEncrypter Encrypter = new ParentAppEncrypter();
	public HashMap<String, Integer> map;
	/**
	 * Refers to the same object as classroomActivity; this plain reference is used for resources,
	 * alerts, toasts and view lookups.
	 */
	public Activity activity;
	public ClassroomActivity classroomActivity;
	public AdapterView mDrawerListListView;
	/**
	 * Starts empty and is replaced, not appended to, by each successful student profile reply.
	 */
	public ArrayList<StudentProfileListData> studentProfileListData;
	public String schoolId;
	/**
	 *Constructor
	 */
	public ClassroomActivityHelper(Activity activity){
		this.activity = activity;
		// The cast throws ClassCastException for any activity that is not a ClassroomActivity.
		this.classroomActivity = (ClassroomActivity) activity;
		studentProfileListData= new ArrayList<StudentProfileListData>();
	}

	/**
	 * This method is used to request the student profiles of a school
	 * @param SchoolId
	 *            : id of the school
	 */
	public void requestStudentProfileData(final String SchoolId) {
		RequestParams params = new RequestParams();
		// An empty string comes back when JSON assembly fails, and it is still posted as nskdata.
		String studentData = prepareStudentProfileRequest(SchoolId);
		AppLogger.d(TAG, "--------------------------> encoded  ---  " + studentData);
		params.put("nskdata", studentData.toString());

		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				AppLogger.d(TAG, "--------------------------> Failed  ---  " + arg2);
				// No dialog is dismissed before this alert, because this helper never shows one.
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
						// A decryption failure shows the server error toast, and no activity
						// update follows it.
						Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
						// A reply that cannot be decrypted shows the server error toast, and the
						// return skips any activity update.
						return;
					}
					Gson gson = new Gson();

					//parse the response object
					BaseResponseBean data = gson.fromJson(decrypt, BaseResponseBean.class);
					// Logs the raw encrypted body rather than the decrypted text.
					AppLogger.d(TAG, response);

					// Status codes: "S" loads the student list, "E" shows err_desc when present,
					// "N" and any other code leave the screen unchanged.
					if (data.getRes_stat().equals("S")) {
						StudentProfileList studentData = gson.fromJson(decrypt, StudentProfileList.class);
						// The field must be assigned before updateStudentProfileData is called,
						// because the activity reads the new list from here.
						studentProfileListData = studentData.getRes_data().getStu_list();
						//parse the object
						HomeStatusList homeStatusList = gson.fromJson(decrypt, HomeStatusList.class);
						classroomActivity.updateStudentProfileData();					
					} else if (data.getRes_stat().equals("E")) {
						// The decrypted text is parsed again as the error model; a null err_desc
						// shows no message.
						com.galretec.model.error.Error error = gson.fromJson(decrypt, com.galretec.model.error.Error.class);
						if (error.getRes_data().getErr_desc() != null) {
							//make a toast with error message
							Utils.makeToast(activity, error.getRes_data().getErr_desc());
						}
					} else if (data.getRes_stat().equals("N")) {
						// nothing to do
					}
				} else {
					// A null body gives only the server error toast.
					Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
				}
			}

		});

	}

	//prepare Student Profile Request
	private String prepareStudentProfileRequest(String SchoolId) {
		// The request carries only the app key, the stored installation key and the school id. A
		// JSONException is printed and returns the empty string, other failures are rethrown
		// unchecked, and the decrypted copy is only logged.
		JSONObject object = new JSONObject();
		String encrypt = "";
		try {
			object.put("api_name", "getStudentProfile");
			object.put("app_key", "YOUR_APP_KEY");
			object.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
			object.put("sch_id", SchoolId);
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

	/**
	 * Loads the saved home status and sets up the school header and menu
	 */
	public void requestHomeStatusData() {
		// Needs home status JSON saved earlier under getHomeMenu; Gson yields null for null or
		// empty input, and the chained getRes_data calls would then throw.
		Gson gson = new Gson();
		//parse the object
		HomeStatusList homeStatusList = gson.fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
		//set school logo
		classroomActivity.schoolImageIV.setImageUrl(homeStatusList.getRes_data().getSch_logo(), false);
		// save school details
		classroomActivity.startMonth=homeStatusList.getRes_data().getStart_month();
		// schoolName is stored before the title view is set from it, so this order matters.
		classroomActivity.schoolName = homeStatusList.getRes_data().getSch_name();
		classroomActivity.socketUrl = homeStatusList.getRes_data().getSocket_url();
		((TextView) activity.findViewById(R.id.school_name_BarTitle)).setText(classroomActivity.schoolName);
		//setupHomeStatusListViews
		classroomActivity.setupHomeStatusListViews(homeStatusList.getRes_data().getMenu_list());
	}

	//prepare home status request as JSONObject
	private JSONObject prepareHomeStatusRequest() {
		// Unlike the other request builders, this one returns the plain, unencrypted JSONObject. A
		// JSONException leaves the object holding only the fields put before the failure.
		JSONObject object = new JSONObject();
		try {
			object.put("api_name", "getHomeStatus_v12");
			object.put("app_key", "YOUR_APP_KEY");
			object.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
			object.put("sch_id", classroomActivity.schoolId);
			object.put("uid", classroomActivity.uId);
			object.put("app_ver", TelraTroSchoolPreferences.getRegistrationVersion());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
}
