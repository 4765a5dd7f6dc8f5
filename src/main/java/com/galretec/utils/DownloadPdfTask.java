/*
 * Downloads a file from a URL on a background thread into external storage, then asks the system
 * to open it in a matching viewer. Parameters arrive as strings: index 0 is the URL, and indexes 2
 * and 1 are joined in that order with the URL's extension to form the file name, so at least three
 * are needed. onPreExecute shows a progress dialog and sets the static loading flag,
 * doInBackground writes the file and records any failure in downloadFailed, and onPostExecute
 * dismisses the dialog, then either toasts the failure or opens the same path through a
 * FileProvider URI. The static flag is shared by all instances; onPreExecute only sets it to true,
 * and setPdfLoading lets other code change it.
 */
package com.galretec.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.telratro.srvschool.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

public class DownloadPdfTask extends AsyncTask<String, Void, String[]> {

    private Activity activity;
    private String directoryLocation = null;
    private boolean downloadFailed = false;
    private static boolean isPdfLoading = true;

    public DownloadPdfTask(Activity activity) {
        this.activity = activity;
        // A folder path from resources, prefixed onto the file name and used as the download
        // folder.
        directoryLocation = activity.getResources().getString(R.string.root_folder_name);
    }

    @Override
    protected void onPreExecute() {
        isPdfLoading = true;
        Utils.showProgressDialog(activity,false,"Loading...");
        super.onPreExecute();
    }

    @Override
    protected String[] doInBackground(String... strings) {
        // Returns the same array so onPostExecute can rebuild the file path from it.
        downloadFile(strings);
        return strings;
    }

    @Override
    protected void onPostExecute(String[] strings) {
        Utils.dismissProgressDialog();
        // Set by downloadFile on any exception; the intent is started only when the download
        // finished without one.
        if (downloadFailed) {
            Toast.makeText(activity, activity.getResources().getString(R.string.download_failed), Toast.LENGTH_LONG).show();
        } else {
            showIntent(strings);
        }
        super.onPostExecute(strings);
    }

    private void showIntent(String[] strings) {
        MimeTypeMap map = MimeTypeMap.getSingleton();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The extension with its dot removed, e.g. ".pdf" becomes "pdf", is looked up; an
            // unknown extension gives a null type.
            String type = map.getMimeTypeFromExtension(fileExt(strings[0].toString()).substring(1));
            Uri data;
            // This branch must match the one in downloadFile, or the URI points at a file that was
            // never written.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                // getUriForFile throws IllegalArgumentException unless the authority matches a
                // FileProvider that covers this file; the catch below turns that into the toast.
                data = FileProvider.getUriForFile(activity, "androidx.multidex.utils.GenericFileProvider", new File(Environment.getExternalStorageDirectory(), directoryLocation + strings[2] + strings[1] + fileExt(strings[0])));
            } else {
                data = FileProvider.getUriForFile(activity, "androidx.multidex.utils.GenericFileProvider", new File(activity.getExternalCacheDir(), directoryLocation + strings[2] + strings[1] + fileExt(strings[0])));
            }
            AppLogger.d("tag", "uri path " + data.getPath());
            intent.setDataAndType(data, type);
            // A new task flag plus a read grant let the external viewer open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "No handler for this type of file.", Toast.LENGTH_LONG).show();
        }
    }


    private void downloadFile(String[] strings) {
        File direct;

        // Up to Android 10 the file goes under the external storage root, later into this app's
        // external cache directory.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            AppLogger.d("tag", "Android 10 and below");
            direct = new File(Environment.getExternalStorageDirectory(), directoryLocation);
        } else {
            AppLogger.d("tag", "Android 11 and above");
            direct = new File(activity.getExternalCacheDir(), directoryLocation);
        }

        try {
            if (!direct.exists()) {
                // mkdir creates only the last folder level, so its parent must already exist.
                direct.mkdir();
            }
            File file = new File(direct, strings[2] + strings[1] + fileExt(strings[0]));
            // An existing file of the same name is deleted and recreated, so every download
            // replaces it.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // The cast assumes the connection content is an InputStream; a ClassCastException
            // falls into the generic catch and marks the download failed.
            InputStream inputStrem = (InputStream) new URL(strings[0]).openConnection().getContent();
            byte[] buff = new byte[1024 * 8];

            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = inputStrem.read(buff)) > 0) {
                fileOutputStream.write(buff, 0, len);
            }
            fileOutputStream.close();
        } catch (IOException ioException) {
            downloadFailed = true;
            ioException.getMessage();
        } catch (Exception exception) {
            downloadFailed = true;
            exception.getMessage();
        }
    }



    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase(Locale.ENGLISH);

        }
    }

    public static void setPdfLoading(boolean pdfLoading) {
        isPdfLoading = pdfLoading;
    }

    public static boolean isPdfLoading() {
        return isPdfLoading;
    }

}
