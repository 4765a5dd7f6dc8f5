/*
 * Fetches the school calendar for the calendar screen, and fills that screen's header and menu
 * from the saved home status. requesthForCalendarData sends an encrypted getCalendarData request
 * keyed only by the activity's schoolId. On success it hands the cal_data and cal_next event lists
 * to the activity and calls setUpCalendarDataLoad. requestHomeStatusData makes no network call: it
 * parses the home status JSON saved by an earlier request and copies the logo, start month, name
 * and socket URL onto the activity. The activity's schoolId must be set before the calendar
 * request is built.
 */
package com.galretec.helpers;

import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.CalendarActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.calendar.CalendarData;
import com.galretec.model.calendar.CalendarDataList;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarActivityHelper {
	/**
	 * The calendar screen whose schoolId, event lists, header views and menu this helper reads and
	 * writes.
	 */
	private final CalendarActivity activity;
	private static final String TAG = "API_CALENDAR";
	ParentAppEncrypter Encrypter = new ParentAppEncrypter();

	/**
	 *Constructor
	 * @param activity
	 */
	public CalendarActivityHelper(CalendarActivity activity) {
		this.activity = activity;
	}

	/**
	 * This method is used to request the calendar data of the school
	 */
	public void requesthForCalendarData() {

		RequestParams params = new RequestParams();

		// Reads activity.schoolId at call time; if JSON assembly fails the result is the empty
		// string, and that is still posted.
		String calendardata = prepareCalendarDataRequest();
		AppLogger.d(TAG, "--------------------------> encoded  ---  " + calendardata);
		params.put("nskdata", calendardata.toString());
		AppLogger.d("tag", String.valueOf(params));

		AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				AppLogger.d(TAG, "--------------------------> Failed  ---  " + arg2);
				//hide ProgressDialog
				Utils.dismissProgressDialog(activity);

				// With no network the user sees the network error message; otherwise the failed
				// post is shown as a server error.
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
						//hide ProgressDialog
						Utils.dismissProgressDialog(activity);
						// A reply that cannot be decrypted hides the dialog, shows the server
						// error, and ends the callback before any status handling.
						Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
						return;
					}
					Gson gson = new Gson();

					//parse the response object
					BaseResponseBean data = gson.fromJson(decrypt, BaseResponseBean.class);
					//hide ProgressDialog
					Utils.dismissProgressDialog(activity);
					// Logs the raw encrypted body, not the decrypted text.
					AppLogger.d(TAG, response);

					// A null body has already been handled in the else branch; an empty body skips
					// all status handling, with the dialog already hidden above.
					if (!response.isEmpty()) {
						if (data.getRes_stat().equals("S")) {
							// The decrypted text is parsed a second time, this time into the
							// calendar model, to reach both event lists.
							CalendarDataList calendarData = gson.fromJson(decrypt, CalendarDataList.class);
							ArrayList<CalendarData> eventDates = calendarData.getRes_data().getCal_data();
							ArrayList<CalendarData> eventNexts = calendarData.getRes_data().getCal_next();
							// Both lists are assigned before setUpCalendarDataLoad runs, so that
							// method reads the new events.
							activity.eventDates = eventDates;
							activity.eventNext = eventNexts;
							activity.setUpCalendarDataLoad();
						} else if (data.getRes_stat().equals("E")) {
							// An "E" reply shows err_desc when present, and shows nothing when it
							// is null.
							com.galretec.model.error.Error error = gson.fromJson(decrypt, com.galretec.model.error.Error.class);
							if (error.getRes_data().getErr_desc() != null) {
								//make a toast with error message
								Utils.makeToast(activity, error.getRes_data().getErr_desc());
							}
						} else if (data.getRes_stat().equals("N")) {
							//hide ProgressDialog
							Utils.dismissProgressDialog(activity);
						}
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
	 * Builds the getCalendarData request from the app key, the stored installation key and the
	 * activity's schoolId. A JSONException is printed and leaves the empty string, while
	 * encryption failures are rethrown as a RuntimeException. The self-decryption below exists
	 * only to log the plain payload.
	 */
	private String prepareCalendarDataRequest() {
		JSONObject object = new JSONObject();
		String encrypt = "";
		try {
			object.put("api_name", "getCalendarData");
			object.put("app_key", "YOUR_APP_KEY");
			object.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
			object.put("sch_id", activity.schoolId);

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
	public void requestHomeStatusData(){
		// Requires a home status reply to have been saved already; Gson returns null for null or
		// empty input, and the getRes_data calls below would then throw.
		Gson gson = new Gson();
		//parse the object
		HomeStatusList homeStatusList = gson.fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
		//			setup profile views
		activity.schoolImageIV.setImageUrl(homeStatusList.getRes_data().getSch_logo(), false);
		// The start month, name and socket URL are copied into activity fields so other code on
		// the screen can use them without parsing again.
		activity.startMonth=homeStatusList.getRes_data().getStart_month();
		activity.schoolName = homeStatusList.getRes_data().getSch_name();
		activity.socketUrl = homeStatusList.getRes_data().getSocket_url();
		((TextView) activity.findViewById(R.id.school_name_BarTitle)).setText(activity.schoolName);
		// The menu list from the saved reply is what builds the screen's home status list views.
		activity.setupHomeStatusListViews(homeStatusList.getRes_data().getMenu_list());
	}

	//prepare the encrypted home status request
	private String prepareHomeStatusRequest() {
		// Builds a getHomeStatus_v12 request from the activity's schoolId and uId plus the stored
		// installation key and app version, and returns it encrypted. It is the same request the
		// announcement helper sends, minus the device and version fields. A JSONException gives
		// the empty string, and other failures are rethrown unchecked.
		JSONObject object = new JSONObject();
		String encrypt = "";
		try {
			object.put("api_name", "getHomeStatus_v12");
			object.put("app_key", "YOUR_APP_KEY");
			object.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
			object.put("sch_id", activity.schoolId);
			object.put("uid", activity.uId);
			object.put("app_ver", TelraTroSchoolPreferences.getRegistrationVersion());

			encrypt = Encrypter.encrypt(String.valueOf(object));
			AppLogger.d("Encrypt" , "************************************************ -- Encrypted Data");
			AppLogger.d("Encrypted Data", encrypt);
			AppLogger.d("Encrypt" , "************************************************ -- Decrypted Data");
			// The payload is decrypted again only for logging; the encrypted text is what is
			// returned.
			AppLogger.d("Encrypted Data", Encrypter.decrypt(encrypt));

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			throw new RuntimeException(e1);
		}
		return encrypt;
	}
}
