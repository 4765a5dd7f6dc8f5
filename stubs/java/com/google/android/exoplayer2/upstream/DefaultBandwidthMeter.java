// Stand-in for ExoPlayer 2.7/2.8 (not served in a matching version): nothing is downloaded, so nothing is
// measured.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
