// Stand-in for the android-vimeo-player library (not served by any registry): a player view that streams
// nothing. It shows the video id, keeps the video id, state and position (a clock while playing) and calls
// its listeners.
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerStateListener;
import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Playback is simulated: the position moves with uptime while PLAYING and nothing ever ends, so
 * onEnded is never called and no real duration is known, unlike the library, whose web player
 * reports both.
 */
public class VimeoPlayerView extends FrameLayout implements LifecycleEventObserver {

    private final TextView label;
    private final TextView playButton;
    private final TextView fullscreenButton;
    private final PlayerControls playerControls = new PlayerControls();
    private final List<VimeoPlayerStateListener> stateListeners = new ArrayList<>();
    private final List<VimeoPlayerReadyListener> readyListeners = new ArrayList<>();
    private VimeoPlayerViewDestroyListener destroyListener;
    private View.OnClickListener screenClickListener;
    private String videoId;
    private PlayerState state = PlayerState.PAUSED;
    private float positionSeconds;
    private long playingSinceMs;

    public VimeoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        label = addText("", Gravity.CENTER);
        playButton = addText("\u25B6", Gravity.BOTTOM | Gravity.START);
        fullscreenButton = addText("\u2922", Gravity.TOP | Gravity.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenClickListener != null) {
                    screenClickListener.onClick(v);
                } else if (state == PlayerState.PLAYING) {
                    pause();
                } else {
                    play();
                }
            }
        });
    }

    private TextView addText(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 24, 24, 24);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void initialize(String videoId) {
        initialize(false, videoId, null, null);
    }

    /** The flag, hash and image change nothing: no player page is loaded. Ready is told on the main looper. */
    public void initialize(boolean flag, final String videoId, String hash, String image) {
        this.videoId = videoId;
        label.setText(videoId);
        post(new Runnable() {
            @Override
            public void run() {
                for (VimeoPlayerReadyListener l : new ArrayList<>(readyListeners)) {
                    // Duration is always 0 and the track array is always empty, unlike the
                    // library, which passes the loaded video's values.
                    l.onReady(videoId, 0f, new TextTrack[0]);
                }
            }
        });
    }

    public void addStateListener(VimeoPlayerStateListener listener) {
        stateListeners.add(listener);
    }

    public void addReadyListener(VimeoPlayerReadyListener listener) {
        readyListeners.add(listener);
    }

    public void setOnDestroyListener(VimeoPlayerViewDestroyListener listener) {
        destroyListener = listener;
    }

    public void setFullscreenVisibility(boolean visible) {
        fullscreenButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFullscreenClickListener(View.OnClickListener listener) {
        fullscreenButton.setOnClickListener(listener);
    }

    public void screenClickListener(View.OnClickListener listener) {
        screenClickListener = listener;
    }

    public void play() {
        if (state != PlayerState.PLAYING) {
            state = PlayerState.PLAYING;
            playingSinceMs = SystemClock.uptimeMillis();
            playButton.setVisibility(GONE);
            for (VimeoPlayerStateListener l : new ArrayList<>(stateListeners)) {
                l.onPlaying(positionSeconds);
            }
        }
    }

    public void pause() {
        if (state == PlayerState.PLAYING) {
            positionSeconds = getCurrentTimeSeconds();
            state = PlayerState.PAUSED;
            playButton.setVisibility(VISIBLE);
            for (VimeoPlayerStateListener l : new ArrayList<>(stateListeners)) {
                l.onPaused(positionSeconds);
            }
        }
    }

    public void seekTo(float seconds) {
        positionSeconds = seconds;
        playingSinceMs = SystemClock.uptimeMillis();
    }

    public float getCurrentTimeSeconds() {
        if (state != PlayerState.PLAYING) {
            return positionSeconds;
        }
        return positionSeconds + (SystemClock.uptimeMillis() - playingSinceMs) / 1000f;
    }

    String getVideoId() {
        return videoId;
    }

    PlayerState getPlayerState() {
        return state;
    }

    public PlayerControls getPlayerControls() {
        return playerControls;
    }

    /** The host's pause pauses the video; its destroy tells the destroy listener. */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            pause();
        } else if (event == Lifecycle.Event.ON_DESTROY && destroyListener != null) {
            destroyListener.onDestroy(this);
        }
    }

    public interface VimeoPlayerViewDestroyListener {
        void onDestroy(VimeoPlayerView view);
    }

    public final class PlayerControls {

        public void hidePlayButton() {
            playButton.setVisibility(GONE);
        }
    }
}
