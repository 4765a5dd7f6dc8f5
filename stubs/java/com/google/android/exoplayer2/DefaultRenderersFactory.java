// Stand-in for ExoPlayer 2.7/2.8 (not served in a matching version): nothing is rendered, so this only names
// the default.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {

    /**
     * The context is dropped here; ExoPlayer's own factory keeps it to build its renderers.
     */
    public DefaultRenderersFactory(Context context) {
    }
}
