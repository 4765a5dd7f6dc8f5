/*
 * Uploads a JSON request together with local files as one multipart/form-data POST to
 * ApiConstants.BASE_URL on a background thread, then reports the outcome to a
 * ServiceResponseListener on the main thread. The constructor keeps only paths that name local
 * files. doInBackground writes the data part, then the first file or every file depending on the
 * upload type, then the closing boundary, and returns the response body or null. Failures during
 * the upload become mErrorMessage, which onPostExecute passes to failureResponse when no body
 * arrived, while a body's status decides between successResponse and the ErrorResponse handling.
 */
package com.galretec.model;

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

public class MultiPartUploadHelper extends AsyncTask<URL, Void, String> {

    /**
     * Multipart headers and part separators must end with CR LF.
     */
    public static final String LINE_FEED = "\r\n";
    /**
     * In bytes. In single-file mode an image must be larger than this, and in list mode every file
     * must be.
     */
    private static final long MIN_FILE_SIZE = 1000 * 1;
    /**
     * In bytes; a video uploaded in single-file mode must be larger than this.
     */
    private static final long MIN_VIDEO_SIXE = 1000 * 10;
    /**
     * Static, so it is shared by every instance; the IOException handler reads the response code
     * from it.
     */
    private static HttpURLConnection mConnection;
    private ServiceResponseListener mListener;
    private String boundary;
    /**
     * Replaced by each file part that is written; doInBackground closes only the stream stored
     * here last.
     */
    private FileInputStream mInputStream;
    private ArrayList<Path> mPathArrayList;
    private Context mContext;
    private Object mRequest;
    /**
     * Set by the catch blocks in doInBackground; onPostExecute substitutes the unknown_error
     * string when it is null or empty.
     */
    private String mErrorMessage;
    /**
     * Keeps its previous value when a file's guessed type matches none of image, video or audio.
     */
    private String mContentType;
    //0 -> single file (first path), otherwise -> every path in the list
    private int mUploadType = 0;
    /**
     * Form field name for file parts; list mode appends the index, as in name[0].
     */
    private String mFileName;

    public MultiPartUploadHelper(final ServiceResponseListener listener, final Object request,
                                 ArrayList<Path> pathArrayList, int uploadType,String fileName) {
        mPathArrayList = pathArrayList;
        mRequest = request;
        this.mListener = listener;
        // The current time in milliseconds, as decimal digits, serves as the part boundary.
        boundary = "" + System.currentTimeMillis();
        // Filters the caller's list object itself, so the caller sees the removal too.
        removeUrlListFromPathList();
        mUploadType = uploadType;
        mFileName =  fileName;
    }

    private void removeUrlListFromPathList() {
        ArrayList<Path> arrayList = new ArrayList<>();
        for (Path path : mPathArrayList) {
            if (path.getmOriginalUrl() != null && !path.getmOriginalUrl().contains("http://")
                    && !path.getmOriginalUrl().contains("https://"))
                arrayList.add(path);
        }
        mPathArrayList.clear();
        mPathArrayList.addAll(arrayList);
    }

    /**
     * This method used for convert Input Stream values to String ,
     * convert to String Builder ,
     * returns String
     *
     * @param inputStream stream to read; closed afterwards
     * @return the text read, or an empty string when the stream is null
     * @throws IOException if reading fails
     */
    public static String convertStreamToString(final InputStream inputStream) throws IOException {
        String line;

        if (inputStream != null) {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                while ((line = reader.readLine()) != null) {
                    // readLine strips each terminator and a newline is appended instead, so input
                    // "a\r\nb" yields "a\nb\n".
                    stringBuilder.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace(System.err);
                throw e;
            } finally {
                inputStream.close();
            }

            return stringBuilder.toString();
        } else {
            return "";
        }
    }

    /**
     * Posts the request and the files as multipart form data.
     *
     * @param params unused
     * @return the response body, or null on failure
     */
    @Override
    protected String doInBackground(final URL... params) {

        try {


            // The URL arguments are ignored; the target is always ApiConstants.BASE_URL.
            mConnection = (HttpURLConnection) new URL(ApiConstants.BASE_URL).openConnection();
            mConnection.setDoOutput(true);
            mConnection.setDoInput(true);
            mConnection.setUseCaches(false);
            // Sends the body in 1024-byte chunks instead of buffering it, so large files are not
            // held in memory.
            mConnection.setChunkedStreamingMode(1024);
            mConnection.setRequestProperty("Connection", "Keep-Alive");
            mConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            mConnection.setRequestMethod("POST");

            OutputStream outputStream = mConnection.getOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);


            //request
            dataOutputStream.writeBytes("--" + boundary + LINE_FEED);
            dataOutputStream.writeBytes("Content-Disposition: form-data; name= \"" + "data" + "\"" + LINE_FEED);
            dataOutputStream.writeBytes(LINE_FEED);
            GsonBuilder builder=new GsonBuilder();
            // With HTML escaping off, characters such as <, > and = appear literally in the JSON
            // instead of as unicode escapes.
            builder.disableHtmlEscaping();
            Gson gson=builder.create();

            // writeBytes keeps only the low eight bits of each char, so the JSON goes out one byte
            // per character.
            dataOutputStream.writeBytes(gson.toJson(this.mRequest));

            // The first CR LF ends the JSON value and the second leaves a blank line before the
            // next boundary.
            dataOutputStream.writeBytes(LINE_FEED);
            dataOutputStream.writeBytes(LINE_FEED);


            if(mUploadType == 0)
                addFile(dataOutputStream);
            else
                addFilesArrayList(dataOutputStream);

            // The closing delimiter, the boundary followed by two dashes, ends the multipart body.
            dataOutputStream.writeBytes("--" + boundary + "--" + LINE_FEED);
            Log.e(getClass().getName() ,dataOutputStream.toString());

            // The body must be flushed and closed before the response is read.
            dataOutputStream.flush();
            dataOutputStream.close();
            outputStream.close();

            if (mInputStream != null)
                mInputStream.close();

            Log.i("request ", gson.toJson(this.mRequest));

            mConnection.connect();

            // For an HTTP error status this throws IOException, which the handler below turns into
            // a code and reason message such as "500 : Internal Server Error".
            InputStream inputStream = mConnection.getInputStream();

            if (inputStream != null) {
                String str = convertStreamToString(inputStream);
                Log.i("response ", str);
                // A body that is empty or only whitespace falls through to return null and is
                // reported as a failure.
                if (str.trim().length() > 0) {
                    return str;
                }
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException and SocketException are subclasses of IOException, so these
            // handlers have to come before the general one.
            mErrorMessage = TelraTroAppController.getInstance().getString(R.string.low_network_speed);
        } catch (SocketException e) {
            mErrorMessage = TelraTroAppController.getInstance().getString(R.string.connection_timed_out);
        } catch (IOException e) {
            try {
                if (mConnection == null) {
                    mErrorMessage = e.getMessage();
                } else {
                    mErrorMessage = String.format("%d : %s", mConnection.getResponseCode(), mConnection.getResponseMessage());
                }
            } catch (IOException e1) {
                mErrorMessage = e1.getMessage();
            }
        } catch (FileSizeException e) {
            // FileSizeException keeps its text in its own field, so getmMessage is read instead of
            // getMessage.
            mErrorMessage = e.getmMessage();
        } catch (OutOfMemoryError e) {
            // The error's message may be null, in which case onPostExecute falls back to
            // unknown_error.
            mErrorMessage = e.getMessage();
        }

        return null;
    }

    /**
     * Writes one part for the first path only. Images over MIN_FILE_SIZE are recompressed, videos
     * must exceed MIN_VIDEO_SIXE and audio has no size check. A missing file or an undersized
     * image or video aborts the upload with FileSizeException.
     */
    private void addFile(DataOutputStream outputStream) throws IOException, FileSizeException {
        if(mPathArrayList.size() == 0 || mPathArrayList.get(0).getmOriginalUrl().contains("http://"))
            return;

        File file = new File(mPathArrayList.get(0).getmOriginalUrl());
        if (file.exists()) {
            outputStream.writeBytes("--" + boundary + LINE_FEED);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + mFileName + "\"; filename=\"" + file.getName() + "\"" + LINE_FEED);
            // guessContentTypeFromName returns null for unknown extensions, which matches no type.
            String guessedType = URLConnection.guessContentTypeFromName(file.getName());
            if (guessedType == null)
                guessedType = "";
            // The type comes from the file name only; for example clip.mp4 gives video/mp4 and
            // photo.jpg gives image/jpeg.
            if (guessedType.contains("image")) {
                if (file.length() > MIN_FILE_SIZE) {
                    Log.e(getClass().getName(), String.valueOf(file.length()));
                    file = compressFile(file);
                    Log.e(getClass().getName(), String.valueOf(file.length()));
                    // Taken from the path of the file actually sent, which is the cached copy when
                    // compression made one.
                    mContentType = Utils.getFileType(file.getAbsolutePath());
                } else {
                    throw new FileSizeException(TelraTroAppController.getInstance().getString(R.string.file_not_valid));
                }
            } else if (guessedType.contains("video")) {
                if (file.length() > MIN_VIDEO_SIXE)
                    mContentType = "video/mp4";
                else {
                    throw new FileSizeException(TelraTroAppController.getInstance().
                            getString(R.string.file_not_valid));
                }
            } else if (guessedType.contains("audio")) {

                // Audio parts are sent without any minimum size.
                mContentType = "audio/m4a";

            }

            outputStream.writeBytes("Content-Type: " + mContentType + " " + LINE_FEED);
            outputStream.writeBytes("Content-Transfer-Encoding: binary" + LINE_FEED);
            outputStream.writeBytes(LINE_FEED);
            // Copies the file into the body in 4096-byte blocks; read returns -1 at end of file.
            mInputStream = new FileInputStream(file);
            byte[] byttes = new byte[4096];
            int count;
            while ((count = mInputStream.read(byttes)) != -1) {
                outputStream.write(byttes, 0, count);

            }
            // CR LF ends the file bytes before the next boundary line.
            outputStream.writeBytes(LINE_FEED);
        } else {
            throw new FileSizeException(TelraTroAppController.getInstance().getString(R.string.file_not_valid));
        }
    }

    /**
     * Writes one part per remaining path and names each by its list index, so a skipped entry
     * leaves a gap such as name[0] followed by name[2]. Every file must exist and exceed
     * MIN_FILE_SIZE whatever its type. The first file that does not throws FileSizeException after
     * the earlier parts have already been written.
     */
    private void addFilesArrayList(DataOutputStream outputStream) throws IOException, FileSizeException {
        for (int i = 0; i < mPathArrayList.size(); i++) {
            if(mPathArrayList.get(i).getmOriginalUrl().contains("http://"))
                    continue;
            File file = new File(mPathArrayList.get(i).getmOriginalUrl());
            if (file.exists() && file.length() > MIN_FILE_SIZE) {
                outputStream.writeBytes("--" + boundary + LINE_FEED);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"" + mFileName + "[" + i + "]\"; filename=\"" + file.getName() + "\"" + LINE_FEED);
                String guessedType = URLConnection.guessContentTypeFromName(file.getName());
                if (guessedType == null)
                    guessedType = "";
                if (guessedType.contains("image")) {
                    Log.e(getClass().getName(), "File Size before compression:" + file.length());
                    file = compressFile(file);
                    Log.e(getClass().getName(), "File Size after compression:" + file.length());
                    mContentType = Utils.getFileType(file.getAbsolutePath());
                } else if (guessedType.contains("video")) {
                    // In both modes every video part is labelled video/mp4, whatever its actual
                    // format.
                    mContentType = "video/mp4";
                } else if (guessedType.contains("audio")) {

                    mContentType = "audio/m4a";

                }

                outputStream.writeBytes("Content-Type: " + mContentType + " " + LINE_FEED);
                outputStream.writeBytes("Content-Transfer-Encoding: binary" + LINE_FEED);
                outputStream.writeBytes(LINE_FEED);
                mInputStream = new FileInputStream(file);
                byte[] byttes = new byte[4096];
                int count;
                while ((count = mInputStream.read(byttes)) != -1) {
                    outputStream.write(byttes, 0, count);

                }
                outputStream.writeBytes(LINE_FEED);
                // Only a compressed copy in the cache directory is scheduled for deletion; the
                // user's original file is left alone.
                if (!file.equals(new File(mPathArrayList.get(i).getmOriginalUrl()))) {
                    file.deleteOnExit();
                }
            } else {
                throw new FileSizeException(TelraTroAppController.getInstance().getString(R.string.file_not_valid));
            }


        }
    }

    /**
     * Re-encodes an image into the app cache directory under the same file name, so a later upload
     * of a file with that name overwrites the copy. An IOException from creating or writing the
     * copy propagates to doInBackground.
     */
    private File compressFile(File file) throws IOException {
        Bitmap bitmap = Utils.scaleCompressBitmap(file.getAbsolutePath());
        // Only jpg, jpeg, png and webp are re-encoded; for other extensions or a failed decode no
        // copy is made and the original file is uploaded.
        String fileExtension = Utils.getExtensionFromString(file.getAbsolutePath());
        if (bitmap == null || fileExtension == null || !(fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg")
                || fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("webp"))) {
            return file;
        }
        File newFile = new File(TelraTroAppController.getInstance().getCacheDir().getPath() + "/" + file.getName());
        OutputStream fOut = new FileOutputStream(newFile);
        if (bitmap != null) {

            String extension = Utils.getExtensionFromString(file.getAbsolutePath());
            if (extension != null) {
                if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg"))
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
                else if (extension.equalsIgnoreCase("png"))
                    bitmap.compress(Bitmap.CompressFormat.PNG, 75, fOut);
                else if (extension.equalsIgnoreCase("webp"))
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 75, fOut);
            }
        }

        fOut.flush();
        fOut.close();

        return newFile;
    }


    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);

        try {
            if (response != null) {
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                // Status N or S counts as success; the body is parsed a second time for the
                // callback.
                if (baseResponse.getResStat().equals("N") || baseResponse.getResStat().equals("S")) {
                    if (this.mListener != null) {
                        this.mListener.successResponse(new Gson().fromJson(response, BaseResponse.class));
                    }
                } else {
                    ErrorResponse errorResponse = new Gson().fromJson(response, ErrorResponse.class);
                    // Error action A reports errDesc to the listener, R calls reloadApp, and any
                    // other action is only logged.
                    if (errorResponse.getResData().getErrAction().equals("A")) {
                        if (this.mListener != null) {

                            this.mListener.failureResponse(errorResponse.getResData().getErrDesc());
                        }

                    } else if (errorResponse.getResData().getErrAction().equals("R")) {
                        reloadApp();

                    } else {
                        // The listener receives no callback in this case.
                        Log.e(getClass().getName(), "Null error");

                    }
                }

            } else {
                if (this.mListener != null) {
                    if (this.mErrorMessage == null || this.mErrorMessage.length() == 0) {
                        this.mErrorMessage = TelraTroAppController.getInstance().
                                getResources().getString(R.string.unknown_error);
                    }
                    this.mListener.failureResponse(this.mErrorMessage);
                }
            }
        } catch (JsonSyntaxException e) {
            // A response that is not valid JSON is reported to the listener as an unknown error.
            e.printStackTrace();
            if (this.mListener != null)
                this.mListener.failureResponse(TelraTroAppController.getInstance().getResources().getString(R.string.unknown_error));
        }
    }

    private void reloadApp() {
    }

    /**
     * Inner non-static exception that keeps its text in mMessage rather than passing it to
     * Exception, so getMessage returns null for it.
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
