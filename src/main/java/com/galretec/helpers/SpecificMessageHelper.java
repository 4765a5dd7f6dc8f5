/*
 * Requests a student's recent messages and routes the result to a ClassroomActivity.
 * requestSpecificMessageData encrypts a getRecentMessages payload, posts it as "nskdata" and
 * decrypts the text reply. On status "S" it stores the whole decrypted body in
 * TelraTroSchoolPreferences, then has the activity show the homework or specific-message fragment,
 * chosen by its notifyFlag. Status "E" toasts the server's error description. A failed request, a
 * decrypt error or a null body shows a network or server message.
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
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecificMessageHelper {

    private static final String TAG = "Specific";
    private final ClassroomActivity activity;

    public SpecificMessageHelper(ClassroomActivity activity) {
        this.activity = activity;
    }


    /**
     * Posts the no-argument Utils.dismissProgressDialog to the UI thread through runOnUiThread, so
     * it can be called from a background thread.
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
     * Opens no progress dialog itself, yet its callbacks dismiss one through
     * Utils.dismissProgressDialog(activity).
     */
    public void requestSpecificMessageData(String sch_id, String stu_id) {


        RequestParams params = new RequestParams();
        String encodedData = prepareSpecificMessageDataRequest(sch_id, stu_id);

        AppLogger.d(TAG, "--------------------------> encoded  ---  " + encodedData);

        params.put("nskdata", encodedData.toString());

        AppLogger.d("tag", "Specific API"+encodedData.toString());


        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                AppLogger.d(TAG, "--------------------------> Failed  ---  " + responseString);
                Utils.dismissProgressDialog(activity);

                // When the device is offline a network error is shown; otherwise the failure is
                // reported as a server error.
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                } else {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
                }

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {


                AppLogger.d(TAG, "--------------------------> Success *** " + responseString);

                ParentAppEncrypter encrypter = new ParentAppEncrypter();


                if (responseString != null) {

                    String decrypteddata = null;
                    try {

                        decrypteddata = encrypter.decrypt(responseString); //Decrypt Data
                        AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + decrypteddata);

                    } catch (Exception e) {
                        // A decrypt failure closes any progress dialog and reports a server error.
                        Utils.dismissProgressDialog(activity);
                        Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                        return;
                    }

                    //JSON PARSING

                    Gson gson = new Gson();
                    // res_stat is read from a BaseResponseBean parse before the body is
                    // interpreted any further.
                    BaseResponseBean responseBean = gson.fromJson(decrypteddata, BaseResponseBean.class);


                    Utils.dismissProgressDialog(activity);


                    AppLogger.d(TAG, decrypteddata);

                    if (responseBean.getRes_stat().equals("S")) {

                        // The full decrypted JSON is saved before the fragment switch, so it is
                        // stored ahead of the view change.
                        TelraTroSchoolPreferences.setSpecimsg(decrypteddata);

                        // "CLHW" selects the homework fragment; any other flag value shows the
                        // specific-message fragment.
                        if (activity.notifyFlag.equals("CLHW")) {

                            activity.showHomeworkFragment();

                        } else {

                            activity.showSpecificFragment();
                        }


                    } else if (responseBean.getRes_stat().equals("E")) {

                        // On "E" the body is parsed again as the Error model. The toast appears
                        // only when err_desc is non-null; otherwise nothing is shown.
                        com.galretec.model.error.Error error = gson.fromJson(decrypteddata, com.galretec.model.error.Error.class);

                        if (error.getRes_data().getErr_desc() != null) {


                            Utils.makeToast(activity, error.getRes_data().getErr_desc());

                        }

                    } else if (responseBean.getRes_stat().equals("N")) {

                        Utils.dismissProgressDialog(activity);


                    }
                } else {

                    // A null body is treated like a decrypt failure: the dialog is closed and a
                    // server-error toast is shown.
                    Utils.dismissProgressDialog(activity);
                    Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                }

            }
        });

    }

    /**
     * A JSONException is printed and "" is returned and posted. Any other exception is rethrown as
     * RuntimeException before any request is sent.
     */
    private String prepareSpecificMessageDataRequest(String sch_id, String stu_id) {

        JSONObject obj = new JSONObject();

        String encoded = "";
        try {
            obj.put("api_name", "getRecentMessages");

            obj.put("app_key", "YOUR_APP_KEY");
            obj.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            obj.put("sch_id",sch_id);
            obj.put("stu_id", stu_id);


            // Encrypt The JSON Data.

            ParentAppEncrypter encrypter = new ParentAppEncrypter();
            encoded = encrypter.encrypt(String.valueOf(obj));

            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", encoded);


            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            // The ciphertext is decrypted back only to log the plain payload.
            String token = encrypter.decrypt(encoded);
            AppLogger.d("Encrypted Data", token);


        } catch (JSONException e) {

            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return encoded;
    }


}
