// Stand-in for the android-vimeo-player library (not served by any registry): the full-screen player. It
// shows the video id and its state (a tap toggles play/pause) and returns the state and time as its result.
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;

/**
 * Playback is only bookkeeping. The time is the stored start plus the uptime that passed while
 * PLAYING. A tap adds the elapsed time to playAt before toggling, and finish returns that clock
 * time, unlike the library, which reports the real video's position.
 */
public class VimeoPlayerActivity extends Activity {

    private static final String RESULT_STATE_VIDEO_PLAY_AT = "RESULT_STATE_VIDEO_PLAY_AT";
    private static final String RESULT_STATE_PLAYER_STATE = "RESULT_STATE_PLAYER_STATE";
    private static final String EXTRA_ORIENTATION = "orientation";
    private static final String EXTRA_VIDEO_ID = "videoId";
    private static final String EXTRA_PLAY_AT = "playAt";
    private static final String EXTRA_STATE = "state";

    private TextView text;
    private String videoId;
    private PlayerState state;
    private float playAt;
    private long playingSinceMs;

    public static Intent createIntent(Context context, String orientation, VimeoPlayerView view) {
        return new Intent(context, VimeoPlayerActivity.class)
                .putExtra(EXTRA_ORIENTATION, orientation)
                .putExtra(EXTRA_VIDEO_ID, view.getVideoId())
                .putExtra(EXTRA_PLAY_AT, view.getCurrentTimeSeconds())
                .putExtra(EXTRA_STATE, view.getPlayerState().name());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if ("REQUEST_ORIENTATION_AUTO".equals(intent.getStringExtra(EXTRA_ORIENTATION))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        videoId = intent.getStringExtra(EXTRA_VIDEO_ID);
        playAt = intent.getFloatExtra(EXTRA_PLAY_AT, 0f);
        state = PlayerState.valueOf(intent.getStringExtra(EXTRA_STATE));
        playingSinceMs = SystemClock.uptimeMillis();
        text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.BLACK);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAt = currentTime();
                playingSinceMs = SystemClock.uptimeMillis();
                state = state == PlayerState.PLAYING ? PlayerState.PAUSED : PlayerState.PLAYING;
                show();
            }
        });
        setContentView(text);
        show();
    }

    private void show() {
        text.setText(videoId + "\n" + state.name());
    }

    private float currentTime() {
        if (state != PlayerState.PLAYING) {
            return playAt;
        }
        return playAt + (SystemClock.uptimeMillis() - playingSinceMs) / 1000f;
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent()
                .putExtra(RESULT_STATE_VIDEO_PLAY_AT, currentTime())
                .putExtra(RESULT_STATE_PLAYER_STATE, state.name()));
        super.finish();
    }
}
