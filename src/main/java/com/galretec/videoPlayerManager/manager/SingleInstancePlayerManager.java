package com.galretec.videoPlayerManager.manager;

import com.galretec.videoPlayerManager.ui.VideoViewLayout;

import java.lang.ref.WeakReference;

/**
 * Remembers the inline video view that played last, so starting another one can pause or stop it
 * first: one video plays at a time across all lists.
 */
public class SingleInstancePlayerManager {

    private static SingleInstancePlayerManager sInstance;
    // weak: the view belongs to an activity that may be gone
    private WeakReference<VideoViewLayout> mCurrentPlayer = new WeakReference<>(null);

    private SingleInstancePlayerManager() {
    }

    public static synchronized SingleInstancePlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new SingleInstancePlayerManager();
        }
        return sInstance;
    }

    /**
     * Only one player is remembered. Setting another drops the previous one without pausing it.
     */
    public void setCurrentPlayer(VideoViewLayout player) {
        mCurrentPlayer = new WeakReference<>(player);
    }

    /**
     * Does nothing when no player was set or its view has already been collected.
     */
    public void pauseAnyPlayBack() {
        VideoViewLayout player = mCurrentPlayer.get();
        if (player != null) {
            player.pauseVideo();
        }
    }

    public void stopAnyPlayBack() {
        VideoViewLayout player = mCurrentPlayer.get();
        if (player != null) {
            player.stopVideo();
        }
    }
}
