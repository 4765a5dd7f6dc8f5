// Stand-in for ExoPlayer 2.7/2.8 (not served in a matching version): a player that decodes nothing but keeps
// its media source, play-when-ready, state and position, and calls its listeners.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nothing is buffered or rendered: the playback state only moves between idle and ready, unlike
 * ExoPlayer, which also passes through buffering and ended.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private static final int STATE_IDLE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private VideoRendererEventListener videoDebugListener;
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int windowIndex;
    private long positionMs;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The listener is kept but never called, unlike ExoPlayer, which reports decoder and frame
     * events to it.
     */
    public void setVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListener = listener;
    }

    /** Ready at once; listeners (also those added right after this call) hear it on the main looper. */
    @Override
    public void prepare(final MediaSource source) {
        mediaSource = source;
        windowIndex = 0;
        positionMs = 0;
        playbackState = STATE_READY;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaSource == source && playbackState == STATE_READY) {
                    notifyState();
                }
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
        for (Player.EventListener l : listeners) {
            l.onSeekProcessed();
        }
    }

    public void stop() {
        stop(false);
    }

    /** With reset, the media source and position are dropped too. */
    public void stop(boolean reset) {
        if (reset) {
            mediaSource = null;
            windowIndex = 0;
            positionMs = 0;
        }
        if (playbackState != STATE_IDLE) {
            playbackState = STATE_IDLE;
            notifyState();
        }
    }

    public void release() {
        stop(true);
        listeners.clear();
        videoDebugListener = null;
    }

    private void notifyState() {
        for (Player.EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
