/*
 * Sends a new feedback post from the feedback list screen and reloads that list when the server
 * accepts it. requestForFeedback builds its request with prepareFeedbackRequest, and on a success
 * status calls requestForFeedbackList. That method builds its own request with
 * prepareFeedbackListRequest and hands the parsed list to the activity's updateRecyclerView. Both
 * requests are JSON objects encrypted with the shared ParentAppEncrypter and posted to
 * ApiConstants.BASE_URL as the single parameter nskdata. Replies are decrypted with the same
 * object and read first as a BaseResponseBean, whose res_stat decides the outcome.
 */
package com.galretec.helpers;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.FeedBackListActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.feedback.FeedbackData;
import com.galretec.model.studentlist.StudentProfileListData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivityHelper {

    /**
     * Typed to FeedBackListActivity so the callbacks can reach mSwipeLayout and
     * updateRecyclerView.
     */
    private FeedBackListActivity activity;
    public ArrayList<StudentProfileListData> studentProfileListData;
    /**
     * One encrypter serves both the encryption of requests and the decryption of replies in this
     * helper.
     */
    ParentAppEncrypter Encrypter = new ParentAppEncrypter();


    /**
     * Casts the given activity, so any other Activity type throws ClassCastException here, before
     * any request is made.
     */
    public FeedbackActivityHelper(Activity act) {
        this.activity = (FeedBackListActivity)act;
    }


    /**
     * alertBuilder is the feedback input dialog. It is dismissed on success and on request
     * failure, but left open when the reply cannot be decrypted or reports a status other than S.
     */
    public void requestForFeedback(final AlertDialog alertBuilder , final String schId, String title, String message , final String catId , final String userId) {

        // The progress dialog shown here uses the sending message and is dismissed from the
        // callbacks.
        Utils.showProgressDialog(activity, false, activity.getResources().getString(R.string.sending_message));

        RequestParams params = new RequestParams();
        String finalRequest = prepareFeedbackRequest(schId, title, message,catId , userId);
        AppLogger.d("TAG", "--------------------------> encoded  ---  "+ finalRequest);
        // The whole encrypted payload travels as the one form parameter nskdata.
        params.put("nskdata",finalRequest.toString());
        AppLogger.d("tag", params.toString());
        // The post is asynchronous: this method returns at once, and the handler runs when the
        // reply arrives.
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                AppLogger.d("TAG", "--------------------------> Success *** "+ responseString);
                String decryptedString = null;
                // A null body is ignored; only a non-null body is decrypted and parsed.
                if(responseString!=null){
                    try {
                        // A failure to decrypt is reported as a server error.
                        decryptedString  = Encrypter.decrypt(responseString);
                        AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + decryptedString);
                    } catch (Exception e) {
                        Utils.dismissProgressDialog(activity);
                        Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
                        return;
                    }

                    Gson gson = new Gson();
                    // The decrypted text is parsed as a BaseResponseBean, and res_stat "S" counts
                    // as a stored post.
                    BaseResponseBean baseResponse = gson.fromJson(decryptedString, BaseResponseBean.class);
                    Utils.dismissProgressDialog(activity);
                    if (baseResponse.getRes_stat().equals("S")) {
                        Utils.showAlertDialog(activity, "Alert", "FeedBack Sent Successfully");
                        alertBuilder.dismiss();
                        // After success the list is fetched again for the same school, which shows
                        // a second progress dialog with the loading message.
                        requestForFeedbackList(schId);

                    } else if (baseResponse.getRes_stat().equals("N")) {
                        // For "N" the progress dialog is dismissed a second time and no message is
                        // shown; other statuses get no handling at all.
                        Utils.dismissProgressDialog(activity);

                    }
               }


            }

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                AppLogger.d("TAG", "--------------------------> Failed  ---  "+ responseString);
                Utils.dismissProgressDialog(activity);
                alertBuilder.dismiss();
                // The message depends on connectivity checked now, after the failure, not on the
                // cause passed in throwable.
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                } else {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Builds the add-post request from fixed values (api_name, app_flag, usr_typ "P" and post_src
     * "M"), the installation key and the caller's values, then encrypts the JSON text.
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



            // String.valueOf gives the JSONObject's compact JSON text, which is what gets
            // encrypted.
            encryptedString = Encrypter.encrypt(String.valueOf(jsonParams));
            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", encryptedString);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            // The new ciphertext is decrypted again only for the log line, and an error there is
            // wrapped and rethrown like an encryption error.
            AppLogger.d("Encrypted Data", Encrypter.decrypt(encryptedString));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Encryption errors reach requestForFeedback as a RuntimeException, so nothing is
            // posted.
            throw new RuntimeException(e);
        }
        return encryptedString;
    }


    /**
     * Fetches the feedback list for schId and hands it to the activity; the send path also calls
     * this after a successful post.
     */
    public void requestForFeedbackList(String schId) {

        Utils.showProgressDialog(activity, false, activity.getResources().getString(R.string.loading_message));
        RequestParams params = new RequestParams();
        String finalRequest = prepareFeedbackListRequest(schId);
        AppLogger.d("TAG", "--------------------------> encoded  ---  "+ finalRequest);
        params.put("nskdata",finalRequest.toString());
        AppLogger.d("tag", params.toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                AppLogger.d("TAG", "--------------------------> Success *** " + responseString);
                String decryptedString = null;
                if (responseString != null) {
                    try {
                        decryptedString = Encrypter.decrypt(responseString);
                        AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + decryptedString);
                    } catch (Exception e) {
                        Utils.dismissProgressDialog(activity);
                        // The swipe refresh indicator is stopped here and in onFailure.
                        activity.mSwipeLayout.setRefreshing(false);
                        Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
                        return;
                    }

                    // Any exception while parsing is only logged, so a malformed reply leaves the
                    // shown list unchanged.
                    try {
                        Gson gson = new Gson();

                        BaseResponseBean baseResponse = gson.fromJson(decryptedString, BaseResponseBean.class);

                        Utils.dismissProgressDialog(activity);
                        if (baseResponse.getRes_stat().equals("S")) {
                                // The same decrypted text is parsed a second time, as
                                // FeedbackData, to get the list payload.
                                FeedbackData feedbackData = gson.fromJson(decryptedString, FeedbackData.class);
                                activity.updateRecyclerView(feedbackData.getRes_data());
                        } else if (baseResponse.getRes_stat().equals("N")) {
                            Utils.dismissProgressDialog(activity);
                        }
                    }
                    catch (Exception e){
                        AppLogger.d("appSample", "FeedbackException: " + e.getMessage());
                    }
                    }


            }

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                AppLogger.d("TAG", "--------------------------> Failed  ---  "+ responseString);
                Utils.dismissProgressDialog(activity);
                activity.mSwipeLayout.setRefreshing(false);

                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                } else {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
                }

            }
        });

    }

    /**
     * Builds the list request with api_name getFBListApi_v1 and, besides the common keys, only the
     * school id. Errors are handled as in prepareFeedbackRequest.
     */
    private String prepareFeedbackListRequest(String schId) {
        JSONObject jsonParams = new JSONObject();
        String encryptedString = "";
        try {
            jsonParams.put("app_key", "YOUR_APP_KEY");
            jsonParams.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            jsonParams.put("api_name", "getFBListApi_v1");
            jsonParams.put("app_flag", "P");
            jsonParams.put("sch_id",schId);

            encryptedString = Encrypter.encrypt(String.valueOf(jsonParams));
            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", encryptedString);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            AppLogger.d("Encrypted Data", Encrypter.decrypt(encryptedString));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return encryptedString;
    }

}
