/*
 * Sends a live teaching search to the server and shows the results in a LiveteachingActivity.
 * requestSearchData posts an encrypted JSON request, built by prepareSearchDataRequest from school
 * id, search key and tab flag, as "nskdata" to ApiConstants.BASE_URL, and handles the reply
 * asynchronously. On status "S" it caches the decrypted reply in preferences and builds a
 * LiveTeachingAdapter over the tab content list. It then swaps the activity's two layouts so the
 * results show. The public adapter and list fields are replaced on each successful search, so the
 * activity can read the latest results from them.
 */
package com.galretec.helpers;

import static android.content.ContentValues.TAG;

import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.LiveteachingActivity;
import com.galretec.adapter.LiveTeachingAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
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

public class LiveTeachingSearchHelper {

    public final LiveteachingActivity activity;
    /**
     * Set only after a successful "S" reply; before the first search it is null.
     */
    public LiveTeachingAdapter liveTeachingAdapter;
    /**
     * Holds the tab_content list of the latest successful reply, the same list given to the
     * adapter and to updateListData.
     */
    public ArrayList<TabListContent> tabListContents;
    ParentAppEncrypter Encrypter = new ParentAppEncrypter();
    private EditText searchET;

    public LiveTeachingSearchHelper(LiveteachingActivity activity,EditText searchET)
    {
        this.activity = activity;
        this.searchET = searchET;
    }

    /**
     * This method is used to search live teaching content by search key and tab flag
     */
    public void requestSearchData(String schId,String searchKey,String tabFlag) {
        RequestParams params = new RequestParams();
        // All three arguments go straight into the request JSON, so the caller chooses school,
        // search text and tab.
        String sendJsonRequest = prepareSearchDataRequest(schId,searchKey,tabFlag);
        // TAG is the string constant from android.content.ContentValues, brought in by static
        // import.
        AppLogger.d(TAG, "--------------------------> encoded  ---  " + sendJsonRequest);
        params.put("nskdata", sendJsonRequest.toString());

        // The post is asynchronous; every path below closes the progress dialog the caller is
        // expected to have shown.
        AbstractWebServiceClient.post(
                ApiConstants.BASE_URL, params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        AppLogger.d(TAG, "--------------------------> Failed  ---  " + responseString);
                        Utils.dismissProgressDialog(activity);
                        // Connectivity is checked when the failure arrives, which picks between
                        // the network message and the server error.
                        if (!Utils.isNetworkAvailable(activity)) {

                            Utils.showAlertDialog(activity, "", activity
                                    .getResources().getString(
                                            R.string.network_error_message));

                        } else {
                            Utils.showAlertDialog(activity, "", activity
                                    .getResources().getString(
                                            R.string.server_error));

                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headerArray,
                                          String responseString) {
                        AppLogger.d(TAG, "--------------------------> Success *** " + responseString);
                        // A null body goes to the else branch and shows the server error toast.
                        if (responseString != null) {

                            String Decryption_String = null;
                            try {

                                // A decrypt exception ends handling through the catch below,
                                // before any parsing.
                                Decryption_String = Encrypter.decrypt(responseString);
                                AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + Decryption_String);

                            } catch (Exception e) {
                                // A decrypt failure closes the progress dialog and shows the
                                // server error message.
                                Utils.dismissProgressDialog(activity);
                                Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                                return;

                            }
                            Gson gson = new Gson();
                            // Parsing into the base bean only reads res_stat; the chosen branch
                            // parses the same text again.
                            BaseResponseBean loginRes = gson.fromJson(Decryption_String, BaseResponseBean.class);

                            // Closing the dialog before the status checks means every status,
                            // including unhandled ones, closes it.
                            Utils.dismissProgressDialog(activity);
                            AppLogger.d(TAG, responseString);


                            if (loginRes.getRes_stat().equals("S")) {
                                // The raw decrypted reply is cached before parsing, so the stored
                                // value is the full response text.
                                TelraTroSchoolPreferences.setLivevideolist(Decryption_String);
                                TabData homeStatusList = gson.fromJson(Decryption_String, TabData.class);

                                tabListContents= homeStatusList.getRes_data().getTab_content();
                                // The adapter takes activity.tabFlag, not the tabFlag argument of
                                // this search, and receives the activity twice.
                                liveTeachingAdapter = new LiveTeachingAdapter(activity, tabListContents,activity.schoolId,activity, activity.tabFlag);
                                activity.mRecyclerView.setAdapter(liveTeachingAdapter);

                                // Showing the second layout and hiding the first switches the
                                // screen to the results view.
                                activity.mLinearLayoutTwo.setVisibility(View.VISIBLE);
                                activity.mLinearLayoutOne.setVisibility(View.GONE);
                                // The activity gets the same list given to the adapter, so both
                                // share one list object.
                                activity.updateListData(tabListContents);


                            }
                             else if (loginRes.getRes_stat().equals("E")) {
                                // For "E" a toast appears only when err_desc is non-null.
                                com.galretec.model.error.Error errorResult = gson.fromJson(Decryption_String, com.galretec.model.error.Error.class);
                                if (errorResult.getRes_data().getErr_desc() != null) {
                                    String message = errorResult.getRes_data().getErr_desc();
                                    Utils.makeToast(activity, message);
                                }

                            } else if (loginRes.getRes_stat().equals("N")) {
                                Utils.dismissProgressDialog(activity);
                            }

                        } else {
                            Utils.dismissProgressDialog(activity);
                            Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                        }
                    }

                });
    }


    /**
     * This method use to prepare a live teaching search request into JSON format  and encrypt
     *
     * @return The encrypted request string which includes the required key and value pairs
     */
    private String prepareSearchDataRequest(String schId,String searchKey,String tabFlag) {
        JSONObject requestObject = new JSONObject();
        String Encrypted_Value="";
        try {
            // The server selects the operation by api_name; the search text and tab flag go in
            // search_key and tab_flag.
            requestObject.put("api_name", "getLiveTeachingSearch");
            requestObject.put("app_key", "ASRV001");
            requestObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            requestObject.put("sch_id", schId);
            requestObject.put("search_key", searchKey);
            requestObject.put("tab_flag", tabFlag);

            // The compact JSON text from String.valueOf is what gets encrypted and returned.
            Encrypted_Value= Encrypter.encrypt(String.valueOf(requestObject));
            AppLogger.d("Encrypt","************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data",Encrypted_Value);
            AppLogger.d("Encrypt","************************************************ -- Decrypted Data");
            AppLogger.d("Encrypted Data",Encrypter.decrypt(Encrypted_Value));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            // Any non-JSON exception, such as one from encrypt, is rethrown unchecked and leaves
            // requestSearchData before the post.
            throw new RuntimeException(e);
        }
        return Encrypted_Value;
    }


}
