// Stand-in for ExoPlayer 2.7/2.8 (not served in a matching version): a type only.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
