package com.galretec.interfaces;

import com.galretec.adapter.AutoplayAdapter;
import com.galretec.helpers.DownLoadManager;

/**
 * Asks the host to create (download) an audio file for a row of the autoplay list.
 */
public interface FileCreationRequest {
    /**
     * viewHolder is the row that asked. fileExists tells the host whether the file is already
     * there.
     */
    void onFileCreationRequestHandled(String fileName, AutoplayAdapter.ViewHolder viewHolder, DownLoadManager downLoadManager, boolean fileExists);
}
