package com.galretec.videoPlayerManager.manager;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.galretec.videoPlayerManager.ui.VideoViewLayout;

/**
 * Makes the MediaPlayer of each inline video, set up for movie playback. Both streamed (onNetwork)
 * and saved files get the same kind of player.
 */
public class MediaPlayerInstanceManager implements VideoViewLayout.MediaPlayerInstanceManager {

    private static MediaPlayerInstanceManager sInstance;

    private MediaPlayerInstanceManager() {
    }

    /**
     * Synchronized so that callers on any thread share one instance.
     */
    public static synchronized MediaPlayerInstanceManager getInstance() {
        if (sInstance == null) {
            sInstance = new MediaPlayerInstanceManager();
        }
        return sInstance;
    }

    @Override
    public MediaPlayer getMediaPlayerForPlayBack(boolean onNetwork) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        return mediaPlayer;
    }
}
