/*
 * Fetches a student's profiles and time-table entries for TimeTableActivity using the same
 * encrypted nskdata POST to ApiConstants.BASE_URL as the other helpers. Each request builds a JSON
 * body, encrypts it and posts it, then decrypts the reply and branches on res_stat. Successful
 * replies are written into the activity's public fields, and the activity is then told to refresh
 * through updateStudentProfile or updateTimetableData. The time-table request reads the activity's
 * studId and date while it is being prepared, so both must be set before requestTimetableData is
 * called.
 */
package com.galretec.helpers;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.TimeTableActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.studentlist.StudentProfileList;
import com.galretec.model.studentlist.StudentProfileListData;
import com.galretec.model.timetable.TimeTableDataBean;
import com.galretec.model.timetable.TimeTableList;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Time Table Activity Helper: loads student profiles and time table data for the selected date.
 */
public class TimeTableActivityHelper {

    public ArrayList<StudentProfileListData> studentProfileListData;
    public ArrayList<TimeTableList> TimeTableList;
    public TimeTableActivity activity;
    private static final String TAG = "SP_API";

    public TimeTableActivityHelper(TimeTableActivity activity) {
        this.activity = activity;
    }

    public void requestStudentProfileData(final String sch_id) {
        RequestParams params = new RequestParams();
        // Prepared synchronously before posting; an encryption failure escapes this method as a
        // RuntimeException, and a JSONException leaves an empty nskdata to be posted.
        String studentProfile = prepareStudentProfileData(sch_id);
        AppLogger.d(TAG, "--------------------------> encoded  ---  " + studentProfile);
        params.put("nskdata", studentProfile.toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                AppLogger.d(TAG, "--------------------------> Failed  ---  " + s);
                // The progress dialog is closed first, then an alert shows either the offline
                // message or a generic server error.
                Utils.dismissProgressDialog(activity);
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                } else {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
                }

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                AppLogger.d(TAG, "--------------------------> Success *** " + s);
                String dec = "";
                ParentAppEncrypter parentAppEncrypter = new ParentAppEncrypter();
                if (s != null) {
                    try {

                        // A decryption failure here is reported as a server error.
                        dec = parentAppEncrypter.decrypt(s);
                        AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + dec);
                    } catch (Exception e) {
                        Utils.dismissProgressDialog(activity);
                        Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                        return;
                    }

                    Gson json = new Gson();
                    // Parsed once for the status only; the same text is parsed again into the type
                    // that matches the status.
                    BaseResponseBean base = json.fromJson(dec, BaseResponseBean.class);
                    AppLogger.d(TAG, dec);
                    // The "S" branch stores the profile list and calls updateStudentProfile
                    // without closing the progress dialog itself, unlike the "E", "N" and
                    // null-reply paths.
                    if (base.getRes_stat().equals("S")) {
                        StudentProfileList studentListProfile = json.fromJson(dec, StudentProfileList.class);
                        activity.studentProfileListData = studentListProfile.getRes_data().getStu_list();
                        activity.updateStudentProfile();

                    } else if (base.getRes_stat().equals("E")) {
                        // For an "E" reply, the dialog is closed before the server's error
                        // description is shown; a null description shows nothing more.
                        Utils.dismissProgressDialog(activity);
                        com.galretec.model.error.Error error = json.fromJson(dec, com.galretec.model.error.Error.class);
                        if (error.getRes_data().getErr_desc() != null) {
                            Utils.makeToast(activity, error.getRes_data().getErr_desc());
                        }
                    } else if (base.getRes_stat().equals("N")) {
                        Utils.dismissProgressDialog(activity);
                    }
                } else {
                    Utils.dismissProgressDialog(activity);
                    Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                }
            }
        });
    }

    public void requestTimetableData(final String sch_id) {
        RequestParams params = new RequestParams();
        // Reads the activity's studId and date at this point, so later changes to them only take
        // effect on the next call.
        String timetableApi = prepareTimetableData(sch_id);
        AppLogger.d(TAG, "--------------------------> encoded  ---  " + timetableApi);
        params.put("nskdata", timetableApi.toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                AppLogger.d(TAG, "--------------------------> Failed  ---  " + s);
                Utils.dismissProgressDialog(activity);
                // Failures close the dialog and always show an alert: the network message when
                // offline, and the server error otherwise.
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                } else {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
                }

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // Catches only NullPointerException, such as a null res_stat or res_data. That
                // case is logged and the dialog may stay open. A decryption failure is reported
                // as a server error.
                try {
                    AppLogger.d(TAG, "--------------------------> Success *** " + s);
                    String dec = "";
                    ParentAppEncrypter parentAppEncrypter = new ParentAppEncrypter();
                    if (s != null) {
                        try {

                            dec = parentAppEncrypter.decrypt(s);
                            AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + dec);
                        } catch (Exception e) {
                            Utils.dismissProgressDialog(activity);
                            Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                            return;
                        }

                        Gson json = new Gson();
                        BaseResponseBean base = json.fromJson(dec, BaseResponseBean.class);
                        // Closes the progress dialog for every reply that decrypts and parses,
                        // before the status branches run.
                        Utils.dismissProgressDialog(activity);
                        AppLogger.d(TAG, dec);
                        if (base.getRes_stat().equals("S")) {
                            TimeTableDataBean timeTableDataBean = json.fromJson(dec, TimeTableDataBean.class);
                            // res_data is assigned to the activity's time-table list before
                            // updateTimetableData is called, so the refresh sees the new entries.
                            activity.timeTableList = timeTableDataBean.getRes_data();
                            activity.updateTimetableData();
                        } else if (base.getRes_stat().equals("E")) {
                            // For an "E" reply, the error description is shown as a toast when
                            // present.
                            com.galretec.model.error.Error error = json.fromJson(dec, com.galretec.model.error.Error.class);
                            if (error.getRes_data().getErr_desc() != null) {
                                Utils.makeToast(activity, error.getRes_data().getErr_desc());
                            }
                        } else if (base.getRes_stat().equals("N")) {
                            Utils.dismissProgressDialog(activity);
                        }
                    } else {
                        Utils.dismissProgressDialog(activity);
                        Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                    }
                } catch (
                        NullPointerException e
                        )

                {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Builds the getStudentProfile body from the app key, installation key and school id, then
     * returns it encrypted. It returns an empty string on a JSONException and wraps any other
     * failure in a RuntimeException.
     */
    private String prepareStudentProfileData(String sch_id) {
        JSONObject jsonObject = new JSONObject();
        String encString = "";
        try {
            jsonObject.put("api_name", "getStudentProfile");
            jsonObject.put("app_key", "YOUR_APP_KEY");
            jsonObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            jsonObject.put("sch_id", sch_id);

            ParentAppEncrypter p = new ParentAppEncrypter();
            encString = p.encrypt(String.valueOf(jsonObject));
            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", encString);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            // Decrypted again only so the plain request can be logged; an exception here also
            // becomes a RuntimeException.
            String ds = p.decrypt(encString);
            AppLogger.d("Encrypted Data", ds);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return encString;
    }

    /*********Time Table API****************/
    private String prepareTimetableData(String sch_id) {
        // Builds the getStudentTTById body, taking stu_id and dat from the activity's current
        // studId and date along with the school id. It returns the encrypted string, or an empty
        // string on a JSONException.
        JSONObject jsonObject = new JSONObject();
        String encString = "";
        try {
            jsonObject.put("api_name", "getStudentTTById");
            jsonObject.put("app_key", "YOUR_APP_KEY");
            jsonObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            jsonObject.put("sch_id", sch_id);
            jsonObject.put("stu_id", activity.studId);
            jsonObject.put("dat", activity.date);

            ParentAppEncrypter p = new ParentAppEncrypter();
            encString = p.encrypt(String.valueOf(jsonObject));
            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", encString);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            // The round trip exists only for logging the plain request; any failure here also
            // becomes a RuntimeException.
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
