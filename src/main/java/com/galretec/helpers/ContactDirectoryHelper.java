/*
 * Loads a school's contact directory from the server and shows it in the owning
 * ContactDirectoryActivity's list. requestContactDirectoryData gets an encrypted JSON request from
 * prepareContactDirectoryRequest and posts it as the nskdata form field. The response handler
 * decrypts the reply and checks its status. On success it stores the contacts in the activity's
 * contactDirectoryListDataArrayList and binds them through setUpContactDirectionListViews. The
 * helper reads and writes the activity's public fields (schoolId, contactListView, noInformation
 * and the contact list), so the activity must have set them up before requests and replies touch
 * them.
 */
package com.galretec.helpers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.ContactDetailsActivity;
import com.galretec.activities.ContactDirectoryActivity;
import com.galretec.adapter.ContactDirectoryListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.contact.ContactDirectoryList;
import com.galretec.model.contact.ContactDirectoryListData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactDirectoryHelper {
    private static final String TAG = "CD_API";

    /**
     * Owning screen: its schoolId goes into the request, and its list view, empty-state view and
     * contact list are written when a reply arrives.
     */
    private final ContactDirectoryActivity activity;

    /**
     * One instance both encrypts outgoing requests and decrypts server replies.
     */
    ParentAppEncrypter Encrypter = new ParentAppEncrypter();

    public ContactDirectoryHelper(ContactDirectoryActivity activity) {
        this.activity = activity;
    }


    /**
     * Posts one encrypted getContactData request and returns at once, with all results arriving in
     * the handler below. Nothing here shows the progress dialog, but the failure, decrypt-error,
     * parsed and null-body paths all call dismissProgressDialog.
     */
    public void requestContactDirectoryData() {
        RequestParams params = new RequestParams();
        String response = prepareContactDirectoryRequest();
        AppLogger.d(TAG, "--------------------------> encoded  ---  " + response);
        // The whole request travels as a single form field holding the encrypted JSON text.
        params.put("nskdata", response.toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
            // Transport or HTTP failure: an offline device gets the network error message, and any
            // other failure gets the generic server error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppLogger.d(TAG, "--------------------------> Failed  ---  " + responseString);
                Utils.dismissProgressDialog(activity);
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                } else {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                AppLogger.d(TAG, "--------------------------> Success *** " + responseString);
                // A null body is handled like a server error in the else branch at the end of this
                // method.
                if (responseString != null) {
                    String decString = null;
                    try {
                        // Responses arrive encrypted, so every parse below works on the decrypted
                        // text; a decrypt failure closes the dialog and shows the server error.
                        decString = Encrypter.decrypt(responseString);
                        AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + decString);
                    } catch (Exception e) {
                        AppLogger.d(TAG, "--------------------------> Decrypt failed  ---  " + e);
                        Utils.dismissProgressDialog(activity);
                        Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                        return;
                    }
                    // The reply is parsed twice, first as BaseResponseBean to read res_stat and
                    // then again into the type that status selects.
                    Gson gson = new Gson();
                    BaseResponseBean baseResponseBean = gson.fromJson(decString, BaseResponseBean.class);
                    Utils.dismissProgressDialog(activity);
                    AppLogger.d(TAG, decString);
                    // res_stat picks the branch. S carries contacts. E carries an error
                    // description, shown as a toast only when present. N just dismisses the dialog
                    // again and leaves the list as it was. Any other value does nothing beyond the
                    // dismissal above.
                    if (baseResponseBean.getRes_stat().equals("S")) {
                        ContactDirectoryList contactDirectoryList = gson.fromJson(decString, ContactDirectoryList.class);
                        // The parsed list replaces the activity's field, so the click listener
                        // resolves row positions against exactly the list the adapter is given
                        // next.
                        activity.contactDirectoryListDataArrayList = contactDirectoryList.getRes_data().getCont_data();
                        setUpContactDirectionListViews(activity.contactDirectoryListDataArrayList);

                    } else if (baseResponseBean.getRes_stat().equals("E")) {
                        com.galretec.model.error.Error error = gson.fromJson(decString, com.galretec.model.error.Error.class);
                        if (error.getRes_data().getErr_desc() != null) {
                            Utils.makeToast(activity, error.getRes_data().getErr_desc());
                        }
                    } else if (baseResponseBean.getRes_stat().equals("N")) {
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
     * Opens ContactDetailsActivity for the tapped row and copies that contact's fields into extras
     * under their own keys (for example con_lphb as "home"). position indexes the activity's
     * stored list, which matches the adapter's rows because both come from the same assignment in
     * onSuccess.
     */
    AdapterView.OnItemClickListener onitemClickListener =new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            Intent intent =new Intent(activity, ContactDetailsActivity.class);
            intent.putExtra("name",activity.contactDirectoryListDataArrayList.get(position).getCon_name());
            intent.putExtra("address",activity.contactDirectoryListDataArrayList.get(position).getCon_addr());
            intent.putExtra("home",activity.contactDirectoryListDataArrayList.get(position).getCon_lphb());
            intent.putExtra("fax",activity.contactDirectoryListDataArrayList.get(position).getCon_fax());
            intent.putExtra("mobile",activity.contactDirectoryListDataArrayList.get(position).getCon_dphn());
            intent.putExtra("office",activity.contactDirectoryListDataArrayList.get(position).getCon_aphn());
            intent.putExtra("email",activity.contactDirectoryListDataArrayList.get(position).getCon_email());
            intent.putExtra("schoolId", activity.schoolId);
            activity.startActivity(intent);
        }
    };
    /**
     * Builds a new adapter for every successful reply and wires the click listener. It then
     * toggles the empty-state view from the adapter's count. For example, a reply whose cont_data
     * list is empty gives a count of 0, so noInformation becomes visible.
     */
    private void setUpContactDirectionListViews(ArrayList<ContactDirectoryListData> contactDirectoryListDataArrayList) {
        ContactDirectoryListAdapter contactDirectoryListAdapter = new ContactDirectoryListAdapter(activity, contactDirectoryListDataArrayList,ContactDirectoryHelper.this);
        activity.contactListView.setAdapter(contactDirectoryListAdapter);
        activity.contactListView.setOnItemClickListener(onitemClickListener);

        if (activity.contactListView.getAdapter().getCount() == 0) {
            activity.noInformation.setVisibility(View.VISIBLE);
        } else {
            activity.noInformation.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the getContactData JSON (api name, app key, installation key, school id) and returns
     * it encrypted. A JSONException is only printed, leaving encryptedString at its initial value.
     * Any exception from encryption is rethrown unchecked.
     */
    private String prepareContactDirectoryRequest() {
        JSONObject object = new JSONObject();
        String encryptedString = "";
        try {
            object.put("api_name", "getContactData");
            object.put("app_key", "YOUR_APP_KEY");
            object.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            object.put("sch_id", activity.schoolId);
            String textToEncrypt = String.valueOf(object);
            encryptedString = Encrypter.encrypt(textToEncrypt);
            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", encryptedString);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            // Decrypts the fresh ciphertext again only so the round trip can be logged; the result
            // is not used.
            String decString = Encrypter.decrypt(encryptedString);
            AppLogger.d("Encrypted Data", decString);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return encryptedString;
    }
}
