package com.galretec.videoPlayerManager.meta;

/**
 * Data of the list item whose video is played (passed to PlayerItemChangeListener).
 */
public interface MetaData {
}
