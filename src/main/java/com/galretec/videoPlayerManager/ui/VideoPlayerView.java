/*
 * Shows a MediaPlayerWrapper's video on a TextureView and owns that wrapper.
 * createNewPlayerInstance makes a new wrapper, adds the view's own listener and the listeners
 * added so far, and hands it the surface if one exists; clearPlayerInstance stops and releases it.
 * The surface comes and goes with the texture callbacks and is attached to whichever player exists
 * at that moment. After the wrapper is prepared, a repeating runnable reports the position while
 * playing. onVideoSizeAvailable builds a transform from the stored video size and the box the host
 * sets.
 */
package com.galretec.videoPlayerManager.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextureView that shows the video of its MediaPlayerWrapper. It reports the video size and,
 * while playing, the position every PROGRESS_INTERVAL_MS to its VideoPlayerViewAttachListener.
 */
public class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface VideoPlayerViewAttachListener {
        void onVideoSizeAvailabe(int width, int height);

        void onVideoProgressUpdate(int milliSeconds);

        void onAttachdToWindow();

        void onDettachdFromWindow();
    }

    /**
     * Delay between progress checks, in milliseconds.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;

    // the box the video is drawn in, set by the host before onVideoSizeAvailable()
    public int video_Scaled_width;
    public int video_Scaled_height;

    private MediaPlayerWrapper mMediaPlayer;
    private VideoViewLayout.MediaPlayerInstanceManager mInstanceManager;
    private VideoPlayerViewAttachListener mAttachListener;
    /**
     * The view keeps these so they carry over to each new wrapper. mOwnListener is not in this
     * list.
     */
    private final List<MediaPlayerWrapper.MainThreadMediaPlayerListener> mListeners = new ArrayList<>();
    /**
     * The surface of the current SurfaceTexture. It is null until the texture is available and
     * again after it is destroyed.
     */
    private Surface mSurface;
    private boolean mIsFullScreen;
    /**
     * The last video size the player reported. Both values stay 0 until the first report, and
     * onVideoSizeAvailable does nothing while they are 0.
     */
    private int mVideoWidth, mVideoHeight;

    private final MediaPlayerWrapper.MainThreadMediaPlayerListener mOwnListener = new MediaPlayerWrapper.MainThreadMediaPlayerListener() {
        @Override
        public void onVideoSizeChangedMainThread(int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            if (mAttachListener != null) {
                // The host sets the video_Scaled box in this callback and then calls
                // onVideoSizeAvailable.
                mAttachListener.onVideoSizeAvailabe(width, height);
            }
        }

        @Override
        public void onVideoPreparedMainThread() {
            // Removing the runnable first keeps a second prepare from starting a second update
            // loop.
            removeCallbacks(mProgressUpdater);
            post(mProgressUpdater);
        }

        @Override
        public void onVideoCompletionMainThread() {
        }

        @Override
        public void onErrorMainThread(int what, int extra) {
        }

        @Override
        public void onBufferingUpdateMainThread(int percent) {
        }

        @Override
        public void onVideoStoppedMainThread() {
        }
    };

    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            // Once the player is cleared, the runnable returns without posting itself again, which
            // ends the loop.
            if (mMediaPlayer == null) {
                return;
            }
            if (mMediaPlayer.isPlaying() && mAttachListener != null) {
                mAttachListener.onVideoProgressUpdate(mMediaPlayer.getCurrentPosition());
            }
            // The runnable keeps posting even while not playing, so playback that resumes is
            // reported without a new post.
            postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public VideoPlayerView(Context context) {
        super(context);
        // The view listens to its own texture so it can hand the surface to the player.
        setSurfaceTextureListener(this);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setAtatchListener(VideoPlayerViewAttachListener listener) {
        mAttachListener = listener;
    }

    public void setInstanceManager(VideoViewLayout.MediaPlayerInstanceManager instanceManager) {
        mInstanceManager = instanceManager;
    }

    public void setIsFullScreen(boolean fullScreen) {
        mIsFullScreen = fullScreen;
    }

    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        mListeners.add(listener);
        // The listener is added to the current player at once and kept for players made later.
        if (mMediaPlayer != null) {
            mMediaPlayer.addListener(listener);
        }
    }

    public void clearMediaPlayerListener() {
        if (mMediaPlayer != null) {
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : mListeners) {
                mMediaPlayer.removeListener(listener);
            }
        }
        // Players made after this get only mOwnListener.
        mListeners.clear();
    }

    /** Replaces the player by a new one from the instance manager (a plain one without it). */
    public void createNewPlayerInstance(boolean onNetwork) {
        // Any previous player is released first, so the view holds one player at a time.
        clearPlayerInstance();
        MediaPlayer mediaPlayer = mInstanceManager != null
                ? mInstanceManager.getMediaPlayerForPlayBack(onNetwork) : new MediaPlayer();
        mMediaPlayer = new MediaPlayerWrapper(mediaPlayer);
        mMediaPlayer.addListener(mOwnListener);
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : mListeners) {
            mMediaPlayer.addListener(listener);
        }
        // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface later.
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    public void prepare(String path, int seekPercent) {
        if (mMediaPlayer != null) {
            mMediaPlayer.prepare(path, seekPercent);
        }
    }

    public MediaPlayerWrapper getMediaPlayer() {
        return mMediaPlayer;
    }

    /** Stops and releases the player. */
    public void clearPlayerInstance() {
        // Progress updates stop before the player goes. stop() tells listeners
        // onVideoStoppedMainThread before release clears them.
        removeCallbacks(mProgressUpdater);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /** Returns the player to idle (no video set). */
    public void reset() {
        removeCallbacks(mProgressUpdater);
        if (mMediaPlayer != null) {
            // The wrapper is kept but idle. prepare must be called again before it can play.
            mMediaPlayer.reset();
        }
    }

    public int getDuration() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
    }

    /**
     * Draws the video in the video_Scaled_width x video_Scaled_height box, keeping its aspect:
     * full screen fits it inside the box, inline fills the box and crops the rest.
     */
    public void onVideoSizeAvailable() {
        // Nothing is done until both the video size and the box are known.
        if (mVideoWidth == 0 || mVideoHeight == 0 || video_Scaled_width == 0 || video_Scaled_height == 0) {
            return;
        }
        float scaleX = (float) video_Scaled_width / mVideoWidth;
        float scaleY = (float) video_Scaled_height / mVideoHeight;
        // For example, a 1280x720 video in a 1080x1920 box gives scaleX 0.84375 and scaleY about
        // 2.667. Full screen takes 0.84375 and fits the width; inline takes 2.667, fills the
        // height and crops the sides.
        float scale = mIsFullScreen ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        // With that full-screen example the matrix scales are 1280*0.84375/1080 = 1.0 and
        // 720*0.84375/1920 ≈ 0.316. The result is a 1080x607.5 picture centred on the box.
        Matrix matrix = new Matrix();
        // the texture is stretched over the view by default: undo that, then apply the common scale
        matrix.setScale(mVideoWidth * scale / video_Scaled_width, mVideoHeight * scale / video_Scaled_height,
                video_Scaled_width / 2f, video_Scaled_height / 2f);
        setTransform(matrix);
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the progress loop that onDetachedFromWindow removed, but only when a player
        // exists.
        if (mMediaPlayer != null) {
            removeCallbacks(mProgressUpdater);
            post(mProgressUpdater);
        }
        if (mAttachListener != null) {
            mAttachListener.onAttachdToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Posted updates are removed so none runs while the view is off the window.
        removeCallbacks(mProgressUpdater);
        if (mAttachListener != null) {
            mAttachListener.onDettachdFromWindow();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The surface is kept so that a player made later gets it in createNewPlayerInstance.
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            // The player is detached before the surface is released, so it is not left drawing
            // into a released surface.
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture, since this view no
        // longer uses it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
