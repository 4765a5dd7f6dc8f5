package com.galretec.interfaces;

/**
 * Told when the play button of an inline video is tapped, with the video URL.
 */
public interface OnVideoViewPlayButtonOnClickedListener {
    /**
     * Only the URL is passed; the host decides how and where to play it.
     */
    void onVideoViewPlayButtonOnClicked(String videoUrl);
}
