package com.galretec.interfaces;

/**
 * Asks the notice board list to reload.
 */
public interface ReloadNoticeboardListener {
    /**
     * ReloadLoungeListener adds nothing, so this is also the lounge's reload callback.
     */
    void onReloadNB();
}
