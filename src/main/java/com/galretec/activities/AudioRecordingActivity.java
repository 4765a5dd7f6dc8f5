/*
 * Either plays back an audio file or records microphone audio, chosen by which intent extras are
 * present: a playback URI string in AUDIO_PLAYBACK_FILE, otherwise a recording to the path in
 * AUDIO_FILE capped at 60 seconds. onCreate must run initViews and initFile before setViewsAbled,
 * since the timer setup touches the views and the mode choice reads the extras. A java.util.Timer
 * fires once a second on its own thread and posts to the UI thread to update the time label and
 * seek bar, finishing with RESULT_OK once 60 seconds pass. The stop button releases the player or
 * recorder and finishes with RESULT_OK. Cancel finishes without setting a result, and back also
 * posts DestroyComposeActivityEvent on the default EventBus.
 */
package com.galretec.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telratro.srvschool.R;
import com.galretec.Events.DestroyComposeActivityEvent;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AudioRecordingActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {
    public static final String AUDIO_PLAYBACK_FILE = "audio_playback_file";
    private ImageButton mCancelImageButton;
    private ImageButton mStopIMageButton;
    private SeekBar mProgressSeekbar;
    private TextView mRecordedTimeTextView;
    private String mFile;
    /**
     * Set only after start() succeeds, so the stop button calls stop() on the recorder only when
     * recording actually began.
     */
    private boolean recording = false;
    private MediaRecorder mMediaRecorder;
    public static final String AUDIO_FILE = "audio_file";
    private Timer mTimer;
    private TimerTask mTimerTask;
    private TextView mBackTextView;
    private TextView mTitleTextView;
    /**
     * Elapsed whole seconds, written by whichever timer task is running and read back by the same
     * task for the label and seek bar.
     */
    private int mTime;
    /**
     * Milliseconds; divided by 1000 it gives the 60-step seek bar range and the tick count that
     * ends the screen.
     */
    private static final int MAX_RECORD_TIME = 60000;
    private MediaPlayer mMediaPlayer;
    private String mPlayBackFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_recording);
        initViews();
        initFile();
        setUpTitle();
        try {
            // Only an IOException from setting up the player lands here and is logged; the
            // recording path catches its own.
            setViewsAbled();
        } catch (IOException e) {
            AppLogger.e(getClass().getName(), e.getMessage());
        }
        setOnClickListeners();
    }

    private void setUpTitle() {
        mBackTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back, 0, 0, 0);
        mBackTextView.setCompoundDrawablePadding(Utils.dpToPixels(8, getResources()));
        mTitleTextView.setText(getResources().getString(R.string.compose));
    }

    private void setViewsAbled() throws IOException {
        // Playback wins: with both extras present the screen plays the file and never records.
        if (mPlayBackFile != null) {
            initMediaPlayer();
        } else {
            initMediaRecorder();
            startRecording();
        }
    }

    private void initMediaPlayer() throws IOException {
        Uri mediaUri = Uri.parse(mPlayBackFile);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setDataSource(getApplicationContext(), mediaUri);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        // Preparation is asynchronous; onPrepared starts playback and the playback timer once the
        // source is ready.
        mMediaPlayer.prepareAsync();
    }

    private void initFile() {
        if (getIntent() != null) {
            mFile = getIntent().getStringExtra(AUDIO_FILE);
            mPlayBackFile = getIntent().getStringExtra(AUDIO_PLAYBACK_FILE);
        }
    }

    private void initMediaRecorder() {
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        if (mFile != null)
            mMediaRecorder.setOutputFile(mFile);
        // The recorder also stops itself at 60000 ms, matching the limit the UI timer uses to
        // close the screen.
        mMediaRecorder.setMaxDuration(MAX_RECORD_TIME);
    }

    private void startRecording() {
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            recording = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even when prepare() or start() throws, so the clock counts while recording stays
        // false.
        setUpTimer();
    }

    private void setOnClickListeners() {
        mStopIMageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In playback mode the player is stopped and released; in recording mode the
                // recorder is stopped only if it started.
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                } else {
                    if (recording) {
                        mMediaRecorder.stop();
                        mMediaRecorder.release();

                        mMediaRecorder = null;
                        recording = false;
                    }
                }
                goToComposeActivity();
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        });
        mCancelImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBackTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DestroyComposeActivityEvent());
                finish();
            }
        });
    }

    private void goToComposeActivity() {
        // The returned Intent carries no extras; only RESULT_OK signals the end.
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }

    private void setUpTimer() {
        mTime = 0;
        mProgressSeekbar.setMax(MAX_RECORD_TIME / 1000);
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so view updates are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the count before incrementing: 7 prints "00:07" and 12 prints
                        // "00:12"; the first tick, fired at once, prints "00:00".
                        if (mTime >= 10) {
                            mRecordedTimeTextView.setText(String.format("00:%d", mTime));
                        } else {
                            mRecordedTimeTextView.setText(String.format("00:0%d", mTime));
                        }
                        mTime++;
                        mProgressSeekbar.setProgress(mTime);
                        // Tick k shows k-1 and sets mTime to k. The 61st tick, about 60 s in,
                        // shows "00:60", pushes mTime to 61 and ends the screen with RESULT_OK.
                        if (mTime > (MAX_RECORD_TIME / 1000)) {
                            mTimer.cancel();
                            goToComposeActivity();
                        }
                    }
                });
            }
        };
        mTimer = new Timer();

        // Delay 0 fires the first tick at once, then every 1000 ms at a fixed rate.
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);

    }


    private void initViews() {
        mCancelImageButton = (ImageButton) findViewById(R.id.act_audio_recording_Cancel_ImageButton);
        mProgressSeekbar = (SeekBar) findViewById(R.id.act_audio_recording_Progress_Seekbar);
        mRecordedTimeTextView = (TextView) findViewById(R.id.act_audio_recording_Progress_TextView);
        mBackTextView = (TextView) findViewById(R.id.titleLayout_left_TextView);
        mTitleTextView = (TextView) findViewById(R.id.titleLayout_main_TextView);
        mStopIMageButton = (ImageButton) findViewById(R.id.act_audio_recording_Stop_Record_Button);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whatever is still held, as when cancel or back finishes the screen without
        // going through the stop button.
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != null) {
            mp.start();
            setUpPlayBackTimer();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Runs only when a timer task exists: releases the player, stops the ticking task and
        // closes the screen without setting a result.
        if (mp != null && mTimerTask != null) {
            mp.release();
            mTimerTask.cancel();
            finish();
        }
    }

    public void setUpPlayBackTimer() {
        if (mMediaPlayer == null)
            return;
        mTime = 0;
        // The seek bar range is the track length in whole seconds.
        mProgressSeekbar.setMax(mMediaPlayer.getDuration() / 1000);
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMediaPlayer != null) {
                            // Example: 95000 ms gives duration 95, minute 1 and seconds 35.
                            // Position 42300 ms divides to 42 as an int before widening, ceil(42.0
                            // + 1) gives mTime 43, and the label reads "00:43/01:35".
                            int duration = mMediaPlayer.getDuration() / 1000;
                            int minute = duration / 60;
                            int seconds = duration % 60;
                            double currentSecond = mMediaPlayer.getCurrentPosition() / 1000;
                            mTime = (int) Math.ceil(currentSecond + 1);
                            // The label stops changing once mTime passes the duration, while the
                            // seek bar is still set each tick.
                            if (mTime <= duration) {
                                mRecordedTimeTextView.setText(String.format("00:%02d/0%d:%02d", mTime, minute, seconds));
                            }
                            mProgressSeekbar.setProgress(mTime);
                            // Playback past 60 seconds is cut off the same way as recording,
                            // ending with RESULT_OK.
                            if (mTime > (MAX_RECORD_TIME / 1000)) {
                                mTimer.cancel();
                                goToComposeActivity();
                            }
                        }
                    }
                });
            }
        };
        mTimer = new Timer();

        mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0, 0 removes the transition animation when the screen leaves.
        overridePendingTransition(0, 0);
    }
}
