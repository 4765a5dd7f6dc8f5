/*
 * Streams the video at the "Video_url" extra through an ExoPlayer bound to the player view,
 * looping it without end and starting as soon as enough is buffered. The player listener's loading
 * callbacks show or dismiss a shared progress dialog, reaching the ready state also hides the
 * in-view loading GIF, and a playback error stops the player and shows a toast. The player field
 * is created in onCreate, only paused in onPause and released in onDestroy. Private helpers can
 * move the player view between the main_media_frame layout and a fullscreen dialog, with
 * mExoPlayerFullscreen recording which of the two holds it.
 */
package com.galretec.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.telratro.srvschool.R;
import com.galretec.adapter.LiveVideoAdapter;
import com.galretec.helpers.videoActivityHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements VideoRendererEventListener so it can be registered as the player's video debug
 * listener; every renderer callback below has an empty body.
 */
public class FeedvideoActivity extends AppCompatActivity implements VideoRendererEventListener {

    /**
     * Tag passed to AppLogger for every log line of this screen.
     */
    private static final String TAG = "LiveTeachingVideo";
    /**
     * Created in onCreate and released in onDestroy; onPause and the listener callbacks all act on
     * this instance.
     */
    private SimpleExoPlayer player;
    private SimpleExoPlayerView simpleExoPlayerView;
    private MediaSource mVideoSource;
    @BindView(R.id.messageBackArrowBtn)
    Button messageBackArrowBtn;
    protected RecyclerView mRecyclerView;
    public String tabId,tabFlag,imgurl,videourl;
    protected LiveVideoAdapter mAdapter;
    public String title;
    public String syllabus;
    public String subject;
    public String desc;
    public String std;
    public TextView titleTextView;
    public TextView syllabusTextView;
    public TextView subjectTextView;
    public TextView descTextView;
    public TextView sylbsLblTextView;
    public TextView subLblTextView;
    public TextView clsLblTextView;
    public TextView classTextView;
    public Context mContext;
    public videoActivityHelper videoActivityHelper1;
    private FeedvideoActivity activity;
    public PlaybackControlView vhControlView;
    public ImageView vhFscreenIcon;
    public FrameLayout vhFscreenBtn;
    public Dialog mFullScreenDialog;
    public ImageView mFullScreenIcon;
    public FrameLayout mFullScreenButton;
    /**
     * True while the player view sits inside mFullScreenDialog, false while it is in
     * main_media_frame; openFullscreenDialog and closeFullscreenDialog flip it.
     */
    public boolean mExoPlayerFullscreen = false;
    private int mResumeWindow;
    private long mResumePosition;
    private final String STATE_RESUME_WINDOW = "resumeWindow";
    private final String STATE_RESUME_POSITION = "resumePosition";
    private final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";
    /**
     * GIF looked up inside the player view and hidden once playback reaches STATE_READY.
     */
    public GifImageView loadig;
    public GifImageView getLoadig;
    public MenorImageView hideImageView;
    public MenorImageView unhideImageView;
    public String searchKey  = "";
    public String schoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superfeed);

        ButterKnife.bind(this);
        // getExtras() returns null when the launching intent carries no extras, so this screen
        // must be started with the "Video_url" and "Video_image" extras or onCreate throws here.
        videourl = getIntent().getExtras().getString("Video_url");
        imgurl = getIntent().getExtras().getString("Video_image");
        simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
        // Searched within the player view, not the whole layout, so the loading GIF must be a
        // child of player_view.
        loadig = simpleExoPlayerView.findViewById(R.id.loadig);
        // Must follow ButterKnife.bind, since it sets a listener on the bound messageBackArrowBtn.
        clickListeners();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive selection picks among video tracks using the bandwidth estimates of the meter
        // above.
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

        vhControlView = simpleExoPlayerView.findViewById(R.id.exo_controller);
        vhFscreenBtn =  vhControlView.findViewById(R.id.exo_fullscreen_button);
        vhFscreenIcon =  vhControlView.findViewById(R.id.exo_fullscreen_icon);
        // Hiding the fullscreen button and icon in the control layout means the controls of this
        // screen offer no way into the fullscreen dialog.
        vhFscreenBtn.setVisibility(View.GONE);
        vhFscreenIcon.setVisibility(View.GONE);
        simpleExoPlayerView.setUseController(true);
        simpleExoPlayerView.requestFocus();
        // Attaching the player lets the view render its video and lets the controller drive it.
        simpleExoPlayerView.setPlayer(player);

        DefaultBandwidthMeter bandwidthMeter1 = new DefaultBandwidthMeter();
        // A second meter, separate from the track selector's, receives transfer stats from the
        // data sources; Util.getUserAgent builds the user agent from "galretec" and the app's
        // version.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "galretec"), bandwidthMeter1);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The two nulls are the event handler and listener, so no media-source load events are
        // delivered; the player listener below is the only feedback.
        ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(videourl), dataSourceFactory, extractorsFactory, null, null);

        // Loop the video endlessly
        LoopingMediaSource loopingMediaSource = new LoopingMediaSource(videoSource);
        player.prepare(loopingMediaSource);

        player.addListener(new ExoPlayer.EventListener() {
            boolean check = true;
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                AppLogger.v(TAG,"Listener-onTimelineChanged...");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                if (!check) {
                    Intent intent = new Intent(FeedvideoActivity.this, FeedvideoActivity.class);
                    intent.putExtra("Video_url", videourl);
                    intent.putExtra("Video_image", imgurl);
                }
                check = false;
                AppLogger.v(TAG,"Listener-onTracksChanged...");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                AppLogger.v(TAG,"Listener-onLoadingChanged...isLoading:"+isLoading);

                // The dialog is shown only when none is showing, so repeated loading callbacks do
                // not stack dialogs; if showing fails, any dialog is dismissed instead of letting
                // the exception escape the callback.
                if ((isLoading == true) && (!Utils.isProgressDialogShowing()) ){
                    try {
                        Utils.showProgressDialog(FeedvideoActivity.this, false, getResources().getString(R.string.loading_nb));
                    } catch (Exception e) {
                        Utils.dismissProgressDialog();
                    }
                } else if ((isLoading == false) && (Utils.isProgressDialogShowing()) ){
                    Utils.dismissProgressDialog();
                }
            }
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Ready means enough is buffered to play; the GIF is hidden for good here and any
                // progress dialog closed, even if more loading is still under way.
                if (playbackState == ExoPlayer.STATE_READY) {
                    loadig.setVisibility(View.GONE);
                    Utils.dismissProgressDialog();
                }
                AppLogger.v(TAG,"Listener-onPlayerStateChanged..."+playbackState);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                // Any change of repeat mode stops playback rather than applying the new mode.
                player.stop();
                AppLogger.v(TAG,"Listener-onRepeatModeChanged...");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                AppLogger.v(TAG,"Listener-onPlayerError...");
                // Stops playback and tells the user the video could not be played.
                player.stop();
                // Closes a progress dialog left open by loading so it does not remain on screen
                // with the error toast.
                Utils.dismissProgressDialog();
                Toast.makeText(FeedvideoActivity.this, getResources().getString(R.string.inline_video_default_error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                AppLogger.v(TAG,"Listener-onPlaybackParametersChanged...");
            }

            @Override
            public void onSeekProcessed() {

            }
        });


        // Playback begins by itself once the player reaches STATE_READY.
        player.setPlayWhenReady(true);
        // Routes video renderer events to the empty callbacks this class implements.
        player.setVideoDebugListener(this);
    }

    /**
     * Must run before openFullscreenDialog, which adds the player view to mFullScreenDialog. The
     * dialog's back handling first moves the view back to the main frame when fullscreen, then
     * lets the dialog close normally.
     */
    private void initFullscreenDialog() {
        mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (mExoPlayerFullscreen)
                    closeFullscreenDialog();
                super.onBackPressed();
            }
        };
    }
    /**
     * The view is detached from its current parent first because an Android view can have only one
     * parent and adding it to the dialog would otherwise throw. Needs mFullScreenDialog and
     * mFullScreenIcon to have been set by initFullscreenDialog and initFullscreenButton.
     */
    private void openFullscreenDialog() {
        ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);
        mFullScreenDialog.addContentView(simpleExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The icon switches to the shrink drawable but is left hidden.
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_skrink));
        mFullScreenIcon.setVisibility(View.GONE);
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
    }
    /**
     * Reverses openFullscreenDialog: the view leaves the dialog's content and goes back into
     * main_media_frame, which must exist in the layout, before the dialog is dismissed.
     */
    private void closeFullscreenDialog() {
        ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);
        ((FrameLayout) findViewById(R.id.main_media_frame)).addView(simpleExoPlayerView);
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_expand));
        mFullScreenIcon.setVisibility(View.GONE);
    }
    /**
     * Looks up the fullscreen controls in the player's control layout and makes the button toggle
     * between opening and closing the dialog according to mExoPlayerFullscreen.
     */
    private void initFullscreenButton() {
        PlaybackControlView controlView = simpleExoPlayerView.findViewById(R.id.exo_controller);
        mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
        mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mExoPlayerFullscreen)
                    openFullscreenDialog();
                else
                    closeFullscreenDialog();
            }
        });
    }

    /**
     * Builds a player with a DefaultRenderersFactory, attaches it to the view, and reaches it
     * again through getPlayer() for the seek and the start.
     */
    private void initExoPlayer() {
        // 1. Create a default TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // 2. Create the SimpleExoPlayer
        DefaultLoadControl loadControl = new DefaultLoadControl();
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this),
                trackSelector, loadControl);

        // 3. Attach player to the view.
        simpleExoPlayerView.setPlayer(player);
        // C.INDEX_UNSET marks no stored window; any other value causes a seek to that window at
        // mResumePosition milliseconds.
        boolean hasCurrentPosition = (mResumeWindow != C.INDEX_UNSET);
        if (hasCurrentPosition) {
            simpleExoPlayerView.getPlayer().seekTo(mResumeWindow, mResumePosition);
        }
        // 4. Start playback when media has buffered.
        simpleExoPlayerView.getPlayer().setPlayWhenReady(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called from onCreate after ButterKnife.bind; only wires the back arrow.
     */
    private void clickListeners() {
        backArrowPressed();
    }

    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow takes the same path as the system back key.
                onBackPressed();
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.v(TAG,"onStart()...");
    }
    @Override
    protected void onPause() {
        // Pausing keeps the prepared player and its buffered data; the player is released only in
        // onDestroy.
        player.setPlayWhenReady(false);
        player.getPlaybackState();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released here with its decoders and threads.
        player.release();
        super.onDestroy();
        AppLogger.v(TAG,"onDestroy()...");
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }
    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }
    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    private void getIntentValues() {

    }

}
