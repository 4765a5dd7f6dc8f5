/*
 * Fetches fee data for a list of students from the server, hands it to NewFeePaymentActivity, and
 * fills the activity's school header from cached home data. requestStudentFeeData encrypts a
 * getFeeActivity_V2 request, posts it as "nskdata" to ApiConstants.BASE_URL, decrypts the reply
 * and branches on res_stat. On an "S" reply the student list is stored in a public field, and the
 * activity is told to update only when that list has entries. requestHomeStatusData reads
 * preferences only, so the home-menu cache must be filled first.
 */
package com.galretec.helpers;

import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.NewFeePaymentActivity;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.feepayment.FeePaymentActivityGetData;
import com.galretec.model.feepayment.FeePaymentActivityStudentList;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.networking.responses.NewPaymentDetailsResponses;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the fee data for the student list.
 */
public class NewFeePaymentActivityHelper {
    private static final String TAG = "SP_API";
    private final NewFeePaymentActivity activity;
    public ArrayList<NewPaymentDetailsResponses> newPaymentDetailsResponsesArrayList;
    /**
     * Public field, replaced from res_data.stu_list on each "S" reply before updateStudentFeeData
     * is called.
     */
    public ArrayList<FeePaymentActivityStudentList> feePaymentActivityStudentListArrayList;
    ParentAppEncrypter Encrypter = new ParentAppEncrypter();
    private DrawerListAdapter adapter;

    public NewFeePaymentActivityHelper(NewFeePaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * pay_id is sent under the request's "sch_id" key.
     */
    public void requestStudentFeeData(String pay_id) {
        RequestParams params = new RequestParams();
        String encoded = prepareStudentFeeDataRequest(pay_id);
        AppLogger.d(TAG, "--------------------------> encoded  ---  " + encoded);
        params.put("nskdata", encoded.toString());
        AppLogger.d("tag", encoded.toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppLogger.d(TAG, "--------------------------> Failed  ---  " + responseString);
                Utils.dismissProgressDialog(activity);
                // A connectivity check made after the failure picks the network message or the
                // server message.
                if (!Utils.isNetworkAvailable(activity))
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                else
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The whole success path sits inside a NullPointerException catch. A null anywhere
                // in the parsed chain, such as a missing res_data or stu_list, ends handling with
                // only a stack trace. No toast or update follows.
                try {
                    if (responseString != null) {
                        try {
                            // The reply variable is overwritten with its decrypted form, so every
                            // later log and parse sees the plaintext.
                            responseString = Encrypter.decrypt(responseString);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.dismissProgressDialog(activity);
                            Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                            return;
                        }
                        Gson gson = new Gson();
                        BaseResponseBean baseResponseBean = gson.fromJson(responseString, BaseResponseBean.class);
                        // The progress dialog is dismissed for every reply that decrypts, before
                        // branching.
                        Utils.dismissProgressDialog(activity);
                        AppLogger.d(TAG, responseString);
                        AppLogger.d("Test: ", "Response: " + responseString);
                        if (baseResponseBean.getRes_stat().equals("S")) {
                            AppLogger.d("Test: ", "Response: " + baseResponseBean.getRes_stat());
                            FeePaymentActivityGetData feePaymentActivityGetData = gson.fromJson(responseString, FeePaymentActivityGetData.class);
                            // The decrypted text is parsed again as FeePaymentActivityGetData to
                            // reach stu_list.
                            feePaymentActivityStudentListArrayList = feePaymentActivityGetData.getRes_data().getStu_list();
                            AppLogger.d("Test: ", "SIZE: " + feePaymentActivityStudentListArrayList.size());
                            // An empty list leaves the activity untouched: it gets no update call
                            // and no message.
                            if (feePaymentActivityStudentListArrayList.size() > 0) {
                                activity.updateStudentFeeData();
                            }
                        } else if (baseResponseBean.getRes_stat().equals("E")) {
                            // An "E" reply is re-parsed as the error model, and its err_desc is
                            // toasted when present.
                            com.galretec.model.error.Error receivedError = gson.fromJson(responseString, com.galretec.model.error.Error.class);
                            if (receivedError.getRes_data().getErr_desc() != null)
                                Utils.makeToast(activity, receivedError.getRes_data().getErr_desc());
                        } else if (baseResponseBean.getRes_stat().equals("N")) {
                            Utils.dismissProgressDialog(activity);
                        }
                    } else {
                        // A null reply body is treated as a server error.
                        Utils.dismissProgressDialog(activity);
                        Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the getFeeActivity_V2 request with the app key, installation key and pay_id, then
     * encrypts it. A JSONException returns ""; any other exception is rethrown unchecked.
     */
    private String prepareStudentFeeDataRequest(String pay_id) {
        JSONObject json = new JSONObject();
        String encypted_DataString = "";
        try {
            AppLogger.d("Test: ", "APINAME: getFeeActivity_V2");
            AppLogger.d("Test: ", "ARG_APP_KEY: YOUR_APP_KEY");
            AppLogger.d("Test: ", "ARG_INSTALLATION_KEY: <redacted>");
            AppLogger.d("Test: ", "ARG_SCHOOL_ID: " + pay_id);
            json.put("api_name", "getFeeActivity_V2");
            json.put("app_key", "YOUR_APP_KEY");
            json.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            // The value sent as the school id is the caller's pay_id, not activity.schoolId.
            json.put("sch_id", pay_id);
            encypted_DataString = Encrypter.encrypt(String.valueOf(json));
            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", encypted_DataString);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            // Decrypts the fresh ciphertext only for the debug log, so a decrypt failure here
            // aborts the request.
            AppLogger.d("Encrypted Data", Encrypter.decrypt(encypted_DataString));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return encypted_DataString;
    }

    /**
     * Makes no network call. It parses the home-menu JSON cached in preferences and copies logo,
     * start month, school name and socket URL onto the activity.
     */
    public void requestHomeStatusData() {
        Gson gson = new Gson();
        HomeStatusList homeStatusList;
        String homeStatusData = TelraTroSchoolPreferences.getHomeMenu();
        homeStatusList = gson.fromJson(homeStatusData, HomeStatusList.class);
        activity.schoolImageIV.setImageUrl(homeStatusList.getRes_data().getSch_logo(), false);
        activity.startMonth = homeStatusList.getRes_data().getStart_month();
        activity.schoolName = homeStatusList.getRes_data().getSch_name();
        activity.socketUrl = homeStatusList.getRes_data().getSocket_url();

        TextView schoolName = (TextView) activity.findViewById(R.id.school_name_BarTitle);
        schoolName.setText(activity.schoolName);


        // The cached menu list is handed to the activity to build its home-status views.
        activity.setupHomeStatusListViews(homeStatusList.getRes_data().getMenu_list());
    }

    /**
     * Builds the getHomeStatus_v12 request as a plain, unencrypted JSONObject. A JSONException
     * keeps only the keys put before it.
     */
    private JSONObject prepareHomeStatusRequest() {
        JSONObject json = new JSONObject();
        try {
            json.put("api_name", "getHomeStatus_v12");
            json.put("app_key", "YOUR_APP_KEY");
            json.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            json.put("sch_id", activity.schoolId);
            json.put("uid", activity.uId);
            json.put("app_ver", TelraTroSchoolPreferences.getRegistrationVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


}
