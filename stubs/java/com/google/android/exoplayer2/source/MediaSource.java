// Stand-in for ExoPlayer 2.7/2.8 (not served in a matching version): what a player is prepared with.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
