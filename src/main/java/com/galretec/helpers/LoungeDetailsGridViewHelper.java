/*
 * Loads the documents of one lounge, chosen by id, into the grid of LoungeDetailsGridViewActivity.
 * requestLoungListData encrypts a getLoungeDataById request, posts it as "nskdata" to
 * ApiConstants.BASE_URL, decrypts the reply and branches on res_stat. An "S" reply with documents
 * fills the grid through a LoungeGridViewAdapter; an empty list swaps the grid for the activity's
 * error text. The helper writes straight into the activity's gridView and mErrorTextView and reads
 * its schoolId.
 */
package com.galretec.helpers;

import android.view.View;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.LoungeDetailsGridViewActivity;
import com.galretec.adapter.LoungeGridViewAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.lounge.Document;
import com.galretec.model.lounge.LoungeDataList;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoungeDetailsGridViewHelper {

    /**
     * Documents from the last "S" reply, replaced on each one.
     */
    ArrayList<Document> documentList;
    /**
     * Encrypts each request and decrypts each reply.
     */
    ParentAppEncrypter Encrypter = new ParentAppEncrypter();
    private final LoungeDetailsGridViewActivity activity;
    private LoungeGridViewAdapter adapter;

    public LoungeDetailsGridViewHelper(LoungeDetailsGridViewActivity activity) {
        this.activity = activity;
    }


    /**
     * loung_id goes into the request unchanged under the "loung_id" key.
     */
    public void requestLoungListData(String loung_id) {
        RequestParams params = new RequestParams();
        String encoded = prepareLounglistDataRequest(loung_id);
        AppLogger.d("RoundedDrawable", "--------------------------> encoded  ---  " + encoded);
        params.put("nskdata", encoded.toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppLogger.d("RoundedDrawable", "--------------------------> Failed  ---  " + responseString);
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
                AppLogger.d("RoundedDrawable", "--------------------------> Success *** " + responseString);
                // An empty body is rejected here as well as a null one, and both end in the
                // server-error toast of the else branch.
                if (responseString != null && !responseString.equals("")) {
                    String decryptedStringdata = null;
                    try {
                        decryptedStringdata = Encrypter.decrypt(responseString);
                        AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + decryptedStringdata);
                    } catch (Exception e) {
                        // A reply that fails to decrypt is handled like an empty one.
                        e.printStackTrace();
                        Utils.dismissProgressDialog(activity);
                        Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                        return;
                    }
                    Gson gson = new Gson();
                    BaseResponseBean baseResponseBean = gson.fromJson(decryptedStringdata, BaseResponseBean.class);
                    // Unlike the lounge list screen, the progress dialog is dismissed for every
                    // decrypted reply before branching.
                    Utils.dismissProgressDialog(activity);
                    AppLogger.d("RoundedDrawable", responseString);
                    if (baseResponseBean.getRes_stat().equals("S")) {
                        // The reply is parsed a second time, as LoungeDataList, to reach the
                        // documents under res_data.lon_dat.
                        LoungeDataList loungeDataList = gson.fromJson(decryptedStringdata, LoungeDataList.class);
                        documentList = loungeDataList.getRes_data().getLon_dat();
                        if (documentList.size() > 0) {
                            // The adapter receives the reply text as it arrived, not the decrypted
                            // string.
                            adapter = new LoungeGridViewAdapter(activity, documentList, activity.schoolId, responseString);
                            activity.gridView.setAdapter(adapter);
                        } else {
                            // No documents: show the error text and hide the grid.
                            activity.mErrorTextView.setVisibility(View.VISIBLE);
                            activity.gridView.setVisibility(View.GONE);
                        }
                    } else if (baseResponseBean.getRes_stat().equals("E")) {
                        // An "E" reply is re-parsed as the error model, and its err_desc is
                        // toasted when present.
                        com.galretec.model.error.Error receivedError = gson.fromJson(decryptedStringdata, com.galretec.model.error.Error.class);
                        if (receivedError.getRes_data().getErr_desc() != null)
                            Utils.makeToast(activity, receivedError.getRes_data().getErr_desc());
                    } else if (baseResponseBean.getRes_stat().equals("N")) {
                        Utils.dismissProgressDialog(activity);
                    }
                } else {
                    // Null or empty reply body.
                    Utils.dismissProgressDialog(activity);
                    Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Builds the getLoungeDataById request with the app key, installation key, school id and
     * lounge id, then encrypts it. A JSONException returns ""; any other exception is rethrown
     * unchecked.
     */
    private String prepareLounglistDataRequest(String loung_id) {
        JSONObject json = new JSONObject();
        String encypted_DataString = "";
        try {
            json.put("api_name", "getLoungeDataById");
            json.put("app_key", "YOUR_APP_KEY");
            json.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            json.put("sch_id", activity.schoolId);
            json.put("loung_id", loung_id);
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
}
