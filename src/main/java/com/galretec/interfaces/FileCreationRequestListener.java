package com.galretec.interfaces;

import com.galretec.adapter.NoticeboardAdapter;
import com.galretec.helpers.DownLoadManager;

/**
 * Asks the host to create (download) a media file for a notice board row.
 */
public interface FileCreationRequestListener {
    /**
     * viewHolder is the row that asked. fileExists tells the host whether the file is already
     * there.
     */
    void onFileCreationRequestHandled(String fileName, NoticeboardAdapter.ViewHolder viewHolder, DownLoadManager downLoadManager, boolean fileExists);
}
