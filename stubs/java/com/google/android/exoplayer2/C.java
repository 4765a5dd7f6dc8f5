// Stand-in for ExoPlayer 2.7/2.8 (not served in a matching version): constants.
package com.google.android.exoplayer2;

public final class C {

    public static final int INDEX_UNSET = -1;

    private C() {
    }
}
