/*
 * Shows a single audio player row in a RecyclerView and plays the audio at the URL it is given.
 * Binding inflates the player controls into the one holder. Tapping the play image either hands a
 * copy already saved on the device to the PlayFileListenerAuto, or builds a MediaPlayer for the
 * URL, after a download request when the save_device preference is true. The adapter keeps one
 * shared MediaPlayer and a list of the holders it was given to, and initMediaPlayer calls
 * stopMediaPlayer first so the adapter holds one player at a time. The holder is the player's
 * prepared and completion listener: it starts playback and a one-second timer that drives the seek
 * bar and time labels.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.activities.AudioPlay;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.DownLoadManager;
import com.galretec.interfaces.FileCreationRequest;
import com.galretec.interfaces.PlayFileListenerAuto;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AutoplayAdapter extends RecyclerView.Adapter<AutoplayAdapter.ViewHolder> {
    private AudioPlay audioPlay;
    private LayoutInflater mInflater;

    private String Url;
    private boolean mSaveInDevice;
    private String mInstKey;
    private MediaPlayer mCommonMediaPlayer;
    /**
     * Set by the holder's onPrepared and cleared on completion or stop; stopMediaPlayer only calls
     * stop and release while it is true, so a player still preparing is not stopped there.
     */
    private boolean mIsPrepared;
    private DownLoadManager mDownloadManager;
    private PlayFileListenerAuto mPlayFileListener;
    /**
     * Holders that have been handed the shared player; stopMediaPlayer walks this list to reset
     * their controls and then empties it.
     */
    private ArrayList<AutoplayAdapter.ViewHolder> mCommonMediaPlayerReferenceList = new ArrayList<>();
    private FileCreationRequest mFileCreationRequestListener;
    private Timer mTimerValue;


    /**
     * The save_device preference is read once here, so a later change to it is not seen by this
     * adapter.
     */
    public AutoplayAdapter(String Url, AudioPlay audioPlay) {
        this.audioPlay = audioPlay;
        this.Url = Url;
        mInflater = (LayoutInflater) audioPlay.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initSharedPreference();
    }

    @NonNull
    @Override
    public AutoplayAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.autoplay, parent, false);
        AutoplayAdapter.ViewHolder viewHolder = new AutoplayAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final AutoplayAdapter.ViewHolder holder, final int position) {
        // Without this, a rebound holder would stack a second copy of the player controls in its
        // container.
        holder.audioRelativeLayout.removeAllViews();
        setAudioMessage(holder, Url);
    }

    public void setFileCreationRequestListener(FileCreationRequest mFileCreationRequestListener) {
        this.mFileCreationRequestListener = mFileCreationRequestListener;
    }

    private void initSharedPreference() {
        // Mode 0 is Context.MODE_PRIVATE; save_device defaults to false, so downloads are only
        // requested when the preference was stored as true.
        SharedPreferences mPreferences = audioPlay.getSharedPreferences("ParentApp", 0);
        this.mInstKey = TelraTroSchoolPreferences.getInstallationKey();
        this.mSaveInDevice = mPreferences.getBoolean("save_device", false);


    }

    @Override
    public int getItemCount() {
        // The adapter always shows exactly one row, bound to the single Url given at construction.
        return 1;
    }

    public void setmPlayFileListener(PlayFileListenerAuto mPlayFileListener) {
        this.mPlayFileListener = mPlayFileListener;
    }

    private void setAudioMessage(final AutoplayAdapter.ViewHolder holder, final String Url) {

        // With a null or empty Url nothing is inflated, and the row's container stays empty.
        if (Url != null && Url.length() > 0 && !Url.equals("")) {
            LayoutInflater li = LayoutInflater.from(audioPlay);
            View view = li.inflate(R.layout.nb_audio, null, false);

            final ImageView bgImageView = (ImageView) view.findViewById(R.id.nb_audio_BG_ImageView);
            final ImageView playImageView = (ImageView) view.findViewById(R.id.nb_audioPlay_ImageView);
            final LinearLayout playBackLinearLayout = (LinearLayout) view.findViewById(R.id.nb_audio_PlayBack_LinearLayout);
            holder.mPlayButton = (ImageButton) view.findViewById(R.id.nb_audio_Play_ImageButton);
            holder.mPauseButton = (ImageButton) view.findViewById(R.id.nb_audio_Pause_ImageButton);
            holder.mSeekBar = (SeekBar) view.findViewById(R.id.nb_audio_Progress_Seekbar);
            holder.mProgressTimeTextView = (TextView) view.findViewById(R.id.nb_audio_ProgressTime_TextView);
            holder.mTotalTimeTextView = (TextView) view.findViewById(R.id.nb_audio_TotalTime_TextView);

            holder.audioRelativeLayout.addView(view);
            // The large play image is the first entry point: it shows the loading dialog, swaps
            // itself for the playback controls and then plays either the saved copy or the remote
            // URL; onPrepared dismisses the dialog.
            playImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showProgressDialog(audioPlay, false, audioPlay.getResources().getString(R.string.loading_message));
                    playImageView.setVisibility(View.GONE);
                    playBackLinearLayout.setVisibility(View.VISIBLE);
                    holder.mPlayButton.setVisibility(View.VISIBLE);
                    holder.mPauseButton.setVisibility(View.GONE);

                    // A non-null file means a copy exists on the device, and playback is delegated
                    // to the listener instead of streaming.
                    final File mf = Utils.isSavedInDrive(Url);
                    if (mf != null) {
                        if (mPlayFileListener != null) {
                            mPlayFileListener.playFile(mf, holder, 1);
                        }
                    } else {
                        try {
                            // A copy is only requested when save_device is true; streaming starts
                            // either way.
                            if (mSaveInDevice) {
                                createRequestForDownload("", Url, holder);
                            }
                            // A holder that already has a player resumes it, because rebuilding
                            // would go through stopMediaPlayer and reset the position.
                            if (holder.mMediaPlayer == null) {
                                initMediaPlayer(Url, holder);
                            } else {
                                holder.mMediaPlayer.start();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // With no player this follows the same load path as the play image; otherwise it
            // resumes the paused player and starts a fresh progress timer, since pausing cancelled
            // the previous one.
            holder.mPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (holder.mMediaPlayer == null) {
                            File mf = Utils.isSavedInDrive(Url);
                            if (mf != null) {
                                if (mPlayFileListener != null) {
                                    mPlayFileListener.playFile(mf, holder, 1);
                                }

                            } else {
                                if (mSaveInDevice) {
                                    createRequestForDownload("", Url, holder);
                                }
                                if (holder.mMediaPlayer == null) {
                                    initMediaPlayer(Url, holder);
                                }
                            }
                        } else {
                            holder.mPauseButton.setVisibility(View.VISIBLE);
                            holder.mPlayButton.setVisibility(View.GONE);
                            holder.mMediaPlayer.start();
                            holder.initTimer();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Pauses the shared player, which initMediaPlayer also stored in the holder, and
            // cancels the timer so the labels stop advancing.
            holder.mPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCommonMediaPlayer != null) {
                        if (holder.mTimer != null) {
                            holder.mTimer.cancel();
                        }
                        mCommonMediaPlayer.pause();
                        holder.mPlayButton.setVisibility(View.VISIBLE);
                        holder.mPauseButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Only acts once createRequestForDownload has set up the DownLoadManager; before that the call
     * does nothing.
     */
    public void startDownload(File mFile) {
        try {
            if (mDownloadManager != null) {
                mDownloadManager.startDownload(mFile);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a local file for a holder. The type comes from Utils.getFileType, and only a type
     * containing audio starts playback, switching to the pause button straight away.
     */
    public void playFile(File file, AutoplayAdapter.ViewHolder holder) {
        if (file != null) {
            String fileType = Utils.getFileType(file.getAbsolutePath());
            if (fileType != null) {
                if (fileType.contains("video")) {

                } else if (fileType.contains("audio")) {
                    if (holder != null) {
                        try {
                            holder.mPlayButton.setVisibility(View.GONE);
                            holder.mPauseButton.setVisibility(View.VISIBLE);
                            initMediaPlayer(file.getAbsolutePath(), holder);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (fileType.contains("image")) {

                }
            }
        }
    }

    /**
     * Builds a new shared player for a URI string, either a remote URL or a local absolute path,
     * and prepares it asynchronously. The holder becomes its listener, so onPrepared starts
     * playback, and the play button stays disabled until then.
     */
    private void initMediaPlayer(String fileName, AutoplayAdapter.ViewHolder holder) throws IOException {
        Uri audioFile = Uri.parse(fileName);
        // Releasing the previous player first resets every holder that used it, so starting one
        // source ends any other.
        stopMediaPlayer();
        mCommonMediaPlayer = new MediaPlayer();
        mCommonMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mCommonMediaPlayer.setDataSource(audioPlay.getApplicationContext(), audioFile);
        mCommonMediaPlayer.setOnPreparedListener(holder);
        mCommonMediaPlayer.setOnCompletionListener(holder);
        AppLogger.d(this.getClass().getName(), "Preparing");
        mCommonMediaPlayer.prepareAsync();
        // Stored in the holder so its play and pause handlers act on this same instance;
        // onPrepared also needs it before starting.
        holder.mMediaPlayer = mCommonMediaPlayer;
        if (holder.mPlayButton != null) {
            holder.mPlayButton.setEnabled(false);
        }
        mCommonMediaPlayerReferenceList.add(holder);

    }

    /**
     * Releases the shared player and returns every recorded holder to idle: play button enabled
     * and visible, seek bar at 0 and progress text 00:00.
     */
    public void stopMediaPlayer() {

        if (mCommonMediaPlayer != null) {
            AppLogger.d(this.getClass().getName(), "Audio Player released");
            if (mIsPrepared) {
                mCommonMediaPlayer.stop();
                mCommonMediaPlayer.release();
            }

            mIsPrepared = false;
            // Listeners are detached so a late prepared or completion callback from the dropped
            // player cannot reach a holder.
            clearAllMediaPlayerListeners(mCommonMediaPlayer);
            mCommonMediaPlayer = null;
            for (AutoplayAdapter.ViewHolder viewHolder : mCommonMediaPlayerReferenceList) {
                if (viewHolder.mMediaPlayer != null) {
                    clearAllMediaPlayerListeners(viewHolder.mMediaPlayer);
                }
                viewHolder.mMediaPlayer = null;
                if (viewHolder.mPlayButton != null && viewHolder.mPauseButton != null) {
                    viewHolder.mPlayButton.setEnabled(true);
                    viewHolder.mPlayButton.setVisibility(View.VISIBLE);
                    viewHolder.mPauseButton.setVisibility(View.GONE);
                }
                if (viewHolder.mSeekBar != null) {
                    viewHolder.mSeekBar.setProgress(0);
                }
                if (viewHolder.mProgressTimeTextView != null) {
                    viewHolder.mProgressTimeTextView.setText("00:00");
                }
            }
            mCommonMediaPlayerReferenceList.clear();

        }

        // Cancels the adapter's timer field, which initTimer sets to the most recent holder
        // progress timer.
        if (mTimerValue != null) {
            mTimerValue.cancel();
        }
    }

    private void clearAllMediaPlayerListeners(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.setOnCompletionListener(null);
    }

    /**
     * Every caller passes an empty msgId, which is non-null, so the DownLoadManager singleton is
     * always initialised with the URL; the listener is then notified with a null file and false.
     */
    private void createRequestForDownload(String msgId, String url, AutoplayAdapter.ViewHolder holder) {
        if (msgId != null) {
            mDownloadManager = DownLoadManager.getInstance();
            mDownloadManager.init(audioPlay, msgId, url);
        }

        if (mFileCreationRequestListener != null) {
            mFileCreationRequestListener.onFileCreationRequestHandled(url, holder, null, false);
        }
    }


    /**
     * Inner class, so its callbacks read and write the adapter's shared player and prepared flag.
     * Only the container is found here; the other views are assigned in setAudioMessage and stay
     * null until a row with a non-empty Url is bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
        private RelativeLayout audioRelativeLayout;
        private MediaPlayer mMediaPlayer;
        private Timer mTimer;
        private Timer mTimerValue;
        private TimerTask mTimerTask;
        private SeekBar mSeekBar;
        private int mTime;
        private TextView mTotalTimeTextView;
        private ImageButton mPlayButton;
        private ImageButton mPauseButton;
        private TextView mProgressTimeTextView;

        public ViewHolder(View convertView) {
            super(convertView);
            initViews(convertView);
        }

        private void initViews(View v) {
            audioRelativeLayout = (RelativeLayout) v.findViewById(R.id.msgAudio_RelativeLayout);
        }

        /**
         * At the end of playback it stops and releases the shared player, restores the play button
         * and cancels the timer. It then nulls both the holder's and the adapter's references, so
         * the next play tap builds a new player.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            AppLogger.d(this.getClass().getName(), "Audio Player Completed");
            mIsPrepared = false;
            if (mMediaPlayer != null) {
                mCommonMediaPlayer.stop();

                mCommonMediaPlayer.release();
                if (mPlayButton != null && mPauseButton != null) {
                    mPlayButton.setVisibility(View.VISIBLE);
                    mPauseButton.setVisibility(View.GONE);

                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                }
            }
            clearAllMediaPlayerListeners(mMediaPlayer);
            mMediaPlayer = null;
            clearAllMediaPlayerListeners(mCommonMediaPlayer);
            mCommonMediaPlayer = null;
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            AppLogger.d(this.getClass().getName(), "Audio Player Prepared");
            mIsPrepared = true;
            Utils.dismissProgressDialog();
            // Expects the buttons assigned by setAudioMessage; the pause button is shown because
            // playback starts below.
            mPlayButton.setEnabled(true);
            mPlayButton.setVisibility(View.GONE);
            mPauseButton.setVisibility(View.VISIBLE);
            if (mPlayButton != null) {
                mPlayButton.setEnabled(true);
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
                if (mSeekBar != null) {

                    // getDuration is in milliseconds and the division is integer, so a 45300 ms
                    // clip gives 45, which becomes the seek bar maximum and, being under 60, the
                    // label 00:45.
                    double total = mMediaPlayer.getDuration() / 1000;
                    mSeekBar.setMax((int) total);


                    if (mTotalTimeTextView != null) {
                        if (total >= 60) {
                            double min = 0;
                            mTotalTimeTextView.setText(String.format("01:%s", new DecimalFormat("00").format(min)));

                        } else {
                            mTotalTimeTextView.setText(String.format("00:%s", new DecimalFormat("00").format(total)));
                        }

                    }
                    initTimer();

                }
            }

        }

        /**
         * Starts a timer that fires at once and then every second on its own thread; each tick
         * reads the position there and posts the seek bar and label update to the UI thread.
         */
        public void initTimer() {

            // The same Timer is stored in the holder and in the adapter, so pause, completion and
            // stopMediaPlayer can each cancel it.
            AutoplayAdapter.this.mTimerValue = mTimerValue = mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // A tick does nothing when audioPlay is not an Activity or the holder's player
                    // has been cleared.
                    if (audioPlay instanceof Activity) {
                        if (mMediaPlayer == null) {
                            return;
                        }
                        // A position of 12500 ms gives 12, and mTime becomes 13, one second ahead
                        // of the whole seconds played.
                        double current = mMediaPlayer.getCurrentPosition() / 1000;
                        mTime = (int) Math.ceil(current + 1);
                        audioPlay.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mSeekBar != null) {
                                    mSeekBar.setProgress(mTime);
                                }

                                if (mProgressTimeTextView != null) {
                                    if (mTime >= 60) {
                                        mTime = 0;
                                        mProgressTimeTextView.setText(String.format("01:%s", new DecimalFormat("00").format(mTime)));

                                    } else {
                                        mProgressTimeTextView.setText(String.format("00:%s", new DecimalFormat("00").format(mTime)));
                                    }
                                }
                            }
                        });
                        // Stops ticking once mTime reaches the seek bar maximum: with a maximum of
                        // 45, the tick at 44 s gives 45 and cancels the timer.
                        if (mTime >= mSeekBar.getMax()) {
                            mTimer.cancel();
                        }
                    }
                }
            };
            mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
        }
    }
}
