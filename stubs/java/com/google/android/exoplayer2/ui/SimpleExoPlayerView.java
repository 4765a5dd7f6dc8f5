// Stand-in for ExoPlayer 2.7/2.8 (not served in a matching version): the player view, showing no video. Left
// empty by its XML or built in code, it holds the app's layout "exo_simple_player_view" when the app has one
// (looked up by name); it always holds a PlaybackControlView with the id R.id.exo_controller.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.telratro.srvschool.R;

public class SimpleExoPlayerView extends FrameLayout {

    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context) {
        super(context);
        fill();
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fill();
    }

    private void fill() {
        Context context = getContext();
        int layout = context.getResources().getIdentifier("exo_simple_player_view", "layout", context.getPackageName());
        if (getChildCount() == 0 && layout != 0) {
            LayoutInflater.from(context).inflate(layout, this);
        }
        if (findViewById(R.id.exo_controller) == null) {
            PlaybackControlView controller = new PlaybackControlView(context);
            controller.setId(R.id.exo_controller);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Kept only; ExoPlayer's view also hands the player to its controller and video surface.
        this.player = player;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setUseController(boolean useController) {
        findViewById(R.id.exo_controller).setVisibility(useController ? VISIBLE : GONE);
    }
}
