package com.galretec.interfaces;

import com.galretec.adapter.AutoplayAdapter;

import java.io.File;

/**
 * Asks the host to play a saved audio file of an autoplay row.
 */
public interface PlayFileListenerAuto {
    /**
     * file is the saved audio; viewHolder is the row that asked to play it.
     */
    void playFile(File file, AutoplayAdapter.ViewHolder viewHolder, int requestCode);
}
