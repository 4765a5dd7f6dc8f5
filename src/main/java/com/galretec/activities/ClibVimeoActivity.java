package com.galretec.activities;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.galretec.utils.VideoPlayerActivity;

/**
 * The content-library video screen for videos hosted on Vimeo: Video_url carries the Vimeo id.
 */
public class ClibVimeoActivity extends VideoPlayerActivity {

    @Override
    protected void play(String videoId) {
        // The player is built in code inside playerContainer and registered as a lifecycle
        // observer so it receives this activity's lifecycle events.
        VimeoPlayerView vimeoPlayer = new VimeoPlayerView(this, null);
        playerContainer.addView(vimeoPlayer);
        getLifecycle().addObserver(vimeoPlayer);
        vimeoPlayer.initialize(videoId);
        vimeoPlayer.play();
    }
}
