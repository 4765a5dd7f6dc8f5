package com.galretec.helpers;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.net.MalformedURLException;

/**
 * Lazily created process-wide singleton around the system DownloadManager; init must be called
 * before startDownload because the context and URL are set there.
 */
public class DownLoadManager {
    private String mbaseUrl;
    private String mUrl;
    private Context mContext;
    private String mCompleteUrl;
    private static DownLoadManager mDownLoadManager;
    private DownloadManager mDownloadManager;


    public void init(Context context, String baseUrl, String suffixUrl) {
        mbaseUrl = baseUrl;
        mUrl = suffixUrl;
        mContext = context;
        // With a base and suffix, the download URL is the base followed by the suffix, and the suffix
        // also becomes the notification title.
        mCompleteUrl = mbaseUrl + mUrl;

    }

    public void init(Context context, String completeUrl) {

        // This overload leaves mUrl unchanged, so the title keeps any value from an earlier init,
        // or null if none was set.
        mCompleteUrl = completeUrl;
        mContext = context;

    }


    public static DownLoadManager getInstance() {
        if (mDownLoadManager == null) {
            mDownLoadManager = new DownLoadManager();
        }
        return mDownLoadManager;

    }

    /**
     * Returns the enqueue id, which identifies this download in later DownloadManager queries.
     */
    public Long startDownload(File destinationFile) throws MalformedURLException {

        mDownloadManager = (DownloadManager) mContext.getSystemService(mContext.DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(mCompleteUrl);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

        //Set the title of this download, to be displayed in notifications (if enabled).
        request.setTitle(mUrl);
        request.setVisibleInDownloadsUi(true);
        //Set whether this download should be displayed in the system's Downloads UI.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationUri(Uri.fromFile(destinationFile));
        request.allowScanningByMediaScanner();
        return mDownloadManager.enqueue(request);

    }

    public DownloadManager getmDownloadManager() {
        return mDownloadManager;
    }
}
