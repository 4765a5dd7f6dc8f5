/*
 * Loads the lounge document list for LoungeActivity and shows it, and fills the activity's school
 * header from cached home data. requestLoungListData builds a JSON request and encrypts it with
 * the shared ParentAppEncrypter. It posts the result as the "nskdata" form field to
 * ApiConstants.BASE_URL, then decrypts the text reply and branches on its res_stat code. On an "S"
 * reply with documents it binds a LoungeContentAdapter, and it may send a stored push notification
 * straight on to LoungeDetailsGridViewActivity. The constructor looks up its views at once, so it
 * must run after the activity's layout is set.
 */
package com.galretec.helpers;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.activities.LoungeActivity;
import com.galretec.activities.LoungeDetailsGridViewActivity;
import com.galretec.adapter.LoungeContentAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.lounge.Document;
import com.galretec.model.lounge.LoungeDataList;
import com.galretec.model.pushnotify.PushNotiCommonData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoungeActivityHelper {
    private static final String TAG = "API_LOUNGE_LIST";
    /**
     * Owning screen. The helper reads its schoolId, notifyFlag, player and schoolImageIV, and
     * writes back startMonth, schoolName and socketUrl.
     */
    private LoungeActivity activity;

    /**
     * One encrypter instance serves both directions: it encrypts each outgoing request and
     * decrypts each reply.
     */
    ParentAppEncrypter Encrypter = new ParentAppEncrypter();
    public SimpleExoPlayer player;
    private LoungeContentAdapter adapter;
    /**
     * Holds the list parsed from the last "S" reply; it is emptied at the start of each new
     * request and replaced when the next reply is parsed.
     */
    private ArrayList<Document> documentList;
    private ListView loungeListView;
    /**
     * Empty-state panel; after an "S" reply its visibility is set opposite to loungeListView's.
     */
    private LinearLayout noInformation;
    public LoungeActivityHelper(LoungeActivity activity) {
        this.activity = activity;
        // findViewById needs the content view already set, so the helper must be built after the
        // activity has inflated its layout.
        initViews();
    }
    private void initViews() {
        loungeListView = (ListView)activity.findViewById(R.id.loungeListView);

        noInformation = (LinearLayout)activity.findViewById(R.id.No_information_lounge);
    }

    public void requestLoungListData() {
        // The field is null before the first successful load, hence the check.
        if(documentList != null) {
            documentList.clear();
        }
        RequestParams params = new RequestParams();
        String encoded = prepareLounglistDataRequest();
        AppLogger.d(TAG, "--------------------------> encoded  ---  " + encoded);
        // prepareLounglistDataRequest returns "" when building the JSON fails, so an empty field
        // would be posted in that case.
        params.put("nskdata", encoded.toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppLogger.d(TAG, "--------------------------> Failed  ---  " + responseString);
                Utils.dismissProgressDialog(activity);
                // The alert text depends on a connectivity check made after the failure, not on
                // the status code.
                if (!Utils.isNetworkAvailable(activity))
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                else
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                AppLogger.d(TAG, "--------------------------> Success *** " +responseString);
                if (responseString != null) {
                    String decryptedStringdata = null;
                    try {
                        // A reply that fails to decrypt is shown as a server error, like a
                        // missing one.
                        decryptedStringdata = Encrypter.decrypt(responseString);
                        AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + decryptedStringdata);
                    } catch (Exception e) {
                        Utils.dismissProgressDialog(activity);
                        Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                        return;
                    }
                    Gson gson = new Gson();
                    BaseResponseBean baseResponseBean = gson.fromJson(decryptedStringdata, BaseResponseBean.class);
                    // The progress dialog is dismissed here only when notifyFlag is empty. With a
                    // flag set, it stays up through the "S" and "E" branches; only the "N" branch
                    // below dismisses it.
                    if(activity.notifyFlag.equals(""))
                    Utils.dismissProgressDialog(activity);
                    AppLogger.d(TAG, responseString);
                    // Only the "S", "E" and "N" codes are handled; any other code leaves the
                    // screen as it was.
                    if (baseResponseBean.getRes_stat().equals("S")) {
                        // The decrypted text is parsed twice: first as BaseResponseBean to read
                        // res_stat, then as LoungeDataList to reach the documents under
                        // res_data.lon_dat.
                        LoungeDataList loungeDataList = gson.fromJson(decryptedStringdata, LoungeDataList.class);
                        documentList = loungeDataList.getRes_data().getLon_dat();
                        // A null list and an empty list both fall to the else branch and show the
                        // empty-state panel.
                        if(documentList != null && documentList.size() != 0) {
                            noInformation.setVisibility(View.GONE);
                            loungeListView.setVisibility(View.VISIBLE);
                            // The adapter gets the whole decrypted reply string along with the
                            // list, the school id and the activity's player.
                            adapter = new LoungeContentAdapter(activity, documentList, activity.schoolId,decryptedStringdata,activity.player);
                            loungeListView.setAdapter(adapter);
                            // Stored push data is parsed each time a non-empty list arrives, and
                            // it is acted on only when its pn_key is "LGDC".
                            PushNotiCommonData pushNotiData = gson.fromJson(TelraTroSchoolPreferences.getPushNotifyData().toString(), PushNotiCommonData.class);
                            if(pushNotiData != null){
                                if(pushNotiData.getPn_key().equals("LGDC")) {
                                    String title = "";
                                    // Finds the pushed document's title by matching doc_ref to
                                    // msg_id. For example, if msg_id is "12" and the second
                                    // document's doc_ref is "12", title becomes that document's
                                    // doc_name and the loop stops. With no match the title stays
                                    // "" and the details screen still opens.
                                    for (Document document : documentList) {
                                        if (document.getDoc_ref().equals(pushNotiData.getMsg_id())) {
                                            title = document.getDoc_name();
                                            break;
                                        }
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(activity, LoungeDetailsGridViewActivity.class);
                                    intent.putExtra("school_id", activity.schoolId);
                                    intent.putExtra("document_id", pushNotiData.getMsg_id());
                                    intent.putExtra("doc_title", title);
                                    // content_type is always passed empty from this path.
                                    intent.putExtra("content_type", "");
                                    activity.startActivity(intent);
                                    // Clearing the stored data after starting the details screen
                                    // stops the same notification from reopening it on the next
                                    // load.
                                    TelraTroSchoolPreferences.setPushNotifyData("");
                                }
                            }
                        } else {
                            noInformation.setVisibility(View.VISIBLE);
                            loungeListView.setVisibility(View.GONE);
                        }
                    } else if (baseResponseBean.getRes_stat().equals("E")) {
                        // On an "E" reply the same text is re-parsed as the error model, and
                        // err_desc is toasted when present.
                        com.galretec.model.error.Error receivedError = gson.fromJson(decryptedStringdata, com.galretec.model.error.Error.class);
                        if (receivedError.getRes_data().getErr_desc() != null)
                            Utils.makeToast(activity, receivedError.getRes_data().getErr_desc());
                    } else if(baseResponseBean.getRes_stat().equals("N")){
                        Utils.dismissProgressDialog(activity);
                    }
                } else {
                    // A null reply body is treated as a server error.
                    Utils.dismissProgressDialog(activity);
                    Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Builds the getLoungeData request with the app key, installation key and school id, and
     * returns it encrypted. A JSONException is printed and "" is returned. Any exception from
     * encrypting, or from decrypting the result again for the debug log, is rethrown unchecked.
     */
    private String prepareLounglistDataRequest() {
        JSONObject json = new JSONObject();
        String encypted_DataString = "";
        try {
            json.put("api_name", "getLoungeData");
            json.put("app_key", "YOUR_APP_KEY");
            json.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            json.put("sch_id", activity.schoolId);
            encypted_DataString = Encrypter.encrypt(String.valueOf(json));
            AppLogger.d("Encrypt","************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data",encypted_DataString);
            AppLogger.d("Encrypt","************************************************ -- Decrypted Data");
            // Decrypts the fresh ciphertext only for logging, so a decrypt failure here aborts the
            // request with a RuntimeException.
            AppLogger.d("Encrypted Data", Encrypter.decrypt(encypted_DataString));
        } catch(JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return encypted_DataString;
    }

    /**
     * Sorts the list in place. Each comparison parses o1's doc_date and o2's doc_time through
     * Utils.getLongDateFromDateString and compares the second value against the first, giving
     * descending order of those values.
     */
    private void sort(ArrayList<Document> documentList) {
        Collections.sort(documentList, new Comparator<Document>() {
            public int compare(Document  o1, Document o2) {
                Long documnetDate = Utils.getLongDateFromDateString(o1.getDoc_date());
                Long documnetTime =  Utils.getLongDateFromDateString(o2.getDoc_time());
                return documnetTime.compareTo(documnetDate);
            }
        });
    }

    /**
     * Same in-place sort with the fields swapped: o2's parsed doc_date is compared against o1's
     * parsed doc_time, again descending.
     */
    private void sortBytime(ArrayList<Document> documentList) {
        Collections.sort(documentList, new Comparator<Document>() {
            public int compare(Document  o1, Document o2) {
                Long date = Utils.getLongDateFromDateString(o1.getDoc_time());
                Long time =  Utils.getLongDateFromDateString(o2.getDoc_date());
                return time.compareTo(date);
            }
        });

    }


    /**
     * Makes no network call. It parses the home-menu JSON already cached in preferences, so that
     * cache must hold data before this runs.
     */
    public void requestHomeStatusData() {
        Gson gson = new Gson();
        HomeStatusList homeStatusList;
        String homeStatusData = TelraTroSchoolPreferences.getHomeMenu();
        homeStatusList = gson.fromJson(homeStatusData, HomeStatusList.class);
        // Logo, start month, school name and socket URL are all copied from the cached res_data
        // onto the activity.
        activity.schoolImageIV.setImageUrl(homeStatusList.getRes_data().getSch_logo(), false);
        activity.startMonth = homeStatusList.getRes_data().getStart_month();
        activity.schoolName = homeStatusList.getRes_data().getSch_name();
        activity.socketUrl = homeStatusList.getRes_data().getSocket_url();

        TextView schoolName = (TextView)activity.findViewById(R.id.school_name_BarTitle);
        schoolName.setText(activity.schoolName);


        // The cached menu list is handed to the activity to build its home-status views.
        activity.setupHomeStatusListViews(homeStatusList.getRes_data().getMenu_list());
    }

    /**
     * Builds the getHomeStatus_v12 request as a plain, unencrypted JSONObject that adds the user
     * id and registered app version. A JSONException keeps only the keys put before it.
     */
    private JSONObject prepareHomeStatusRequest() {
        JSONObject json = new JSONObject();
        try {
            json.put("api_name", "getHomeStatus_v12");
            json.put("app_key", "YOUR_APP_KEY");
            json.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            json.put("sch_id", activity.schoolId);
            json.put("uid", activity.uId);
            json.put("app_ver",TelraTroSchoolPreferences.getRegistrationVersion());
        } catch(JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


}
