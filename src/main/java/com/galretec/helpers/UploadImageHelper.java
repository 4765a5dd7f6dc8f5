/*
 * Uploads an image file together with a JSON request string as one multipart call through the
 * app's Retrofit service, then reports the result with toasts and a listener callback.
 * doInBackground only builds the parts and enqueues the call, so all result handling happens in
 * the Retrofit callbacks. Those callbacks cast the context to Activity, so the caller must pass an
 * Activity. OnUploadApiListener receives the raw response text only when res_stat is "S".
 */
package com.galretec.helpers;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadImageHelper extends AsyncTask<Void, Void, Void> {

    private String TAG = this.getClass().getName();

    private Context context;

    private String jsonRequest;

    private File image;

    /**
     * Called only after a successful upload, with the unparsed response body.
     */
    OnUploadApiListener listener;

    public UploadImageHelper(Context context, OnUploadApiListener listener, String json, File image) {
        this.context = context;
        this.listener = listener;
        this.jsonRequest = json;
        this.image = image;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        RetroFitService retroFitService = RetrofitClient.getAppData();

        AppLogger.d(TAG, "doInBackground: " + jsonRequest);

        // The JSON travels as its own text/plain part beside the file part.
        RequestBody jsonImage = RequestBody.create(MediaType.parse("text/plain"), jsonRequest);

        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), image);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("img_files", image.getName(), requestFile);


        // finally, execute the request
        Call<String> call = retroFitService.uploadImage(jsonImage, body);

        // enqueue returns immediately, so doInBackground ends before either callback runs and does
        // not wait on the network itself.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                AppLogger.d(TAG, "doInBackground: " + response.body());

                // The dialog is dismissed first, so it closes on every response whatever its code
                // or body.
                Utils.dismissProgressDialog((Activity) context);

                if(response.code() == 200){

                    String respStr = response.body();

                    // A 200 response with a null body ends here with no toast and no listener
                    // call.
                    if(respStr != null){

                        try {
                            JSONObject respObj = new JSONObject(respStr);

                            // throws if the response carries no "res_data" object
                            respObj
                                    .getJSONObject("res_data");
                            String res_stat = respObj
                                    .getString("res_stat");
                            // The comparison ignores case, so "s" also counts as success; any
                            // other status shows a generic toast.
                            if (res_stat.equalsIgnoreCase("S")) {
                                Utils.makeToast((Activity) context, " Profile Photo Uploaded");
                                listener.setUploadImageResponse(respStr);

                            }else{
                                Utils.makeToast((Activity) context, "Something went wrong");
                            }
                        }catch (JSONException e){
                            // A body that is not JSON, or lacks res_data or res_stat, is only
                            // printed, with no toast and no listener call.
                            e.printStackTrace();
                        }


                    }
                }else{
                    // Codes other than 200 show the HTTP reason phrase from response.message().
                    Utils.makeToast((Activity) context, response.message());
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                AppLogger.d(TAG, "onFailure: " + t.toString());
                // A transport failure only logs and closes the dialog; the user sees no message
                // and the listener is not called.
                Utils.dismissProgressDialog((Activity) context);

            }
        });


        return null;
    }

    public interface OnUploadApiListener{
        void setUploadImageResponse(String responseData);
    }
}
