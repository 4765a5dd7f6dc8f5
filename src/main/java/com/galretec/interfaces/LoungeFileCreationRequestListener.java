package com.galretec.interfaces;

import com.galretec.adapter.NewLoungeContentAdapter;
import com.galretec.helpers.DownLoadManager;

/**
 * Asks the host to create (download) a media file for a lounge row.
 */
public interface LoungeFileCreationRequestListener {
    /**
     * viewHolder is the row that asked. fileExists tells the host whether the file is already
     * there.
     */
    void onFileCreationRequestHandled(String fileName, NewLoungeContentAdapter.ViewHolder viewHolder, DownLoadManager downLoadManager, boolean fileExists);
}
