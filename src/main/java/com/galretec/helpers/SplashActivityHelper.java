/*
 * Drives the splash screen's start-up network calls. Each call builds a JSON request, encrypts it
 * with ParentAppEncrypter and posts it as the single nskdata form field to ApiConstants.BASE_URL,
 * then decrypts the text reply and branches on its res_stat value ("S", "E" or "N"). The
 * school-list reply either saves the list and opens the activity's school-list screen, or records
 * the LMS status and app version code and goes straight on to the home-status request for the
 * first school. The home-status reply is saved in preferences, and its start month, school name
 * and socket URL are copied into public fields of the SplashActivity before the activity builds
 * its views. The helper keeps the activity for its whole life and reads uId each time a
 * home-status request is prepared.
 */
package com.galretec.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.SplashActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.schoollist.SchoolList;
import com.galretec.model.schoollist.SchoolSearchListData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Navigator;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivityHelper {
    private final SplashActivity activity;
    private String TAG = "Splash";
    public String ver;
    /**
     * Sent as the uid field of every home-status request; it stays empty unless a caller assigns
     * it before requestHomeStatusData runs.
     */
    public String uId = "";

    public SplashActivityHelper(Activity anActivity) {

        // The cast throws ClassCastException unless the activity passed in is a SplashActivity;
        // the callbacks rely on its public fields and methods.
        activity = (SplashActivity) anActivity;

    }

    /**
     * Posts the encrypted getSchoolList request. A failure closes the progress dialog and shows an
     * alert when the device has no network, or a toast otherwise.
     */
    public void requestForSchoolList() {
        RequestParams params = new RequestParams();
        // Built synchronously before posting. If a JSONException is raised the result stays empty
        // and an empty nskdata is still posted, while an encryption failure escapes from this
        // method as a RuntimeException.
        String schoolList = prepareSchoolListRequest();
        AppLogger.d(TAG, "--------------------------> encoded  ---  " + schoolList);
        params.put("nskdata", schoolList.toString());
        AppLogger.d("appSample", "requestForSchoolList: " + schoolList.toString());
        // The post returns at once, and the reply is handled later in one of the two callbacks
        // below.
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                AppLogger.d(TAG, "--------------------------> Failed  ---  " + s);
                Utils.dismissProgressDialog(activity);
                // The network check only chooses the message: an alert when the device is offline,
                // and a toast when the request failed anyway.
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                } else {
                    Utils.makeToast(activity, activity.getResources().getString(R.string.null_response));
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                String dec = "";
                AppLogger.d("appSample: ", "SchListResponse: " + new Gson().toJson(s));
                try {
                    AppLogger.d(TAG, "--------------------------> Success *** " + s);
                    ParentAppEncrypter parentAppEncrypter = new ParentAppEncrypter();
                    if (s != null) {
                        try {
                            // A decryption failure closes the progress dialog and is shown like
                            // a missing reply.
                            dec = parentAppEncrypter.decrypt(s);
                            AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + dec);
                        } catch (Exception e) {
                            Utils.dismissProgressDialog(activity);
                            Utils.makeToast(activity, activity.getResources().getString(R.string.null_response));
                            return;
                        }

                        Gson json = new Gson();
                        // The first parse reads only the status; the same decrypted text is then
                        // parsed again into the type that matches that status.
                        BaseResponseBean base = json.fromJson(dec, BaseResponseBean.class);
                        // Closes the progress dialog for every reply that decrypts and parses,
                        // before the status branches run.
                        Utils.dismissProgressDialog(activity);
                        AppLogger.d(TAG, dec);
                        if (base.getRes_stat().equals("S")) {
                            SchoolList schoolList = json.fromJson(dec, SchoolList.class);
                            ArrayList<SchoolSearchListData> sch_list_data = schoolList.getRes_data().getSch_list_data();
                                //----- Track ID ----------------
                            if (TelraTroSchoolPreferences.getTrackRef().equalsIgnoreCase(""))
                            {
                                // Reached only while no tracking reference is stored. The first
                                // successful reply sets it and later replies keep the stored
                                // value.
                                TelraTroSchoolPreferences.setTrackRef(schoolList.getRes_data().getTrack_ref());
                                Map<String,String> data = new HashMap<String,String>();
                                data.put("Identity", schoolList.getRes_data().getTrack_ref());
                            }
                            // An empty school list only shows the no_school_list toast, with no
                            // navigation and no follow-up request.
                            if (sch_list_data.size() > 0) {


                                // The comparison is case-sensitive, so only an exact "Y" saves the
                                // whole decrypted reply as the school list and opens the list
                                // screen.
                                if (schoolList.getRes_data().getSch_list_show().equals("Y")) {
                                    TelraTroSchoolPreferences.setSchoolList(dec);
                                    activity.loadSchoolListScreen();
                                }
                                else {
                                    // Any other sch_list_show value, including "y", skips the list
                                    // screen. For example, with "N" and three schools, only the
                                    // first school's sch_id is sent on to the home-status request.
                                    TelraTroSchoolPreferences.set_LMSStatus(true);
                                    // The version code stored here is read back as app_ver when
                                    // prepareHomeStatusRequest builds its request.
                                    TelraTroSchoolPreferences.setRegistrationVersion(getAppVersion(activity.getApplicationContext()));
                                    requestHomeStatusData(sch_list_data.get(0).getSch_id());
                                }


                            } else {

                                Utils.makeToast(activity, activity.getString(R.string.no_school_list));
                            }
                        } else if (base.getRes_stat().equals("E")) {
                            // For an "E" reply, the server's error description is shown as a
                            // toast; a null description shows nothing.
                            com.galretec.model.error.Error error = json.fromJson(dec, com.galretec.model.error.Error.class);
                            if (error.getRes_data().getErr_desc() != null) {
                                Utils.makeToast(activity, error.getRes_data().getErr_desc());
                            }

                        } else if (base.getRes_stat().equals("N")) {
                            Utils.dismissProgressDialog(activity);
                        }
                    } else {
                        Utils.dismissProgressDialog(activity);
                        Utils.makeToast(activity, activity.getResources().getString(R.string.null_response));
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the versionCode of the app's own package. A NameNotFoundException becomes a
     * RuntimeException, which would propagate out of the school-list callback that calls this
     * method.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Builds the getSchoolList body from the app key, installation key and registration id, then
     * returns it encrypted. It returns an empty string if a JSONException occurs, and wraps any
     * other failure in a RuntimeException.
     */
    private String prepareSchoolListRequest() {
        JSONObject jsonRequest = new JSONObject();
        String encString = "";
        try {
            jsonRequest.put("api_name", "getSchoolList");
            jsonRequest.put("app_key", "YOUR_APP_KEY");
            jsonRequest.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            jsonRequest.put("dev_id", TelraTroSchoolPreferences.getRegId());


            ParentAppEncrypter p = new ParentAppEncrypter();
            encString = p.encrypt(String.valueOf(jsonRequest));
            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", encString);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            // The encrypted text is decrypted again only so the plain request can be logged; an
            // exception thrown here also ends up as a RuntimeException.
            String ds = p.decrypt(encString);
            AppLogger.d("Encrypted Data", ds);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return encString;

    }

    /*****************************
     * Send request for HomeStatus menu display
     ***********************************************/
    public void requestHomeStatusData(final String sch_id) {

        RequestParams params = new RequestParams();
        // Prepared before posting with the given school id and the current uId; an encryption
        // failure escapes this method as a RuntimeException.
        String homeStatus = prepareHomeStatusRequest(sch_id);
        AppLogger.d(TAG, "--------------------------> encoded  ---  " + homeStatus);
        params.put("nskdata", homeStatus.toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                AppLogger.d(TAG, "--------------------------> Failed  ---  " + s);
                // Like the school list request, this failure path always closes the progress
                // dialog.
                Utils.dismissProgressDialog(activity);
                // Unlike the school-list failure, nothing is shown when the network is available;
                // only an offline device gets the network alert.
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {


                AppLogger.d(TAG, "--------------------------> Success *** " + s);
                String dec = "";
                ParentAppEncrypter parentAppEncrypter = new ParentAppEncrypter();
                if (s != null) {
                    try {

                        dec = parentAppEncrypter.decrypt(s);
                        AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + dec);
                    } catch (
                            Exception e) {
                        Utils.dismissProgressDialog(activity);
                        Utils.makeToast(activity, activity.getResources().getString(R.string.null_response));
                        return;
                    }

                    Gson json = new Gson();
                    BaseResponseBean base = json.fromJson(dec, BaseResponseBean.class);
                    // Closes the progress dialog for each reply that decrypts and parses, before
                    // the status branches run.
                    Utils.dismissProgressDialog(activity);
                    AppLogger.d(TAG, dec);
                    if (base.getRes_stat().equals("S")) {
                        HomeStatusList homeStatusList = json.fromJson(dec, HomeStatusList.class);
                        // The whole decrypted reply is saved as the home menu, not just the menu
                        // list.
                        TelraTroSchoolPreferences.setHomeMenu(dec);
                        // These activity fields are assigned before setupHomeStatusListViews is
                        // called, so they already hold the new values when the activity builds its
                        // views.
                        activity.startMonth = (homeStatusList.getRes_data().getStart_month());
                        activity.schoolName = (homeStatusList.getRes_data().getSch_name());
                        activity.socketUrl = (homeStatusList.getRes_data().getSocket_url());
                        activity.setupHomeStatusListViews(homeStatusList.getRes_data().getMenu_list(), homeStatusList.getRes_data().getOpenScreen(), sch_id);


                    } else if (base.getRes_stat().equals("E")) {
                        // For an "E" reply, the server's error description is shown as a toast
                        // when present, and nothing is shown otherwise.
                        com.galretec.model.error.Error error = json.fromJson(dec, com.galretec.model.error.Error.class);
                        if (error.getRes_data().getErr_desc() != null) {
                            Utils.makeToast(activity, error.getRes_data().getErr_desc());
                        }

                    } else if (base.getRes_stat().equals("N")) {
                        Utils.dismissProgressDialog(activity);
                    }
                } else {
                    Utils.dismissProgressDialog(activity);
                    Utils.makeToast(activity, activity.getResources().getString(R.string.null_response));
                }
            }

        });
    }

    /**
     * Opens the screen named by the home status response.
     */
    private void setupHomeStatusListViews(ArrayList<HomeStatusListData> menu_list, String openScreen, String sch_id) {
        // Every entry is scanned, and the last "WS" entry with at least one data item gives the
        // URL from its first item. For example, [WS→A, NB, WS→B] yields B. If no entry qualifies,
        // the URL stays null.
        String websiteUrl = null;
        for (int i = 0; menu_list.size() > i; i++) {
            if (menu_list.get(i).getMen_code().equals("WS") && menu_list.get(i).getMen_dat().size() > 0) {
                websiteUrl = (menu_list.get(i).getMen_dat().get(0).getData_value());
            }
        }
        // A null openScreen throws NullPointerException in the switch, and an unlisted code
        // matches no case, so nothing happens and the activity stays open. Each listed code except
        // "WS" finishes the activity, and "SL" does nothing else.
        switch (openScreen) {
            case "AN":
                Navigator.startLMS(activity, sch_id);
                activity.finish();
                break;
            case "AS":
                Navigator.startAgg_Test(activity, sch_id);
                activity.finish();
                break;
            case "CD":
                Navigator.startContactDirectoryActivity(activity, sch_id, activity.schoolName);
                activity.finish();
                break;
            case "CH":
                Navigator.startAgg_ClassDiary(activity, sch_id);
                activity.finish();
                break;
            case "CL":
                Navigator.startCalendarActivity(activity, sch_id, activity.schoolName);
                activity.finish();
                break;
            case "CR":
                Navigator.startClassRoomActivity(activity, sch_id, activity.schoolName, activity.startMonth);
                activity.finish();
                break;
            case "FA":
                Navigator.startFeeActivity(activity, sch_id, activity.schoolName);
                activity.finish();
                break;
            case "FB":
                Navigator.startFeedbackActivity(activity, sch_id);
                activity.finish();
                break;
            case "LB":
                Navigator.startAgg_ContentLibrary(activity, sch_id);
                activity.finish();
                break;
            case "LC":
                Navigator.startLive_class(activity, sch_id);
                activity.finish();
                break;
            case "LN":
                Navigator.startLoungeActivity(activity, sch_id, activity.schoolName);
                activity.finish();
                break;
            case "LT":
                Navigator.startLiveTeachingActivity(activity, sch_id, activity.schoolName, activity.startMonth);
                activity.finish();
                break;
            case "NB":
                Navigator.startDailyNoticesActivity(activity, sch_id, activity.schoolName);
                activity.finish();
                break;
            case "NT":
                Navigator.startNotificationActivity(activity, sch_id);
                activity.finish();
                break;
            case "OT":
                Navigator.startOnline_Test(activity, sch_id);
                activity.finish();
                break;
            case "SL":
                activity.finish();
                break;
            case "TA":
                Navigator.startTransportallActivity(activity, sch_id, activity.schoolName, activity.socketUrl);
                activity.finish();
                break;
            case "TP":
                Navigator.startTransportActivity(activity, sch_id, activity.schoolName, activity.socketUrl);
                activity.finish();
                break;
            case "TT":
                Navigator.startTimetableActivity(activity, sch_id);
                activity.finish();
                break;
            case "WS":
                // The activity is not finished here, and websiteUrl may still be null if no "WS"
                // entry carried data.
                Navigator.loadSchoolwebsite(activity, websiteUrl);
                break;
        }
    }


    /********************************prepareHomeStatusRequest()***************************************************************
     * prepare  specified data to encrypt
     ***********************************/
    private String prepareHomeStatusRequest(String sch_id) {
        // Builds the getHomeStatus_v12 body and returns it encrypted. It returns an empty string
        // on a JSONException and wraps any other failure in a RuntimeException.
        String encString = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api_name", "getHomeStatus_v12");
            jsonObject.put("app_key", "YOUR_APP_KEY");
            jsonObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            jsonObject.put("sch_id", sch_id);
            jsonObject.put("uid", uId);
            // app_ver is the version code saved by the school-list path; version_id and
            // notification_id are always sent as the fixed strings shown.
            jsonObject.put("app_ver", TelraTroSchoolPreferences.getRegistrationVersion());
            jsonObject.put("device_id", TelraTroSchoolPreferences.getRegId());
            jsonObject.put("version_id", "134");
            jsonObject.put("notification_id", "0");


            ParentAppEncrypter p = new ParentAppEncrypter();
            encString = p.encrypt(String.valueOf(jsonObject));
            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", encString);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            // Decrypted again only to log the plain request; a failure here also becomes a
            // RuntimeException.
            String ds = p.decrypt(encString);
            AppLogger.d("Encrypted Data", ds);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return encString;
    }
}
