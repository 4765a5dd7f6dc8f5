package com.galretec.videoPlayerManager;

/**
 * States of an inline video's MediaPlayer, as MediaPlayerWrapper tracks them.
 */
public enum PlayerMessageState {
    IDLE,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    PLAYBACK_COMPLETED,
    /**
     * Entered on any reported error, including a failed prepare().
     */
    ERROR
}
