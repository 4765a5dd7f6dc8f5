/*
 * Fetches a student's mark report for a ClassroomActivity. It builds a JSON request, encrypts it
 * with ParentAppEncrypter and posts it as the nskdata form field to ApiConstants.BASE_URL, then
 * decrypts and parses the reply in the response callbacks. A successful reply is cached through
 * TelraTroSchoolPreferences.setExamresult, and the activity shows one of two fragments, chosen by
 * its notifyFlag. Transport failures end in an alert, and error replies end in a toast.
 */
package com.galretec.helpers;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.ClassroomActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.error.Error;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamResultReportHelper {
    private static final String TAG = "ExamResult";
    private final ClassroomActivity activity;
    /**
     * One encrypter instance serves both directions: it encrypts the outgoing request and decrypts
     * the reply in onSuccess.
     */
    ParentAppEncrypter Encrypter = new ParentAppEncrypter();

    public ExamResultReportHelper(ClassroomActivity activity) {
        this.activity = activity;
    }

    /**
     * Posts the no-argument Utils.dismissProgressDialog onto the UI thread, so the dismissal runs
     * there whichever thread calls this.
     */
    private void dismissProgressDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
            }
        });
    }

    public void requestExamResultReportData(String schoolId, String studentId) {


        RequestParams params = new RequestParams();
        // An exception from encryption or from the logging round-trip surfaces here as a
        // RuntimeException, so nothing is posted.
        String request = prepareExamDataRequest(schoolId, studentId);
        AppLogger.d(TAG, "--------------------------> encoded  --- " + " " + request);
        params.put("nskdata", request.toString());//key to be passed in the parameter

        AppLogger.d("tag","===" + getClass().getName());
        AppLogger.d("tag",String.valueOf(params));
        // Results arrive only through the TextHttpResponseHandler callbacks below, not as a return
        // value.
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
        AppLogger.d(TAG, "--------------------------> Failed  ---  " + responseBody);
        Utils.dismissProgressDialog(activity);
        // Transport failures are split by connectivity: with no network the network message is
        // shown, otherwise the generic server error.
        if (!Utils.isNetworkAvailable(activity)) {
            Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
        } else {
            Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));

        }

    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        AppLogger.d(TAG, "--------------------------> Success *** " + responseBody);
        if (responseBody != null) {
            String decryptedServerResponse = null;
            try {
                decryptedServerResponse = Encrypter.decrypt(responseBody);
                AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" +
                        decryptedServerResponse);
            } catch (Exception e) {
                // A reply that fails to decrypt closes the dialog and shows the server error.
                Utils.dismissProgressDialog(activity);
                Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                return;
            }
            Gson gson = new Gson();
            // Only the status envelope is mapped here; the full decrypted JSON stays a string and
            // is reparsed or cached depending on the status.
            BaseResponseBean homeResponse = gson.fromJson(decryptedServerResponse, BaseResponseBean.class);
            Utils.dismissProgressDialog(activity);
            AppLogger.d(TAG, responseBody);

            // On status S the raw decrypted JSON is cached first. A notifyFlag of CLRP then shows
            // the report fragment, and any other non-null flag shows the result fragment. A null
            // res_stat throws here uncaught.
            if (homeResponse.getRes_stat().equals("S")) {
                TelraTroSchoolPreferences.setExamresult(decryptedServerResponse);
                if (activity.notifyFlag.equals("CLRP")) {
                    activity.showexamReportFragment();

                } else {
                    activity.showexamResultFragment();
                }

            }

            else if (homeResponse.getRes_stat().equals("E")) {
                // Status E reparses the same JSON as Error. A toast appears only when err_desc is
                // present; otherwise the reply is dropped silently.
                Error error = gson.fromJson(decryptedServerResponse, Error.class);

                if (error.getRes_data().getErr_desc() != null) {
                    Utils.makeToast(activity, error.getRes_data().getErr_desc());


                }


            } else if (homeResponse.getRes_stat().equals("N")) {
                // Status N only closes the dialog again. Any status other than S, E or N does
                // nothing beyond the dismissal above.
                Utils.dismissProgressDialog(activity);
            }
        } else {
            // A null body is reported the same way as a server error.
            Utils.dismissProgressDialog(activity);
            Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
        }
    }

});
    }

    /**
     * Builds the getMarkReportData payload from the installation key in preferences plus the given
     * school and student ids, and returns it encrypted. After a JSONException, encrypted is still
     * empty and that empty string is returned. Any other exception, including one from encrypt or
     * decrypt, becomes a RuntimeException.
     */
    private String prepareExamDataRequest(String schoolId, String studentId) {
        JSONObject jsonObject = new JSONObject();
        String encrypted = "";
        try {
            jsonObject.put("api_name", "getMarkReportData");
            jsonObject.put("app_key", "YOUR_APP_KEY");
            jsonObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            jsonObject.put("sch_id", schoolId);
            jsonObject.put("stu_id", studentId);

            encrypted = Encrypter.encrypt(String.valueOf(jsonObject));
            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", encrypted);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            // Decrypts its own ciphertext only so the round-trip can be logged; this value is not
            // returned.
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
