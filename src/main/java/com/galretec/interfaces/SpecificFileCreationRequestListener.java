package com.galretec.interfaces;

import com.galretec.adapter.SpecificNoticeboardAdapter;
import com.galretec.helpers.DownLoadManager;

/**
 * Asks the host to create (download) a media file for a specific notice board row.
 */
public interface SpecificFileCreationRequestListener {
    /**
     * viewHolder is the row that asked. fileExists tells the host whether the file is already
     * there.
     */
    void onFileCreationRequestHandled(String fileName, SpecificNoticeboardAdapter.ViewHolder viewHolder, DownLoadManager downLoadManager, boolean fileExists);
}
