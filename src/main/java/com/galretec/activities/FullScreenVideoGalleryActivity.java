/*
 * Plays one video, whose address comes in the launching intent, on a TextureView through a
 * MediaPlayer, with play and pause buttons, elapsed and total time, a seek bar that shows
 * progress, overlays that a tap on the video hides or shows, and an optional download to external
 * storage. onCreate reads the intent extras and preferences, and the texture listener then builds
 * a player. prepareAsync leads to onPrepared, which starts playback and a one-second Timer that
 * moves the seek bar. The player is released on pause, completion, error or texture loss, and a
 * later play tap or onResume builds a new one. Storage permission gates saving, and also playback
 * when the download button is hidden; a return from the settings screen resumes whichever flow
 * asked. A receiver registered between onStart and onStop reports download results.
 */
package com.galretec.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.telratro.srvschool.R;
import com.galretec.helpers.DownLoadManager;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description : Displays Video
 */

public class FullScreenVideoGalleryActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {

    /**
     * Intent extra key for the video location, a string that initMediaPlayer parses with
     * Uri.parse.
     */
    public static final String FILE_PATH = "filePath";
    /**
     * Intent extra key; when true the download button stays hidden and the player is only built
     * once storage permission is granted.
     */
    public static final String HIDE_DOWNLOAD = "hideDownloadButton";
    /**
     * Request code passed with each storage permission request made here.
     */
    private static final int STORAGE_REQUEST = 23;
    private BroadcastReceiver mBroadCastReciever;
    private FrameLayout mControolerFrameLayout;
    /**
     * True from onPrepared until the player is released; selects which release path runs.
     */
    private boolean mIsPrepared;
    private ImageButton mOverLayImageButton, mDownloadImageButton;
    private FrameLayout mRootLinearLayout;
    private RelativeLayout mDownloadRelativeLayout;
    private ImageButton mPlayButtonImageButton, mPauseImageButton;
    private MediaPlayer mVideoMediaPlayer;
    private SurfaceTexture mSurfaceTexture;
    private TextureView mVideoPlayerSurfaceView;
    private ImageView mThumbnailPreviewImageView;
    private TextView mPlayedTimeTextView, mTotalTimeTextView;
    private Timer mTimer;
    private TimerTask mTimertask;
    /**
     * Played seconds shown by the timer, rounded up from the player position plus one.
     */
    private int mTime;
    private SeekBar mProgressSeekBar;
    private String mUrl;
    private ProgressBar mVideoProgressBar;
    private DownLoadManager mDownloadManager;
    /**
     * Set when the snackbar opens the app settings screen, so that onResume checks the permission
     * again once, then clears it.
     */
    private boolean mIsReturnedFromSettings;
    private boolean mSaveInDevice;
    /**
     * Loaded from preferences with a default of true and only ever set to true here;
     * isStoragePermissionGranted reads it to choose between the snackbar and the system dialog.
     */
    private boolean mIsNeverAskAgainClickedForStorage;
    /**
     * Records whether the last permission check came from playback (true) or from saving (false);
     * onResume and the snackbar use it to pick the follow-up.
     */
    private boolean mIsRequestForPlay;
    /**
     * Tracks whether the top download bar and bottom controls are currently shown; each tap on the
     * video flips it.
     */
    private boolean mIsVisible = true;
    private boolean mHideDownloadButton;
    /**
     * Set by onPause when it releases a player that had not finished preparing, so onResume builds
     * a replacement.
     */
    private boolean mIsPreparePending;
    private SharedPreferences.Editor mSharedPreferenceEditor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video_gallery);
        // init must run before initDownloadButton and the texture listener, which read mUrl and
        // mHideDownloadButton, and initSharedPreference must run before initDownloadButton, which
        // reads mSaveInDevice.
        init();
        initViews();
        initSharedPreference();
        setUpPreview();
        setOnClickListeners();
        // The listener is attached only after initViews has found the TextureView; until the
        // texture becomes available no player exists.
        initSurfaceView();
        initDownloadButton();
    }

    private void setUpPreview() {
        // The thumbnail and overlay play button are hidden because playback starts on its own once
        // the player is prepared.
        mThumbnailPreviewImageView.setVisibility(View.GONE);
        mOverLayImageButton.setVisibility(View.GONE);
    }

    private void initDownloadButton() {
        // Shows the button only when Utils.isSavedInDrive returns null for this address, the
        // save-to-device preference is off and the intent did not ask to hide it; otherwise it
        // keeps its layout visibility.
        if (Utils.isSavedInDrive(mUrl) == null && !mSaveInDevice && !mHideDownloadButton) {
            mDownloadImageButton.setVisibility(View.VISIBLE);
        }
    }

    private void initSurfaceView() {
        mVideoPlayerSurfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // The texture is cached so that the play button and onResume can build a new
                // player on it later.
                mSurfaceTexture = surfaceTexture;
                if (mHideDownloadButton) {
                    // In the hidden-download case a denied permission leaves no player; the flow
                    // continues from onResume after the settings screen, or ends there.
                    if (isStoragePermissionGranted(STORAGE_REQUEST, true)) {
                        if (mVideoMediaPlayer == null)
                            initMediaPlayer(mSurfaceTexture);
                    }
                } else {
                    if (mVideoMediaPlayer == null) {
                        initMediaPlayer(mSurfaceTexture);
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                //Not Implemented
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Losing the texture drops the player, since its Surface was built on this
                // texture.
                releaseMediaPlayer();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                //Not Implemented
            }
        });
    }

    public void releaseMediaPlayer() {
        if (mVideoMediaPlayer != null) {
            // Clearing these listeners keeps a prepare, error or info callback from reaching the
            // activity after release.
            mVideoMediaPlayer.setOnPreparedListener(null);
            mVideoMediaPlayer.setOnErrorListener(null);
            mVideoMediaPlayer.setOnInfoListener(null);
            // A prepared player also has its progress and timer reset. A player still in
            // prepareAsync is released as it is, so a new one can be made later.
            if (mIsPrepared) {
                mProgressSeekBar.setProgress(0);
                mVideoMediaPlayer.release();
                mVideoMediaPlayer = null;
                if (mTimer != null)
                    mTimer.cancel();
                mIsPrepared = false;
            } else {
                mVideoMediaPlayer.release();
                mVideoMediaPlayer = null;
            }
        }
        // Ends showing the play button, so a tap there finds a null player and builds a new one.
        mPlayButtonImageButton.setVisibility(View.VISIBLE);
        mPauseImageButton.setVisibility(View.GONE);
    }

    private void initMediaPlayer(SurfaceTexture surfaceTexture) {
        try {
            // The spinner stays until onPrepared or a buffering-end info event hides it.
            mVideoProgressBar.setVisibility(View.VISIBLE);
            mVideoMediaPlayer = new MediaPlayer();
            mVideoMediaPlayer.setDataSource(getApplicationContext(), Uri.parse(mUrl));
            // All listeners are attached before prepareAsync so the prepared callback cannot be
            // missed.
            mVideoMediaPlayer.setOnPreparedListener(this);
            mVideoMediaPlayer.setOnCompletionListener(this);
            mVideoMediaPlayer.setOnInfoListener(this);
            mVideoMediaPlayer.setOnErrorListener(this);
            mVideoMediaPlayer.setSurface(new Surface(surfaceTexture));
            mVideoMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setOnClickListeners() {

        mDownloadImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared DownLoadManager is set up with this address before saveFile, which
                // only starts a download when mDownloadManager is non-null.
                mDownloadManager = DownLoadManager.getInstance();
                mDownloadManager.init(FullScreenVideoGalleryActivity.this, mUrl);
                try {
                    saveFile();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        });

        mPlayButtonImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paused player resumes and gets a fresh Timer, since pause cancelled the old
                // one. After completion or release the player is null, so the seek bar is reset
                // and a new player is prepared, and onPrepared then starts it.
                if (mVideoMediaPlayer != null) {
                    mVideoMediaPlayer.start();
                    setUpPlayBackTimer();
                } else {
                    mProgressSeekBar.setProgress(0);
                    if (mSurfaceTexture != null)
                        initMediaPlayer(mSurfaceTexture);
                }
                mPauseImageButton.setVisibility(View.VISIBLE);
                mPlayButtonImageButton.setVisibility(View.GONE);
            }
        });

        mPauseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first onPrepared mTimer is still null, so a pause tap while preparing
                // is ignored.
                if (mVideoMediaPlayer != null && mTimer != null) {
                    mVideoMediaPlayer.pause();
                    mTimer.cancel();
                    mPauseImageButton.setVisibility(View.GONE);
                    mPlayButtonImageButton.setVisibility(View.VISIBLE);
                }
            }
        });

        mRootLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap slides the top download bar and the bottom controls in or out together,
                // then flips the flag.
                if (mIsVisible == false) {
                    slideInTop();
                    slideInBottom();
                    mIsVisible = true;
                } else {
                    slideOutTop();
                    slideOutBottom();
                    mIsVisible = false;
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so download results only reach a started
        // activity.
        mBroadCastReciever = new DownloadBroadCastReciever();
        registerReceiver(mBroadCastReciever, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    class DownloadBroadCastReciever extends BroadcastReceiver {

        @SuppressLint("Range")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Missing id extras default to 0; the query below looks up only this id.
                Long dowmloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                // mDownloadManager is set only after a download tap; a completion broadcast before
                // that is ignored.
                DownloadManager downloadmanager = mDownloadManager != null ? mDownloadManager.getmDownloadManager() : null;
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(dowmloadId);
                if (downloadmanager != null) {
                    Cursor c = downloadmanager.query(query);
                    // Only successful and failed statuses give feedback; any other status, or an
                    // empty cursor, shows nothing.
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (c.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                            Toast.makeText(FullScreenVideoGalleryActivity.this, getResources().getString(R.string.download_successful), Toast.LENGTH_SHORT).show();
                        } else if (c.getInt(columnIndex) == DownloadManager.STATUS_FAILED) {
                            Toast.makeText(FullScreenVideoGalleryActivity.this, getResources().getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
                            // After a failure the button is hidden.
                            mDownloadImageButton.setVisibility(View.GONE);
                        }
                    }
                    c.close();
                }
            }
        }
    }


    private void slideInTop() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        mDownloadRelativeLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //Not Implement
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The top bar becomes visible only when the slide-in ends, while the bottom
                // controls below are made visible when theirs starts.
                mDownloadRelativeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Not Implement
            }
        });
    }

    private void slideInBottom() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        mControolerFrameLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mControolerFrameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Not Implement

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Not Implement
            }
        });
    }

    private void slideOutTop() {

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        mDownloadRelativeLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //Not Implement
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The top bar is set GONE after its slide-out ends; the bottom controls are set
                // GONE as their slide-out starts.
                mDownloadRelativeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Not Implement
            }
        });
    }

    private void slideOutBottom() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        mControolerFrameLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mControolerFrameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Not Implement

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Not Implement
            }
        });
    }

    private void saveFile() throws MalformedURLException {
        String urlName = mUrl;

        if (isStoragePermissionGranted(STORAGE_REQUEST, false)) {
            // Files go under a "ParentApp" folder at the external storage root, created when
            // missing; if mkdirs fails nothing is saved.
            File dir = new File(Environment.getExternalStorageDirectory(),
                    File.separator + "ParentApp");
            boolean doSave = true;
            if (!dir.exists()) {
                doSave = dir.mkdirs();
            }

            if (doSave) {
                if (!urlName.equals("")) {
                    // Splits the URL at the last dot of its last segment. With no such dot the
                    // whole segment is the name and the extension is empty.
                    int index1 = urlName.lastIndexOf(".");
                    if (index1 <= urlName.lastIndexOf("/")) {
                        index1 = urlName.length();
                    }
                    // For "/media/videos/clip.mp4" the last dot is at 18 and the last slash at 13,
                    // so name becomes "clip" and ext ".mp4". For "/media/v.2/clip" the dot at 8
                    // precedes the slash at 10, so index1 is 15, name is "clip" and ext is empty.
                    String name = urlName.substring(0, index1);
                    if (name.contains("/")) {
                        int index2 = name.lastIndexOf("/");
                        if (index2 >= 0) {
                            name = name.substring(index2 + 1);
                        }
                    }
                    String ext = urlName.substring(index1);
                    File myFile = new File(dir.getAbsolutePath() + "/" + name + ext);
                    // An existing file with the same name leaves everything unchanged and the
                    // button stays visible.
                    if (!myFile.exists()) {
                        if (mDownloadManager != null) {
                            mDownloadManager.startDownload(myFile);
                            // The button is hidden once the download is queued; the receiver
                            // reports the result later.
                            mDownloadImageButton.setVisibility(View.GONE);
                            Toast.makeText(FullScreenVideoGalleryActivity.this, R.string.downloading_started, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        } else {
            // Without the permission the button stays available for another try.
            mDownloadImageButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBroadCastReciever != null)
            unregisterReceiver(mBroadCastReciever);
    }

    public boolean isStoragePermissionGranted(int storageRequestCode, boolean isForPlay) {
        // Recorded before any branch so that onResume and the snackbar know which flow asked, even
        // when permission is already granted.
        mIsRequestForPlay = isForPlay;
        // Only API 23 to 32 is checked at runtime. Older versions, and 33 on where the storage
        // permission is never granted, return true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                AppLogger.v(getClass().getName(), "Permission is granted");
                return true;
            } else {
                AppLogger.v(getClass().getName(), "Permission is revoked");
                // Since the flag is never false in this class, the branch here rests on
                // shouldShowRequestPermissionRationale: when it returns false the snackbar points
                // to settings, otherwise the system dialog is requested and the flag is stored.
                // Either way false is returned and the caller does not go on now.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && mIsNeverAskAgainClickedForStorage) {
                    showSnackBar(getString(R.string.storage));
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                    mSharedPreferenceEditor.putBoolean("storagePermission", true).commit();
                    mIsNeverAskAgainClickedForStorage = true;
                }
                return false;
            }
        } else { //no runtime storage check below API 23 or from API 33
            AppLogger.v(getClass().getName(), "Permission is granted");
            return true;
        }

    }


    private void initViews() {
        mVideoPlayerSurfaceView = (TextureView) findViewById(R.id.act_full_screen_video_gallery_VideoPlayer_TextureView);
        mOverLayImageButton = (ImageButton) findViewById(R.id.act_full_screen_video_play_ImageButton);
        mPauseImageButton = (ImageButton) findViewById(R.id.act_full_screen_video_gallery_Pause_ImageButton);
        mThumbnailPreviewImageView = (ImageView) findViewById(R.id.act_full_screen_video_thumbnail_preview_ImageView);
        mPlayButtonImageButton = (ImageButton) findViewById(R.id.act_full_screen_video_gallery_Play_ImageButton);
        mPlayedTimeTextView = (TextView) findViewById(R.id.act_full_screen_video_gallery_media_PlayTime_TextView);
        mTotalTimeTextView = (TextView) findViewById(R.id.act_full_screen_video_gallery_TotalTime_TextView);
        mProgressSeekBar = (SeekBar) findViewById(R.id.act_full_screen_video_gallery_media_progress);
        mDownloadImageButton = (ImageButton) findViewById(R.id.act_full_screen_video_gallery_Download_ImageButton);
        mVideoProgressBar = (ProgressBar) findViewById(R.id.act_full_screen_video_gallery_Progress_ProgressBar);
        mRootLinearLayout = (FrameLayout) findViewById(R.id.act_full_screen_video_gallery_Video_FrameLayout);
        mDownloadRelativeLayout = (RelativeLayout) findViewById(R.id.act_full_screen_video_gallery_Download_RelativeLayout);
        mControolerFrameLayout = (FrameLayout) findViewById(R.id.act_full_screen_video_gallery_Controller_FrameLayout);
    }

    private void initSharedPreference() {
        // All values live in the private "ParentApp" preferences; "save_device" defaults to false,
        // and the editor is kept for the permission flag written later.
        SharedPreferences sharedPreferences = getSharedPreferences("ParentApp", Context.MODE_PRIVATE);
        mSaveInDevice = sharedPreferences.getBoolean("save_device", false);
        mSharedPreferenceEditor = sharedPreferences.edit();
        mIsNeverAskAgainClickedForStorage = sharedPreferences.getBoolean("storagePermission", true);
    }

    private void init() {
        if (getIntent() != null) {
            // Without an intent both fields keep their defaults: a null address and a
            // visible-allowed download button.
            mUrl = getIntent().getStringExtra(FILE_PATH);
            mHideDownloadButton = getIntent().getBooleanExtra(HIDE_DOWNLOAD, false);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is released at the end, so the next play tap builds a new one and starts
        // again from the beginning.
        if (mVideoMediaPlayer != null) {
            mVideoMediaPlayer.release();
            mVideoMediaPlayer = null;
        }
        if (mTimer != null)
            mTimer.cancel();

        mPlayButtonImageButton.setVisibility(View.VISIBLE);
        mPauseImageButton.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != null) {
            // The flag is set first so a later release takes the prepared path; playback then
            // starts at once without a play tap.
            mIsPrepared = true;
            mVideoProgressBar.setVisibility(View.GONE);
            mPlayButtonImageButton.setVisibility(View.GONE);
            mPauseImageButton.setVisibility(View.VISIBLE);
            mp.start();
            // The Timer starts only after start(), so getDuration and getCurrentPosition read a
            // prepared player.
            setUpPlayBackTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoMediaPlayer != null) {
            mVideoMediaPlayer.setOnPreparedListener(null);
            mVideoMediaPlayer.setOnErrorListener(null);
            mVideoMediaPlayer.setOnInfoListener(null);

            // Same rule as releaseMediaPlayer: a player still preparing is released too, and
            // onResume prepares a new one.
            if (mIsPrepared) {
                // A prepared player is dropped with its timer, and nothing rebuilds it on resume;
                // the user taps play to get a new one.
                mVideoMediaPlayer.release();
                mVideoMediaPlayer = null;

                if (mTimer != null) {
                    mTimer.cancel();
                }
                mIsPrepared = false;
            } else {
                mVideoMediaPlayer.release();
                mVideoMediaPlayer = null;
                mIsPreparePending = true;
            }
        }
        // Suppresses the window transition animation when the activity is paused.
        overridePendingTransition(0, 0);
    }

    public void setUpPlayBackTimer() {
        if (mVideoMediaPlayer != null) {
            mTime = 0;
            // Duration is reduced to whole seconds for the seek bar maximum: 125400 ms gives a max
            // of 125 and a total of "00:02:05".
            int timeInMilliseconds = mVideoMediaPlayer.getDuration();
            timeInMilliseconds = timeInMilliseconds / 1000;
            mProgressSeekBar.setMax(timeInMilliseconds);
            mTotalTimeTextView.setText(convertTimeToString(timeInMilliseconds));
            // The Timer thread runs this every 1000 ms, starting at once, and posts the view
            // updates to the UI thread, which views require.
            mTimertask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mVideoMediaPlayer != null) {
                                int i = mVideoMediaPlayer.getCurrentPosition();
                                // The integer division happens before the cast, so 3700 ms gives
                                // 3, and mTime becomes 4. Values past duration/1000 are not shown.
                                Double f = (double) (i / 1000);
                                mTime = (int) Math.ceil(f + 1);
                                if (mTime <= mVideoMediaPlayer.getDuration() / 1000) {
                                    mPlayedTimeTextView.setText(convertTimeToString(mTime));
                                    mProgressSeekBar.setProgress(mTime);
                                }
                            }
                        }
                    });
                }
            };
            mTimer = new Timer();
            mTimer.scheduleAtFixedRate(mTimertask, 0, 1000);
        }
    }

    private String convertTimeToString(int remainingTime) {
        // Splits seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5, shown as
        // "01:02:05". Hours are padded to two digits but not capped.
        int hrs = remainingTime / 3600;
        remainingTime = remainingTime % 3600;
        int min = remainingTime / 60;
        remainingTime = remainingTime % 60;
        int sec = remainingTime;
        String timeString = String.format("%02d:%02d:%02d", hrs, min, sec);
        return timeString;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled, so MediaPlayer then calls onCompletion,
        // which releases the player and shows the play button.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The spinner follows buffering start and end; other info codes are ignored, and false
        // marks none as handled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                mVideoProgressBar.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                mVideoProgressBar.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds only a player that onPause released while it was still preparing, and only once
        // the texture is cached.
        if (mIsPreparePending) {
            mIsPreparePending = false;
            if (mVideoMediaPlayer == null && mSurfaceTexture != null)
                initMediaPlayer(mSurfaceTexture);
        }
        if (mIsReturnedFromSettings) {
            mIsReturnedFromSettings = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A return from the settings screen hides the download button first. A granted
                // save request runs saveFile again, and a granted play request builds the player.
                // Without the permission either flow closes the activity.
                mDownloadImageButton.setVisibility(View.GONE);
                if (!mIsRequestForPlay && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        saveFile();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (mSurfaceTexture != null)
                        initMediaPlayer(mSurfaceTexture);
                    mIsRequestForPlay = false;
                } else {
                    finish();
                }
            }
        }
    }


    private void showSnackBar(String permissionName) {
        // The message joins the given permission name with the denied text; Enable opens this
        // app's settings page and marks the return for onResume.
        Snackbar snackbar = Snackbar.make(mRootLinearLayout, permissionName + getString(R.string.is_denied), Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.Enable, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 1111);
                mIsReturnedFromSettings = true;
            }
        });
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            snackbar.setActionTextColor(getResources().getColor(R.color.action_bar_bkgnd, getTheme())).show();
        }
        snackbar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                // In the play flow any dismissal of the snackbar, including one caused by its
                // action, closes the activity.
                if (mIsRequestForPlay)
                    finish();
            }

            @Override
            public void onShown(Snackbar snackbar) {
                super.onShown(snackbar);
            }
        });
        snackbar.show();
    }

    private void showPermissionDeialDialog() {
        // Warns that storage is denied. Back dismisses the dialog and asks again only on API 23
        // and below; OK closes the activity.
        new AlertDialog.Builder(this)
                .setTitle(R.string.Warning)
                .setMessage(R.string.storage_permission_denied)
                .setNegativeButton(R.string.back_caps, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
                        }
                    }
                })
                .setPositiveButton(R.string.ok_caps, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        FullScreenVideoGalleryActivity.this.finish();
                    }
                }).create().show();
    }

}
