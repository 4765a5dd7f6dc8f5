// Stand-in for ExoPlayer 2.7/2.8 (not served in a matching version): the player buffers nothing, so this only
// names the default.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
