package com.galretec.videoPlayerManager.manager;

import com.galretec.videoPlayerManager.PlayerMessageState;
import com.galretec.videoPlayerManager.meta.MetaData;
import com.galretec.videoPlayerManager.ui.MediaPlayerWrapper;
import com.galretec.videoPlayerManager.ui.VideoPlayerView;

/**
 * Plays one video at a time in the VideoPlayerView given last: a new video releases the player of
 * the previous one. Its state is the state of that view's player (IDLE when there is none).
 */
public class SingleVideoPlayerManager {

    private final PlayerItemChangeListener mPlayerItemChangeListener;
    private VideoPlayerView mCurrentPlayer;

    public SingleVideoPlayerManager(PlayerItemChangeListener playerItemChangeListener) {
        mPlayerItemChangeListener = playerItemChangeListener;
    }

    /**
     * Prepares videoUrl (a URL or a file path) in a new player of videoPlayerView; once prepared
     * it seeks to seekToPercent per cent of the duration (0 = from the start).
     */
    public void playNewVideo(MetaData metaData, VideoPlayerView videoPlayerView, String videoUrl, int seekToPercent) {
        // The previous view's player is released before the switch, so only one player exists at a
        // time. The same view is cleared below instead.
        if (mCurrentPlayer != null && mCurrentPlayer != videoPlayerView) {
            mCurrentPlayer.clearPlayerInstance();
        }
        mCurrentPlayer = videoPlayerView;
        // The listener hears of the new item before the player exists, and metaData may be null.
        mPlayerItemChangeListener.onPlayerItemChanged(metaData);
        // This also releases the player from this view's earlier call. createNewPlayerInstance
        // clears it again.
        videoPlayerView.clearPlayerInstance();
        // Only the http and https prefixes count as network. A null URL counts as local.
        boolean onNetwork = videoUrl != null && (videoUrl.startsWith("http://") || videoUrl.startsWith("https://"));
        videoPlayerView.createNewPlayerInstance(onNetwork);
        videoPlayerView.prepare(videoUrl, seekToPercent);
    }

    /** Starts the view's player if it is prepared and not yet started; a pause is kept. */
    public void resumePlayback(VideoPlayerView videoPlayerView) {
        MediaPlayerWrapper player = player();
        // Requests for any other view are ignored. A PAUSED or PLAYBACK_COMPLETED player is not
        // started here.
        if (videoPlayerView == mCurrentPlayer && player != null && player.getState() == PlayerMessageState.PREPARED) {
            player.start();
        }
    }

    public void pausePlayBack() {
        MediaPlayerWrapper player = player();
        if (player != null) {
            player.pause();
        }
    }

    public void stopAnyPlayback() {
        MediaPlayerWrapper player = player();
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Afterwards the state reads IDLE and every call does nothing until playNewVideo.
     */
    public void clearPlayerInstance() {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.clearPlayerInstance();
            mCurrentPlayer = null;
        }
    }

    public PlayerMessageState getCurrentPlayerState() {
        MediaPlayerWrapper player = player();
        return player == null ? PlayerMessageState.IDLE : player.getState();
    }

    /** Prepared, started, paused or completed: the player has a video and a duration. */
    public boolean isInPlaybackState() {
        PlayerMessageState state = getCurrentPlayerState();
        return state == PlayerMessageState.PREPARED || state == PlayerMessageState.STARTED
                || state == PlayerMessageState.PAUSED || state == PlayerMessageState.PLAYBACK_COMPLETED;
    }

    public boolean isPlaying() {
        MediaPlayerWrapper player = player();
        return player != null && player.isPlaying();
    }

    private MediaPlayerWrapper player() {
        return mCurrentPlayer == null ? null : mCurrentPlayer.getMediaPlayer();
    }
}
