package com.galretec.interfaces;

import com.galretec.adapter.NoticeboardAdapter;

import java.io.File;

/**
 * Asks the host to play a saved media file of a notice board row.
 */
public interface PlayFileListener {
    /**
     * file is the saved media; viewHolder is the row that asked to play it.
     */
    void playFile(File file, NoticeboardAdapter.ViewHolder viewHolder, int requestCode);
}
