// Stand-in for ExoPlayer 2.7/2.8 (not served in a matching version): a source played in a loop; nothing is
// loaded.
package com.google.android.exoplayer2.source;

public final class LoopingMediaSource implements MediaSource {

    public LoopingMediaSource(MediaSource childSource) {
    }
}
