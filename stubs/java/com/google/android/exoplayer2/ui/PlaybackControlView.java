// Stand-in for ExoPlayer 2.7/2.8 (not served in a matching version): the controller view, drawing nothing of
// its own. Left empty by its XML or built in code, it holds the app's controller layout
// "exo_playback_control_view" when the app has one (looked up by name).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class PlaybackControlView extends FrameLayout {

    private int rewindMs;
    private int fastForwardMs;

    public PlaybackControlView(Context context) {
        super(context);
        fill();
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fill();
    }

    private void fill() {
        Context context = getContext();
        int layout = context.getResources().getIdentifier("exo_playback_control_view", "layout", context.getPackageName());
        if (getChildCount() == 0 && layout != 0) {
            LayoutInflater.from(context).inflate(layout, this);
        }
    }

    /**
     * Kept only; ExoPlayer's view rewinds by it when its button is pressed.
     */
    public void setRewindIncrementMs(int rewindMs) {
        this.rewindMs = rewindMs;
    }

    public void setFastForwardIncrementMs(int fastForwardMs) {
        this.fastForwardMs = fastForwardMs;
    }
}
