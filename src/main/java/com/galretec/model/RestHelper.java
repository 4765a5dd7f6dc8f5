/*
 * Runs one form-encoded HTTP request on a background thread and turns the JSON reply into a
 * success or failure callback on a ServiceResponseListener. doInBackground serializes the data
 * object to JSON, sends it as the single form field data, and returns the reply text, or null with
 * mErrorMessage set. onPostExecute then reads resStat from the reply to choose between parsing
 * responseClass for the listener and reporting the error. As an AsyncTask, each instance can be
 * executed only once.
 */
package com.galretec.model;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.telratro.srvschool.R;
import com.galretec.app.TelraTroAppController;
import com.galretec.constants.ApiConstants;
import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class RestHelper extends AsyncTask<URL, Void, String> {
    private String serviceUri;
    private String requestType;

    private Class responseClass;
    Object data;


    private ServiceResponseListener mListener;


    /**
     * Static, so it holds whichever connection any RestHelper opened most recently; the catch
     * block tests it for null.
     */
    private static HttpURLConnection conn;


    /**
     * Set by doInBackground's exception handlers and read in onPostExecute when the response is
     * null; an empty value there is replaced by the unknown_error string.
     */
    private String mErrorMessage = "";


    public RestHelper(String uri, String requestType, Class responseClass, ServiceResponseListener listener, Object dataObj) {


        serviceUri = uri;
        this.requestType = requestType;
        this.responseClass = responseClass;
        this.mListener = listener;
        this.data = dataObj;

    }


    /**
     * Reads lines until end of stream, appending a
     * newline after each line; a null stream gives "". The stream is always closed, and read
     * errors are printed and rethrown.
     */
    public static String convertStreamToString(InputStream is) throws IOException {

        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;
            String encoding = "UTF-8";

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));

                do {
                    line = reader.readLine();
                    if (line == null) break;
                    else sb.append(line).append("\n");

                } while (true);

            } catch (IOException ex) {
                ex.printStackTrace(System.err);
                throw ex;
            } finally {
                is.close();
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Delegates each check to HttpsURLConnection's default HostnameVerifier and returns its
     * verdict unchanged.
     */
    final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * While this stays empty the URL is ApiConstants.BASE_URL plus serviceUri; otherwise it is
     * serviceUri with postParams appended and no base.
     */
    String postParams ="";
    @Override
    protected String doInBackground(URL... params) {
        URL url;

        try {

            if (postParams.equals("")) {
                url = new URL(ApiConstants.BASE_URL + serviceUri);
            } else {
                url = new URL(serviceUri + postParams);
            }

            Log.i("url",url.toString());

            conn = (HttpURLConnection) url.openConnection();

            // Set POST request
            if (requestType.equals("POST"))
                conn.setDoOutput(true);
            conn.setRequestMethod(requestType);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
            // Connect and read each wait up to 60000 ms; when either expires, the
            // SocketTimeoutException handler below sets the error message.
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setUseCaches(false);
            GsonBuilder gsonBuilder = new GsonBuilder();

            gsonBuilder.disableHtmlEscaping();
            Gson gsonUtcDateAdapter = gsonBuilder.create();

            String request = gsonUtcDateAdapter.toJson(data);

            // The body is one form field: data serialized as {"a":1} becomes
            // data=%7B%22a%22%3A1%7D, matching the form-urlencoded Content-Type.
            String encodedData = URLEncoder.encode("data", "UTF-8") + "=" + URLEncoder.encode(request, "UTF-8");

            Log.i("request",request);
            OutputStream out = conn.getOutputStream();
            out.write(encodedData.getBytes());
            out.flush();

            conn.connect();

            InputStream in = conn.getInputStream();

            String response;


            if (in != null) {

                response = convertStreamToString(in);
                Log.i("response ",response);

                // A blank or whitespace-only reply falls through to return null with mErrorMessage
                // still empty, which onPostExecute reports as unknown_error.
                if (response.trim().length() > 0) {
                    return response;
                }

            }

        } catch (SocketTimeoutException e) {
            mErrorMessage = TelraTroAppController.getInstance().getApplicationContext().getString(R.string.low_network_speed);
        }
        catch (SocketException e){
            mErrorMessage = TelraTroAppController.getInstance().getApplicationContext().getString(R.string.connection_timed_out);
        }
        catch (Exception e) {
            // Before any connection exists, the exception's own message is used. Otherwise a
            // message is set only when no network is available, and an empty one becomes
            // unknown_error later.
            if (conn == null) {
                mErrorMessage = e.getMessage();
            } else {
                if (!Utils.isNetworkAvailable(TelraTroAppController.getInstance().getApplicationContext())) {
                    mErrorMessage = TelraTroAppController.getInstance().getApplicationContext().getString(R.string.network_error);
                }
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(String response) {

        super.onPostExecute(response);
        // Malformed JSON and nulls met while reading the reply are caught below and reported as
        // unknown_error.
        try {
            if (response != null) {
                Log.d("tag",response);

                // Runs on the main thread; the reply is parsed twice, first as BaseResponse only
                // to read resStat, then as responseClass for the listener.
                BaseResponse baseResponse = new Gson().fromJson(response,
                        BaseResponse.class);

                if (baseResponse.getResStat().equals("S") || baseResponse.getResStat().equals("N")) {
                    if (mListener != null) {
                        mListener.successResponse(new Gson().fromJson(response, responseClass));
                    }
                } else {
                    ErrorResponse errorResponse = new Gson().fromJson(response,
                            ErrorResponse.class);

                    // errAction A reports errDesc as a failure, R is ignored, and any other action
                    // is only logged, so for R and unknown actions the listener gets no callback.
                    if (errorResponse.getResData().getErrAction().equals("A")) {

                        if(mListener!=null)
                            mListener.failureResponse(errorResponse.getResData().getErrDesc());


                    } else if (!errorResponse.getResData().getErrAction().equals("R")) {
                        Log.e(getClass().getName(), "Null error");
                    }
                }
            } else if (mListener != null) {

                // A null response means doInBackground failed or got a blank body; the stored
                // message is sent, or unknown_error when nothing was recorded.
                if (mErrorMessage == null || mErrorMessage.length() == 0) {
                    mErrorMessage = TelraTroAppController.getInstance().getApplicationContext().getResources().getString(R.string.unknown_error);

                }
                mListener.failureResponse(mErrorMessage);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Log.d("tag","REST Helper class"+e);
            if (mListener != null)
                mListener.failureResponse(TelraTroAppController.getInstance().getApplicationContext().getString(R.string.unknown_error));
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.d("tag","REST Helper class"+e);
            if (mListener != null)
                mListener.failureResponse(TelraTroAppController.getInstance().getApplicationContext().getString(R.string.unknown_error));
        }
    }

}
