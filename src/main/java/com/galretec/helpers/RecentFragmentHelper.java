/*
 * Requests the server's getLiveTeachingVideo data for one school and tab, and passes the returned
 * tab list to the owning RecentFragment. requestRecentListData gets an encrypted JSON body from
 * prepareTrendDataRequest and posts it as the nskdata form field. In the callback it decrypts the
 * reply, reads res_stat through BaseResponseBean, then parses the same text again into the type
 * for that status. The fragment's mSwipeLayout is used from the callback, so it must exist by the
 * time the reply arrives.
 */
package com.galretec.helpers;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.LiveteachingActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.fragments.RecentFragment;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.liveteaching.TabData;
import com.galretec.model.liveteaching.TabListContent;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentFragmentHelper {
    
    /**
     * Used for UI thread access, string resources, dialogs, toasts and the network check in the
     * failure path.
     */
    public final LiveteachingActivity activity;
    private static final String TAG = "Recent";
    /**
     * Null until the first reply with status "S", then replaced by each later one; it is the same
     * list handed to the fragment.
     */
    public ArrayList<TabListContent> tabListContents;
    public RecentFragment rfragment;
    
    
    public RecentFragmentHelper(LiveteachingActivity act, RecentFragment Rfragment) {
        super();
        activity = act;
        this.rfragment = Rfragment;
    }
    
    private void dismissProgressDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
            }
        });
    }
    
    

    /**
     * Returns at once; the post runs asynchronously and the handler's callbacks deliver the
     * result. The three arguments go into the request JSON as sch_id, tab_flag and tab_id.
     */
    public void requestRecentListData(String sch_id, String tab_flag, String tab_id) {
        RequestParams params = new RequestParams();
        String encoded_json = prepareTrendDataRequest(sch_id, tab_flag, tab_id);
        AppLogger.d(TAG, "--------------------------> encoded  ---  " + encoded_json);
        params.put("nskdata", encoded_json.toString());

        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppLogger.d(TAG, "--------------------------> Failed  ---  " + responseString);
                Utils.dismissProgressDialog(activity);
                // The network check picks the message: no connectivity shows the network error,
                // anything else (timeout, HTTP error) shows the server error.
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                } else
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                AppLogger.d(TAG, "--------------------------> Success *** " + responseString);
                ParentAppEncrypter encrypter = new ParentAppEncrypter();
                if (responseString != null) {
                    String data_decrypted = null;
                    try {
                        data_decrypted = encrypter.decrypt(responseString);
                        AppLogger.d("Decrypted",
                                "************************************************ -- Decrypted Data --" + data_decrypted);
                    } catch (Exception e) {
                        // A reply that cannot be decrypted stops the dialog and the spinner and
                        // shows the server error toast.
                        e.printStackTrace();
                        Utils.dismissProgressDialog(activity);
                        rfragment.mSwipeLayout.setRefreshing(false);
                        Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                        return;
                    }
                    Gson gson = new Gson();
                    // This first parse only reads res_stat; the branch below parses the same
                    // decrypted text again into the class for that status.
                    BaseResponseBean Response_data = gson.fromJson(data_decrypted, BaseResponseBean.class);
                    // Dismissing and stopping the refresh before branching means every status
                    // value, including unknown ones, clears both.
                    Utils.dismissProgressDialog(activity);
                    rfragment.mSwipeLayout.setRefreshing(false);
                    AppLogger.d(TAG, data_decrypted);
                    if (Response_data.getRes_stat().equals("S")) {
                        // The raw decrypted JSON is saved to preferences before the list is
                        // parsed.
                        TelraTroSchoolPreferences.setLivevideolist(data_decrypted);
                        TabData responseBean = gson.fromJson(data_decrypted, TabData.class);
                        tabListContents = responseBean.getRes_data().getTab_content();
                        rfragment.updateListData(tabListContents);
                    }else if (Response_data.getRes_stat().equals("E")) {
                        // An "E" reply shows err_desc as a toast only when the server sent one;
                        // otherwise nothing is shown.
                        com.galretec.model.error.Error response = gson.fromJson(data_decrypted, com.galretec.model.error.Error.class);
                        if (response.getRes_data().getErr_desc() != null)
                            Utils.makeToast(activity, response.getRes_data().getErr_desc());
                    } else if (Response_data.getRes_stat().equals("N")) {
                        Utils.dismissProgressDialog(activity);
                    }
                } else {
                    // A null body gets the same server error toast as a body that fails to
                    // decrypt.
                    Utils.dismissProgressDialog(activity);
                    Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                }

            }
        });
    }

    /**
     * Builds a six-key JSON object, adding inst_key from preferences, and returns it encrypted. A
     * JSONException is only printed and the empty string is returned. Any other exception, such as
     * one from the encrypter, is rethrown unchecked.
     */
    private String prepareTrendDataRequest(String sch_id, String tab_flag, String tab_id) {
        JSONObject json = new JSONObject();
        String encoded_json = "";
        try {
            json.put("api_name", "getLiveTeachingVideo");
            json.put("app_key", "YOUR_APP_KEY");
            json.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            json.put("sch_id", sch_id);
            json.put("tab_flag", tab_flag);
            json.put("tab_id", tab_id);

            ParentAppEncrypter encrypter = new ParentAppEncrypter();
            encoded_json = encrypter.encrypt(String.valueOf(json));

            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", encoded_json);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            // Decrypts the just-encrypted text again only to log it, as a round-trip check in the
            // debug output.
            AppLogger.d("Encrypted Data", encrypter.decrypt(encoded_json));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return encoded_json;
    }

   
}
