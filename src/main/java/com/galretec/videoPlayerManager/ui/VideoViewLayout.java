/*
 * An inline video player layout that connects a play button, a tap-to-toggle controls bar, a
 * play/pause button, a seek bar and a full-screen button to its own SingleVideoPlayerManager, and
 * turns the player's callbacks back into widget state. The host must call initSubViews after the
 * children are inflated, then setmActivityContext, setVideoURL and addPlayerListener, before any
 * playback callback arrives. CURRENT_STATE, written only by setPlayerIconSate, is the state that
 * the buffering, prepared and error handlers read back. Before it starts playback, the layout asks
 * SingleInstancePlayerManager to stop or pause the other players and then registers itself as the
 * current player.
 */
package com.galretec.videoPlayerManager.ui;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.telratro.srvschool.R;
import com.galretec.activities.NoticeboardActivity;
import com.galretec.interfaces.OnVideoViewPlayButtonOnClickedListener;
import com.galretec.utils.Utils;
import com.galretec.videoPlayerManager.PlayerMessageState;
import com.galretec.videoPlayerManager.manager.PlayerItemChangeListener;
import com.galretec.videoPlayerManager.manager.SingleInstancePlayerManager;
import com.galretec.videoPlayerManager.manager.SingleVideoPlayerManager;
import com.galretec.videoPlayerManager.meta.MetaData;

import java.io.File;

public class VideoViewLayout extends PercentRelativeLayout
        implements MediaPlayerWrapper.MainThreadMediaPlayerListener, VideoPlayerView.VideoPlayerViewAttachListener {

    /**
     * Delay in milliseconds before hidePlayerControls hides the controls bar, used after a tap
     * during playback and after the video size is known.
     */
    private static final int HIDE_CONTROLS_TIME = 3000;
    /**
     * mContext comes from the constructor and is used for resources; mActivityContext comes from
     * setmActivityContext and is cast to Activity or NoticeboardActivity for runOnUiThread and
     * fragment calls.
     */
    private Context mContext, mActivityContext;
    private boolean isFullScreen = false;
    private boolean isFullScreenInitialPause = false;
    private boolean mSaveInDevice;
    /**
     * Reset to false whenever playback starts or stops; updateUI sets it on the first positive
     * position so the switch to the play state happens once per start.
     */
    private boolean PLAY_BACK_STARTED = false;
    /**
     * Last value passed to setPlayerIconSate, one of the PLAYER_STATUS_* values; the default 0
     * matches none of them.
     */
    private int CURRENT_STATE;

    public static final int PLAYER_STATUS_PLAY = 1;
    public static final int PLAYER_STATUS_PAUSE = 2;
    public static final int PLAYER_STATUS_STOP = 3;
    public static final int PLAYER_STATUS_FULL_SCREEN = 4;
    public static final int PLAYER_STATUS_BUFFERING = 5;
    public static final int PLAYER_STATUS_START = 6;

    /**
     * Contract for supplying a MediaPlayer, chosen by whether playback runs over the network.
     */
    public interface MediaPlayerInstanceManager {
        public MediaPlayer getMediaPlayerForPlayBack(boolean onNetwork);
    }

    public ImageView playButton;
    public ImageView videoBackGround;
    public VideoPlayerView vPlayer;
    private ProgressBar progress;
    private TextView buffer;
    private RelativeLayout vPlayerControls;
    private ImageView vPlayPause, fullScreen;
    private SeekBar mSeekBar;
    private TextView play_time, video_duration;
    private RelativeLayout vPlayerContainer;
    private String videoURL;
    /**
     * Reset to false on each play-button click and set to true in onVideoPreparedMainThread; the
     * play/pause button does nothing while it is false.
     */
    private boolean mIsPrepared;
    /**
     * Each layout owns a separate manager; item-change notifications are ignored.
     */
    private SingleVideoPlayerManager mVideoPlayerManager =
            new SingleVideoPlayerManager(new PlayerItemChangeListener() {
                @Override
                public void onPlayerItemChanged(MetaData metaData) {
                }
            });
    private OnVideoViewPlayButtonOnClickedListener mClickListener;

    public VideoViewLayout(Context context) {
        super(context);
        mContext = context;
    }

    public VideoViewLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
    }

    public VideoViewLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        mContext = context;
    }

    private void initsharedPreference() {
        mSaveInDevice =
                mContext.getSharedPreferences("parent_app", Context.MODE_PRIVATE).getBoolean("save_device", false);
    }

    public void setOnVideoViewPlayButtonOnClickedListener(OnVideoViewPlayButtonOnClickedListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    /**
     * Must run after inflation, because every field below is null until it is found here.
     */
    public void initSubViews() {
        playButton = this.findViewById(R.id.nb_videoPlay_ImageView);
        videoBackGround = this.findViewById(R.id.nb_video_ImageView);
        vPlayer = this.findViewById(R.id.nb_Media_player);
        progress = this.findViewById(R.id.nb_progressBar);
        buffer = this.findViewById(R.id.nb_progress_perc);
        vPlayerControls = this.findViewById(R.id.media_bottom_bar);
        vPlayPause = this.findViewById(R.id.play_button);
        fullScreen = this.findViewById(R.id.full_screen_button);
        mSeekBar = this.findViewById(R.id.media_progress);
        play_time = this.findViewById(R.id.media_play_time);
        video_duration = this.findViewById(R.id.media_duration);
        vPlayerContainer = this.findViewById(R.id.player_container);
        vPlayer.setVisibility(VISIBLE);
        vPlayer.setAtatchListener(this);
        vPlayerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the controls only when full screen, playing, in a playback state
                // or completed; otherwise the tap does nothing.
                PlayerMessageState currentState = mVideoPlayerManager.getCurrentPlayerState();
                if ((isFullScreen || mVideoPlayerManager.isPlaying()
                        || mVideoPlayerManager.isInPlaybackState()
                        || currentState == PlayerMessageState.PLAYBACK_COMPLETED)) {
                    if (vPlayerControls.getVisibility() == View.VISIBLE) {
                        vPlayerControls.setVisibility(GONE);
                    } else {
                        // During playback the shown controls hide themselves after
                        // HIDE_CONTROLS_TIME; in other states they stay visible until tapped
                        // again.
                        if (mVideoPlayerManager.isInPlaybackState()) {
                            vPlayerControls.setVisibility(VISIBLE);
                            vPlayerContainer.postDelayed(hidePlayerControls, HIDE_CONTROLS_TIME);
                        } else {
                            vPlayerControls.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-null File means a saved copy exists, so the local absolute path replaces
                // the URL before playback starts.
                File drivePath = Utils.isSavedInDrive(videoURL);
                mIsPrepared = false;
                if (drivePath != null) {
                    setVideoURL(drivePath.getAbsolutePath());

                    if (!mVideoPlayerManager.isPlaying()) {
                        setPlayerIconSate(PLAYER_STATUS_START, 0);
                        playNewVideo();
                    }
                } else {
                    // The listener hears about the remote URL only when saving to the device is
                    // on, and only when no saved copy was found.
                    if (mSaveInDevice && mClickListener != null)
                        mClickListener.onVideoViewPlayButtonOnClicked(videoURL);

                    setVideoURL(videoURL);

                    if (!mVideoPlayerManager.isPlaying()) {
                        setPlayerIconSate(PLAYER_STATUS_START, 0);
                        playNewVideo();
                    }
                }
            }

        });

        vPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before preparation are dropped, so the manager is never asked to pause or
                // play an unprepared player.
                if (mIsPrepared) {
                    if (mVideoPlayerManager.isPlaying()) {
                        mVideoPlayerManager.pausePlayBack();
                        setPlayerIconSate(PLAYER_STATUS_PAUSE, 0);
                    } else {
                        playVideo(0);

                        // The icon chosen after resuming depends on whether the manager still
                        // reports PAUSED right after playVideo.
                        if (!isFullScreen) {
                            if (mVideoPlayerManager
                                    .getCurrentPlayerState() == PlayerMessageState.PAUSED) {
                                setPlayerIconSate(PLAYER_STATUS_PLAY, 0);
                            } else {
                                setPlayerIconSate(PLAYER_STATUS_START, 0);
                            }
                        } else {
                            setPlayerIconSate(PLAYER_STATUS_START, 0);
                        }
                    }
                }
            }
        });

        setUpPlayerControls();
    }

    /**
     * Puts the view back into its poster state: it resets and releases the player view, hides the
     * player, controls and spinner, and shows the background and play button.
     */
    private Runnable resetPlayerView = new Runnable() {
        @Override
        public void run() {
            vPlayer.reset();
            vPlayer.clearPlayerInstance();
            vPlayer.setVisibility(INVISIBLE);
            vPlayerControls.setVisibility(GONE);
            progress.setVisibility(INVISIBLE);
            videoBackGround.setVisibility(VISIBLE);
            playButton.setImageResource(R.mipmap.ic_nb_video_play);
            playButton.setVisibility(View.VISIBLE);
        }
    };

    public void playNewVideo() {
        playNewVideo(0);
    }

    /**
     * Other players are only paused here, whereas playNewVideo stops them; both paths show the
     * start spinner and clear PLAY_BACK_STARTED so the first progress tick switches the icons to
     * play.
     */
    public void playVideo(int seekToPosition) {
        SingleInstancePlayerManager.getInstance().pauseAnyPlayBack();
        PLAY_BACK_STARTED = false;
        setPlayerIconSate(PLAYER_STATUS_START, 0);
        // The manager receives the current videoURL, so setVideoURL must be called first.
        mVideoPlayerManager.playNewVideo(null, vPlayer, videoURL, seekToPosition);
        SingleInstancePlayerManager.getInstance().setCurrentPlayer(this);
    }

    public void playNewVideo(int seekToPosition) {
        SingleInstancePlayerManager.getInstance().stopAnyPlayBack();
        PLAY_BACK_STARTED = false;
        setPlayerIconSate(PLAYER_STATUS_START, 0);
        mVideoPlayerManager.playNewVideo(null, vPlayer, videoURL, seekToPosition);
        SingleInstancePlayerManager.getInstance().setCurrentPlayer(this);
    }

    public void stopVideo() {
        setPlayerIconSate(PLAYER_STATUS_STOP, 0);
        mVideoPlayerManager.stopAnyPlayback();
    }

    public void pauseVideo() {
        setPlayerIconSate(PLAYER_STATUS_PAUSE, 0);
        mVideoPlayerManager.pausePlayBack();
    }

    /**
     * The seek bar starts disabled and is enabled once onVideoPreparedMainThread sets its max to
     * the duration.
     */
    private void setUpPlayerControls() {
        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFullScreen) {
                    setFullScreen();
                } else {
                    dismissFullScreen();
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds only user-dragged positions, because programmatic setProgress calls from
            // updateUI arrive with fromUser false.
            int progressval;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                    progressval = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mVideoPlayerManager.pausePlayBack();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The drop point becomes a percentage of max, which is passed as the seek
                // argument; for example, 30000 of a max of 120000 gives 25. A max of 0 skips the
                // seek.
                int max = seekBar.getMax();
                if (max > 0) {
                    int percent = (progressval * 100) / max;

                    mVideoPlayerManager.pausePlayBack();
                    setPlayerIconSate(PLAYER_STATUS_PLAY, 0);
                    playNewVideo(percent);
                }
            }
        });
        mSeekBar.setEnabled(false);
    }


    /**
     * Whether the inline player was playing is read before pausing it, so the full-screen fragment
     * receives the state as it was before the switch.
     */
    public void setFullScreen() {
        boolean isPlaying = mVideoPlayerManager.isPlaying();
        mVideoPlayerManager.pausePlayBack();
        setPlayerIconSate(PLAYER_STATUS_PAUSE, 0);
        FullScreenVideoPlayer fullscreenFragment = FullScreenVideoPlayer.getInstance(videoURL, isPlaying);
        ((NoticeboardActivity) mActivityContext).addFragment(fullscreenFragment);
    }

    /**
     * Closing full screen goes through the activity's back handling, which pops the fragment that
     * setFullScreen added.
     */
    private void dismissFullScreen() {
        ((NoticeboardActivity) mActivityContext).onBackPressed();
    }

    @Override
    public void onDettachdFromWindow() {

    }

    @Override
    public void onAttachdToWindow() {
        // Makes the player surface visible again whenever it is reattached to a window.
        vPlayer.setVisibility(VISIBLE);

    }

    /**
     * The flag also changes which scaling branch onVideoSizeAvailabe takes and lets taps toggle
     * the controls in any player state; turning full screen on forces the controls visible.
     */
    public void setIsFullScreen(boolean fullscreen) {
        vPlayer.setIsFullScreen(fullscreen);
        isFullScreen = fullscreen;
        if (fullscreen) {
            vPlayerControls.setVisibility(VISIBLE);
        }
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    /**
     * Without this registration none of the *MainThread callbacks below reach this layout.
     */
    public void addPlayerListener() {
        vPlayer.addMediaPlayerListener(this);

        // fully qualified: the nested MediaPlayerInstanceManager interface shadows the manager class
        vPlayer.setInstanceManager(com.galretec.videoPlayerManager.manager.MediaPlayerInstanceManager.getInstance());
    }

    public void removePlayerListener() {
        vPlayer.clearMediaPlayerListener();
    }

    @Override
    public void onVideoSizeChangedMainThread(int width, int height) {
    }

    @Override
    public void onVideoSizeAvailabe(int width, int height) {
        // The view's own size is the bounding box. Landscape or square video shrinks the height
        // only in full screen, and portrait video shrinks the width only inline.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vPlayer.getLayoutParams();
        int h, w;
        h = this.getHeight();
        w = this.getWidth();

        if (width >= height) {
            // For example, in a 1080x1920 full-screen view, 1280x720 video gives
            // round(1080/1280*720) = 608, which is below 1920, so the height becomes 608.
            int scaledHeight = Math.round((float) w / width * height);
            if (scaledHeight < h && isFullScreen) {
                h = scaledHeight;
            }
        } else {
            // For example, in an inline 1080x600 view, 720x1280 video gives round(600/1280*720) =
            // 338, so the width becomes 338 while the height stays 600.
            int scaledWidth = Math.round((float) h / height * width);
            if (scaledWidth < w && !isFullScreen) {
                w = scaledWidth;
            }
        }

        lp.height = h;
        lp.width = w;
        vPlayer.setLayoutParams(lp);

        // The scaled size is copied onto the player view before it is told the size is available,
        // so it can use these values.
        vPlayer.video_Scaled_height = h;
        vPlayer.video_Scaled_width = w;
        vPlayer.onVideoSizeAvailable();

        vPlayer.postDelayed(hidePlayerControls, HIDE_CONTROLS_TIME);
    }

    @Override
    public void onVideoProgressUpdate(int milliSeconds) {
        // Progress ticks that arrive outside a playback state are dropped and never touch the time
        // text or the seek bar.
        if (mVideoPlayerManager.isInPlaybackState()) {
            updateUI(milliSeconds);
        }
    }

    public void showProgress() {
        progress.setVisibility(VISIBLE);
    }

    public SingleVideoPlayerManager getVideoPlayerManager() {
        return mVideoPlayerManager;
    }

    @Override
    public void onErrorMainThread(int what, int extra) {
        Log.e("Media error", "what  " + what + " extra " + extra);
        // Only extras of -1004 or below, which include MediaPlayer.MEDIA_ERROR_IO, or exactly 200,
        // which is MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK, go on to a dialog; anything
        // else, such as -110, is only logged.
        if (!(extra <= -1004
                || extra == 200)) {
            return;
        }

        String errorMessage;
        switch (what) {

            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                errorMessage = mContext.getResources().getString(R.string.inline_video_server_died);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                errorMessage = mContext.getResources().getString(R.string.inline_video_unknown_media);
                break;

            default:
                errorMessage =
                        mContext.getResources().getString(R.string.inline_video_default_error);
        }

        // The dialog appears only if the layout is not already stopped and the manager still
        // reports playing; the UI changes run on the activity's UI thread.
        if (CURRENT_STATE != PLAYER_STATUS_STOP) {
            if (mVideoPlayerManager.isPlaying()) {
                ((Activity) mActivityContext).runOnUiThread(new Runnable() {
                    //change to UI thread
                    @Override
                    public void run() {
                        vPlayerControls.setVisibility(INVISIBLE);
                        playButton.setVisibility(VISIBLE);
                        setPlayerIconSate(PLAYER_STATUS_STOP, 0);
                        Utils.showAlertDialog(mContext,
                                mContext.getResources().getString(R.string.inline_video_Error_title), errorMessage);
                    }
                });
            }
        }
    }

    private void updateUI(final int positionInmilli) {

        createTimeFromMiliSeconds(positionInmilli);
        ((NoticeboardActivity) mActivityContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first positive position confirms that frames are playing, so the spinner
                // hides and the icons switch to the play state once.
                if (!PLAY_BACK_STARTED && positionInmilli > 0) {
                    PLAY_BACK_STARTED = true;
                    setPlayerIconSate(PLAYER_STATUS_PLAY, 0);
                    progress.setVisibility(INVISIBLE);
                }
                play_time.setText(createTimeFromMiliSeconds(positionInmilli));
                if (mSeekBar != null && mSeekBar.getVisibility() == VISIBLE) {
                    // The seek bar max is the duration in milliseconds, set when the video is
                    // prepared, so the position can be used directly as progress.
                    mSeekBar.setProgress(Math.round(positionInmilli));
                }
            }
        });
    }

    @Override
    public void onVideoStoppedMainThread() {
    }

    @Override
    public void onVideoCompletionMainThread() {
        // The manager is stopped first; then, on the UI thread, the bar is filled to its max and
        // the STOP state disables the seek bar and shows the play button again.
        stopVideo();
        ((Activity) mActivityContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setProgressToSeekBar(mSeekBar, mSeekBar.getMax());
                setPlayerIconSate(PLAYER_STATUS_STOP, 3);
            }
        });
    }

    @Override
    public void onVideoPreparedMainThread() {
        // Posted to the view's queue so the widget changes run on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                mIsPrepared = true;
                vPlayPause.setEnabled(true);
                mSeekBar.setMax(vPlayer.getDuration());
                mSeekBar.setEnabled(true);
                mVideoPlayerManager.getCurrentPlayerState();
                // If the user paused while the video was preparing, it stays paused instead of
                // resuming.
                if (CURRENT_STATE == PLAYER_STATUS_PAUSE) {
                    mVideoPlayerManager.pausePlayBack();
                    setPlayerIconSate(PLAYER_STATUS_PAUSE, 0);
                } else {
                    setPlayerIconSate(PLAYER_STATUS_PLAY, 0);
                    if (isFullScreen) {
                        // The initial-pause flag is used once: it is cleared here and only swaps
                        // the play/pause icon, while playback still resumes below.
                        if (isFullScreenInitialPause) {
                            isFullScreenInitialPause = false;
                            vPlayPause.setImageResource(android.R.drawable.ic_media_play);
                        }
                    }
                    mVideoPlayerManager.resumePlayback(vPlayer);
                }

            }
        });
    }

    @Override
    public void onBufferingUpdateMainThread(int percent) {
        // Zero shows the start spinner; unless the user paused, each multiple of 10 from 10 to
        // 100 nudges playback to resume and 100 also switches to the play state.
        if (percent == 0)
            setPlayerIconSate(PLAYER_STATUS_START, percent);
        else if (percent % 10 == 0 && CURRENT_STATE != PLAYER_STATUS_PAUSE) {
            mVideoPlayerManager.resumePlayback(vPlayer);
        }
        if (percent == 100 && CURRENT_STATE != PLAYER_STATUS_PAUSE) {
            setPlayerIconSate(PLAYER_STATUS_PLAY, percent);
        }
    }

    /**
     * Records the new state in CURRENT_STATE first, then updates the widgets; PLAY also refreshes
     * the duration text from the player.
     */
    public void setPlayerIconSate(int currentState, int perc) {

        CURRENT_STATE = currentState;
        switch (currentState) {
            case PLAYER_STATUS_PLAY:
                videoBackGround.setVisibility(GONE);
                vPlayerControls.setVisibility(VISIBLE);
                video_duration.setText(createTimeFromMiliSeconds(vPlayer.getDuration()));
                vPlayPause.setImageResource(android.R.drawable.ic_media_pause);
                break;

            case PLAYER_STATUS_PAUSE:
                progress.setVisibility(INVISIBLE);
                vPlayPause.setImageResource(android.R.drawable.ic_media_play);
                playButton.setImageResource(R.mipmap.ic_nb_video_play);
                break;
            case PLAYER_STATUS_STOP:
                progress.setVisibility(INVISIBLE);
                videoBackGround.setVisibility(VISIBLE);
                playButton.setVisibility(VISIBLE);
                vPlayerControls.setVisibility(View.GONE);
                playButton.setImageResource(R.mipmap.ic_nb_video_play);
                vPlayPause.setImageResource(android.R.drawable.ic_media_play);
                // Stopping disables seeking and clears PLAY_BACK_STARTED, so the next start goes
                // through the first-tick switch in updateUI again.
                mSeekBar.setEnabled(false);
                PLAY_BACK_STARTED = false;
                break;
            case PLAYER_STATUS_BUFFERING:
                playButton.setVisibility(INVISIBLE);
                progress.setVisibility(VISIBLE);
                break;
            case PLAYER_STATUS_START:
                playButton.setVisibility(GONE);
                vPlayPause.setImageResource(android.R.drawable.ic_media_pause);
                progress.setVisibility(VISIBLE);
                // The spinner is shown for each start and stays until updateUI, a pause or a stop
                // hides it.
                progress.animate();
                break;
        }
    }

    /**
     * Public so other classes can post or cancel it; it only hides the controls bar.
     */
    public Runnable hidePlayerControls = new Runnable() {
        @Override
        public void run() {
            vPlayerControls.setVisibility(GONE);
        }
    };

    /**
     * The progress is set only when the bar exists and is visible.
     */
    private void setProgressToSeekBar(SeekBar seekBar, int pos) {
        if (seekBar != null) {
            if (seekBar.getVisibility() == View.VISIBLE)
                seekBar.setProgress(pos);
        }

    }

    /**
     * Rounds to the nearest second and adds hours only from 60 minutes up; for example, 3725400 ms
     * gives 3725 s, which is "01:02:05", and 65499 ms gives "01:05". Zero or negative input gives
     * "00:00".
     */
    private String createTimeFromMiliSeconds(int milliseconds) {
        StringBuilder sb = new StringBuilder();
        if (milliseconds > 0) {
            // Convert total duration into time
            int seconds = Math.round(milliseconds / 1000f);
            int minutes = seconds / 60;
            int hours = 0;
            seconds = seconds % 60;
            if (minutes >= 60) {
                hours = minutes / 60;
                minutes = minutes % 60;
                sb.append(String.format("%02d", hours));
                sb.append(":");
            }
            sb.append(String.format("%02d", minutes));
            sb.append(":");
            sb.append(String.format("%02d", seconds));
        } else {
            sb.append("00:00");

        }

        return sb.toString();
    }

    /**
     * Must be an Activity for the error and completion handlers, and a NoticeboardActivity for
     * full screen and progress updates, or the casts fail.
     */
    public void setmActivityContext(Context mActivityContext) {
        this.mActivityContext = mActivityContext;
    }

    /**
     * Read and cleared by the next onVideoPreparedMainThread while full screen.
     */
    public void setIsFullScreenInitialPause(boolean fullScreenInitialPause) {
        isFullScreenInitialPause = fullScreenInitialPause;
    }

    /**
     * Controls whether a play click without a saved copy notifies the click listener.
     */
    public void setSaveInDevice(boolean b) {
        mSaveInDevice = b;
    }
}
