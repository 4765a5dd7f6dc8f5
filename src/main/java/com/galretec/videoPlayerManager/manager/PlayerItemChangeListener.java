package com.galretec.videoPlayerManager.manager;

import com.galretec.videoPlayerManager.meta.MetaData;

/**
 * Told when a player manager switches to a new video item.
 */
public interface PlayerItemChangeListener {
    /**
     * Called before the new player is made, and currentItemMetaData may be null.
     */
    void onPlayerItemChanged(MetaData currentItemMetaData);
}
