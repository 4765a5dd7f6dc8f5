/*
 * Requests one student's exam report from the server and opens the returned PDF link in
 * PdfViewerActivity. requestReportData posts the encrypted getReportDownload request built by
 * prepareExamDataRequest. The reply is decrypted and its res_stat read; on success, the temporary
 * URL from the report data is handed to the PDF viewer with the student's name as title. Transport
 * failures surface as alert dialogs, while decrypt failures, null bodies and server error
 * descriptions surface as toasts.
 */
package com.galretec.helpers;

import android.Manifest;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.model.BaseResponseBean;
import com.galretec.model.exam.ExamReportData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ParentAppEncrypter;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;
import com.rajat.pdfviewer.PdfViewerActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamReportDownloadHelper {

    /**
     * Host screen used for dialogs, toasts, resources and starting the PDF viewer.
     */
    private final FragmentActivity activity;
    private static final String TAG = "REPORT";
    ParentAppEncrypter Encrypter = new ParentAppEncrypter();
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Context mContext;

    public ExamReportDownloadHelper(FragmentActivity activity, Context mcontext) {
        this.activity = activity;
        this.mContext = mcontext;
    }

    /**
     * schoolId, stuId and id become sch_id, stu_id and rep_id in the request, and studName only
     * titles the viewer. The call returns immediately and the handler reacts later.
     */
    public void requestReportData(String schoolId, String stuId, String id, String studName) {
        RequestParams params = new RequestParams();
        String response = prepareExamDataRequest(schoolId, stuId, id);
        AppLogger.d(TAG, "--------------------------> encoded  ---  " + response);
        AppLogger.d("tag", "Exam Report" + response.toString());
        params.put("nskdata", response.toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
            // Offline devices get the network error message; any other transport or HTTP failure
            // gets the generic server error.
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
                // Gson syntax errors and IllegalStateException raised anywhere in reply handling
                // are caught and printed, so a malformed reply produces no message to the user.
                try {
                    AppLogger.d(TAG, "--------------------------> Success *** " + responseString);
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
                        AppLogger.d("appSample: ", "ActivationResponse: " + new Gson().toJson(responseString));
                        Gson gson = new Gson();
                        BaseResponseBean baseResponseBean = gson.fromJson(decString, BaseResponseBean.class);
                        Utils.dismissProgressDialog(activity);
                        AppLogger.d(TAG, responseString);
                        // S opens the report. E shows the server's error description when present.
                        // N only dismisses the dialog again. Other values do nothing after the
                        // dismissal above.
                        if (baseResponseBean.getRes_stat().equals("S")) {
                            ExamReportData reportData = gson.fromJson(decString, ExamReportData.class);
                            // tmp_url is passed straight to launchPdfFromUrl, and the viewer loads
                            // the PDF from that address.
                            String Url = reportData.getRes_data().getTmp_url();
                            System.out.println("Url >>> " + Url);
                            ActivityCompat.checkSelfPermission(
                                    activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            activity.startActivity(PdfViewerActivity.Companion.launchPdfFromUrl(activity, Url, studName, activity.getString(R.string.app_name), true));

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
                } catch (JsonSyntaxException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the getReportDownload JSON with app key, installation key, school, student and report
     * ids, then encrypts it. A JSONException is only printed and leaves encryptedString at its
     * initial value. Encryption exceptions are rethrown unchecked.
     */
    private String prepareExamDataRequest(String schoolId, String stuId, String id) {
        JSONObject object = new JSONObject();
        String encryptedString = "";
        try {
            object.put("api_name", "getReportDownload");
            object.put("app_key", "YOUR_APP_KEY");
            object.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            object.put("sch_id", schoolId);
            object.put("stu_id", stuId);
            object.put("rep_id", id);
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

}
