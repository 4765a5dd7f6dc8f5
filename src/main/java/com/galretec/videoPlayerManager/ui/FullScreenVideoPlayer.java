/*
 * Shows one video full screen in a fragment. getInstance stores the URL and the playing flag as
 * arguments, and onCreateView builds a black FrameLayout holding a full-screen VideoPlayerView. It
 * then hands the URL to the fragment's own SingleVideoPlayerManager to prepare from the start.
 * When the video size is reported, the view is scaled to the root's size, and once prepared the
 * video starts only if the flag is set. A tap toggles pause and play, onPause pauses, and
 * onDestroyView releases the player.
 */
package com.galretec.videoPlayerManager.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.galretec.videoPlayerManager.manager.MediaPlayerInstanceManager;
import com.galretec.videoPlayerManager.manager.SingleVideoPlayerManager;
import com.galretec.videoPlayerManager.meta.MetaData;
import com.galretec.videoPlayerManager.manager.PlayerItemChangeListener;

/**
 * Full-screen page of an inline video: plays the URL on black, fitted to the screen, from the
 * start; it starts by itself only if the inline video was playing. A tap pauses or resumes.
 */
public class FullScreenVideoPlayer extends Fragment {

    /**
     * Argument keys. getInstance writes them and onCreateView reads them back, so both must use
     * the same keys.
     */
    private static final String ARG_URL = "video_url";
    private static final String ARG_PLAYING = "is_playing";

    private VideoPlayerView mPlayerView;
    /**
     * Each page has its own manager, apart from any list's manager. The item-change callback is
     * empty because metaData is null here.
     */
    private final SingleVideoPlayerManager mVideoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData metaData) {
        }
    });

    /**
     * Create the fragment through this method, since onCreateView reads both arguments from
     * getArguments().
     */
    public static FullScreenVideoPlayer getInstance(String videoUrl, boolean isPlaying) {
        FullScreenVideoPlayer fragment = new FullScreenVideoPlayer();
        Bundle args = new Bundle();
        args.putString(ARG_URL, videoUrl);
        args.putBoolean(ARG_PLAYING, isPlaying);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        // the page takes all touches, so the list below does not get them
        root.setClickable(true);

        mPlayerView = new VideoPlayerView(inflater.getContext());
        // In full-screen mode, onVideoSizeAvailable fits the whole video inside the box instead of
        // cropping it.
        mPlayerView.setIsFullScreen(true);
        mPlayerView.setInstanceManager(MediaPlayerInstanceManager.getInstance());
        root.addView(mPlayerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // Read once here. Only the prepared callback below uses it.
        final boolean autoStart = getArguments().getBoolean(ARG_PLAYING);
        mPlayerView.setAtatchListener(new VideoPlayerView.VideoPlayerViewAttachListener() {
            @Override
            public void onVideoSizeAvailabe(int width, int height) {
                // The box is the root's current size, so the video fits the page. The view's own
                // listener has already stored the video size before this callback runs.
                mPlayerView.video_Scaled_width = root.getWidth();
                mPlayerView.video_Scaled_height = root.getHeight();
                mPlayerView.onVideoSizeAvailable();
            }

            @Override
            public void onVideoProgressUpdate(int milliSeconds) {
            }

            @Override
            public void onAttachdToWindow() {
            }

            @Override
            public void onDettachdFromWindow() {
            }
        });
        // This is added before playNewVideo, so createNewPlayerInstance copies it onto the new
        // player and the prepared event reaches it.
        mPlayerView.addMediaPlayerListener(new MediaPlayerWrapper.MainThreadMediaPlayerListener() {
            @Override
            public void onVideoPreparedMainThread() {
                if (autoStart) {
                    // resumePlayback only starts a PREPARED player belonging to the view this
                    // manager played last, and playNewVideo below makes that mPlayerView.
                    mVideoPlayerManager.resumePlayback(mPlayerView);
                }
            }

            @Override
            public void onVideoSizeChangedMainThread(int width, int height) {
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
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is null before a player exists or after it is released. The wrapper ignores
                // start while still PREPARING, so an early tap does nothing.
                MediaPlayerWrapper player = mPlayerView.getMediaPlayer();
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.start();
                    }
                }
            }
        });

        // Seek percent 0 plays from the start. metaData is null because no list item belongs to
        // this page.
        mVideoPlayerManager.playNewVideo(null, mPlayerView, getArguments().getString(ARG_URL), 0);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a STARTED player is paused. The player is kept, so a tap can resume it.
        mVideoPlayerManager.pausePlayBack();
    }

    @Override
    public void onDestroyView() {
        // Stops and releases the player before the view is torn down, so no MediaPlayer is kept
        // once the page's views are gone.
        mVideoPlayerManager.clearPlayerInstance();
        super.onDestroyView();
    }
}
