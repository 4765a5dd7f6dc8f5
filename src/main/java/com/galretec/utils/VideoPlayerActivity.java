/*
 * Shows one video page. The three text extras from the starting intent fill the title, subject and
 * description views, and the back image closes the activity. The URL extra is played in a
 * VideoView that is added to the player container, so onCreate must set playerContainer before
 * play() runs.
 */
package com.galretec.utils;

import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.telratro.srvschool.R;

/**
 * Plays a content-library video from its URL (extra Video_url) under its title, subject and
 * description (Video_Title, Video_Sub, Video_Dis).
 */
public class VideoPlayerActivity extends AppCompatActivity {

    /**
     * The holder the VideoView is added to. It is set in onCreate before play() is called.
     */
    protected FrameLayout playerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ((TextView) findViewById(R.id.video_title_TextView)).setText(getIntent().getStringExtra("Video_Title"));
        ((TextView) findViewById(R.id.video_sub_TextView)).setText(getIntent().getStringExtra("Video_Sub"));
        ((TextView) findViewById(R.id.video_desc_TextView)).setText(getIntent().getStringExtra("Video_Dis"));
        findViewById(R.id.video_back_ImageView).setOnClickListener(v -> finish());
        playerContainer = findViewById(R.id.video_player_FrameLayout);
        // A missing URL extra gives null, so play() adds the view and its controls but starts
        // nothing.
        play(getIntent().getStringExtra("Video_url"));
    }

    protected void play(String videoUrl) {
        VideoView videoView = new VideoView(this);
        playerContainer.addView(videoView);
        // The controller gives play, pause and seek controls for this view.
        videoView.setMediaController(new MediaController(this));
        if (videoUrl != null) {
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
        }
    }
}
