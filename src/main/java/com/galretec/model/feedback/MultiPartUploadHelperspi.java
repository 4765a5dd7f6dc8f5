/*
 * Sends a JSON request and local files as one multipart/form-data POST to ApiConstants.BASE_URL on
 * a background thread while a countdown dialog is shown. The constructor removes remote entries
 * from the path list and onPreExecute shows the dialog. doInBackground writes a "data" part
 * holding the Gson form of the request, then either one file part (upload type 0) or one indexed
 * part per file, and reads the reply. onPostExecute parses that reply and calls the listener; when
 * doInBackground returns null, it reports the text the catch blocks left in mErrorMessage. Images
 * are scaled and recompressed into the cache directory before they are sent.
 */
package com.galretec.model.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.telratro.srvschool.R;
import com.galretec.CountDownDialogSpecific;
import com.galretec.app.TelraTroAppController;
import com.galretec.constants.ApiConstants;
import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.BaseResponse;
import com.galretec.model.ErrorResponse;
import com.galretec.model.Path;
import com.galretec.utils.Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class MultiPartUploadHelperspi extends AsyncTask<URL, Integer, String> {

    public static final String LINE_FEED = "\r\n";
    /**
     * addFile rejects images of this many bytes or fewer, and addFilesArrayList rejects files of
     * any type at this size; e.g. a 1000-byte file fails while a 1001-byte file passes.
     */
    private static final long MIN_FILE_SIZE = 1000;
    /**
     * Static, so one field is shared by every instance; the IOException handler reads it to build
     * a "code : message" error.
     */
    private static HttpURLConnection mConnection;
    /**
     * mErrorMessage is set only in doInBackground's catch blocks and read by onPostExecute;
     * mContentType is overwritten for each file part.
     */
    private String mErrorMessage, mContentType;
    private Object mRequest;
    private String boundary, mFileName;
    private ArrayList<Path> mPathArrayList;
    /**
     * Kept in a field so doInBackground can close it after the whole body is written.
     */
    private FileInputStream mInputStream;
    /**
     * 0 sends only the first path as one part; any other value sends every path as an indexed
     * part.
     */
    private int mUploadType;
    public CountDownDialogSpecific progressDialog;

    private ServiceResponseListener mListener;
    private Context mContext;

    /**
     * addFile rejects videos of this many bytes or fewer.
     */
    private static final long MIN_VIDEO_SIXE = 10000;

    public MultiPartUploadHelperspi(ServiceResponseListener listener, Object request,
                                    ArrayList<Path> pPathArrayList, int uploadType, String fileName,
                                    Context ctx, CountDownDialogSpecific progressDialog) {
        // The caller's list object itself is stored, so the filtering below changes the list the
        // caller holds.
        mPathArrayList = pPathArrayList;
        this.mRequest = request;
        this.mListener = listener;
        // The boundary is the current time in milliseconds as decimal text; e.g. 12345 gives part
        // separators "--12345" and the closing line "--12345--".
        boundary = "" + System.currentTimeMillis();
        // Must run after mPathArrayList is assigned, since it filters that field in place.
        removeUrlListFromPathList();
        mUploadType = uploadType;
        mFileName = fileName;
        mContext = ctx;
        this.progressDialog = progressDialog;
    }

    /*
     * This methods removes all the items from the paths list that are urls. This is needed because the multipart needs to
     * send only local paths
     */
    private void removeUrlListFromPathList() {

        ArrayList<Path> lPaths = new ArrayList<>();
        for (Path path : mPathArrayList) {
            // An entry whose original URL is null is dropped too, so the later
            // getmOriginalUrl().contains calls never meet null.
            if (path.getmOriginalUrl() != null && !path.getmOriginalUrl().contains("http://")
                    && !path.getmOriginalUrl().contains("https://")) {
                lPaths.add(path);
            }
        }
        // Clearing and refilling keeps the same list object instead of replacing it.
        mPathArrayList.clear();
        mPathArrayList.addAll(lPaths);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Not cancelable, so the user cannot dismiss the dialog while the upload runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Reads the stream as UTF-8 text line by line. A null stream gives "", and a non-null stream
     * is closed even when reading fails; in that case the IOException is printed and then
     * rethrown.
     */
    public static String convertStreamToString(InputStream is)
            throws IOException {

        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"));
                while ((line = reader.readLine()) != null) {
                    // Every line gets a "\n" appended, including the last one.
                    sb.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace(System.err);
                throw e;
            } finally {
                is.close();
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    @Override
    protected String doInBackground(URL... url) {
        try {

            // The URL arguments given to execute are not read; the target always comes from
            // ApiConstants.BASE_URL.
            URL email_url = new URL(ApiConstants.BASE_URL);
            mConnection = (HttpURLConnection) email_url.openConnection();

            mConnection.setDoOutput(true);
            mConnection.setDoInput(true);

            mConnection.setUseCaches(false);
            // With chunked streaming the body goes out in 1024-byte chunks as it is written, so no
            // Content-Length is needed and files are not buffered whole in memory.
            mConnection.setChunkedStreamingMode(1024);

            mConnection.setRequestProperty("Connection", "Keep-Alive");
            // The boundary here must match the separators written into the body below.
            mConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            mConnection.setRequestMethod("POST");
            OutputStream os = mConnection.getOutputStream();
            DataOutputStream requestStream = new DataOutputStream(os);

            // Add form fields.
            // Add request data part to multipart
            requestStream.writeBytes("--" + boundary + LINE_FEED);
            requestStream.writeBytes("Content-Disposition: form-data; name= \"data\"" + LINE_FEED);
            requestStream.writeBytes(LINE_FEED);

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            Gson gson = gsonBuilder.create();

            // writeBytes keeps only the low byte of each char, so the JSON reaches the server
            // unchanged only when it holds no character above U+00FF.
            requestStream.writeBytes(gson.toJson(mRequest));
            requestStream.writeBytes(LINE_FEED);
            requestStream.writeBytes(LINE_FEED);

            //if upload type 0 then it is a single file
            if (mUploadType == 0) {
                // A FileSizeException thrown here skips the rest of the body, including the
                // closing boundary.
                addFile(requestStream);
            } else {
                // else it is a list of files
                addFilesArrayList(requestStream);
            }

            // Close the multipart body
            requestStream.writeBytes("--" + boundary + "--" + LINE_FEED);

            Log.e(getClass().getName(), requestStream.toString());

            // Flush buffer
            requestStream.flush();
            // Closing the DataOutputStream also closes os, which it wraps.
            requestStream.close();
            os.close();
            if (mInputStream != null) {
                mInputStream.close();
            }

            Log.i("requestnsk ", gson.toJson(mRequest));
            mConnection.connect();
            // For an HTTP error status getInputStream throws an IOException, and the handler below
            // turns it into text such as "500 : Internal Server Error".
            InputStream ins = mConnection.getInputStream();
            if (ins != null) {
                String response = convertStreamToString(ins);
                Log.i("responsensk ", response);
                // A blank reply falls through to return null, so onPostExecute reports it as a
                // failure.
                if (response.trim().length() > 0) {
                    return response;
                }
            }

        } catch (SocketTimeoutException connectionExp) {
            // SocketTimeoutException and SocketException are IOException subclasses, so these
            // handlers must stay above the general IOException handler or they would never be
            // reached.
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            mErrorMessage = TelraTroAppController.getInstance().getString(R.string.low_network_speed);
        } catch (SocketException connectionExp) {
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            mErrorMessage = TelraTroAppController.getInstance().getString(R.string.connection_timed_out);
        } catch (IOException e) {
            try {
                progressDialog.setProgress(0);
                progressDialog.dismiss();
                // mConnection is null only if no connection has been opened since the class was
                // loaded; otherwise the server's status line becomes the message.
                if (mConnection == null)
                    mErrorMessage = e.getMessage();
                else
                    mErrorMessage = String.format("%d : %s", mConnection.getResponseCode(),
                            mConnection.getResponseMessage());
            } catch (IOException e1) {
                // Reading the status can fail in turn, and then that failure's message is kept.
                mErrorMessage = e1.getMessage();
            }
        } catch (FileSizeException e) {
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            // FileSizeException keeps its text in its own field, so getmMessage is used instead of
            // getMessage.
            mErrorMessage = e.getmMessage();
        } catch (OutOfMemoryError e) {
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            mErrorMessage = e.getMessage();
        }
        // Null tells onPostExecute that the upload failed or the reply was blank.
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Shows the first value passed to publishProgress; any further values in the same call are
        // ignored.
        progressDialog.setProgress(values[0]);

    }

    /**
     * Adds a upload file section to the request
     *
     * @param writeStream stream the multipart body is written to
     * @throws IOException
     */
    private void addFile(DataOutputStream writeStream) throws IOException, FileSizeException {
        File file;

        // Only the first path is sent. With an empty list no file part is written and the body
        // holds only the data part.
        if (mPathArrayList.size() != 0
                && !mPathArrayList.get(0).getmOriginalUrl().contains("http://")) {

            file = new File(mPathArrayList.get(0).getmOriginalUrl());
            if (file.exists()) {
                writeStream.writeBytes("--" + boundary + LINE_FEED);
                writeStream.writeBytes("Content-Disposition: form-data; name=\""
                        + mFileName + "\"; filename=\"" + file.getName() + "\"" + LINE_FEED);

                // guessContentTypeFromName returns null for unknown extensions, which
                // String.valueOf turns into "null", matching no type.
                String guessedType = String.valueOf(URLConnection.guessContentTypeFromName(file.getName()));
                // The size limit depends on the type: images need more than 1000 bytes, videos
                // more than 10000, and audio has no limit here.
                if (guessedType.contains("image")) {

                    if (file.length() <= MIN_FILE_SIZE) {
                        throw new FileSizeException(
                                TelraTroAppController.getInstance().getString(
                                        R.string.file_not_valid));
                    }

                    // The returned file may be a recompressed copy in the cache, so the content
                    // type and the bytes below both come from it.
                    file = compressFile(file);
                    mContentType = Utils.getFileType(file.getAbsolutePath());
                } else if (guessedType.contains("video")) {
                    if (file.length() <= MIN_VIDEO_SIXE) {
                        throw new FileSizeException(
                                TelraTroAppController.getInstance().getString(
                                        R.string.file_not_valid));
                    }
                    mContentType = "video/mp4";
                } else if (guessedType.contains("audio")) {
                    mContentType = "audio/m4a";
                }

                writeStream.writeBytes("Content-Type: " + mContentType + " "
                        + LINE_FEED);
                writeStream.writeBytes("Content-Transfer-Encoding: binary"
                        + LINE_FEED);
                writeStream.writeBytes(LINE_FEED);

                // The file is copied raw in 4096-byte blocks, matching the binary transfer
                // encoding declared above.
                mInputStream = new FileInputStream(file);
                byte[] buffer = new byte[4096];
                int bytesRead = -1;

                while ((bytesRead = mInputStream.read(buffer)) != -1) {
                    writeStream.write(buffer, 0, bytesRead);
                }

                writeStream.writeBytes(LINE_FEED);
            } else {
                // A missing file is reported with the same file_not_valid text as a file that is
                // too small.
                throw new FileSizeException(
                        TelraTroAppController.getInstance().getString(
                                R.string.file_not_valid));
            }
        }
    }

    /**
     * Adds a upload file section to the request for every local file in the list
     *
     * @param writeStream stream the multipart body is written to
     * @throws IOException
     */
    private void addFilesArrayList(DataOutputStream writeStream) throws IOException, FileSizeException {
        File file;
        // The index in the part name is the position in the filtered list; with mFileName
        // "msg_files", two files become msg_files[0] and msg_files[1].
        for (int i = 0; i < mPathArrayList.size(); i++) {
            if (!mPathArrayList.get(i).getmOriginalUrl().contains("http://")) {

                file = new File(mPathArrayList.get(i).getmOriginalUrl());
                if (file.exists()) {
                    // The size check runs before the type is guessed, and one file that fails
                    // aborts the whole upload.
                    if (file.length() <= MIN_FILE_SIZE) {
                        throw new FileSizeException(
                                TelraTroAppController.getInstance().getString(
                                        R.string.file_not_valid));
                    }

                    writeStream.writeBytes("--" + boundary + LINE_FEED);
                    writeStream.writeBytes("Content-Disposition: form-data; name=\""
                            + mFileName + "[" + i + "]\"; filename=\""
                            + file.getName() + "\"" + LINE_FEED);

                    String guessedType = String.valueOf(URLConnection.guessContentTypeFromName(file.getName()));
                    if (guessedType.contains("image")) {
                        Log.e(getClass().getName(),
                                "File Size before compression:" + file.length());
                        file = compressFile(file);
                        Log.e(getClass().getName(),
                                "File Size after compression:" + file.length());
                        mContentType = Utils.getFileType(file.getAbsolutePath());
                    } else if (guessedType.contains("video")) {
                        mContentType = "video/mp4";
                    } else if (guessedType.contains("audio")) {
                        mContentType = "audio/m4a";
                    }

                    writeStream.writeBytes("Content-Type: " + mContentType + " "
                            + LINE_FEED);
                    writeStream.writeBytes("Content-Transfer-Encoding: binary"
                            + LINE_FEED);
                    writeStream.writeBytes(LINE_FEED);

                    mInputStream = new FileInputStream(file);
                    byte[] buffer = new byte[4096];
                    int bytesRead = -1;

                    while ((bytesRead = mInputStream.read(buffer)) != -1) {
                        writeStream.write(buffer, 0, bytesRead);
                    }

                    writeStream.writeBytes(LINE_FEED);
                    // Only a compressed copy in the cache is marked for deletion when the VM
                    // exits; the user's original file is left alone.
                    if (!file.equals(new File(mPathArrayList.get(i).getmOriginalUrl()))) {
                        file.deleteOnExit();
                    }
                } else {
                    throw new FileSizeException(
                            TelraTroAppController.getInstance().getString(
                                    R.string.file_not_valid));
                }
            }
        }
    }

    /*
     * Scales the image and writes it into the cache directory. Only jpg and png images are recompressed
     */

    private File compressFile(File file) throws IOException {

        // When the bitmap is null or the extension is not jpg, jpeg or png, no copy is made and
        // the original file is returned and uploaded.
        Bitmap bitmap = Utils.scaleCompressBitmap(file.getAbsolutePath());
        String fileExtension = Utils.getExtensionFromString(file.getAbsolutePath());
        if (bitmap == null || fileExtension == null || !(fileExtension.equalsIgnoreCase("jpg")
                || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("png"))) {
            return file;
        }
        // The copy keeps the original file name, so a later image with the same name overwrites it
        // in the cache.
        File fileT = new File(TelraTroAppController.getInstance().getCacheDir().getPath()
                + "/" + file.getName());
        FileOutputStream fileout = new FileOutputStream(fileT);
        if (bitmap != null) {
            String extension = Utils.getExtensionFromString(file
                    .getAbsolutePath());
            if (extension != null) {
                if (extension.equalsIgnoreCase("jpg")
                        || extension.equalsIgnoreCase("jpeg")) {
                    // JPEG is written at quality 75; PNG is lossless and ignores the quality
                    // value.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileout);
                } else if (extension.equalsIgnoreCase("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 75, fileout);
                }
            }
        }
        fileout.flush();
        fileout.close();
        return fileT;
    }

    @Override
    protected void onPostExecute(String json) {
        super.onPostExecute(json);

        try {
            if (json != null) {
                // A resStat of "N" or "S" counts as success; the JSON is parsed a second time, so
                // the listener receives a BaseResponse of its own.
                BaseResponse objServerObject = new Gson().fromJson(json,
                        BaseResponse.class);
                if (objServerObject.getResStat().equals("N")
                        || objServerObject.getResStat().equals("S")) {
                    if (mListener != null) {
                        progressDialog.setProgress(0);
                        mListener.successResponse(new Gson().fromJson(json,
                                BaseResponse.class));
                    }
                } else {
                    // Any other resStat is read as an ErrorResponse: errAction "A" sends errDesc
                    // to the listener, "R" calls reloadApp, and any other value is only logged, so
                    // the listener gets no callback.
                    ErrorResponse errResponse = null;
                    errResponse = new Gson().fromJson(json, ErrorResponse.class);
                    if (errResponse.getResData().getErrAction()
                            .equals("A")) {
                        if (mListener != null) {
                            mListener.failureResponse(errResponse.getResData().getErrDesc());
                        }
                    } else if (errResponse.getResData().getErrAction()
                            .equals("R")) {
                        reloadApp();
                    } else {
                        Log.e(getClass().getName(), "Null error");
                    }

                }
            } else {
                if (mListener != null) {
                    // An empty or missing message falls back to the generic unknown_error text.
                    if (mErrorMessage == null || mErrorMessage.length() == 0) {
                        mErrorMessage = TelraTroAppController.getInstance().getResources()
                                .getString(R.string.unknown_error);
                    }
                    mListener.failureResponse(mErrorMessage);
                }
            }
        } catch (JsonSyntaxException jsonException) {
            // A response that is not valid JSON is reported to the listener as an unknown error.
            jsonException.printStackTrace();
            if (mListener != null) {
                mListener.failureResponse(TelraTroAppController.getInstance().getResources()
                        .getString(R.string.unknown_error));
            }
        }
    }

    /*
     * Reloading is not implemented; this does nothing
     */
    private void reloadApp() {
    }

    /**
     * An inner class, so each instance is tied to the enclosing task. Its message is not passed to
     * Exception, so getMessage returns null.
     */
    class FileSizeException extends Exception {
        String mMessage = null;

        public FileSizeException(String pErrorMsg) {
            mMessage = pErrorMsg;
        }

        public String getmMessage() {
            return mMessage;
        }

        public void setmMessage(String pMessage) {
            this.mMessage = pMessage;
        }
    }

}
