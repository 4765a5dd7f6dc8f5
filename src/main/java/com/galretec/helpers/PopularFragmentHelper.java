/*
 * Fetches the live-teaching video list for a PopularFragment tab and passes the result back to
 * that fragment. requestPopularListData encrypts a getLiveTeachingVideo body with
 * preparePopularDataRequest, posts it as the nskdata form field to ApiConstants.BASE_URL, and
 * handles the reply asynchronously. Each reply is decrypted and read first as a BaseResponseBean.
 * On res_stat "S", the decrypted JSON is cached in preferences, parsed as TabData, kept in
 * tabListContents and handed to the fragment's updateListData; on "E", the server's error text is
 * shown. A transport failure shows an alert whose message depends on whether the device has
 * network.
 */
package com.galretec.helpers;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.LiveteachingActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.fragments.PopularFragment;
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

public class PopularFragmentHelper {
    private static final String TAG = "Recent";
    public final LiveteachingActivity activity;
    public PopularFragment pfragment;
    /**
     * Null until the first "S" reply arrives, and replaced by each later one.
     */
    public ArrayList<TabListContent> tabListContents;

    /**
     * Both references are kept for the asynchronous callbacks, which use the activity for dialogs
     * and resources and the fragment for its swipe layout and list.
     */
    public PopularFragmentHelper(LiveteachingActivity livetechingActivity, PopularFragment popularfragment) {
        this.activity = livetechingActivity;
        this.pfragment = popularfragment;
    }

    private void dismissProgressDialog() {
        this.activity.runOnUiThread(new Runnable() {

            public void run() {
                Utils.dismissProgressDialog();
            }
        });
    }

    /**
     * Returns before the reply arrives; results reach the fragment only through the handler below.
     * logId is sent as tab_flag and sch_textbook_id as tab_id.
     */
    public void requestPopularListData(String schoolId, String logId, String sch_textbook_id) {
        RequestParams params = new RequestParams();
        String encoded = preparePopularDataRequest(schoolId, logId, sch_textbook_id);
        AppLogger.d("Recent", "--------------------------> encoded  ---  " + encoded);
        // If building the body hit a JSONException, encoded is an empty string, and that empty
        // string is what gets posted.
        params.put("nskdata", encoded.toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppLogger.d("Recent", "--------------------------> Failed  ---  " + responseString);
                Utils.dismissProgressDialog(PopularFragmentHelper.this.activity);
                // The message depends on current connectivity: with no network it is
                // network_error_message, otherwise server_error. Both alerts have an empty title.
                if (!Utils.isNetworkAvailable(PopularFragmentHelper.this.activity)) {
                    Utils.showAlertDialog(PopularFragmentHelper.this.activity, "", PopularFragmentHelper.this.activity.getResources().getString(R.string.network_error_message));
                } else {
                    Utils.showAlertDialog(PopularFragmentHelper.this.activity, "", PopularFragmentHelper.this.activity.getResources().getString(R.string.server_error));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String decryptData;
                AppLogger.d("Recent", "--------------------------> Success *** " + responseString);
                ParentAppEncrypter encrypter = new ParentAppEncrypter();
                // A null body skips decryption and goes to the server_error toast in the else
                // branch.
                if (responseString != null) {
                    try {
                        decryptData = encrypter.decrypt(responseString);
                        AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + decryptData);
                    } catch (Exception e) {
                        // A reply that fails to decrypt dismisses the progress dialog and
                        // shows the server error toast.
                        e.printStackTrace();
                        Utils.dismissProgressDialog(PopularFragmentHelper.this.activity);
                        PopularFragmentHelper.this.pfragment.mSwipeLayout.setRefreshing(false);
                        Utils.makeToast(PopularFragmentHelper.this.activity, PopularFragmentHelper.this.activity.getResources().getString(R.string.server_error));
                        return;
                    }
                    Gson gson = new Gson();
                    // The reply is parsed twice: first as BaseResponseBean to read res_stat, then
                    // as TabData or Error for the payload.
                    BaseResponseBean base = gson.fromJson(decryptData, BaseResponseBean.class);
                    // The dialog and the swipe spinner are cleared before branching, so every
                    // successfully decrypted reply ends with both off, whatever its status.
                    Utils.dismissProgressDialog(PopularFragmentHelper.this.activity);
                    PopularFragmentHelper.this.pfragment.mSwipeLayout.setRefreshing(false);
                    AppLogger.d("Recent", decryptData);
                    // After the spinner is cleared, any status other than S, E or N gets no
                    // further handling.
                    if (base.getRes_stat().equals("S")) {
                        // The raw decrypted JSON is cached, not the parsed list.
                        TelraTroSchoolPreferences.setLivevideolist(decryptData);
                        TabData livetabData = gson.fromJson(decryptData, TabData.class);
                        PopularFragmentHelper.this.tabListContents = livetabData.getRes_data().getTab_content();
                        PopularFragmentHelper.this.pfragment.updateListData(PopularFragmentHelper.this.tabListContents);
                    } else if (base.getRes_stat().equals("E")) {
                        com.galretec.model.error.Error error = gson.fromJson(decryptData, com.galretec.model.error.Error.class);
                        // An error reply without err_desc shows nothing to the user.
                        if (error.getRes_data().getErr_desc() != null) {
                            Utils.makeToast(PopularFragmentHelper.this.activity, error.getRes_data().getErr_desc());
                        }
                    } else if (base.getRes_stat().equals("N")) {
                        Utils.dismissProgressDialog(PopularFragmentHelper.this.activity);
                    }
                } else {
                    Utils.dismissProgressDialog(PopularFragmentHelper.this.activity);
                    Utils.makeToast(PopularFragmentHelper.this.activity, PopularFragmentHelper.this.activity.getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Returns the encrypted JSON body. On a JSONException it returns an empty string; any other
     * failure, including one from the encrypter, becomes a RuntimeException that propagates out of
     * requestPopularListData before the post is made.
     */
    private String preparePopularDataRequest(String schoolId, String logId, String sch_textbook_id) {
        JSONObject obj = new JSONObject();
        String enc = "";
        try {
            obj.put("api_name", "getLiveTeachingVideo");
            obj.put("app_key", "YOUR_APP_KEY");
            obj.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            obj.put("sch_id", schoolId);
            obj.put("tab_flag", logId);
            obj.put("tab_id", sch_textbook_id);
            ParentAppEncrypter encrypter = new ParentAppEncrypter();
            enc = encrypter.encrypt(String.valueOf(obj));
            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", enc);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            AppLogger.d("Encrypted Data", encrypter.decrypt(enc));
            return enc;
        } catch (JSONException e) {
            e.printStackTrace();
            return enc;
        } catch (Exception e2) {
            throw new RuntimeException(e2);
        }
    }
}
