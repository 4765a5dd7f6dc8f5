/*
 * Fetches one school's home screen data from the server and fills the home activity with it.
 * requestHomeStatusData gets an encrypted JSON request from prepareHomeStatusRequest and posts it
 * as the single form field "nskdata" to ApiConstants.BASE_URL. The asynchronous handler decrypts
 * the reply and reads its res_stat with Gson. On "S" it copies the school logo, start month, name
 * and socket URL into public fields of the HomeActivity, then setupHomeStatusListViews installs
 * the menu adapter and click listener. That listener sends each tapped menu code to the matching
 * start method on the same activity.
 */
package com.galretec.helpers;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.HomeActivity;
import com.galretec.adapter.HomeActivityListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivityHelper {
    private static final String TAG = "API_HOMESTATUS";
    /**
     * Held as a HomeActivity because the callbacks read and write its public fields (schoolId,
     * homeListView, map, schoolName and others) and call its start methods.
     */
    private HomeActivity activity;
    /**
     * Replaced with a new adapter on every successful response.
     */
    private HomeActivityListAdapter adapter;
    /**
     * The same encrypter instance encrypts the outgoing request and decrypts the server's reply.
     */
    ParentAppEncrypter Encrypter = new ParentAppEncrypter();



    /**
     * The cast throws ClassCastException unless a HomeActivity is passed.
     */
    public HomeActivityHelper(Activity mHomeActivity) {
        this.activity = (HomeActivity) mHomeActivity;
    }

    /**
     * This method is used to get home status menu data according to school id
     */
    public void requestHomeStatusData() {
        RequestParams params = new RequestParams();
        // The request reads activity.schoolId, so that field must be set before this method is
        // called.
        String sendJsonRequest = prepareHomeStatusRequest();
        AppLogger.d(TAG, "--------------------------> encoded  ---  " + sendJsonRequest);
        // The whole encrypted JSON request travels as this one parameter.
        params.put("nskdata", sendJsonRequest.toString());
        AppLogger.d(
                "tag",
                "===" + getClass().getName());
        AppLogger.d("tag", String.valueOf(params));
        // The post returns at once; the results arrive later in onFailure or onSuccess.
        AbstractWebServiceClient.post(
                ApiConstants.BASE_URL, params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        AppLogger.d(TAG, "--------------------------> Failed  ---  " + responseString);
                        Utils.dismissProgressDialog(activity);
                        // Connectivity is checked when the failure arrives, which picks between
                        // the network message and the generic server error.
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
                        // A null body falls through to the server error toast in the else branch.
                        if (responseString != null) {

                            String Decryption_String = null;
                            try {

                                Decryption_String = Encrypter.decrypt(responseString);
                                AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + Decryption_String);

                            } catch (Exception e) {
                                // A decrypt failure ends the request with the server error toast.
                                Utils.dismissProgressDialog(activity);
                                Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                                return;

                            }
                            Gson gson = new Gson();
                            // The reply is parsed first into the base bean only to read res_stat;
                            // the branch then parses the same text again into its specific model.
                            BaseResponseBean loginRes = gson.fromJson(Decryption_String, BaseResponseBean.class);

                            // The dialog is closed before the status checks, so a status that
                            // matches no branch still closes it.
                            Utils.dismissProgressDialog(activity);
                            AppLogger.d(TAG, responseString);


                            // Only "S", "E" and "N" are handled; any other status shows nothing
                            // further.
                            if (loginRes.getRes_stat().equals("S")) {

                                HomeStatusList homeStatusList = gson.fromJson(Decryption_String, HomeStatusList.class);

                                activity.schoolImageIV.setImageUrl(homeStatusList.getRes_data().getSch_logo(), false);
                                // These activity fields are only stored here; other code on the
                                // activity reads them afterwards.
                                activity.startMonth = homeStatusList.getRes_data().getStart_month();
                                activity.schoolName = homeStatusList.getRes_data().getSch_name();
                                activity.socketUrl = homeStatusList.getRes_data().getSocket_url();

                                // The toolbar title view is looked up in the activity's current
                                // layout and shows the school name just stored.
                                TextView textView_title = (TextView) activity.findViewById(R.id.messageListToolBarTitle);
                                textView_title.setText(activity.schoolName);
                                setupHomeStatusListViews(homeStatusList.getRes_data().getMenu_list());

                            } else if (loginRes.getRes_stat().equals("E")) {
                                // For "E" the error model is parsed, and a toast appears only when
                                // err_desc is non-null.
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
     * This method is used to set home status menu data to list view element
     *
     * @param homeStatusListMenuDataList it has menu id's
     */
    private void setupHomeStatusListViews(
            ArrayList<HomeStatusListData> homeStatusListMenuDataList) {

        // The adapter also receives activity.map along with the menu list.
        adapter = new HomeActivityListAdapter(activity,
                homeStatusListMenuDataList,activity.map);
        activity.homeListView.setAdapter(adapter);
        // Setting the listener here means taps are only handled once a successful response has
        // loaded the list.
        activity.homeListView.setOnItemClickListener(onParentItemClickListener);

    }

    /**
     * This method use to prepare a home status data request into JSON format  and encrypt
     *
     * @return The encrypted request string which includes the required key and value pairs
     */
    private String prepareHomeStatusRequest() {
        JSONObject requestObject = new JSONObject();
        String Encrypted_Value="";
        try {
            // These keys form the request body; sch_id comes from the activity and the other
            // values come from fixed strings and the preferences store.
            requestObject.put("api_name", "getHomeStatus_v12");
            requestObject.put("app_key", "ASRV001");
            requestObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            requestObject.put("sch_id", activity.schoolId);
            requestObject.put("app_ver", TelraTroSchoolPreferences.getRegistrationVersion());

            // String.valueOf gives the JSON text of the object, and that text is what gets
            // encrypted.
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
            // Any other exception, such as one from encrypt, is rethrown unchecked and leaves
            // requestHomeStatusData before anything is posted.
            throw new RuntimeException(e);
        }
        return Encrypted_Value;
    }


    /**
     * When list view item is clicked (each sub view) it goes to corresponding
     * activity screen
     */
    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
           // The cast assumes the list view's adapter holds HomeStatusListData items.
           Object object = activity.homeListView.getItemAtPosition(position);
            HomeStatusListData localHomeStatusListMenuData = (HomeStatusListData) object;
            String menuCode = localHomeStatusListMenuData.getMen_code();

            // for School Website
            String schoolWebsiteUrl = null;
            // Only the "WS" item carries its URL as the data_value of its first men_dat entry; an
            // empty men_dat list would throw IndexOutOfBoundsException here.
            if (menuCode.equals("WS")) {
                schoolWebsiteUrl = localHomeStatusListMenuData.getMen_dat().get(0).getData_value();

            }


            // The switch compares the code as a string. For example, an item whose men_code is
            // "TT" calls startTimetableActivity, and an unlisted code reaches default and does
            // nothing.
            switch (menuCode) {
                case "CR":
                    activity.startClassRoomNoticesActivity();
                    break;
                case "FA":
                    activity.startFeeActivity();
                    break;
                case "DN":
                    activity.startDailyNoticesActivity();
                    break;
                case "CD":
                    activity.startContactDirectoryActivity();
                    break;
                case "CL":
                    activity.startCalendarActivity();
                    break;
                case "TP":
                    activity.startTransportActivity();
                    break;
                case "FB":
                    activity.startFeedbackActivity();
                    break;
                case "LN":
                    activity.startLoungeActivity();
                    break;
                case "TT":
                    activity.startTimetableActivity();
                    break;
                case "WS":
                    activity.startSchoolWebsiteActivity(schoolWebsiteUrl);
                    break;
                case "TA":
                    activity.startTransportAllActivity();
                    break;
                case "RS":
                    activity.startResourcesActivity();
                    break;
                default:
                    break;
            }
        }
    };
}
