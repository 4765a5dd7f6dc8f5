/*
 * Binds noticeboard messages to RecyclerView rows. Each row gets a header, the message text, like
 * and comment counts, and a media area chosen by message type: image grids loaded through Picasso
 * targets, an inline looping video on an ExoPlayer shared by every row, audio on one MediaPlayer
 * shared across rows, or a link preview. onBindViewHolder fills the text parts, then calls
 * setMedia, setLabelTextViews and setOnClickListeners, in that order. Audio state is split between
 * the adapter (mCommonMediaPlayer, mIsPrepared, the holder reference list, mTimerValue) and each
 * ViewHolder (its player, timer and seek bar). initMediaPlayer always calls stopMediaPlayer first,
 * and the holder's prepared and completion callbacks drive the row's controls. Like taps go to a
 * LikeServiceProxy whose reply updates both the list entry and the row.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.telratro.srvschool.R;
import com.galretec.activities.NoticeboardImageActivity;
import com.galretec.activities.SpecificNoticeBoardActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.fragments.NoticeboardFragment;
import com.galretec.helpers.CircleTransform;
import com.galretec.helpers.DataStorage;
import com.galretec.helpers.DownLoadManager;
import com.galretec.interfaces.OnCommentImageClickListener;
import com.galretec.interfaces.OnLikeCountClickListener;
import com.galretec.interfaces.OnVideoViewPlayButtonOnClickedListener;
import com.galretec.interfaces.SpecificFileCreationRequestListener;
import com.galretec.interfaces.SpecificPlayFileListener;
import com.galretec.model.noticeboard.MediaContent;
import com.galretec.model.noticeboard.NoticeBoardMessageList;
import com.galretec.model.postlike.LikeRequest;
import com.galretec.model.postlike.LikeResponse;
import com.galretec.model.postlike.LikeResponseListener;
import com.galretec.model.postlike.LikeServiceProxy;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ExpandableTextView;
import com.galretec.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SpecificNoticeboardAdapter extends RecyclerView.Adapter<SpecificNoticeboardAdapter.ViewHolder> implements OnVideoViewPlayButtonOnClickedListener, VideoRendererEventListener {

    /**
     * Log tag for the video player listener messages.
     */
    private static final String TAG = "SpecificNbVideo";
    private Context mContext;
    private ArrayList<NoticeBoardMessageList> mMessages;
    private String schoolId;
    /**
     * Adapter-wide switch compared with "Y" on every bind to show or hide the like and comment
     * bar; it must not be null, since equals is called on it directly.
     */
    private String mMesscommlike;
    private LayoutInflater mInflater;
    /**
     * Notified by createRequestForDownload; while it is null the notification is skipped.
     */
    private SpecificFileCreationRequestListener mFileCreationRequestListener;
    /**
     * Assigned only in createRequestForDownload when a non-null path is given, so startDownload
     * does nothing until a download request has been made.
     */
    private DownLoadManager mDownloadManager;
    /**
     * Asked to play an audio file already found on the device; the call is skipped while this is
     * null.
     */
    private SpecificPlayFileListener mPlayFileListener;
    /**
     * Set true by a holder's onPrepared and false on completion or stop; stopMediaPlayer calls
     * stop and release only while this is true.
     */
    private boolean mIsPrepared;
    /**
     * The single audio player for all rows; initMediaPlayer creates it and also stores it in the
     * holder that asked for it.
     */
    private MediaPlayer mCommonMediaPlayer;
    /**
     * Holders that received a player from initMediaPlayer; stopMediaPlayer resets each one to its
     * idle state and then empties the list.
     */
    private ArrayList<ViewHolder> mCommonMediaPlayerReferenceList = new ArrayList();
    /**
     * The most recent Timer created by any holder's initTimer, kept here so stopMediaPlayer can
     * cancel it.
     */
    private Timer mTimerValue;
    /**
     * Read once from the "save_device" preference, default false; when true, starting an audio
     * clip also raises a download request.
     */
    private boolean mSaveInDevice;

    private OnCommentImageClickListener mCommentClickedListener;
    private OnLikeCountClickListener mLikeCountClickListener;
    /**
     * Called before the image viewer or comments open; those click paths call it without a null
     * check, so it must be set through setMessageUpdateListener first.
     */
    private NoticeboardFragment.MessageUpdatedListener mUpdateListener;
    /**
     * Holds the same list object as mMessages, not a copy, so changes made through either are seen
     * by both.
     */
    private ArrayList<NoticeBoardMessageList> mOriginalMessages;
    private String mInstKey;
    private String mAccToken;
    private String mAccType;
    /**
     * This and the next view fields are overwritten on each video bind, so they always refer to
     * the video row bound most recently.
     */
    private ImageView nbImageView;
    private ImageView nbPlayView;
    /**
     * Player supplied by the caller and shared by every video row; each video bind prepares it
     * again with that row's source.
     */
    private SimpleExoPlayer player;
    /**
     * The listener this adapter last attached to the shared player, kept so the next bind can
     * remove it.
     */
    private ExoPlayer.EventListener mVideoListener;
    private SimpleExoPlayerView simpleExoPlayerView;
    /**
     * Fullscreen control of the latest bound video row; each video bind hides it.
     */
    public FrameLayout mFullScreenButton;
    private ProgressBar nbProgressBar;
    /**
     * Used for the loading dialog, the resource strings in the audio path, and the user agent of
     * the video data source.
     */
    private Activity activity;

    /**
     * Builds the adapter around the caller's message list and shared video player. The comment and
     * like-count listeners are taken from the context only when it is a
     * SpecificNoticeBoardActivity; with any other context both stay null and those taps do
     * nothing.
     */
    public SpecificNoticeboardAdapter(Context context, ArrayList<NoticeBoardMessageList> messages, String schId, Activity activity, String messCommLike, SimpleExoPlayer player) {
        mContext = context;
        mMessages = messages;
        this.schoolId = schId;
        mMesscommlike = messCommLike;
        this.activity = activity;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mOriginalMessages=mMessages;
        this.player=player;
        if (mContext instanceof SpecificNoticeBoardActivity) {
            mCommentClickedListener = (SpecificNoticeBoardActivity) mContext;
            mLikeCountClickListener = (OnLikeCountClickListener) mCommentClickedListener;
        }
        initSharedPreference();
    }

    /**
     * Reads the installation key and the save-to-device flag once, at construction, so a later
     * change to the preference is not seen by this adapter.
     */
    private void initSharedPreference() {
        final SharedPreferences sharedPref =
                mContext.getSharedPreferences("parent_app",
                        Context.MODE_PRIVATE);
        mInstKey = TelraTroSchoolPreferences.getInstallationKey();
        mSaveInDevice = sharedPref.getBoolean("save_device", false);
    }

    /**
     * There is one view type, so every row inflates the same item layout and the holder looks up
     * its views once.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.noticeboard_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fills one row from the message at the given position; the media area, count labels and click
     * listeners are set last by helper methods.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        NoticeBoardMessageList message = mMessages.get(position);
        // The avatar is cropped to a circle, and tagging the request with the holder groups
        // Picasso requests per row.
        Picasso.with(mContext).load(Uri.parse(message.getMsgImg()))
                .placeholder(R.mipmap.ic_simpleplaceholder).transform(new CircleTransform())
                .tag(holder).into(holder.iconImageView);
        // The name icon and text are shown only for a non-empty title name; null or "" hides both.
        if (message.getTit_name() != null && !message.getTit_name().equals("")) {
            holder.nameImage.setVisibility(View.VISIBLE);
            holder.nameTextView.setText(message.getTit_name());
            holder.nameTextView.setVisibility(View.VISIBLE);
        } else {
            holder.nameImage.setVisibility(View.GONE);
            holder.nameTextView.setText(message.getTit_name());
            holder.nameTextView.setVisibility(View.GONE);
        }

        holder.titleTextView.setText(message.getMsgTit());
        holder.timeTextView.setText(message.getMsgTime());

        // With text present, the expandable view is linked to its "see more" view; with no text
        // both are hidden.
        if (message.getMsgText() != null && !message.getMsgText().equals("")) {
            holder.contentTextView.setText(message.getMsgText());
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.addSeeMore(holder.nb_seemore);
        } else {
            holder.contentTextView.setVisibility(View.GONE);
            holder.nb_seemore.setVisibility(View.GONE);
        }
        // The share icon is made invisible on every row, even though its image is chosen further
        // down.
        holder.shareImageView.setVisibility(View.INVISIBLE);
        // Counts arrive as strings. A value from 1 to 9 is padded to two digits, for example 7
        // becomes "07", 12 stays "12" and 0 shows "0". A non-numeric like count skips the rest of
        // this block, including the comment count.
        try {
            int count = Integer.valueOf(message.getLikeCnt());
            if (count > 0) {
                holder.likeCountLayout.setVisibility(View.VISIBLE);
                if (count <= 9) {
                    holder.likeCountTextView.setText(String.format("%02d", count));
                } else {
                    holder.likeCountTextView.setText(String.valueOf(count));
                }
            } else {
                holder.likeCountLayout.setVisibility(View.VISIBLE);
                holder.likeCountTextView.setText(String.valueOf(count));
            }

            // A positive comment count also switches to the pressed comment icon; zero uses the
            // selector drawable.
            int commentCount = Integer.parseInt(message.getComCnt());
            if (commentCount > 0) {
                holder.commentCountLayout.setVisibility(View.VISIBLE);
                holder.commentImageView.setImageResource(R.mipmap.ic_comment_pressed);
                if (commentCount <= 9) {
                    holder.commentCountTextView.setText(String.format("%02d", commentCount));
                } else {
                    holder.commentCountTextView.setText(String.valueOf(commentCount));
                }
            } else {
                holder.commentCountLayout.setVisibility(View.VISIBLE);
                holder.commentCountTextView.setText(String.valueOf(commentCount));
                holder.commentImageView.setImageResource(R.drawable.nb_comment_selector);
            }
            if (commentCount > 0 && count > 0) {
                holder.likeCommentDivider.setVisibility(View.VISIBLE);
            } else {
                holder.likeCommentDivider.setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The modify icon appears when either delete or edit is allowed; getDelStat must not be
        // null, since equalsIgnoreCase is called on it.
        if (message.getDelStat().equalsIgnoreCase("Y") || message.getEdiStat().equalsIgnoreCase("Y")) {
            holder.modifyImageView.setVisibility(View.VISIBLE);
        } else {
            holder.modifyImageView.setVisibility(View.GONE);
        }

        // The like icon state is applied only while the bar is shown; getLikeStat must not be null
        // on that path.
        if (mMesscommlike.equals("Y")) {
            holder.mLinearLayout.setVisibility(View.VISIBLE);
            holder.textMessageDivider.setVisibility(View.VISIBLE);

            if (message.getLikeStat().equalsIgnoreCase("Y")) {
                holder.likeImageView.setImageResource(R.mipmap.ic_like_pressed);
            } else {
                holder.likeImageView.setImageResource(R.mipmap.ic_like);
            }
        } else {
            holder.mLinearLayout.setVisibility(View.GONE);
            holder.textMessageDivider.setVisibility(View.GONE);
        }
        // Null-safe: a missing share status falls through to the disabled icon.
        if(message.getShareStatus()!= null && message.getShareStatus().equals("Y")){
            holder.shareImageView.setImageResource(R.mipmap.ic_share_enabled);
        }else {
            holder.shareImageView.setImageResource(R.mipmap.ic_share_disabled);
        }
        // setMedia rebuilds the media area, the labels follow the counts, and the listeners
        // capture this position for use at click time.
        setMedia(holder, message, position);
        setLabelTextViews(holder, message);
        setOnClickListeners(holder, position);

        if (mMessages.size() >= 10) {
            int lastPosition = mMessages.size() - 1;
        }
    }

    public void setMessageUpdateListener(NoticeboardFragment.MessageUpdatedListener listener) {
        mUpdateListener = listener;
    }


    // Message types: "I" images, "V" voice, "M" video, "L" link
    private void setMedia(ViewHolder viewHolder, NoticeBoardMessageList message, final int position) {
        // Holders are recycled, so views added for an earlier message are removed first; without
        // this, new media would stack on top of the old.
        viewHolder.mediaRelativeLayout.removeAllViews();
        viewHolder.audioRelativeLayout.removeAllViews();
        viewHolder.audioRelativeLayout.setVisibility(View.GONE);

        // getMediaCont is used without a null check here, so every message must carry a list,
        // which may be empty.
        if (message.getMediaCont().size() > 0) {
            viewHolder.mediaRelativeLayout.setVisibility(View.VISIBLE);
            if (message.getMsgTyp().equals("I")) {
                setUpImages(viewHolder, message, position);
                viewHolder.audioRelativeLayout.setVisibility(View.GONE);
                viewHolder.mediaRelativeLayout.setVisibility(View.VISIBLE);
                viewHolder.mediaRelativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                // Image rows start at a fixed 300dp; the image layout methods reset the height
                // once the first bitmap arrives.
                viewHolder.mediaRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPixels(300, mContext.getResources())));
            } else if (message.getMsgTyp().equals("V")) {
                setAudioMessage(viewHolder, message);
                viewHolder.audioRelativeLayout.setVisibility(View.VISIBLE);
                viewHolder.mediaRelativeLayout.setVisibility(View.GONE);
            } else if (message.getMsgTyp().equals("M")) {
                viewHolder.audioRelativeLayout.setVisibility(View.GONE);
                viewHolder.mediaRelativeLayout.setVisibility(View.VISIBLE);
                viewHolder.mediaRelativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                // Video rows get a fixed 200dp area before the player view is inflated into it.
                viewHolder.mediaRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Utils.dpToPixels(200, mContext.getResources())));
                setVideoMessage(viewHolder, message);
            } else if (message.getMsgTyp().equals("L")) {
                viewHolder.audioRelativeLayout.setVisibility(View.GONE);
                viewHolder.mediaRelativeLayout.setVisibility(View.VISIBLE);
                viewHolder.mediaRelativeLayout.setGravity(Gravity.NO_GRAVITY);
                // Link previews wrap their content and drop the centring used by the image and
                // video rows.
                viewHolder.mediaRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                setUpLinkPreview(viewHolder, message);
            } else {
                // An unknown type hides both areas, even when media items are present.
                viewHolder.mediaRelativeLayout.setVisibility(View.GONE);
                viewHolder.audioRelativeLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mediaRelativeLayout.setVisibility(View.GONE);
            viewHolder.audioRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the first media URL as a looping inline video on the shared player and starts playback
     * at once. The URL must be non-null; an empty one adds nothing.
     */
    private void setVideoMessage(final ViewHolder viewHolder, final NoticeBoardMessageList message) {

        if (message.getMediaCont() != null && message.getMediaCont().size() > 0) {
            final String url=message.getMediaCont().get(0).getMUrl();
            if(!url.equals("")) {
                // With attachToRoot set to true, inflate returns the media layout itself, so the
                // lookups below search the whole media area.
                View videoView = LayoutInflater.from(mContext).inflate(R.layout.nb_video_prev, viewHolder.mediaRelativeLayout, true);
                nbImageView= (ImageView) videoView.findViewById(R.id.nb_video_ImageView);
                nbPlayView= (ImageView) videoView.findViewById(R.id.nb_videoPlay_ImageView);
                nbProgressBar = (ProgressBar) videoView.findViewById(R.id.nb_progressBar);

                // The thumbnail loads, but it is hidden again further down once the player view is
                // shown.
                Picasso.with(mContext).load(Uri.parse(message.getMediaCont().get(0).getMImg())).placeholder(R.drawable.bg_image_place_holder)
                        .into(nbImageView);


                // The view created here is replaced at once by the player view found in the
                // inflated layout.
                simpleExoPlayerView = new SimpleExoPlayerView(mContext);
                simpleExoPlayerView = (SimpleExoPlayerView) videoView.findViewById(R.id.nb_Media_player);

                PlaybackControlView controlView = (PlaybackControlView)simpleExoPlayerView.findViewById(R.id.exo_controller);
                // The controller layout must contain the fullscreen button, since it is hidden
                // without a null check.
                mFullScreenButton = (FrameLayout) controlView.findViewById(R.id.exo_fullscreen_button);
                mFullScreenButton.setVisibility(View.GONE);
                controlView.setRewindIncrementMs(-1);
                controlView.setFastForwardIncrementMs(-1);
                simpleExoPlayerView.setUseController(true);
                simpleExoPlayerView.requestFocus();


                simpleExoPlayerView.setPlayer(player);
                // A new data source factory is built on every bind, with a user agent derived from
                // the activity.
                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                DefaultDataSourceFactory dataSourceFactory
                        = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "galretec"), bandwidthMeter);
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

                // The two null arguments give the source no event handler or listener, so load
                // errors reach only the player listener.
                ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(url), dataSourceFactory,
                        extractorsFactory, null, null);
                // Looping replays the clip without end until the player is prepared with another
                // source or stopped.
                final LoopingMediaSource loopingMediaSource = new LoopingMediaSource(videoSource);

                // The player is passed in and shared by every video row. Each bind prepares it
                // with this row's looping source, which replaces whatever was playing before. The
                // listener from the previous bind is removed, so only one listener stays attached.
                player.prepare(loopingMediaSource);
                if (mVideoListener != null) {
                    player.removeListener(mVideoListener);
                }
                mVideoListener = new ExoPlayer.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                        AppLogger.v(TAG, "Listener-onTracksChanged...");
                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                        AppLogger.v(TAG, "Listener-onLoadingChanged...isLoading:" + isLoading);
                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        AppLogger.v(TAG, "Listener-onPlayerStateChanged..." + playbackState);
                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {
                        AppLogger.v(TAG, "Listener-onRepeatModeChanged...");
                    }

                    @Override
                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                    }

                    // Any playback error stops the shared player, which also stops whichever row
                    // is currently using it, and shows a toast.
                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        AppLogger.v(TAG, "Listener-onPlayerError...");
                        player.stop();
                        Toast.makeText(mContext, mContext.getString(R.string.inline_video_default_error), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPositionDiscontinuity(int reason) {

                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                        AppLogger.v(TAG, "Listener-onPlaybackParametersChanged...");
                    }

                    @Override
                    public void onSeekProcessed() {

                    }
                };
                player.addListener(mVideoListener);
                // Because the thumbnail and play icon are hidden and play-when-ready is set,
                // binding a video row plays it automatically as soon as it has buffered.
                nbImageView.setVisibility(View.GONE);
                nbPlayView.setVisibility(View.GONE);
                simpleExoPlayerView.setVisibility(View.VISIBLE);
                player.setPlayWhenReady(true);

                // Routes renderer events to this adapter's VideoRendererEventListener methods.
                player.setVideoDebugListener(this);
            }


        }
    }

    /**
     * Inflates the audio controls for the first media URL and stores them in the holder, replacing
     * the previous bind's references. Three listeners drive playback: the large play image, the
     * play button and the pause button.
     */
    private void setAudioMessage(final ViewHolder viewHolder, final NoticeBoardMessageList message) {
        if (message.getMediaCont() != null && message.getMediaCont().size() > 0) {
            final String url = message.getMediaCont().get(0).getMUrl();
            if (!url.equals("")) {

                // Inflated without a parent and added to the audio area afterwards, which setMedia
                // emptied beforehand.
                View audioView = LayoutInflater.from(mContext).inflate(R.layout.nb_audio, null, false);
                ImageView imageView = (ImageView) audioView.findViewById(R.id.nb_audio_BG_ImageView);
                final ImageView audioPlayImage = (ImageView) audioView.findViewById(R.id.nb_audioPlay_ImageView);
                final LinearLayout playBackLinearLayout = (LinearLayout) audioView.findViewById(R.id.nb_audio_PlayBack_LinearLayout);
                viewHolder.mPlayButton = (ImageButton) audioView.findViewById(R.id.nb_audio_Play_ImageButton);
                viewHolder.mPauseButton = (ImageButton) audioView.findViewById(R.id.nb_audio_Pause_ImageButton);
                viewHolder.mSeekBar = (SeekBar) audioView.findViewById(R.id.nb_audio_Progress_Seekbar);
                viewHolder.mProgressTimeTextView = (TextView) audioView.findViewById(R.id.nb_audio_ProgressTime_TextView);
                viewHolder.mTotalTimeTextView = (TextView) audioView.findViewById(R.id.nb_audio_TotalTime_TextView);
                viewHolder.audioRelativeLayout.addView(audioView);
                // The loading dialog shown first is dismissed by the holder's onPrepared, or
                // straight away when an existing player is resumed.
                audioPlayImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.showProgressDialog(activity, false
                                , activity.getResources().getString(R.string.loading_message));
                        audioPlayImage.setVisibility(View.GONE);
                        playBackLinearLayout.setVisibility(View.VISIBLE);
                        viewHolder.mPlayButton.setVisibility(View.VISIBLE);
                        viewHolder.mPauseButton.setVisibility(View.GONE);
                        // A non-null file means the clip is already on the device, so it is handed
                        // to the play-file listener and no new player is created here.
                        File file = Utils.isSavedInDrive(url);
                        if (file != null) {
                            if (mPlayFileListener != null) {
                                mPlayFileListener.playFile(file, viewHolder, 1);
                            }
                        } else {
                            try {
                                if (mSaveInDevice) {
                                    // The URL is passed as the file name, and the non-null path
                                    // argument makes createRequestForDownload set up the download
                                    // manager.
                                    createRequestForDownload("", message.getMediaCont().get(0).getMUrl(), viewHolder);
                                }
                                if (viewHolder.mMediaPlayer == null) {
                                    initMediaPlayer(url, viewHolder);
                                } else {
                                    Utils.dismissProgressDialog();
                                    viewHolder.mPlayButton.setVisibility(View.GONE);
                                    viewHolder.mPauseButton.setVisibility(View.VISIBLE);
                                    viewHolder.mMediaPlayer.start();
                                    // The old timer is cancelled before a new one starts, so only
                                    // one progress timer ticks for this holder.
                                    if (viewHolder.mTimer != null) {
                                        viewHolder.mTimer.cancel();
                                    }
                                    viewHolder.initTimer();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // Unlike the large play image, this path shows no loading dialog; it creates a
                // player only when the holder has none, and otherwise resumes it.
                viewHolder.mPlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            if (viewHolder.mMediaPlayer == null) {
                                File file = Utils.isSavedInDrive(url);
                                if (file != null) {
                                    if (mPlayFileListener != null) {
                                        mPlayFileListener.playFile(file, viewHolder, 1);
                                    }
                                } else {
                                    if (mSaveInDevice) {
                                        createRequestForDownload("", message.getMediaCont()
                                                .get(0).getMUrl(), viewHolder);
                                    }
                                    if (viewHolder.mMediaPlayer == null) {
                                        initMediaPlayer(url, viewHolder);
                                    }
                                }
                            } else {
                                viewHolder.mPauseButton.setVisibility(View.VISIBLE);
                                viewHolder.mPlayButton.setVisibility(View.GONE);
                                viewHolder.mMediaPlayer.start();
                                viewHolder.initTimer();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Pauses the adapter's shared player, not the holder's own field; nothing happens
                // while no audio player exists.
                viewHolder.mPauseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCommonMediaPlayer != null) {
                            if (viewHolder.mTimer != null) {
                                viewHolder.mTimer.cancel();
                            }
                            mCommonMediaPlayer.pause();
                            viewHolder.mPlayButton.setVisibility(View.VISIBLE);
                            viewHolder.mPauseButton.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a tappable preview from the first media item: an image when one is given and the
     * trimmed URL text. It is added to the media area only when the message has media.
     */
    private void setUpLinkPreview(ViewHolder mViewHolder, NoticeBoardMessageList message) {
        View linkLayout = LayoutInflater.from(mContext).inflate(R.layout.nb_link, mViewHolder.mediaRelativeLayout, false);
        ImageView imageView = (ImageView) linkLayout.findViewById(R.id.nb_link_LinkImage_ImageView);
        TextView textView = (TextView) linkLayout.findViewById(R.id.nb_link_LinkTitle_TextView);
        TextView textView1 = (TextView) linkLayout.findViewById(R.id.nb_link_LinkDesc_TextView);
        final TextView textView2 = (TextView) linkLayout.findViewById(R.id.nb_link_LinkUrl_TextView);
        if (message.getMediaCont() != null && message.getMediaCont().size() != 0) {
            MediaContent mediaContent = message.getMediaCont().get(0);
            // The image is resized to the link dimensions, only ever scaled down, and centred
            // inside.
            if (mediaContent.getMImg() != null && !mediaContent.getMImg().trim().isEmpty()) {
                Picasso.with(mContext).load(mediaContent.getMImg())
                        .resizeDimen(R.dimen.link_image_width, R.dimen.link_image_height)
                        .placeholder(R.drawable.bg_image_place_holder).centerInside().onlyScaleDown()
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.bg_image_place_holder);
            }
            // A blank URL hides the URL text, but the click handler still reads that text to build
            // its Intent.
            if (mediaContent.getMUrl() != null && !mediaContent.getMUrl().trim().isEmpty()) {
                textView2.setVisibility(View.VISIBLE);
                textView2.setText(mediaContent.getMUrl().trim());
            } else {
                textView2.setVisibility(View.GONE);
            }

            linkLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The Intent opens whatever URL text the view currently holds.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(textView2.getText().toString()));
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(mContext, "No application can handle this request."
                                + " Please install a webbrowser", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Clears any placeholder background left from an image binding of this recycled
            // holder.
            mViewHolder.mediaRelativeLayout.setBackgroundResource(0);
            mViewHolder.mediaRelativeLayout.addView(linkLayout);
        }
    }

    /**
     * Starts loading a clip into a new shared player. stopMediaPlayer runs first, releasing any
     * earlier clip and resetting every registered row, so only one clip is held at a time.
     * prepareAsync returns immediately and the holder's onPrepared starts playback. A bad source
     * makes setDataSource throw IOException to the caller.
     */
    private void initMediaPlayer(String url, ViewHolder viewHolder) throws IOException {
        final Uri myUri = Uri.parse(url);
        stopMediaPlayer();
        mCommonMediaPlayer = new MediaPlayer();
        mCommonMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The application context is used for the data source, so the player does not depend on an
        // activity context.
        mCommonMediaPlayer.setDataSource(mContext.getApplicationContext(), myUri);
        mCommonMediaPlayer.setOnPreparedListener(viewHolder);
        mCommonMediaPlayer.setOnCompletionListener(viewHolder);
        AppLogger.d(getClass().getName(), "Preparing");
        mCommonMediaPlayer.prepareAsync();

        // The holder and the adapter now point to the same player; onCompletion and
        // stopMediaPlayer clear both references.
        viewHolder.mMediaPlayer = mCommonMediaPlayer;
        if (viewHolder.mPlayButton != null) {
            // Disabled until onPrepared enables it again, so the button cannot act on a player
            // that is still preparing.
            viewHolder.mPlayButton.setEnabled(false);
        }
        // Registered so stopMediaPlayer can reset this row's controls when another clip starts.
        mCommonMediaPlayerReferenceList.add(viewHolder);
    }

    /**
     * Shows a placeholder background while bitmaps load, then picks a layout by image count: one,
     * two, or three and more. setMedia only calls this when the count is positive.
     */
    private void setUpImages(ViewHolder viewHolder, NoticeBoardMessageList message, final int position) {
        final int imageCount = message.getMediaCont().size();

        if (imageCount > 0) {
            viewHolder.mediaRelativeLayout.setBackgroundResource(R.drawable.bg_image_place_holder);
        }

        if (imageCount == 1) {
            setLayout1(viewHolder, message, position);
        } else if (imageCount == 2) {
            setLayout2(viewHolder, message, position);
        } else if (imageCount > 2) {
            setLayout3(viewHolder, message, position);
        }
    }

    /**
     * Builds a three-image grid. The first bitmap's shape picks the layout, and the other two
     * images load into it. It returns early only when all three URLs are null; an empty or null
     * first URL also adds nothing, because the grid is built inside the first image's callback.
     */
    private void setLayout3(final ViewHolder viewHolder, NoticeBoardMessageList message, final int position) {
        final ArrayList<String> urls = getThreeURls(message);
        if (urls.get(0) == null && urls.get(1) == null && urls.get(2) == null) {
            return;
        }

        final int imageCount = message.getMediaCont().size();
        if (urls.get(0) != null && !urls.get(0).equals("")) {
            final Target target = new Target() {

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    int layoutResId;
                    // A bitmap taller than wide picks the portrait layout; square or wide picks
                    // the landscape one.
                    if (bitmap.getHeight() > bitmap.getWidth()) {
                        layoutResId = R.layout.nb_image3;
                    } else {
                        layoutResId = R.layout.nb_image3_landscape;
                    }
                    View view = LayoutInflater.from(mContext).inflate(layoutResId, null, false);
                    ImageView image1View = (ImageView) view.findViewById(R.id.image1_ImageView);
                    ImageView image2View = (ImageView) view.findViewById(R.id.image2_ImageView);
                    ImageView image3View = (ImageView) view.findViewById(R.id.image3_ImageView);
                    TextView imageCountTextView = (TextView) view.findViewById(R.id.imageCount_TextView);
                    image1View.setImageBitmap(bitmap);
                    image1View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickImage(message, position, 0);
                        }
                    });
                    if (urls.get(1) != null && !urls.get(1).equals("")) {
                        Picasso.with(mContext).load(Uri.parse(urls.get(1)))
                                .placeholder(R.drawable.bg_image_place_holder).fit().centerCrop()
                                .into(image2View);
                        image2View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickImage(message, position, 1);
                            }
                        });
                    }
                    if (urls.get(2) != null && !urls.get(2).equals("")) {
                        Picasso.with(mContext).load(Uri.parse(urls.get(2)))
                                .placeholder(R.drawable.bg_image_place_holder).fit().centerCrop()
                                .into(image3View);
                        image3View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickImage(message, position, 2);
                            }
                        });
                    }

                    // The badge counts images beyond the two small tiles; for example, 5 images
                    // show "3 +". With exactly 3 it is hidden.
                    if (imageCount > 3) {
                        imageCountTextView.setText(String.format("%s +", String.valueOf(imageCount - 2)));
                        imageCountTextView.setVisibility(View.VISIBLE);
                    } else {
                        imageCountTextView.setVisibility(View.GONE);
                    }

                    viewHolder.mediaRelativeLayout.setBackgroundResource(0);

                    setHeightToLayout(mContext, viewHolder.mediaRelativeLayout
                            , mContext.getResources().getDimension(R.dimen.notice_board_item_extented_height));
                    viewHolder.mediaRelativeLayout.addView(view);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            Picasso.with(mContext).load(Uri.parse(urls.get(0))).placeholder(R.drawable.bg_image_place_holder).into(target);
            // Picasso keeps only a weak reference to a Target, so storing it in the view's tag
            // keeps it alive until the load finishes.
            viewHolder.mediaRelativeLayout.setTag(target);
        }
    }

    /**
     * Reads the image URLs of the first three media items; it needs at least three items, which
     * setUpImages ensures by calling setLayout3 only for counts above two.
     */
    private ArrayList<String> getThreeURls(NoticeBoardMessageList message) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(message.getMediaCont().get(0).getMImg());
        urls.add(message.getMediaCont().get(1).getMImg());
        urls.add(message.getMediaCont().get(2).getMImg());
        return urls;
    }

    /**
     * Same flow as the three-image grid, with two tiles and no count badge; the first bitmap's
     * shape picks portrait or landscape.
     */
    private void setLayout2(final ViewHolder viewHolder, final NoticeBoardMessageList message, final int position) {
        final ArrayList<String> urls = new ArrayList<>();
        urls.add(message.getMediaCont().get(0).getMImg());
        urls.add(message.getMediaCont().get(1).getMImg());

        if (urls.get(0) == null && urls.get(1) == null) {
            return;
        }

        if (urls.get(0) != null && !urls.get(0).equals("")) {
            final Target target = new Target() {

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    int layoutResId;
                    if (bitmap.getHeight() > bitmap.getWidth()) {
                        layoutResId = R.layout.nb_image2;
                    } else {
                        layoutResId = R.layout.nb_image2_landscape;
                    }
                    View view = LayoutInflater.from(mContext).inflate(layoutResId, null, false);
                    ImageView image1View = (ImageView) view.findViewById(R.id.image1_ImageView);
                    ImageView image2View = (ImageView) view.findViewById(R.id.image2_ImageView);
                    image1View.setImageBitmap(bitmap);
                    image1View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickImage(message, position, 0);
                        }
                    });
                    if (urls.get(1) != null && !urls.get(1).equals("")) {
                        Picasso.with(mContext).load(Uri.parse(urls.get(1)))
                                .placeholder(R.drawable.bg_image_place_holder).fit().centerCrop()
                                .into(image2View);
                        image2View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickImage(message, position, 1);
                            }
                        });
                    }

                    viewHolder.mediaRelativeLayout.setBackgroundResource(0);

                    setHeightToLayout(mContext, viewHolder.mediaRelativeLayout
                            , mContext.getResources().getDimension(R.dimen.notice_board_item_extented_height));
                    viewHolder.mediaRelativeLayout.addView(view);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            Picasso.with(mContext).load(Uri.parse(urls.get(0))).placeholder(R.drawable.bg_image_place_holder).into(target);
            viewHolder.mediaRelativeLayout.setTag(target);
        }
    }

    /**
     * Shows a single image. A portrait bitmap gets the extended height and a landscape or square
     * one the default height. The URL must be non-null; an empty one adds nothing.
     */
    private void setLayout1(final ViewHolder viewHolder, final NoticeBoardMessageList message, final int position) {
        String imageUrl = message.getMediaCont().get(0).getMImg();

        if (!imageUrl.equals("")) {
            final Target target = new Target() {
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    View view;
                    int height = (int) mContext.getResources().getDimension(R.dimen.notice_board_item_default_height);
                    if (bitmap.getHeight() > bitmap.getWidth()) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.nb_image_single_potrait, null, false);
                        height = (int) mContext.getResources().getDimension(R.dimen.notice_board_item_extented_height);
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.nb_image1, null, false);
                    }
                    ImageView imageView = (ImageView) view.findViewById(R.id.image1_ImageView);
                    imageView.setImageBitmap(bitmap);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickImage(message, position, 0);
                        }
                    });
                    viewHolder.mediaRelativeLayout.setBackgroundResource(0);

                    setHeightToLayout(mContext, viewHolder.mediaRelativeLayout, height);
                    viewHolder.mediaRelativeLayout.addView(view);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // The target is stored in the tag for the same reason as in the grid layouts: Picasso
            // holds targets weakly.
            Picasso.with(mContext).load(Uri.parse(imageUrl)).placeholder(R.drawable.bg_image_place_holder).into(target);
            viewHolder.mediaRelativeLayout.setTag(target);
        }
    }

    /**
     * Hands the message to the update listener and the DataStorage singleton before opening the
     * image viewer at the tapped index (0 to 2). mUpdateListener must be set, since it is called
     * without a check.
     */
    private void onClickImage(NoticeBoardMessageList message, final int position, int imagePosition) {
        mUpdateListener.onMessageUpdated(message, position);
        DataStorage.getInstance().setUpdatedMessage(message);
        Intent intent = new Intent(mContext, NoticeboardImageActivity.class);
        intent.putExtra("noticeboard_message", message);
        intent.putExtra("image_position", imagePosition);
        mContext.startActivity(intent);
    }

    /**
     * Sets an exact pixel height, truncating the float, so 250.7 becomes 250. The cast requires
     * LinearLayout params, which setMedia has already set on the media layout for image rows.
     */
    private static void setHeightToLayout(Context context, RelativeLayout layout, float height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.height = (int) height;
        layout.setLayoutParams(params);
    }

    /**
     * Follows the current size of the shared message list.
     */
    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    public void setFileCreationRequestListener(SpecificFileCreationRequestListener listener) {
        mFileCreationRequestListener = listener;
    }

    /**
     * Listeners read the message at the captured position only when clicked, so they see the
     * latest data stored at that index.
     */
    private void setOnClickListeners(final ViewHolder holder, final int position) {
        holder.likeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeLikeRequest(holder, position);
                // The like icon stays disabled until either response callback enables it again,
                // which blocks a second tap while a request is pending.
                holder.likeImageView.setEnabled(false);
            }
        });
        holder.likeCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLikeCountClickListener != null) {
                    mLikeCountClickListener.onLikeCountClicked(mMessages.get(position));
                }
            }
        });
        holder.commentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentClickedListener != null) {
                    mCommentClickedListener.onCommentImageClicked(mMessages.get(position));
                    // mUpdateListener is called here without a null check, so it must be set
                    // whenever the comment listener exists.
                    mUpdateListener.onMessageUpdated(mMessages.get(position), position);
                }
            }
        });
        holder.commentCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentClickedListener != null) {
                    mCommentClickedListener.onCommentImageClicked(mMessages.get(position));
                    mUpdateListener.onMessageUpdated(mMessages.get(position), position);
                }
            }
        });
    }

    /**
     * Plays a file found on the device. The type comes from its path, and only audio is acted on.
     * The holder must already have its audio buttons, since they are switched before the player
     * starts preparing.
     */
    public void playFile(File savedFile, SpecificNoticeboardAdapter.ViewHolder viewHolder) {
        if (savedFile != null) {
            String mimeType = Utils.getFileType(savedFile.getAbsolutePath());
            if (mimeType != null)
                if (mimeType.contains("video")) {

                } else if (mimeType.contains("audio")) {
                    if (viewHolder != null) {
                        try {
                            viewHolder.mPlayButton.setVisibility(View.GONE);
                            viewHolder.mPauseButton.setVisibility(View.VISIBLE);
                            initMediaPlayer(savedFile.getAbsolutePath(), viewHolder);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (mimeType.contains("image")) {

                }
        }
    }

    /**
     * Does nothing until createRequestForDownload has set up the manager; a malformed URL is only
     * logged.
     */
    public void startDownload(File file) {
        try {
            if (mDownloadManager != null) {
                mDownloadManager.startDownload(file);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a like toggle for the message at this position. On success the local like state flips,
     * and the count is taken from the response. For example, state "N" with a reply count "5"
     * becomes "Y", shows the pressed icon and "05". On failure an alert is shown and the icon is
     * restored from the unchanged state.
     */
    private void invokeLikeRequest(final ViewHolder viewHolder, final int position) {
        LikeRequest request = createLikeRequest(position);
        LikeServiceProxy likeProxy = new LikeServiceProxy(mContext, new LikeResponseListener() {
            @Override
            public void likeResponseSuccess(LikeResponse response) {
                viewHolder.likeImageView.setEnabled(true);

                if (mMessages.get(position).getLikeStat().equalsIgnoreCase("Y")) {
                    mMessages.get(position).setLikeStat("N");
                    viewHolder.likeImageView.setImageResource(R.mipmap.ic_like);
                } else {
                    mMessages.get(position).setLikeStat("Y");
                    viewHolder.likeImageView.setImageResource(R.mipmap.ic_like_pressed);
                }
                // The server's count is stored even if it fails to parse below, so the next bind
                // shows the same value.
                mMessages.get(position).setLikeCnt(response.getRes_data().getLike_cnt());
                try {
                    int count = Integer.valueOf(response.getRes_data().getLike_cnt());
                    if (count > 0) {
                        viewHolder.likeCountLayout.setVisibility(View.VISIBLE);
                        if (count <= 9) {
                            viewHolder.likeCountTextView.setText(String.format("%02d", count));
                        } else {
                            viewHolder.likeCountTextView.setText(String.valueOf(count));
                        }
                    } else {
                        viewHolder.likeCountLayout.setVisibility(View.VISIBLE);
                        viewHolder.likeCountTextView.setText(String.valueOf(count));
                    }
                    // The label is refreshed because the count may have crossed the singular case.
                    setLabelTextViews(viewHolder, mMessages.get(position));
                } catch (NumberFormatException e) {
                    AppLogger.e(getClass().getName(), e.getMessage());
                }
            }

            @Override
            public void likeResponseFailure(String message) {
                Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.error), message);
                viewHolder.likeImageView.setEnabled(true);
                if (mMessages.get(position).getLikeStat().equalsIgnoreCase("Y")) {
                    viewHolder.likeImageView.setImageResource(R.mipmap.ic_like_pressed);
                } else {
                    viewHolder.likeImageView.setImageResource(R.mipmap.ic_like);
                }
            }
        });
        likeProxy.doLike(request);
    }

    /**
     * Only the exact string "1" gets the singular label; "01", "0", "12" and null all get the
     * plural.
     */
    private void setLabelTextViews(ViewHolder viewHolder, NoticeBoardMessageList message) {
        if (message.getLikeCnt() != null && message.getLikeCnt().equals("1")) {
            viewHolder.likeLabelTextView.setText(R.string.like);
        } else {
            viewHolder.likeLabelTextView.setText(R.string.likes);
        }

        if (message.getComCnt() != null && message.getComCnt().equals("1")) {
            viewHolder.commentLabelTextView.setText(R.string.comment);
        } else {
            viewHolder.commentLabelTextView.setText(R.string.comments);
        }
    }

    /**
     * Builds the like request for the message at this position. The installation key is read again
     * from preferences rather than taken from the cached field.
     */
    private LikeRequest createLikeRequest(int position) {
        LikeRequest likeRequest = new LikeRequest();
        likeRequest.setApi_name("postNblike");
        likeRequest.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
        likeRequest.setApp_key("APP_KEY_PLACEHOLDER");
        likeRequest.setSch_id(schoolId);
        likeRequest.setMsg_id(mMessages.get(position).getMsgId());
        likeRequest.setMsg_data_id("");

        return likeRequest;
    }

    /**
     * Splits the URL at its last slash; for example "a/b/c.mp4" gives the path "a/b" and the name
     * "/c.mp4", slash included. A URL with no slash, or only a leading one, is ignored.
     */
    @Override
    public void onVideoViewPlayButtonOnClicked(String videoUrl) {
        if (videoUrl != null && !videoUrl.isEmpty()) {
            int lastIndex = videoUrl.lastIndexOf("/");
            if (lastIndex > 0) {
                createRequestForDownload(videoUrl.substring(0, lastIndex),
                        videoUrl.substring(lastIndex), null);
            }
        }
    }


    /**
     * A null path skips setting up the download manager, but the listener is still notified with
     * the file name and holder, which may be null.
     */
    private void createRequestForDownload(String path, String fileName, SpecificNoticeboardAdapter.ViewHolder viewHolder) {
        if (path != null) {
            mDownloadManager = DownLoadManager.getInstance();
            mDownloadManager.init(mContext, path, fileName);
        }
        if (mFileCreationRequestListener != null) {
            mFileCreationRequestListener.onFileCreationRequestHandled(fileName, viewHolder, null, false);
        }

    }

    /**
     * The remaining methods are VideoRendererEventListener callbacks, registered on the shared
     * player at each video bind; none of them act on the events.
     */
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

    /**
     * Holds one row's views plus the audio controls filled in by setAudioMessage, and serves as
     * the prepared and completion callback for the shared MediaPlayer. As an inner class it reads
     * and writes adapter fields such as mIsPrepared, mTimerValue and mCommonMediaPlayer.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
        private ImageView iconImageView;
        private TextView timeTextView;
        private TextView titleTextView;
        private TextView commentCountTextView;
        private ExpandableTextView contentTextView;
        private ImageView likeImageView;
        private ImageView commentImageView;
        private ImageView shareImageView;
        private ImageView modifyImageView;
        private LinearLayout commentCountLayout;
        private LinearLayout likeCountLayout;
        private LinearLayout mLinearLayout;
        private TextView likeCountTextView;
        private TextView likeLabelTextView;
        private TextView commentLabelTextView;
        private View likeCommentDivider;
        private View textMessageDivider;
        private TextView nameTextView;
        private ImageView nameImage;
        private TextView nb_seemore;
        private RelativeLayout mediaRelativeLayout;
        private RelativeLayout audioRelativeLayout;

        /**
         * These audio fields stay null until an audio row is bound, and they keep pointing at the
         * last audio views after the holder is rebound to another type.
         */
        private ImageButton mPlayButton;
        private ImageButton mPauseButton;
        private SeekBar mSeekBar;
        private TextView mProgressTimeTextView;
        private TextView mTotalTimeTextView;
        private Timer mTimer;
        private TimerTask mTimerTask;
        /**
         * Elapsed seconds shown for the clip; the timer thread writes it, and the UI runnable
         * reads and may reset it.
         */
        private int mTime;
        /**
         * The same object as the adapter's shared player while this row owns the clip; cleared on
         * completion or stop.
         */
        private MediaPlayer mMediaPlayer;

        public ViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            nameImage = (ImageView) itemView.findViewById(R.id.nameList_Image);
            nameTextView = (TextView) itemView.findViewById(R.id.msgName_TextView);
            titleTextView = (TextView) itemView.findViewById(R.id.msgTitle_TextView);
            timeTextView = (TextView) itemView.findViewById(R.id.msgTime_TextView);
            contentTextView = (ExpandableTextView) itemView.findViewById(R.id.msgText_TextView);
            iconImageView = (ImageView) itemView.findViewById(R.id.msgIcon_ImageView);
            likeImageView = (ImageView) itemView.findViewById(R.id.msgLike_ImageView);
            commentImageView = (ImageView) itemView.findViewById(R.id.msgComment_ImageView);
            shareImageView = (ImageView) itemView.findViewById(R.id.msgShare_ImageView);
            modifyImageView = (ImageView) itemView.findViewById(R.id.noticeboard_item_Modify_ImageView);
            likeCountTextView = (TextView) itemView.findViewById(R.id.msgLikeCount_TextView);
            likeLabelTextView = (TextView) itemView.findViewById(R.id.msgLikeLabel_TextView);
            commentCountTextView = (TextView) itemView.findViewById(R.id.msgCommentCount_TextView);
            commentLabelTextView = (TextView) itemView.findViewById(R.id.msgCommentsLabel_TextView);
            mediaRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.msgMedia_RelativeLayout);
            audioRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.msgAudio_RelativeLayout);
            likeCountLayout = (LinearLayout) itemView.findViewById(R.id.msgLikeLayout);
            commentCountLayout = (LinearLayout) itemView.findViewById(R.id.msgCommentLayout);
            likeCommentDivider = itemView.findViewById(R.id.msgLikeCommentDivider);
            textMessageDivider = itemView.findViewById(R.id.nb_text_bottom_border);
            nb_seemore = (TextView) itemView.findViewById(R.id.notice_board_more_text);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.msgCheckbox_Layout);
        }

        /**
         * Starts a one-second fixed-rate tick with no initial delay and records the timer in the
         * adapter so stopMediaPlayer can cancel it. Ticks do nothing unless the context is an
         * Activity and a player exists.
         */
        public void initTimer() {
            mTimer = new Timer();
            mTimerValue = mTimer;
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mContext instanceof Activity && mMediaPlayer != null) {

                        // The division is on ints, so 2500 ms gives 2, and mTime becomes 3 after
                        // adding one; the seek bar therefore runs one second ahead.
                        double sec1 = mMediaPlayer.getCurrentPosition() / 1000;
                        mTime = (int) Math.ceil(sec1 + 1);
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mSeekBar != null) {
                                    mSeekBar.setProgress(mTime);
                                }

                                if (mProgressTimeTextView != null) {
                                    // Times below 60 show as "00:SS", for example 42 becomes
                                    // "00:42"; at 60 or more mTime is reset to 0 and "01:00" is
                                    // shown.
                                    if (mTime >= 60) {
                                        mTime = 0;
                                        mProgressTimeTextView.setText(String.format("01:%s",
                                                new DecimalFormat("00").format(mTime)));
                                    } else {
                                        mProgressTimeTextView.setText(String.format("00:%s",
                                                new DecimalFormat("00").format(mTime)));
                                    }
                                }
                            }
                        });
                        // The timer stops once the counted seconds reach the maximum that
                        // onPrepared set from the clip duration.
                        if (mTime >= mSeekBar.getMax()) {
                            mTimer.cancel();
                        }
                    }
                }
            };
            mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
        }

        /**
         * Runs when prepareAsync finishes. It marks the shared player prepared, closes the loading
         * dialog, swaps the play button for the pause button and starts playback. The seek bar
         * maximum is the duration in whole seconds, for example 45300 ms gives 45 and "00:45", and
         * any duration of 60 seconds or more shows "01:00".
         */
        @Override
        public void onPrepared(MediaPlayer mp) {
            AppLogger.d(getClass().getName(), "Audio Player Prepared");
            mIsPrepared = true;
            Utils.dismissProgressDialog();
            mPlayButton.setEnabled(true);
            mPlayButton.setVisibility(View.GONE);
            mPauseButton.setVisibility(View.VISIBLE);
            if (mPlayButton != null) {
                mPlayButton.setEnabled(true);
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
                if (mSeekBar != null) {

                    double sec = mMediaPlayer.getDuration() / 1000;
                    mSeekBar.setMax((int) sec);
                    if (mTotalTimeTextView != null) {
                        if (sec >= 60) {
                            mTotalTimeTextView.setText(String.format("01:%s", new DecimalFormat("00").format(0)));
                        } else {
                            mTotalTimeTextView.setText(String.format("00:%s",
                                    new DecimalFormat("00").format(sec)));
                        }
                    }
                    // The progress timer starts only when the row has a seek bar.
                    initTimer();
                }
            }
        }

        /**
         * Runs at the end of a clip. It stops and releases the shared player, restores the play
         * button, cancels this row's timer, and clears both player references so the next tap
         * builds a new player through initMediaPlayer. The holder stays in the reference list
         * until stopMediaPlayer empties it.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            AppLogger.d(getClass().getName(), "Audio Player Completed");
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
    }


    /**
     * Public, so the owner can also stop audio, for example when leaving the screen. A player is
     * stopped and released only once prepared. Every registered row goes back to its play button,
     * zero progress and "00:00". The last timer is cancelled even when no player exists.
     */
    public void stopMediaPlayer() {
        if (mCommonMediaPlayer != null) {
            AppLogger.d(getClass().getName(), "Audio Player released");
            if (mIsPrepared) {
                mCommonMediaPlayer.stop();
                mCommonMediaPlayer.release();
            }
            mIsPrepared = false;
            clearAllMediaPlayerListeners(mCommonMediaPlayer);
            mCommonMediaPlayer = null;
            for (SpecificNoticeboardAdapter.ViewHolder mediaPlayer : mCommonMediaPlayerReferenceList) {
                clearAllMediaPlayerListeners(mediaPlayer.mMediaPlayer);
                mediaPlayer.mMediaPlayer = null;

                if (mediaPlayer.mPlayButton != null && mediaPlayer.mPauseButton != null) {
                    mediaPlayer.mPlayButton.setEnabled(true);
                    mediaPlayer.mPlayButton.setVisibility(View.VISIBLE);
                    mediaPlayer.mPauseButton.setVisibility(View.GONE);
                }
                if (mediaPlayer.mSeekBar != null) {
                    mediaPlayer.mSeekBar.setProgress(0);
                }
                if (mediaPlayer.mProgressTimeTextView != null) {
                    mediaPlayer.mProgressTimeTextView.setText("00:00");
                }
            }
            mCommonMediaPlayerReferenceList.clear();
        }
        if (mTimerValue != null) {
            mTimerValue.cancel();
        }
    }

    /**
     * Null-safe; removing the callbacks keeps a discarded player from calling back into a holder.
     */
    private void clearAllMediaPlayerListeners(MediaPlayer mediaPlayer) {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.setOnCompletionListener(null);

    }
}
