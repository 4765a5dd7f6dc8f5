package com.galretec.interfaces;

import com.galretec.adapter.NewLoungeContentAdapter;

import java.io.File;

/**
 * Asks the host to play a saved media file of a lounge row.
 */
public interface LoungePlayFileListener {
    /**
     * viewHolder is the row whose file plays. requestCode comes from the caller unchanged.
     */
    void playFile(File file, NewLoungeContentAdapter.ViewHolder viewHolder, int requestCode);
}
