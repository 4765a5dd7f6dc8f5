/*
 * Wraps a MediaPlayer and keeps its own PlayerMessageState, so start, pause, stop and the position
 * getters act only in states where the MediaPlayer allows them. prepare sets the source and
 * prepares asynchronously. onPrepared then seeks to the stored percentage and tells the listeners,
 * and later callbacks move the state to completed or error. MediaPlayer callbacks are passed on to
 * the registered listeners. release clears the listeners and frees the MediaPlayer, which cannot
 * be used again after that.
 */
package com.galretec.videoPlayerManager.ui;

import android.media.MediaPlayer;
import android.view.Surface;

import com.galretec.videoPlayerManager.PlayerMessageState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A MediaPlayer with its state, so calls that are illegal in the current state are skipped.
 * MediaPlayer calls back on the thread that made it (the main thread); the callbacks are passed
 * on to the MainThreadMediaPlayerListeners.
 */
public class MediaPlayerWrapper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Each callback except onErrorMainThread is sent after the wrapper's state is updated, so a
     * listener reading getState() sees the new state.
     */
    public interface MainThreadMediaPlayerListener {
        void onVideoSizeChangedMainThread(int width, int height);

        void onVideoPreparedMainThread();

        void onVideoCompletionMainThread();

        void onErrorMainThread(int what, int extra);

        void onBufferingUpdateMainThread(int percent);

        /**
         * Sent by stop() in this wrapper, not by a MediaPlayer callback.
         */
        void onVideoStoppedMainThread();
    }

    private final MediaPlayer mMediaPlayer;
    /**
     * Callbacks loop over a copy of this list, so a listener may add or remove listeners while it
     * is being told.
     */
    private final List<MainThreadMediaPlayerListener> mListeners = new ArrayList<>();
    private PlayerMessageState mState = PlayerMessageState.IDLE;
    /**
     * Percentage of the duration to seek to once prepared. A value of 0 or less means no seek.
     */
    private int mSeekPercent;

    public MediaPlayerWrapper(MediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void addListener(MainThreadMediaPlayerListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(MainThreadMediaPlayerListener listener) {
        mListeners.remove(listener);
    }

    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    /** Starts preparing path (URL or file); when ready it seeks to seekPercent % of the duration. */
    public void prepare(String path, int seekPercent) {
        mSeekPercent = seekPercent;
        try {
            // MediaPlayer allows setDataSource only when idle. In other states it throws, and the
            // catch below turns that into an error.
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
            // This is set only after both calls succeed, so a throwing call leaves the state to
            // onError.
            mState = PlayerMessageState.PREPARING;
        } catch (IOException | RuntimeException e) {
            // A failure to start preparing is handled like an asynchronous error: listeners are
            // told and the state becomes ERROR.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void start() {
        // STARTED is left out, so a second start does nothing. Starting after completion plays
        // from the beginning again.
        if (mState == PlayerMessageState.PREPARED || mState == PlayerMessageState.PAUSED
                || mState == PlayerMessageState.PLAYBACK_COMPLETED) {
            mMediaPlayer.start();
            mState = PlayerMessageState.STARTED;
        }
    }

    public void pause() {
        if (mState == PlayerMessageState.STARTED) {
            mMediaPlayer.pause();
            mState = PlayerMessageState.PAUSED;
        }
    }

    public void stop() {
        // Stop applies from PREPARED through PLAYBACK_COMPLETED. Listeners hear of it only when a
        // stop really happened.
        if (isInPlaybackState()) {
            mMediaPlayer.stop();
            mState = PlayerMessageState.STOPPED;
            for (MainThreadMediaPlayerListener listener : new ArrayList<>(mListeners)) {
                listener.onVideoStoppedMainThread();
            }
        }
    }

    public void reset() {
        mMediaPlayer.reset();
        mState = PlayerMessageState.IDLE;
    }

    public void release() {
        // Listeners are cleared first, so nothing is told about this player after release.
        mListeners.clear();
        mMediaPlayer.release();
        mState = PlayerMessageState.IDLE;
    }

    public PlayerMessageState getState() {
        return mState;
    }

    public boolean isPlaying() {
        return mState == PlayerMessageState.STARTED;
    }

    public int getDuration() {
        // Outside the playback states these getters return 0 instead of asking the MediaPlayer,
        // whose values are not defined there.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    private boolean isInPlaybackState() {
        return mState == PlayerMessageState.PREPARED || mState == PlayerMessageState.STARTED
                || mState == PlayerMessageState.PAUSED || mState == PlayerMessageState.PLAYBACK_COMPLETED;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mState = PlayerMessageState.PREPARED;
        if (mSeekPercent > 0) {
            // The long cast keeps duration times percent from overflowing int. For example,
            // 30,000,000 ms at 90 gives 2,700,000,000 / 100 = 27,000,000 ms, although the product
            // exceeds the int range.
            mMediaPlayer.seekTo((int) ((long) mMediaPlayer.getDuration() * mSeekPercent / 100));
        }
        // The seek is requested before listeners hear of PREPARED.
        for (MainThreadMediaPlayerListener listener : new ArrayList<>(mListeners)) {
            listener.onVideoPreparedMainThread();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mState = PlayerMessageState.PLAYBACK_COMPLETED;
        for (MainThreadMediaPlayerListener listener : new ArrayList<>(mListeners)) {
            listener.onVideoCompletionMainThread();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // listeners hear of the error while the state still says what was going on
        for (MainThreadMediaPlayerListener listener : new ArrayList<>(mListeners)) {
            listener.onErrorMainThread(what, extra);
        }
        mState = PlayerMessageState.ERROR;
        // handled: no completion callback follows
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        for (MainThreadMediaPlayerListener listener : new ArrayList<>(mListeners)) {
            listener.onBufferingUpdateMainThread(percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // MediaPlayer can report 0 x 0 while the size is unknown. Only real sizes reach the
        // listeners.
        if (width > 0 && height > 0) {
            for (MainThreadMediaPlayerListener listener : new ArrayList<>(mListeners)) {
                listener.onVideoSizeChangedMainThread(width, height);
            }
        }
    }
}
