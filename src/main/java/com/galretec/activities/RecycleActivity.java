/*
 * Shows one video in a RecyclerView through TestRecyclerViewAdapter, using the link, image, title,
 * description and subtitle passed as extras. When a screen started for result with REQUEST_CODE
 * returns, onActivityResult moves the adapter's shared static Vimeo player to the returned
 * position and restores its playing or paused state.
 */
package com.galretec.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.telratro.srvschool.R;
import com.galretec.adapter.TestRecyclerViewAdapter;
import com.galretec.helpers.DataStorage;
import com.galretec.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class RecycleActivity extends AppCompatActivity {
    public int REQUEST_CODE = 1234;
    protected TestRecyclerViewAdapter mAdapter;
    RecyclerView recyclerView;
    String Url,image,Video_Dis,Video_Title,Video_Sub;
    float currentTimeAt = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle);
        recyclerView = findViewById(R.id.recyclerView);
        getIntentValues();
        setupView();

    }

    private void getIntentValues() {
        // All five extras are read from the intent's bundle, which must be present; a missing key
        // gives null.
        Url = getIntent().getExtras().getString("Video_url");
        image = getIntent().getExtras().getString("Video_image");
        Video_Title = getIntent().getExtras().getString("Video_Title");
        Video_Dis = getIntent().getExtras().getString("Video_Dis");
        Video_Sub = getIntent().getExtras().getString("Video_Sub");
    }


    /**
     * Clears DataStorage's video-load flag, if it is set, each time the screen returns to the
     * front.
     */
    public void onResume() {
        super.onResume();
        if (DataStorage.getInstance().isvideoload()) {
            DataStorage.getInstance().setvideoload(false);
        }
    }

    private void setupView() {
        AppLogger.d("tag", "setupView RecycleActivity");
        // The list holds just the one video URL, so the adapter has a single item to show.
        ArrayList<String> mList = new ArrayList<>();
        mList.add(Url);

        Lifecycle lifecycle = getLifecycle();
        mAdapter = new TestRecyclerViewAdapter(lifecycle,mList, this,image,Video_Title,Video_Dis,Video_Sub);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            // The play position defaults to 0 when the extra is absent. Pausing before the seek
            // leaves the returned state below to decide whether playback resumes.
            float resultVideoPlayAt = intent.getFloatExtra("RESULT_STATE_VIDEO_PLAY_AT", 0);
            TestRecyclerViewAdapter.vimeoPlayer.pause();
            TestRecyclerViewAdapter.vimeoPlayer.seekTo(resultVideoPlayAt);
            // valueOf throws if the state extra is missing or is not a PlayerState name. PLAYING
            // and PAUSED are the two states handled below, and any other state leaves the player
            // paused.
            PlayerState finalPlayerState = PlayerState.valueOf(intent.getStringExtra("RESULT_STATE_PLAYER_STATE"));
            AppLogger.e("jhbvkhbxkvhb", String.valueOf(finalPlayerState));
            // we just need to play when last playerState is playing

            if (finalPlayerState.equals(PlayerState.PLAYING)) {
                TestRecyclerViewAdapter.vimeoPlayer.play();
            }
            // we just need to pause when last playerState is paused

           else if (finalPlayerState.equals(PlayerState.PAUSED)) {
                TestRecyclerViewAdapter.vimeoPlayer.pause();
            }
        }
    }
}
