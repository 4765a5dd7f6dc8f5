/*
 * Sends a new feedback post from any Activity and does not reload a list afterwards.
 * requestForFeedback builds the JSON through prepareFeedbackRequest, which encrypts it with the
 * helper's ParentAppEncrypter. It then posts the result as the nskdata parameter to
 * ApiConstants.BASE_URL. The reply is decrypted with the same object, and its res_stat decides the
 * outcome.
 */
package com.galretec.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.studentlist.StudentProfileListData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackHelper {

    /**
     * Used for progress and alert dialogs and for resources; requestForFeedback reads this field
     * rather than its mContext argument.
     */
    Activity activity;
    public ArrayList<StudentProfileListData> studentProfileListData;
    ParentAppEncrypter Encrypter = new ParentAppEncrypter();


    public FeedbackHelper(Activity act) {
        this.activity = act;
    }


    /**
     * alertBuilder is dismissed on success and on request failure; it stays open when decryption
     * fails or res_stat is not S.
     */
    public void requestForFeedback(Context mContext , final AlertDialog alertBuilder , final String schId, String title, String message  , final String catId , final String userId) {

        // Unlike the list-screen helper, this one uses the loading message for its progress text.
        Utils.showProgressDialog(activity, false, activity.getResources().getString(R.string.loading_message));
        RequestParams params = new RequestParams();
        String finalRequest = prepareFeedbackRequest(schId, title, message,catId , userId);
        AppLogger.d("TAG", "--------------------------> encoded  ---  "+ finalRequest);
        params.put("nskdata",finalRequest.toString());
        AppLogger.d("tag", params.toString());
        // The post is asynchronous: the handler runs after the reply arrives, while this method
        // has already returned.
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                AppLogger.d("TAG", "--------------------------> Success *** "+ responseString);
                String decryptedString = null;
                if(responseString!=null){
                    try {
                        decryptedString  = Encrypter.decrypt(responseString);
                        AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + decryptedString);
                    } catch (Exception e) {
                        // A failure to decrypt is reported as a server error.
                        AppLogger.d("TAG", "--------------------------> Decrypt failed  ---  " + e);
                        Utils.dismissProgressDialog(activity);
                        Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
                        return;
                    }

                    Gson gson = new Gson();
                    BaseResponseBean baseResponse = gson.fromJson(decryptedString, BaseResponseBean.class);
                    Utils.dismissProgressDialog(activity);
                    // On S the alert is shown and the input dialog closed, and nothing else is
                    // refreshed.
                    if (baseResponse.getRes_stat().equals("S")) {
                        Utils.showAlertDialog(activity, "Alert", "FeedBack Send Successfully");
                        alertBuilder.dismiss();
                    } else if (baseResponse.getRes_stat().equals("N")) {
                        Utils.dismissProgressDialog(activity);

                    }
               }


            }

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                AppLogger.d("TAG", "--------------------------> Failed  ---  "+ responseString);
                Utils.dismissProgressDialog(activity);
                alertBuilder.dismiss();
                // The message follows connectivity as checked at failure time.
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                } else {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
                }

            }
        });

    }

    /**
     * Same fields and error handling as the add-post request in FeedbackActivityHelper. A
     * JSONException is printed and encryptedString keeps its initial value; other errors are
     * rethrown as RuntimeException.
     */
    private String prepareFeedbackRequest(String schId, String title, String message,String catId ,String userId) {
        JSONObject jsonParams = new JSONObject();
        String encryptedString = "";
        try {
            jsonParams.put("app_key", "YOUR_APP_KEY");
            jsonParams.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            jsonParams.put("api_name", "addNewPostApi_v1");
            jsonParams.put("app_flag", "P");
            jsonParams.put("sch_id", schId);
            jsonParams.put("user_id", userId);
            jsonParams.put("cat_id",catId);
            jsonParams.put("usr_typ","P");
            jsonParams.put("post_src","M");
            jsonParams.put("subject", title);
            jsonParams.put("msg", message);



            encryptedString = Encrypter.encrypt(String.valueOf(jsonParams));
            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", encryptedString);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            // Decrypts the new ciphertext only to log it.
            AppLogger.d("Encrypted Data", Encrypter.decrypt(encryptedString));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return encryptedString;
    }




}
