/*
 * Drives the school picker screen. It fetches the school list, then either shows it for the user
 * to pick or goes straight to the first school's home status, and it filters the shown list as the
 * user types. requestForSchoolList and requestHomeStatusData each post an encrypted JSON body from
 * a prepare method as the nskdata field, then decrypt the reply and branch on res_stat. setupViews
 * creates schoolListAdapter, and the text watcher from ListFilterSearch filters only once that
 * adapter exists. Home status results go into public fields of SchoolListActivity before
 * setupHomeStatusListViews is called.
 */
package com.galretec.helpers;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.SchoolListActivity;
import com.galretec.adapter.SchoolListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.schoollist.SchoolList;
import com.galretec.model.schoollist.SchoolSearchListData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SchoolListActivityHelper {
    private static final String TAG = "API_SCHOOLLIST";
    private TextView noDataMsg;
    private RecyclerView schoolLV;
    private EditText schoolSearchET;
    private SchoolListActivity activity;
    /**
     * Null until setupViews first runs and replaced on each later call. The search watcher reads
     * this field on every keystroke, so it always filters the current adapter.
     */
    private SchoolListAdapter schoolListAdapter;
    /**
     * Sent as uid in the home status request; it stays empty unless the caller sets it before
     * requestHomeStatusData.
     */
    public String uId = "";

    /**
     * The cast throws ClassCastException for any activity other than SchoolListActivity. initView
     * looks up views right away, so the activity's layout must already be set.
     */
    public SchoolListActivityHelper(Activity act, EditText schoolSearchET, TextView tv_title) {
        this.activity = (SchoolListActivity)act;
        this.schoolSearchET = schoolSearchET;
        initView();
    }

    private void initView() {
        schoolLV = (RecyclerView)activity.findViewById(R.id.schoolLV);
        noDataMsg = (TextView)activity.findViewById(R.id.NoDataMsg);
    }

    /**
     * Returns at once; the reply is handled asynchronously in the callbacks below.
     */
    public void requestForSchoolList() {
        RequestParams params = new RequestParams();
        String encoded_json = prepareSchoolListRequest();
        AppLogger.d(TAG, "--------------------------> encoded  ---  " + encoded_json);
        params.put("nskdata", encoded_json.toString());

        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppLogger.d(TAG, "--------------------------> Failed  ---  " + responseString);
                Utils.dismissProgressDialog(activity);
                // With no connectivity the network error is shown; any other failure, such as an
                // HTTP error or timeout, shows the server error.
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
                        AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + data_decrypted);
                    }
                    catch (Exception e) {
                        Utils.dismissProgressDialog(activity);
                        Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                        return;
                    }
                    Gson gson = new Gson();
                    // Parsed only to read res_stat; the "S" and "E" branches parse the same text
                    // again into SchoolList or Error.
                    BaseResponseBean Response_data = gson.fromJson(data_decrypted, BaseResponseBean.class);
                    // Dismissed before branching, so the dialog closes for every status value,
                    // including unrecognised ones.
                    Utils.dismissProgressDialog(activity);
                    AppLogger.d(TAG, data_decrypted);
                    if (Response_data.getRes_stat().equals("S")) {
                        SchoolList responseBean = gson.fromJson(data_decrypted, SchoolList.class);
                        // The track reference is stored only while the preference is still empty,
                        // so the first successful reply sets it and later replies never overwrite
                        // it.
                        if (TelraTroSchoolPreferences.getTrackRef().equalsIgnoreCase("")) {
                            TelraTroSchoolPreferences.setTrackRef(responseBean.getRes_data().getTrack_ref());
                            Map<String, String> map = new HashMap<>();
                            map.put("Identity", responseBean.getRes_data().getTrack_ref());
                        }
                        // With "Y" the user picks from the list. Otherwise the first school is
                        // taken without asking, and an empty sch_list_data is shown as an empty
                        // list.
                        if (responseBean.getRes_data().getSch_list_show().equals("Y")) {
                            setupViews(responseBean.getRes_data().getSch_list_data());
                        } else if (responseBean.getRes_data().getSch_list_data().isEmpty()) {
                            setupViews(responseBean.getRes_data().getSch_list_data());
                        } else {
                            // Takes the sch_id of the first entry. For example, a list of three
                            // schools with sch_list_show "N" requests home status for the school
                            // at index 0 and never shows the list.
                            String things = responseBean.getRes_data().getSch_list_data().get(0).getSch_id();
                            // The true here is not read in this class; it is passed on unchanged
                            // to setupHomeStatusListViews.
                            requestHomeStatusData(things, true);
                        }
                    } else if (Response_data.getRes_stat().equals("E")) {
                        com.galretec.model.error.Error response = gson.fromJson(data_decrypted, com.galretec.model.error.Error.class);
                        if (response.getRes_data().getErr_desc() != null)
                            Utils.makeToast(activity, response.getRes_data().getErr_desc());
                    } else if (Response_data.getRes_stat().equals("N")) {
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
     * sch_Id is sent in the request and also passed on to setupHomeStatusListViews with
     * sch_list_show, so the activity learns which school the menu belongs to.
     */
    public void requestHomeStatusData(String sch_Id, boolean sch_list_show) {
        RequestParams params = new RequestParams();
        String encoded_json = prepareHomeStatusRequest(sch_Id);
        AppLogger.d(TAG, "--------------------------> encoded  ---  " + encoded_json);
        params.put("nskdata", encoded_json.toString());
        AppLogger.d("tag", String.valueOf(params));
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppLogger.d(TAG, "--------------------------> Failed  ---  " + responseString);
                Utils.dismissProgressDialog(activity);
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
                        AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + data_decrypted);
                    }
                    catch (Exception e) {
                        Utils.dismissProgressDialog(activity);
                        Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                        return;
                    }
                    Gson gson = new Gson();
                    BaseResponseBean Response_data = gson.fromJson(data_decrypted, BaseResponseBean.class);
                    Utils.dismissProgressDialog(activity);
                    AppLogger.d(TAG, data_decrypted);
                    if (Response_data.getRes_stat().equals("S")) {
                        HomeStatusList responseBean = gson.fromJson(data_decrypted, HomeStatusList.class);
                        // The decrypted JSON is saved as the home menu and the LMS status flag is
                        // set before any activity field changes.
                        TelraTroSchoolPreferences.setHomeMenu(data_decrypted.toString());
                        TelraTroSchoolPreferences.set_LMSStatus(true);
                        // The three activity fields are set before the call below, so they already
                        // hold this reply's values when setupHomeStatusListViews runs.
                        activity.startMonth = responseBean.getRes_data().getStart_month();
                        activity.schoolName = responseBean.getRes_data().getSch_name();
                        activity.socketUrl = responseBean.getRes_data().getSocket_url();
                        activity.setupHomeStatusListViews(responseBean.getRes_data().getMenu_list(), responseBean.getRes_data().getOpenScreen(), sch_Id, sch_list_show);
                    } else if (Response_data.getRes_stat().equals("E")) {
                        com.galretec.model.error.Error response = gson.fromJson(data_decrypted, com.galretec.model.error.Error.class);
                        // An error reply shows a toast only when err_desc is present; a null
                        // description leaves the screen silent.
                        if (response.getRes_data().getErr_desc() != null)
                            Utils.makeToast(activity, response.getRes_data().getErr_desc());
                    } else if (Response_data.getRes_stat().equals("N")) {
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
     * Builds the home status request with ten keys. inst_key, app_ver and device_id come from
     * preferences, and uid comes from uId. version_id and notification_id are fixed strings. A
     * JSONException is printed and the empty string is returned; other exceptions are rethrown
     * unchecked.
     */
    private String prepareHomeStatusRequest(String sch_Id) {
        JSONObject json = new JSONObject();
        String encoded_json = "";
        try {
            json.put("api_name", "getHomeStatus_v12");
            json.put("app_key", "YOUR_APP_KEY");
            json.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            json.put("sch_id", sch_Id);
            json.put("uid", uId);
            json.put("app_ver", TelraTroSchoolPreferences.getRegistrationVersion());
            json.put("device_id", TelraTroSchoolPreferences.getRegId());
            json.put("version_id", "134");
            json.put("notification_id", "0");
            ParentAppEncrypter encrypter = new ParentAppEncrypter();
            encoded_json = encrypter.encrypt(String.valueOf(json));

            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", encoded_json);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            // Decrypts the freshly encrypted text only to log it beside the encrypted form.
            AppLogger.d("Encrypted Data", encrypter.decrypt(encoded_json));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return encoded_json;
    }
    
    
    /**
     * Takes school-list JSON the caller already has, in the same SchoolList shape as a network
     * reply, with no request. It shows the list only when sch_list_show is "Y". Otherwise it only
     * dismisses the dialog and does not move on to any school.
     */
    public void requestSchoolDataShared(String data) {
        Utils.dismissProgressDialog(activity);
        Gson gson = new Gson();
        SchoolList responseBean = gson.fromJson(data, SchoolList.class);
        if (responseBean.getRes_data().getSch_list_show().equals("Y"))
            setupViews(responseBean.getRes_data().getSch_list_data());
    }

    /**
     * Builds the four-key school list request, with inst_key and dev_id read from preferences, and
     * encrypts it. The error handling matches the other prepare method: the empty string on
     * JSONException, an unchecked rethrow otherwise.
     */
    private String prepareSchoolListRequest() {
        JSONObject json = new JSONObject();
        String encoded_json = "";
        try {
            json.put("api_name", "getSchoolList");
            json.put("app_key", "YOUR_APP_KEY");
            json.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            json.put("dev_id", TelraTroSchoolPreferences.getRegId());

            ParentAppEncrypter encrypter = new ParentAppEncrypter();
            encoded_json = encrypter.encrypt(String.valueOf(json));

            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", encoded_json);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            AppLogger.d("Encrypted Data", encrypter.decrypt(encoded_json));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return encoded_json;
    }

    private void setupViews(ArrayList<SchoolSearchListData> data) {
        Log.d("data", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>. " + noDataMsg);
        // A new adapter is built on each call and replaces the previous one on schoolLV.
        // noDataMsg, looked up in initView, is handed to it.
        schoolListAdapter = new SchoolListAdapter(activity, data, noDataMsg);
        schoolLV.setAdapter(schoolListAdapter);
    }


    /**
     * Each call adds another watcher to the search field, so it should run once per screen. Text
     * typed before setupViews has created an adapter is not filtered, and it is not applied again
     * when the list arrives.
     */
    public void ListFilterSearch(final Button clear_searchMsg_btn, final TextView noDataMsg) {
        schoolSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (schoolListAdapter != null) {
                    Log.d("Searchh", "###############");
                    // Filters with the full current text on every change. For example, typing "ab"
                    // filters first with "a", then with "ab".
                    schoolListAdapter.getFilter().filter(charSequence.toString());// where schoolListAdapter Recyclerview adapter
                }

                // The clear button shows whenever the field holds any text and hides once it is
                // emptied again, whether by deleting or by setting the text to empty.
                if (charSequence.length() == 0) {
                    clear_searchMsg_btn.setVisibility(View.GONE);

                } else {
                    clear_searchMsg_btn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
