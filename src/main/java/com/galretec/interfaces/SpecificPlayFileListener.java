package com.galretec.interfaces;

import com.galretec.adapter.SpecificNoticeboardAdapter;

import java.io.File;

/**
 * Asks the host to play a saved media file of a specific notice board row.
 */
public interface SpecificPlayFileListener {
    /**
     * file is the saved media; viewHolder is the row that asked to play it.
     */
    void playFile(File file, SpecificNoticeboardAdapter.ViewHolder viewHolder, int requestCode);
}
