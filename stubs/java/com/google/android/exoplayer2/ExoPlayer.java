// Stand-in for ExoPlayer 2.7/2.8 (not served in a matching version): a Player that is prepared with a
// MediaSource.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {

    void prepare(MediaSource mediaSource);

    interface EventListener extends Player.EventListener {
    }
}
