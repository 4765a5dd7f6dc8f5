/*
 * Shows the URL from the launching Intent in a WebView and lets the user save that URL with the
 * system DownloadManager. The "type" extra picks the mode. "file" routes the URL through the
 * Google Docs viewer. Any other value wraps it as a full-width image in a generated page. A
 * WebViewClient hides the download button while a page loads and shows it once loading ends. Each
 * download id is kept in a list, and a completion receiver is registered only while that list is
 * non-empty; it posts one notification when the last download finishes.
 */
package com.galretec.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.telratro.srvschool.R;
import com.galretec.utils.AppLogger;

import java.util.ArrayList;

public class WebviewActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView webView;
    private Button btDownload;
    private DownloadManager downloadManager;
    private ProgressBar pb;

    /**
     * Holds the raw "url" extra. onClick later takes the saved file name and extension from it, so
     * it must stay the plain address and not the viewer-wrapped one.
     */
    private String url = "";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private Uri Download_Uri;
    /**
     * Ids of enqueued downloads not yet reported complete. Its size decides when the completion
     * receiver is registered and unregistered.
     */
    ArrayList<Long> list = new ArrayList<>();
    /**
     * Id of the most recently enqueued download. Each new click overwrites it.
     */
    long refid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
    }

    private void initView() {
        try {
            btDownload = findViewById(R.id.bt_download);
            btDownload.setOnClickListener(this);
            pb = findViewById(R.id.pb);
            webView = findViewById(R.id.wv);
            pb.setVisibility(View.VISIBLE);
            // Read before the WebViewClient is built, because onPageFinished branches on it; it is
            // final so the anonymous client can capture it.
            final String type = getIntent().getStringExtra("type");
            url = getIntent().getStringExtra("url");

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setDomStorageEnabled(true);

            AppLogger.e("appSample", "TYPE:" + type);

            String urlString;
            if (type.equalsIgnoreCase("file")) {
                // files are shown through the Google Docs viewer
                urlString = "https://docs.google.com/gview?embedded=true&url=" + url;
                webView.loadUrl(urlString);
            } else {
                // Zoom controls are turned on only in image mode, so the user can enlarge the
                // picture that generatePage scales to the screen width.
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(true);
                webView.getSettings().setTextZoom(0);
                urlString = url;
                webView.loadDataWithBaseURL("file:///android_res/", generatePage(urlString), "text/html", "utf-8", null);
            }

            AppLogger.e("initView", "url: " + urlString);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Hiding the button for the whole load means a download can only be started
                    // from a page that has finished loading.
                    btDownload.setVisibility(View.GONE);
                    pb.setVisibility(View.VISIBLE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    AppLogger.e("TAG", "shouldOverrideUrlLoading: " + url);
                    // Every link followed inside the page loads in this same WebView; returning
                    // true keeps the system from handing it to another app.
                    view.loadUrl(url);
                    return true;

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (type.equalsIgnoreCase("file")) {
                        String title = view.getTitle();
                        // the viewer sometimes comes back blank; retry until it has a title
                        if (title.equals("")) {
                            // Reloading fires onPageStarted again, so the progress bar stays
                            // visible and the button stays hidden until a page with a title
                            // arrives.
                            view.reload();
                        } else {
                            btDownload.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                        }
                    } else {
                        btDownload.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.GONE);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String generatePage(String url) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        StringBuilder htmlBuilder = new StringBuilder();

        htmlBuilder.append("<html>");
        htmlBuilder.append("<meta name=\"viewport\" content=\"target-densitydpi=device-dpi,width=device-width\">");
        htmlBuilder.append("<head>");
        htmlBuilder.append(" <title>Title</title>");
        htmlBuilder.append("</head>");
        htmlBuilder.append("<body>");
        // htmlEncode escapes quotes, ampersands and angle brackets, so a URL that contains them
        // cannot end the src attribute early.
        htmlBuilder.append("<image id=\"myImage\" src=\"" + TextUtils.htmlEncode(url) + "\" width=\"100%\" />");
        htmlBuilder.append("</body>");
        htmlBuilder.append("</html>");

        return htmlBuilder.toString();
    }

    @Override
    public void onClick(View v) {
        if (v == btDownload) {
            try {
                int indx = url.lastIndexOf(".");
                String fileName = url.substring(0, indx);
                String delims = "/";
                if (fileName.contains(delims)) {
                    int index = fileName.lastIndexOf(delims);
                    if (index >= 0) {
                        fileName = fileName.substring(index + 1);
                    }
                }
                // At this point extension is the bare suffix without the dot (pdf), as MimeTypeMap
                // expects. It is overwritten below with the dotted suffix used in the file name.
                // An unknown suffix leaves mimeType null.
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                String mimeType = null;
                if (extension != null) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
                extension = url.substring(indx);
                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                Download_Uri = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(false);
                request.setTitle("");
                request.setMimeType(mimeType);
                request.setDescription("Downloading");
                request.setVisibleInDownloadsUi(true);
                // This visibility keeps the system notification on screen both during the download
                // and after it completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ParentApp/"
                        + fileName + extension);
                Toast.makeText(this, "Downloading....", Toast.LENGTH_SHORT).show();
                // enqueue returns at once with the new id, and the transfer runs in the system
                // service. Adding the id before the size check below is what makes the first
                // pending download register the receiver.
                refid = downloadManager.enqueue(request);
                list.add(refid);
                // The receiver is registered for the first pending download and unregisters
                // itself when the last one completes.
                if (list.size() == 1)
                    registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Completion receiver tied to the list above. It is registered from onClick and unregisters
     * itself from onReceive.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // get the refid from the download manager
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Only the id in refid, the latest download, earns the toast; completions of earlier
            // downloads from this screen just leave the list. The removal below boxes the id with
            // Long.valueOf, so the element is removed by value and not by position. An id that is
            // not in the list leaves the list unchanged.
            if (refid == referenceId) {
                Toast.makeText(WebviewActivity.this, "Download Completed", Toast.LENGTH_SHORT).show();
            }
            // remove the id from the list
            list.remove(Long.valueOf(referenceId));
            // if list is empty means all downloads completed
            if (list.isEmpty()) {
                // Unregistering inside onReceive stops further callbacks. The next onClick that
                // refills the list from empty registers the receiver again.
                unregisterReceiver(this);
                // show a notification
                AppLogger.e("INSIDE",""+referenceId);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(WebviewActivity.this)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("GadgetSaint")
                                .setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager)
                        getSystemService(NOTIFICATION_SERVICE);
                // A fixed notification id means each all-done notice replaces the previous one
                // instead of stacking.
                notificationManager.notify(455, mBuilder.build());
            }
        }
    };
}
