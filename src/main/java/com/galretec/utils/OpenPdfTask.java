/*
 * Downloads a file from a URL on a background thread while a progress dialog is shown, then asks
 * the system to open that URL. execute takes the URL first and two name parts second and third;
 * the file is named third part, second part, then the URL's extension. onPreExecute sets the
 * shared static loading flag and shows the dialog, doInBackground writes the file, and
 * onPostExecute closes the dialog and starts a viewer.
 */
package com.galretec.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.telratro.srvschool.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

public class OpenPdfTask extends AsyncTask<String, Void, String[]> {
    private Activity activity;
    private String directoryLocation = null;
    /**
     * Static, so shared by every task; onPreExecute sets it true and only setPdfLoading changes it
     * otherwise.
     */
    private static boolean isPdfLoading = true;

    public OpenPdfTask(Activity activity) {
        this.activity = activity;
        directoryLocation = activity.getResources().getString(R.string.root_folder_name);
    }

    @Override
    protected void onPreExecute() {
        isPdfLoading = true;
        Utils.showProgressDialog(activity, false, "Loading...");
        super.onPreExecute();
    }

    @Override
    protected String[] doInBackground(String... param) {
        downloadFile(param);
        // Returns the inputs unchanged so onPostExecute still has the URL in params[0].
        return param;
    }

    @Override
    protected void onPostExecute(String[] params) {
        Utils.dismissProgressDialog();
        showIntent(params);
        super.onPostExecute(params);
    }

    /**
     * Views params[0], the source URL rather than the saved file, with any app that handles
     * ACTION_VIEW; otherwise shows the no_activity_found toast.
     */
    private void showIntent(String... params) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(params[0]));
        List<ResolveInfo> list =
                activity.getPackageManager().queryIntentActivities(intent, 0);

        boolean isIntentSafe = list.size() > 0 ? true : false;
        if (isIntentSafe)
            activity.startActivity(intent);
        else
            Toast.makeText(activity, activity.getResources().getString(R.string.no_activity_found), Toast.LENGTH_SHORT).show();
    }


    private void downloadFile(String... params) {
        File folder;

        // API 29 and below save under the root of shared external storage; later versions use the
        // app's external cache directory.
        if (Build.VERSION.SDK_INT <= 29) {
            AppLogger.d("tag", "Android 10 and below");
             folder = new File(Environment.getExternalStorageDirectory(), directoryLocation);
        } else {
            AppLogger.d("tag", "Android 11 and above");
             folder = new File(activity.getExternalCacheDir(), directoryLocation);
        }

         try {
              if (!folder.exists()) {
                    // mkdir creates only the last folder level, so the parent must already exist.
                    folder.mkdir();
               }

            // If the URL has no dot, fileExt returns null and string joining adds the text "null"
            // to the name.
            File pdfFile = new File(folder, params[2] + params[1] + fileExt(params[0]));

              // Any earlier file with the same name is deleted and recreated, so each run starts
              // from an empty file.
              if (pdfFile.exists()) {
               pdfFile.delete();
               }

               pdfFile.createNewFile();

               FileOutputStream fos = new FileOutputStream(pdfFile);
              AppLogger.d("tag", "Storage path: " + pdfFile.getAbsolutePath());
              URL ul = new URL(params[0]);
                URLConnection uc = ul.openConnection();
                InputStream inputStream = (InputStream) uc.getContent();
                byte[] buffer = new byte[8192];
                int len = 0;
               // Copies in 8 KB chunks until read returns -1 at the end of the stream.
               while ((len = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
              }
             fos.close();
         } catch (IOException io) {
               io.getMessage();
           } catch (Exception e) {
           e.getMessage();
         }
    }

    /**
     * Returns the lower-cased extension with its dot, or null. For example ".../Report.PDF?v=2"
     * loses its query and gives ".pdf"; ".pdf%20x" is cut at "%" to ".pdf"; and a dot in an
     * earlier segment such as "v1.2/file" gives ".2" after the cut at "/".
     */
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

    public static void setPdfLoading(boolean isPdfLoading) {
        OpenPdfTask.isPdfLoading = isPdfLoading;
    }

    public static boolean isPdfLoading() {
        return isPdfLoading;
    }
}
