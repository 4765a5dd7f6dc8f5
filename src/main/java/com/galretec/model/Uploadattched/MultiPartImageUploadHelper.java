package com.galretec.model.Uploadattched;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.telratro.srvschool.R;
import com.galretec.app.TelraTroAppController;
import com.galretec.constants.ApiConstants;
import com.galretec.interfaces.ServiceResponseListener;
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

/**
 * Uploads one multipart/form-data POST whose first part is the request as JSON, followed by file
 * parts. The String result is the raw response body, or null when anything fails.
 */
public class MultiPartImageUploadHelper extends AsyncTask<URL, Void, String> {

    public static final String LINE_FEED = "\r\n";
    private static final long MIN_FILE_SIZE = 1000;// 1kb
    private static final long MIN_VIDEO_SIXE = 10000;
    /**
     * Static, so every instance shares this field, and the last task to start owns it.
     */
    private static HttpURLConnection mConnection;
    private ServiceResponseListener mListener;
    private Object mRequest;
    private FileInputStream mInputStream;
    private ArrayList<Path> mPathArrayList;
    private String boundary;
    private String mErrorMessage;
    private String mContentType;
    private String mFileName;
    private Context mContext;
    private int mUploadType;
    private ArrayList<Path> mAttachmentPathArrayListvideo;
    private String mvid_files;

    public MultiPartImageUploadHelper(ServiceResponseListener listener,
                                      Object request, ArrayList<Path> path, int index, String mFileName,
                                      ArrayList<Path> mAttachmentPathArrayListvideo, String mvid_files) {
        super();
        mPathArrayList = path;
        mRequest = request;
        mListener = listener;
        // creates a unique boundary based on time stamp
        boundary = "" + System.currentTimeMillis();
        // Must run after mPathArrayList is set. It filters the caller's list in place, so the
        // caller sees the shortened list too.
        removeUrlListFromPathList();
        mUploadType = index;
        this.mFileName = mFileName;
        this.mAttachmentPathArrayListvideo = mAttachmentPathArrayListvideo;
        this.mvid_files = mvid_files;

    }

    private void removeUrlListFromPathList() {
        ArrayList<Path> fileList = new ArrayList<>();
        for (Path path : mPathArrayList) {
            if (path.getmOriginalUrl() != null
                    && !path.getmOriginalUrl().contains("http://")
                    && !path.getmOriginalUrl().contains("https://")) {
                fileList.add(path);

            }
        }

        // Clear and refill rather than reassign, so the caller's list reference stays the same
        // object.
        mPathArrayList.clear();
        mPathArrayList.addAll(fileList);
    }

    /**
     * Returns "" for a null stream. Every line read gets a trailing "\n", even if the source had
     * none. The stream is closed in every case, including when an IOException is rethrown.
     */
    public static String convertStreamToString(InputStream is) throws IOException {

        String line;
        if (is != null) {

            StringBuilder stringBuilder = new StringBuilder();

            try {

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));

                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace(System.err);
                throw e;
            } finally {
                is.close();
            }

            return stringBuilder.toString();
        } else {
            return "";
        }
    }

    @Override
    protected String doInBackground(URL... url) {

        try {

            URL myUrl = new URL(ApiConstants.BASE_URL);
            // opens a URL connection to the server
            mConnection = (HttpURLConnection) myUrl.openConnection();

            mConnection.setDoOutput(true);
            mConnection.setDoInput(true);
            mConnection.setUseCaches(false);

            // Sends the body in 1024-byte chunks instead of buffering it, so no Content-Length is
            // sent and large files are not held in memory.
            mConnection.setChunkedStreamingMode(1024);
            // sets the method type to POST for http connection
            mConnection.setRequestProperty("Connection", "Keep-Alive");
            mConnection.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=" + boundary);
            mConnection.setRequestMethod("POST");


            // open a new output stream to write the data to after receiving
            // the connection.
            OutputStream outputStream = mConnection.getOutputStream();

            DataOutputStream request = new DataOutputStream(outputStream);

            // writes the request object as JSON to upload with the multi part data.
            request.writeBytes("--" + boundary + LINE_FEED);
            request.writeBytes("Content-Disposition: form-data; name= \"data\""
                    + LINE_FEED);
            request.writeBytes(LINE_FEED);
            GsonBuilder builder = new GsonBuilder();
            //fix for special characters for not encoding the urls.
            builder.disableHtmlEscaping();
            Gson gson = builder.create();
            String subMainData = gson.toJson(mRequest);
            request.writeBytes(subMainData);
            request.writeBytes(LINE_FEED);
            request.writeBytes(LINE_FEED);

            // if "mUploadType" is 0 , then single image path to be uploaded
            if (mUploadType == 0) {

                addFile(request);

            } else { // otherwise multiple image paths and a video are to be uploaded

                addFilesArrayList(request);
                addFilesArrayListvideo(request);
            }

            // The closing delimiter is the boundary with a trailing "--". The server needs it to
            // know the last part has ended.
            request.writeBytes("--" + boundary + "--" + LINE_FEED);
            Log.e(getClass().getName(), request.toString());

            // closes the output stream
            request.flush();
            request.close();
            outputStream.close();

            // Only the stream opened by the last file part is still referenced here.
            if (mInputStream != null)
                mInputStream.close();

            // reads the data returned by the server

            Log.i("requestnsk ", gson.toJson(mRequest));
            mConnection.connect();
            InputStream responseStream = mConnection.getInputStream();
            if (responseStream != null) {
                String jsonStr = convertStreamToString(responseStream);
                Log.i("responsensk ", jsonStr);
                // A body that is empty or only whitespace falls through to return null, so
                // onPostExecute reports it as a failure.
                if (jsonStr.trim().length() > 0) {
                    return jsonStr;
                }
            }

        } catch (SocketTimeoutException e) {

            mErrorMessage = TelraTroAppController.getInstance().getString(
                    R.string.low_network_speed);

        } catch (SocketException e) {

            mErrorMessage = TelraTroAppController.getInstance().getString(
                    R.string.connection_timed_out);

        } catch (IOException e) {
            // Reading the response code can itself throw. In that case the nested exception's
            // message is used instead.
            try {
                if (mConnection == null) {
                    mErrorMessage = e.getMessage();
                } else {
                    mErrorMessage = String.format("%d : %s", mConnection.getResponseCode(), mConnection.getResponseMessage());
                }
            } catch (IOException ex) {
                mErrorMessage = ex.getMessage();
            }
        } catch (FileSizeException e) {
            mErrorMessage = e.getmMessage();
        } catch (OutOfMemoryError e) {
            mErrorMessage = e.getMessage();
        }

        // Every failure path leaves its text in mErrorMessage and returns null.
        return null;
    }

    /**
     * Sends only the first video entry, and only when its path is local. The part is named by
     * mvid_files.
     */
    private void addFilesArrayListvideo(DataOutputStream request) throws IOException, FileSizeException {

        if (mAttachmentPathArrayListvideo.size() > 0 && !mAttachmentPathArrayListvideo.get(0).getmOriginalUrl().contains("http://")
                && !mAttachmentPathArrayListvideo.get(0).getmOriginalUrl().contains("https://")) {
            File sourceFile = new File(mAttachmentPathArrayListvideo.get(0).getmOriginalUrl());
            if (!sourceFile.exists()) {
                throw new FileSizeException(TelraTroAppController.getInstance().getString(R.string.file_not_valid));
            }
            // sets boundary to write attached image type
            // on image type of multi part of data.
            request.writeBytes("--" + boundary + LINE_FEED);

            // sets mvid_files to write image type
            // on content type for multi part data.
            request.writeBytes("Content-Disposition: form-data; name=\""
                    + mvid_files + "\"; filename=\"" + sourceFile.getName() + "\"" + LINE_FEED);
            if (String.valueOf(URLConnection.guessContentTypeFromName(sourceFile.getName()))
                    .contains("image")) {
                // An image must be larger than 1000 bytes before it is compressed. A video must be
                // larger than 10000 bytes at line 248.
                if (sourceFile.length() <= MIN_FILE_SIZE) {
                    throw new FileSizeException(TelraTroAppController
                            .getInstance().getString(R.string.file_not_valid));
                }
                Log.e(getClass().getName(), String.valueOf(sourceFile.length()));
                sourceFile = compressFile(sourceFile);
                Log.e(getClass().getName(), String.valueOf(sourceFile.length()));
                mContentType = Utils.getFileType(sourceFile.getAbsolutePath());
            } else if (String.valueOf(URLConnection.guessContentTypeFromName(
                    sourceFile.getName())).contains("video")) {
                if (sourceFile.length() <= MIN_VIDEO_SIXE) {
                    throw new FileSizeException(TelraTroAppController
                            .getInstance().getString(R.string.file_not_valid));
                }

                mContentType = "video/mp4";
            } else if (String.valueOf(URLConnection.guessContentTypeFromName(
                    sourceFile.getName())).contains("audio")) {

                // If the name matches none of image, video or audio, mContentType keeps the value
                // set by an earlier part.
                mContentType = "audio/m4a";
            }
            // sets content type to be written
            // for content type for multi part data.
            request.writeBytes("Content-Type: " + mContentType + " " + LINE_FEED);

            // sets Transfer Encoding type to be written
            // for content type for multi part data.
            request.writeBytes("Content-Transfer-Encoding: binary" + LINE_FEED);

            // space is added to proceed from data to byte data display.
            request.writeBytes(LINE_FEED);

            // creates a new file input stream with file path
            // which is to be uploaded that has to written, on output stream
            mInputStream = new FileInputStream(sourceFile);

            // intializes byte size to 4096 for image type data
            byte[] bytes = new byte[4096];

            // initializes numbers of bytes read through input stream

            int bytesRead;
            // loop to write byte data to the request

            while ((bytesRead = mInputStream.read(bytes)) != -1) {
                request.write(bytes, 0, bytesRead);
            }
            request.writeBytes(LINE_FEED);


        }

    }

    /**
     * Single-file mode. Only element 0 is sent, its part is named mFileName without an index, and
     * an empty list writes no file part.
     */
    private void addFile(DataOutputStream request) throws IOException,
            FileSizeException {

        if ((mPathArrayList.size() != 0) && !mPathArrayList.get(0).getmOriginalUrl()
                .contains("http://")) {
            File sourceFile = new File(mPathArrayList.get(0).getmOriginalUrl());
            if (!sourceFile.exists()) {
                throw new FileSizeException(TelraTroAppController
                        .getInstance().getString(R.string.file_not_valid));
            }
            // sets boundary to write attached image type
            // on image type of multi part of data.
            request.writeBytes("--" + boundary + LINE_FEED);

            // sets mFileName to write image type
            // on content type for multi part data.
            request.writeBytes("Content-Disposition: form-data; name=\""
                    + mFileName + "\"; filename=\"" + sourceFile.getName() + "\"" + LINE_FEED);
            if (String.valueOf(URLConnection.guessContentTypeFromName(sourceFile.getName()))
                    .contains("image")) {
                if (sourceFile.length() <= MIN_FILE_SIZE) {
                    throw new FileSizeException(TelraTroAppController
                            .getInstance().getString(R.string.file_not_valid));
                }

                Log.e("Before: " + getClass().getName(), String.valueOf(sourceFile.length()));
                Log.e(getClass().getName(), String.valueOf(sourceFile.length()));
                sourceFile = compressFile(sourceFile);
                Log.e("After: " + getClass().getName(), String.valueOf(sourceFile.length()));
                Log.e(getClass().getName(), String.valueOf(sourceFile.length()));
                mContentType = Utils.getFileType(sourceFile.getAbsolutePath());
            } else if (String.valueOf(URLConnection.guessContentTypeFromName(
                    sourceFile.getName())).contains("video")) {
                if (sourceFile.length() <= MIN_VIDEO_SIXE) {
                    throw new FileSizeException(TelraTroAppController
                            .getInstance().getString(R.string.file_not_valid));
                }

                mContentType = "video/mp4";
            } else if (String.valueOf(URLConnection.guessContentTypeFromName(
                    sourceFile.getName())).contains("audio")) {

                mContentType = "audio/m4a";
            }
            // sets content type to be written
            // for content type for multi part data.
            request.writeBytes("Content-Type: " + mContentType + " " + LINE_FEED);

            // sets Transfer Encoding type to be written
            // for content type for multi part data.
            request.writeBytes("Content-Transfer-Encoding: binary" + LINE_FEED);

            // space is added to proceed from data to byte data display.
            request.writeBytes(LINE_FEED);

            // creates a new file input stream with file path
            // which is to be uploaded that has to written, on output stream
            mInputStream = new FileInputStream(sourceFile);

            // intializes byte size to 4096 for image type data
            byte[] bytes = new byte[4096];

            // initializes numbers of bytes read through input stream

            int bytesRead;
            // loop to write byte data to the request

            //writing all the byte data of given file on request
            while ((bytesRead = mInputStream.read(bytes)) != -1) {
                request.write(bytes, 0, bytesRead);
            }

            request.writeBytes(LINE_FEED);
        }
    }

    private void addFilesArrayList(DataOutputStream request) throws IOException,
            FileSizeException {

        // Each part is named after its list position. For example, element 2 becomes mFileName +
        // "[2]".
        for (int i = 0; i < mPathArrayList.size(); i++) {

            if (!mPathArrayList.get(i).getmOriginalUrl().contains("http://")) {
                File sourceFile = new File(mPathArrayList.get(i)
                        .getmOriginalUrl());
                // Every file here must exist and exceed 1000 bytes, whatever its type. A single
                // failing file throws and aborts the whole upload midway through the body.
                if (sourceFile.exists() && sourceFile.length() > MIN_FILE_SIZE) {

                    // sets boundary to write attached image type
                    // on image type of multi part of data.
                    request.writeBytes("--" + boundary + LINE_FEED);

                    // sets mFileName to write image type
                    // on content type for multi part data.

                    request.writeBytes("Content-Disposition: form-data; name=\""
                            + mFileName + "[" + i + "]" + "\"; filename=\""
                            + sourceFile.getName() + "\"" + LINE_FEED);

                    if (String.valueOf(URLConnection.guessContentTypeFromName(
                            sourceFile.getName())).contains("image")) {
                        Log.e(getClass().getName(), "File Size before compression:"+sourceFile.length());
                        sourceFile = compressFile(sourceFile);
                        Log.e(getClass().getName(), "File Size after compression:"+sourceFile.length());

                        mContentType = Utils.getFileType(sourceFile.getAbsolutePath());
                    } else if (String.valueOf(URLConnection.guessContentTypeFromName(
                            sourceFile.getName())).contains("video")) {

                        mContentType = "video/mp4";
                    } else if (String.valueOf(URLConnection.guessContentTypeFromName(
                            sourceFile.getName())).contains("audio")) {

                        mContentType = "audio/m4a";

                    }

                    // sets content type to be written
                    // for content type for multi part data.
                    request.writeBytes("Content-Type: " + mContentType + " "
                            + LINE_FEED);

                    // sets Transfer Encoding type to be written
                    // for content type for multi part data.
                    request.writeBytes("Content-Transfer-Encoding: binary"
                            + LINE_FEED);

                    // space is added to proceed from data to byte data display.
                    request.writeBytes(LINE_FEED);

                    // creates a new file input stream with file path
                    // which is to be uploaded that has to written, on output stream
                    mInputStream = new FileInputStream(sourceFile);

                    // intializes byte size to 4096 for image type data
                    byte[] buffer = new byte[4096];

                    // initializes numbers of bytes read through input stream

                    int bytesRead;
                    // loop to write byte data to the request

                    while ((bytesRead = mInputStream.read(buffer)) != -1) {
                        request.write(buffer, 0, bytesRead);
                    }

                    request.writeBytes(LINE_FEED);
                    // Schedules only a compressed copy in the cache directory for deletion when the
                    // VM exits; the user's original file is left alone.
                    if (!sourceFile.equals(new File(mPathArrayList.get(i).getmOriginalUrl()))) {
                        sourceFile.deleteOnExit();
                    }
                } else {
                    throw new FileSizeException(TelraTroAppController
                            .getInstance().getString(R.string.file_not_valid));
                }

            }
        }
    }

    /**
     * Writes the re-encoded image to the cache directory under the source file's name, overwriting
     * any earlier file with that name. If the bitmap is null, or the extension is not jpg, jpeg or
     * png, no copy is made and the source file is returned.
     */
    private File compressFile(File sourceFile) throws IOException {
        Bitmap compressedImageBitmap = Utils.scaleCompressBitmap(sourceFile.getAbsolutePath());
        String fileExtension = Utils.getExtensionFromString(sourceFile.getAbsolutePath());
        if (compressedImageBitmap == null || fileExtension == null || !(fileExtension.equalsIgnoreCase("jpg")
                || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("png"))) {
            return sourceFile;
        }
        File compressedSizeFile = new File(TelraTroAppController
                .getInstance().getCacheDir().getPath() + "/" + sourceFile.getName());
        FileOutputStream out = new FileOutputStream(compressedSizeFile);
        if (compressedImageBitmap != null) {
            String extension = Utils.getExtensionFromString(sourceFile
                    .getAbsolutePath());
            if (extension != null) {
                if (extension.equalsIgnoreCase("jpg")
                        || extension.equalsIgnoreCase("jpeg")) {
                    compressedImageBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                } else if (extension.equalsIgnoreCase("png")) {
                    // PNG is lossless, so the quality value of 75 has no effect for this format.
                    compressedImageBitmap.compress(Bitmap.CompressFormat.PNG, 75, out);
                }
            }
        }
        out.flush();
        out.close();
        return compressedSizeFile;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        try {
            if (result != null) {
                BaseResponseUpload baseResponseUpload = new Gson().fromJson(result, BaseResponseUpload.class);
                // Status "N" or "S" counts as success. Any other status is parsed again as an
                // ErrorResponse.
                if (baseResponseUpload.getResStat().equals("N") || baseResponseUpload.getResStat().equals("S")) {
                    if (mListener != null)
                        mListener.successResponse(new Gson().fromJson(result,
                                BaseResponseUpload.class));
                } else {
                    ErrorResponse errorResponse = new Gson().fromJson(
                            result, ErrorResponse.class);
                    // Error action "A" passes the server's description to the listener, and "R"
                    // triggers reloadApp. Any other action only logs.
                    if (errorResponse.getResData().getErrAction().equals("A")) {
                        if (mListener != null)
                            mListener.failureResponse(errorResponse.getResData().getErrDesc());
                    } else if (errorResponse.getResData().getErrAction().equals("R")) {
                        reloadApp();
                    } else {
                        Log.e(getClass().getName(), "Null error");
                    }
                }
            } else {
                if (mListener != null) {
                    // Falls back to the generic unknown-error text so the listener never gets a
                    // null or empty message.
                    if (mErrorMessage == null || mErrorMessage.length() == 0) {
                        mErrorMessage = TelraTroAppController.getInstance().getResources().getString(R.string.unknown_error);
                    }
                    mListener.failureResponse(mErrorMessage);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Log.d("tag", "Multiple Uploads" + e);
            if (mListener != null)
                mListener.failureResponse(TelraTroAppController.getInstance().getResources().getString(R.string.unknown_error));
        }

    }


    // for reloading the app
    private void reloadApp() {


    }

    /**
     * Carries a user-facing message for local files that are missing or below the size limits. It
     * is caught in doInBackground and becomes mErrorMessage.
     */
    class FileSizeException extends Exception {
        String mMessage;

        public FileSizeException(String errorMessage) {
            mMessage = errorMessage;
        }

        /**
         * @return the mMessage
         */
        public String getmMessage() {
            return mMessage;
        }

        /**
         * @param mMessage the mMessage to set
         */
        public void setmMessage(String mMessage) {
            this.mMessage = mMessage;
        }
    }
}
