/*
 * Uploads a JSON request plus local media files to the server as one multipart/form-data POST in
 * the background, then hands the parsed reply to a ServiceResponseListener. The constructor
 * filters the path list down to local files. doInBackground writes a "data" part holding the
 * Gson-serialized request, then either the first path alone (upload type 0) or each remaining path
 * as an indexed part, closes the body and reads the reply. Images are re-encoded into the cache
 * directory before sending. Failures become a message in mErrorMessage, which onPostExecute passes
 * to the listener when no response string came back.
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
import com.galretec.CountDownDialogContent;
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
import java.lang.invoke.WrongMethodTypeException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class MultiPartUploadHelper extends AsyncTask<URL, Integer, String> {
    /**
     * Image files of this many bytes or fewer are rejected. In list mode the same limit applies to
     * every file, whatever its type.
     */
    private static final long MIN_FILE_SIZE = 1000;
    /**
     * Only single-file uploads check this; a video of 10000 bytes or fewer is rejected there.
     */
    private static final long MIN_VIDEO_SIXE = 10000;
    private Object mRequest;
    private ServiceResponseListener mListener;
    /**
     * Separates every part of the body and is also sent in the Content-Type header, so both places
     * must use this same value.
     */
    private String boundary;
    public static final String LINE_FEED = "\r\n";
    /**
     * Static, so it is shared by every instance of this task; the IOException handler reads its
     * status line.
     */
    private static HttpURLConnection mConnection = null;
    public CountDownDialogContent progressDialog;
    private ArrayList<Path> mPathArrayList;
    /**
     * Set by the catch blocks of doInBackground and reported to the listener when the task returns
     * null.
     */
    private String mErrorMessage;
    /**
     * 0 sends only the first path through addFile; any other value sends every path through
     * addFilesArrayList.
     */
    private int mUploadType;
    /**
     * Holds the most recently opened file stream so doInBackground can close it after the body is
     * written.
     */
    private FileInputStream mInputStream;
    /**
     * Set per file from its guessed type and written into that part's Content-Type header.
     */
    private String mContentType;
    private String mFileName;
    private Context mContext;

    public MultiPartUploadHelper(ServiceResponseListener mListener, Object mRequest, ArrayList<Path> mPathIndividualArrayList, int uploadType, String mFileName, Context context, CountDownDialogContent mProgress) {
        progressDialog = mProgress;
        this.mPathArrayList = mPathIndividualArrayList;
        this.mRequest = mRequest;
        this.mListener = mListener;
        // Milliseconds since the epoch, so the boundary is digits only.
        boundary = "" + System.currentTimeMillis();
        // Must run after mPathArrayList is assigned. The list is filtered in place, so the
        // caller's list object loses the same entries.
        removeUrlListFromPathList();
        this.mUploadType = uploadType;
        this.mFileName = mFileName;
        mContext = context;
    }

    private void removeUrlListFromPathList() {
        ArrayList<Path> mNewPathList = new ArrayList<Path>();
        for (Path path : mPathArrayList) {
            if (path.getmOriginalUrl() != null && !path.getmOriginalUrl().contains("http://")
                    && !path.getmOriginalUrl().contains("https://")) {
                mNewPathList.add(path);
            }
        }
        mPathArrayList.clear();
        mPathArrayList.addAll(mNewPathList);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog cannot be dismissed by the user while the upload runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Reads the stream as UTF-8 line by line and appends "\n" after each line, so the result
     * always ends with a newline and CRLF endings become LF. A null stream gives "". The stream is
     * closed in every case, and a read error is printed and rethrown.
     */
    public static String convertStreamToString(InputStream stream) throws IOException {
        if (stream != null) {
            StringBuilder builder = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(stream, "UTF-8"));
                String line;
                // reads lines until the end of the stream
                do {
                    line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                    builder.append("\n");
                } while (true);
            } catch (IOException e) {
                e.printStackTrace(System.err);
                throw e;
            } finally {
                stream.close();
            }
            return builder.toString();
        } else {
            return "";
        }
    }


    @Override
    protected String doInBackground(URL... uls) {
        try {
            // The URLs passed to execute are not read; the POST always goes to
            // ApiConstants.BASE_URL.
            mConnection = (HttpURLConnection) new URL(ApiConstants.BASE_URL).openConnection();
            mConnection.setDoOutput(true); // indicates POST method
            mConnection.setDoInput(true);
            mConnection.setUseCaches(false);
            // Chunked mode streams the body in 1024-byte chunks without a known length, so large
            // files are not buffered in memory first.
            mConnection.setChunkedStreamingMode(1024);
            mConnection.setRequestProperty("Connection", "Keep-Alive");
            mConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + this.boundary);
            mConnection.setRequestMethod("POST");
            OutputStream outputStream = mConnection.getOutputStream();

            DataOutputStream mDataOutputStream = new DataOutputStream(outputStream);
            // The first part, named data, carries mRequest as JSON.
            mDataOutputStream.writeBytes("--" + boundary + "\r\n");
            mDataOutputStream.writeBytes("Content-Disposition: form-data; name= \"data\"" + "\r\n");
            mDataOutputStream.writeBytes("\r\n");
            GsonBuilder mResisterBuilderEr = new GsonBuilder();
            mResisterBuilderEr.disableHtmlEscaping();
            Gson mBuilder = mResisterBuilderEr.create();
            mDataOutputStream.writeBytes(mBuilder.toJson(mRequest));
            mDataOutputStream.writeBytes("\r\n");
            mDataOutputStream.writeBytes("\r\n");
            if (mUploadType == 0) {
                addFile(mDataOutputStream);
            } else {
                addFilesArrayList(mDataOutputStream);
            }
            // The closing delimiter ends with "--" and must follow all file parts.
            mDataOutputStream.writeBytes("--" + boundary + "--" + "\r\n");
            Log.e(getClass().getName(), mDataOutputStream.toString());
            mDataOutputStream.flush();
            mDataOutputStream.close();
            outputStream.close();
            // Closes the file stream still held after the body has been sent.
            if (mInputStream != null) {
                mInputStream.close();
            }
            Log.i("requestnsk ", mBuilder.toJson(mRequest));
            mConnection.connect();
            // Goes through onProgressUpdate on the UI thread and resets the dialog's progress to 0
            // once the reply is awaited.
            publishProgress(0);
            InputStream inputStream = mConnection.getInputStream();
            if (inputStream != null) {
                String result = convertStreamToString(inputStream);
                Log.i("responsensk ", result);
                // A blank or whitespace-only reply falls through to return null. onPostExecute
                // then sees an empty mErrorMessage and reports unknown_error.
                if (result.trim().length() > 0) {
                    return result;
                }
            }
        } catch (SocketTimeoutException ste) {
            // This catch and the SocketException one must stay ahead of the IOException catch,
            // since both types are IOExceptions. A timeout maps to the low network speed text.
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            mErrorMessage = TelraTroAppController.getInstance().getString(R.string.low_network_speed);
        } catch (final SocketException e) {
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            // Other socket failures map to the connection timed out text.
            mErrorMessage = TelraTroAppController.getInstance().getString(R.string.connection_timed_out);
        } catch (IOException ex) {
            progressDialog.setProgress(0);
            try {
                progressDialog.dismiss();
                // With a connection object, the message is the HTTP status, e.g. "404 : Not
                // Found". Reading the status can itself throw, and then that exception's message
                // is used.
                if (mConnection == null) {
                    mErrorMessage = ex.getMessage();
                } else {
                    mErrorMessage = String.format("%d : %s", mConnection.getResponseCode(), mConnection.getResponseMessage());
                }
            } catch (IOException e) {
                mErrorMessage = e.getMessage();
            }
        } catch (FileSizeException e) {
            // Raised by addFile or addFilesArrayList for a missing or too-small file; carries the
            // file_not_valid text.
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            mErrorMessage = e.getmMessage();
        } catch (OutOfMemoryError e) {
            // Catching this Error turns it into a listener failure rather than ending the task
            // with an uncaught error.
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            mErrorMessage = e.getMessage();
        } catch (WrongMethodTypeException e) {
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            mErrorMessage = e.getMessage();
        }
        // Every failure path and an empty reply end here with null.
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Only the first value is used.
        progressDialog.setProgress(progress[0]);
    }


    private void addFile(DataOutputStream dataOutputStream) throws IOException, FileSizeException {
        System.out.println("Addfile calling");
        if (mPathArrayList.size() != 0) {
            if (mPathArrayList.get(0).getmOriginalUrl().contains("http://")) {
                return;
            }
            File mFile = new File(mPathArrayList.get(0).getmOriginalUrl());
            if (mFile.exists()) {
                dataOutputStream.writeBytes("--" + boundary + LINE_FEED);
                dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + mFileName + "\"; filename=\"" + mFile.getName() + "\"" + LINE_FEED);
                // guessContentTypeFromName returns null for an unknown extension; String.valueOf
                // turns that into "null", which matches none of the branches below.
                String mGuessedType = String.valueOf(URLConnection.guessContentTypeFromName(mFile.getName()));
                if (mGuessedType.contains("image")) {
                    // Size is checked on the original file, before compression.
                    if (mFile.length() <= MIN_FILE_SIZE) {
                        throw new FileSizeException(TelraTroAppController.getInstance().getString(R.string.file_not_valid));
                    }
                    Log.e("Checking 1 " + getClass().getName(), String.valueOf(mFile.length()));
                    mFile = compressFile(mFile);
                    Log.e("Checking 1 " + getClass().getName(), String.valueOf(mFile.length()));
                    // The type comes from the compressed file's path, which keeps the original
                    // file name.
                    mContentType = Utils.getFileType(mFile.getAbsolutePath());
                } else if (mGuessedType.contains("video")) {
                    if (mFile.length() <= MIN_VIDEO_SIXE) {
                        throw new FileSizeException(TelraTroAppController.getInstance().getString(R.string.file_not_valid));
                    }
                    // Every video is labelled video/mp4, and every audio file audio/m4a, whatever
                    // its extension.
                    mContentType = "video/mp4";
                } else if (mGuessedType.contains("audio")) {
                    mContentType = "audio/m4a";
                }
                dataOutputStream.writeBytes("Content-Type: " + mContentType + " " + LINE_FEED);
                dataOutputStream.writeBytes("Content-Transfer-Encoding: binary" + LINE_FEED);
                dataOutputStream.writeBytes(LINE_FEED);
                mInputStream = new FileInputStream(mFile);
                int bytesRead;
                // Copies in 4 KB reads. The last read may be shorter, so only bytesRead bytes are
                // written each time.
                byte[] dataBuffer = new byte[1024 * 4];
                while ((bytesRead = mInputStream.read(dataBuffer)) != -1) {
                    dataOutputStream.write(dataBuffer, 0, bytesRead);
                }
                // The CRLF ends the part's content before the next boundary.
                dataOutputStream.writeBytes(LINE_FEED);
            } else {
                throw new FileSizeException(TelraTroAppController.getInstance().getString(R.string.file_not_valid));
            }
        }
    }

    private void addFilesArrayList(DataOutputStream dataOutputStream) throws IOException, FileSizeException {
        for (int i = 0; i < mPathArrayList.size(); i++) {
            if (mPathArrayList.get(i).getmOriginalUrl().contains("http://")) {
                continue;
            }
            File mFile = new File(mPathArrayList.get(i).getmOriginalUrl());
            if (mFile.exists() && mFile.length() > MIN_FILE_SIZE) {
                dataOutputStream.writeBytes("--" + boundary + LINE_FEED);
                dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + mFileName + "[" + i + "]\"; " + "filename=\"" + mFile.getName() + "\"" + LINE_FEED);
                String mGuessedType = String.valueOf(URLConnection.guessContentTypeFromName(mFile.getName()));
                if (mGuessedType.contains("image")) {
                    Log.e(getClass().getName(), "File Size before compression:" + mFile.length());
                    mFile = compressFile(mFile);
                    Log.e(getClass().getName(), "File Size after compression:" + mFile.length());
                    mContentType = Utils.getFileType(mFile.getAbsolutePath());
                } else if (mGuessedType.contains("video")) {
                    mContentType = "video/mp4";
                } else if (mGuessedType.contains("audio")) {
                    mContentType = "audio/m4a";
                }
                dataOutputStream.writeBytes("Content-Type: " + mContentType + " " + LINE_FEED);
                dataOutputStream.writeBytes("Content-Transfer-Encoding: binary" + LINE_FEED);
                dataOutputStream.writeBytes(LINE_FEED);
                mInputStream = new FileInputStream(mFile);
                int bytesRead;
                byte[] dataBuffer = new byte[1024 * 4];
                while ((bytesRead = mInputStream.read(dataBuffer)) != -1) {
                    dataOutputStream.write(dataBuffer, 0, bytesRead);
                }
                dataOutputStream.writeBytes(LINE_FEED);
                // A different file means compressFile made a cache copy; only that copy is marked
                // for deletion when the VM exits, never the original.
                if (!mFile.equals(new File(mPathArrayList.get(i).getmOriginalUrl()))) {
                    mFile.deleteOnExit();
                }
            } else {
                throw new FileSizeException(TelraTroAppController.getInstance().getString(R.string.file_not_valid));
            }
        }

    }

    /**
     * Writes into the cache directory under the source file's name, so a later image with the same
     * name overwrites it. If decoding fails, or the extension is not jpg, jpeg or png, no copy is
     * made and the original file is returned.
     */
    private File compressFile(File fileToCompress) throws IOException {
        Bitmap bitmap = Utils.scaleCompressBitmap(fileToCompress.getAbsolutePath());
        String mExtension = Utils.getExtensionFromString(fileToCompress.getAbsolutePath());
        // Decoding failure, a missing extension, or any extension other than jpg, jpeg or png
        // sends the original file unchanged.
        if (bitmap == null || mExtension == null || !(mExtension.equalsIgnoreCase("jpg") || mExtension.equalsIgnoreCase("jpeg") || mExtension.equalsIgnoreCase("png"))) {
            return fileToCompress;
        }
        File mCompressedImage = new File(TelraTroAppController.getInstance().getCacheDir().getPath() + "/" + fileToCompress.getName());
        FileOutputStream mFileOutputStream = new FileOutputStream(mCompressedImage);
        if (bitmap != null) {
            String mImageExtension = Utils.getExtensionFromString(fileToCompress.getAbsolutePath());
            if (mImageExtension != null) {
                if (mImageExtension.equalsIgnoreCase("jpg") || mImageExtension.equalsIgnoreCase("jpeg")) {
                    // JPEG is written at quality 75. For PNG, Android ignores the quality value
                    // because the format is lossless.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, mFileOutputStream);
                } else if (mImageExtension.equalsIgnoreCase("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 75, mFileOutputStream);
                }
            }
        }
        // The stream is closed before returning, so the copy is complete when the caller opens it
        // for reading.
        mFileOutputStream.flush();
        mFileOutputStream.close();
        return mCompressedImage;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        try {
            if (response != null) {
                BaseResponse mResponse = new Gson().fromJson(response, BaseResponse.class);
                if (mResponse.getResStat().equals("N") || mResponse.getResStat().equals("S")) {
                    if (mListener != null) {
                        progressDialog.setProgress(0);
                        mListener.successResponse(new Gson().fromJson(response, BaseResponse.class));

                    }
                } else {
                    ErrorResponse mErrorResponse = new Gson().fromJson(response, ErrorResponse.class);
                    // "A" passes the server's error description to the listener. "R" calls
                    // reloadApp. Any other action is only logged, and the listener is not called.
                    if (mErrorResponse.getResData().getErrAction().equals("A")) {
                        if (mListener != null) {
                            mListener.failureResponse(mErrorResponse.getResData().getErrDesc());
                        }
                    } else if (mErrorResponse.getResData().getErrAction().equals("R")) {
                        reloadApp();
                    } else {
                        Log.e(getClass().getName(), "Null error");
                    }
                }
            } else if (mListener != null) {
                // For example, a blank reply leaves mErrorMessage null, so unknown_error is
                // reported instead.
                if (mErrorMessage == null || mErrorMessage.length() == 0) {
                    mErrorMessage = TelraTroAppController.getInstance().getResources().getString(R.string.unknown_error);
                }
                mListener.failureResponse(mErrorMessage);
            }
        } catch (JsonSyntaxException pE) {
            pE.printStackTrace();
            if (mListener != null) {
                mListener.failureResponse(TelraTroAppController.getInstance().getResources().getString(R.string.unknown_error));
            }
        }
    }

    private void reloadApp() {
    }

    /**
     * A checked exception whose text lives in mMessage rather than in Exception's own message, so
     * getMessage() returns null. Callers must read getmMessage instead.
     */
    class FileSizeException extends Exception {
        String mMessage;

        public FileSizeException(String message) {
            this.mMessage = message;
        }

        public String getmMessage() {
            return mMessage;
        }

        public void setmMessage(String mMessage) {
            this.mMessage = mMessage;
        }
    }

}
