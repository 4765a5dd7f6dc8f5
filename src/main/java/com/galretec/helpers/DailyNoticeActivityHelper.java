/*
 * Fetches daily notices page by page from the server and shows them in a RecyclerView, loading
 * further pages as the user scrolls to the bottom. requestForMessageList encrypts a getDailyNotice
 * request carrying the search string and the paging sequence code kept in DataStorage. A
 * successful reply stores the next sequence code, appends the notices to DataStorage's shared
 * message list and calls setupViews. setupViews creates the adapter once over that shared list and
 * later only refreshes it; its scroll listener calls requestForMessageList again, guarded by
 * isLoading. The stored list is cleared only when the sequence code equals
 * ViewConstants.defaultSecCode, so a fresh first page needs that code reset beforehand.
 */
package com.galretec.helpers;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.adapter.DailyNoticeAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.constants.ViewConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.messagelist.MessageList;
import com.galretec.model.messagelist.MessageListData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyNoticeActivityHelper {
    /**
     * Created once and reused by every setupViews call; the scroll listener reads positions from
     * it, so it must stay the manager attached to schoolLV.
     */
    final LinearLayoutManager mLayoutManager;
    private Activity activity;
    private RecyclerView schoolLV;
    /**
     * Scratch values rewritten by the scroll listener on each scroll event.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private DailyNoticeAdapter dailyNoticeAdapter = null;
    private String schoolId;
    /**
     * Last search string sent, reused when scrolling asks for the next page so later pages stay
     * within the same search.
     */
    private String currentSearch = "";
    /**
     * True from the start of a request until either handler runs; it stops the scroll listener
     * from firing a second page request meanwhile.
     */
    private boolean isLoading = false;
    ParentAppEncrypter Encrypter = new ParentAppEncrypter();

    public DailyNoticeActivityHelper(Activity activity, String schoolId, RecyclerView schoolLV) {
        this.activity = activity;
        this.schoolLV = schoolLV;
        this.schoolId = schoolId;
        mLayoutManager = new LinearLayoutManager(activity);
    }

    /**
     * The schoolID argument is what gets sent, while setupViews and the scroll listener use the
     * schoolId field given to the constructor.
     */
    public void requestForMessageList(String schoolID, String searchString) {
        currentSearch = searchString;
        isLoading = true;
        // First-page request: drop notices kept from earlier pages so the new results are not
        // appended to them.
        if (DataStorage.getInstance().getSeqCode().equals(ViewConstants.defaultSecCode)) {
            DataStorage.getInstance().getMessageList().clear();
        }
        RequestParams params = new RequestParams();
        String respone = prepareSchoolListRequest(schoolID, searchString);
        AppLogger.d("TAG", "--------------------------> encoded  ---  " + respone);
        params.put("nskdata", respone.toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Both handlers clear isLoading first, so scrolling can request again after any
                // outcome, errors included.
                isLoading = false;
                AppLogger.d("TAG", "--------------------------> Failed  ---  " + responseString);
                Utils.dismissProgressDialog(activity);
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                } else {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                isLoading = false;
                AppLogger.d("TAG", "--------------------------> Success *** " + responseString);
                if (responseString != null) {
                    String decString = null;
                    try {
                        decString = Encrypter.decrypt(responseString);
                        AppLogger.d("Decrypted", "************************************************ -- Decrypted Data --" + decString);
                    } catch (Exception e) {
                        Utils.dismissProgressDialog(activity);
                        Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                        return;
                    }
                    Gson gson = new Gson();
                    BaseResponseBean baseResponseBean = gson.fromJson(decString, BaseResponseBean.class);
                    Utils.dismissProgressDialog(activity);
                    if (baseResponseBean.getRes_stat().equals("S")) {
                        MessageList messageList = gson.fromJson(decString, MessageList.class);
                        // Saves the server's sequence code for the next page request; the scroll
                        // listener treats "0" as meaning no further pages.
                        DataStorage.getInstance().setSeqCode(messageList.getRes_data().getSeq_code());
                        // Appends rather than replaces, so pages accumulate in the shared list in
                        // arrival order.
                        for (MessageListData messageListData : messageList.getRes_data().getMsg_list()) {
                            DataStorage.getInstance().getMessageList().add(messageListData);
                        }
                        setupViews();
                    } else if (baseResponseBean.getRes_stat().equals("E")) {
                        com.galretec.model.error.Error error = gson.fromJson(decString, com.galretec.model.error.Error.class);
                        if (error.getRes_data().getErr_desc() != null) {
                            // An error description equal to the contact_admin string is
                            // suppressed; any other description is shown as a toast.
                            if (!error.getRes_data().getErr_desc().equals(activity.getResources().getString(R.string.contact_admin))) {
                                Utils.makeToast(activity, error.getRes_data().getErr_desc());
                            }
                        }
                    } else if (baseResponseBean.getRes_stat().equals("N")) {
                        Utils.dismissProgressDialog(activity);
                        // Nothing found: the list, cleared before the request, shows empty.
                        if (dailyNoticeAdapter != null) {
                            dailyNoticeAdapter.updateAdapter();
                        }
                    }
                } else {
                    Utils.dismissProgressDialog(activity);
                    Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Builds the getDailyNotice request with school id, search string and the current sequence
     * code, which tells the server which page to return. A JSONException is only printed and
     * leaves encryptedString at its initial value. An encryption exception is rethrown unchecked.
     */
    private String prepareSchoolListRequest(String schoolID, String searchString) {
        JSONObject object = new JSONObject();
        String encryptedString = "";
        try {
            object.put("api_name", "getDailyNotice");
            object.put("app_key", "YOUR_APP_KEY");
            object.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            object.put("sch_id", schoolID);
            object.put("ser_str", searchString);
            object.put("seq_code", DataStorage.getInstance().getSeqCode());
            String textToEncrypt = String.valueOf(object);
            encryptedString = Encrypter.encrypt(textToEncrypt);
            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", encryptedString);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            // Decrypts the ciphertext again only to log the round trip; the result is not used.
            String decString = Encrypter.decrypt(encryptedString);
            AppLogger.d("Encrypted Data", decString);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return encryptedString;
    }

    /**
     * Runs after every successful page. The adapter is built only once over DataStorage's list,
     * because later pages are appended to that same list and only need updateAdapter. A new scroll
     * listener is set on each call, replacing the previous one.
     */
    private void setupViews() {
        schoolLV.setLayoutManager(mLayoutManager);
        if (dailyNoticeAdapter == null) {
            dailyNoticeAdapter = new DailyNoticeAdapter(activity, schoolId, DataStorage.getInstance().getMessageList());
            schoolLV.setAdapter(dailyNoticeAdapter);
        } else {
            dailyNoticeAdapter.updateAdapter();
        }
        schoolLV.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();

                pastVisiblesItems = mLayoutManager
                        .findFirstVisibleItemPosition();
                // Load the next page once the end of the list is reached and more pages remain
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    if (!DataStorage.getInstance().getSeqCode().equals("0") && !isLoading) {
                        Utils.showProgressDialog(activity, false, activity.getResources().getString(R.string.loading_message));
                        requestForMessageList(schoolId, currentSearch);
                    }
                }
            }
        });

    }
}
