package com.galretec.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerStateListener;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerActivity;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.google.android.exoplayer2.DefaultLoadControl;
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
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.activities.NewLoungeImageActivity;
import com.galretec.activities.SpecificNoticeBoardActivity;
import com.galretec.activities.WebviewActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.fragments.LoungeFragment;
import com.galretec.helpers.CircleTransform;
import com.galretec.helpers.DataStorage;
import com.galretec.helpers.DownLoadManager;
import com.galretec.helpers.LoungeDataStorage;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.interfaces.LoungeFileCreationRequestListener;
import com.galretec.interfaces.LoungePlayFileListener;
import com.galretec.interfaces.OnCommentImageClickListener;
import com.galretec.interfaces.OnLikeCountClickListener;
import com.galretec.interfaces.OnVideoViewPlayButtonOnClickedListener;
import com.galretec.model.LinkMetaData;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.lounge.LoungeMessageList;
import com.galretec.model.lounge.LoungeScrollListener;
import com.galretec.model.lounge.MediaContent;
import com.galretec.model.noticeboard.UpdateDeliveryView;
import com.galretec.model.noticeboard.UpdateDeliveryViewServiceProxy;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ExpandableTextView;
import com.galretec.utils.Utils;
import com.galretec.videoPlayerManager.PlayerMessageState;
import com.galretec.videoPlayerManager.ui.VideoPlayerView;
import com.galretec.videoPlayerManager.ui.VideoViewLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Also serves as the ExoPlayer video debug listener. setmessge registers it on each started
 * player, and every renderer callback below is empty, so this role has no effect on playback.
 */
public class NewLoungeContentAdapter extends RecyclerView.Adapter<NewLoungeContentAdapter.ViewHolder> implements OnVideoViewPlayButtonOnClickedListener, VideoRendererEventListener {
    /**
     * Requested from the video download button when write access has not been granted. The button
     * then does nothing until it is tapped again after the grant.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static, so every adapter instance shares it and the latest constructor call replaces it.
     * onCreateViewHolder registers each row's Vimeo view with it.
     */
    private static Lifecycle lifecycle;
    private Context mContext;
    /**
     * Static and public. The Vimeo fullscreen click stores the tapped row's view here just before
     * passing it to VimeoPlayerActivity.createIntent.
     */
    public static VimeoPlayerView vimeoPlayer;
    /**
     * Request code used when the fragment starts the Vimeo fullscreen activity, so the fragment
     * can match the result.
     */
    public int REQUEST_CODE = 12;
    /**
     * Together with Update, holds the id of the audio message whose read report is still pending
     * until playback pauses or completes.
     */
    String Mge_Id;
    /**
     * Id of the most recent download enqueued. onComplete shows its success toast only for this
     * id, even when earlier downloads are still running.
     */
    long refid;
    private LoungeFragment Fragment;
    /**
     * True while the fullscreen dialog hosts a player view. It decides whether the fullscreen
     * button and back press open or close the dialog.
     */
    public boolean mExoPlayerFullscreen = false;
    public SimpleExoPlayer player;
    public FrameLayout mFullScreenButton;
    public ImageView playButton;
    public VideoPlayerView vPlayer;
    public ImageView videoBackGround;
    /**
     * Every holder that was handed the shared audio player since the last stopMediaPlayer.
     * stopMediaPlayer walks this list to reset their controls and then empties it.
     */
    private ArrayList<ViewHolder> mCommonMediaPlayerReferenceList = new ArrayList();
    private Activity activity;
    private Dialog mFullScreenDialog;
    private String mInstKey;
    private boolean mSaveInDevice;
    /**
     * The timer most recently started by any row's initTimer. stopMediaPlayer cancels it even when
     * the row that owns it is unknown.
     */
    private Timer mTimerValue;
    private LayoutInflater mInflater;
    private ArrayList<LoungeMessageList> mMessages;
    private ArrayList<LoungeMessageList> mOriginalMessages;
    private OnCommentImageClickListener mCommentClickedListener;
    private OnLikeCountClickListener mLikeCountClickListener;
    private String mMesscommlike;
    private String schoolId;
    private LoungeScrollListener mNbScrollListener;
    /**
     * The only audio player in the adapter. initMediaPlayer tears down the previous one before
     * creating a new one, and the holder that started it keeps the same reference in mMediaPlayer.
     */
    private MediaPlayer mCommonMediaPlayer;
    private LoungePlayFileListener mPlayFileListener;
    private LoungeFileCreationRequestListener mFileCreationRequestListener;
    private DownLoadManager mDownloadManager;
    private ProgressBar progress;
    /**
     * Set by onPrepared and cleared on every teardown. It gates stop(), which is only called on a
     * prepared player.
     */
    private boolean mIsPrepared;
    private LoungeFragment.MessageUpdatedListener mUpdateListener;
    private RequestQueue rQueue;
    private WebView mSocket;

    /**
     * Keeps the message list by reference, so later changes the caller makes to that list show up
     * in getItemCount and binding once notified. lifecycles must be non-null before any row is
     * created, because onCreateViewHolder adds observers to it.
     */
    public NewLoungeContentAdapter(Context context, String mMesscommlike, ArrayList<LoungeMessageList> messages, String schoolId, Activity activity, LoungeFragment loung, Lifecycle lifecycles, WebView mSocket) {
        this.mContext = context;
        this.mMessages = messages;
        this.schoolId = schoolId;
        this.mMesscommlike = mMesscommlike;
        this.activity = activity;
        this.mInflater = (LayoutInflater) (this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Points at the same list object as mMessages, not a copy.
        mOriginalMessages = mMessages;
        this.player = player;
        this.Fragment = loung;
        rQueue = Volley.newRequestQueue(mContext);
        lifecycle = lifecycles;
        this.mSocket = mSocket;
        // Preferences are read once here. A later change to the save-to-device setting is not seen
        // until a new adapter is built.
        initSharedPreference();
        initFullscreenDialog();

    }

    /**
     * One dialog is built up front and reused by every inline video. Overriding back press while
     * fullscreen first moves the player view back into its row through
     * closeFullscreenDialog(currentVh); super.onBackPressed then runs the default back handling.
     */
    private void initFullscreenDialog() {
        mFullScreenDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            public void onBackPressed() {
                if (mExoPlayerFullscreen)
                    closeFullscreenDialog(currentVh);
                super.onBackPressed();
            }
        };
    }

    private void initSharedPreference() {
        SharedPreferences parentAppSharedPref = mContext.getSharedPreferences("parent_app", Context.MODE_PRIVATE);
        mInstKey = TelraTroSchoolPreferences.getInstallationKey();
        // Defaults to false. When true, starting audio from the network also calls
        // createRequestForDownload.
        mSaveInDevice = parentAppSharedPref.getBoolean("save_device", false);
    }

    public void setNbScrollListener(LoungeScrollListener scrollListener) {
        this.mNbScrollListener = scrollListener;
    }

    public void setmPlayFileListener(LoungePlayFileListener playFileListener) {
        this.mPlayFileListener = playFileListener;
    }

    /**
     * Every row uses the same layout. The row's Vimeo view is added as an observer of the shared
     * Lifecycle so it follows the host's lifecycle events.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.new_lounge_item, parent, false);
        VimeoPlayerView vimeoPlayer = view.findViewById(R.id.vimeoPlayer);
        lifecycle.addObserver(vimeoPlayer);
        return new ViewHolder(view);
    }

    /**
     * A message with no media content gets no icon, and setMedia hides the media containers, so
     * the recycled holder does not keep what it showed before.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LoungeMessageList message = mMessages.get(position);
        // The icon is tagged with the holder, so the cancelTag(holder) call in
        // onViewDetachedFromWindow drops a load that is still pending for a row leaving the
        // screen.
        if (message.getMediaCont().size() > 0) {

            // Document messages ("P") get the docs icon. Every other message type that has media
            // gets the general media icon.
            if (message.getMsgTyp().equals("P")) {
                Picasso.with(mContext).load(R.mipmap.icon_docs_lounge).placeholder(R.mipmap.ic_simpleplaceholder).transform(new CircleTransform())
                        .tag(holder)
                        .into(holder.iconImageView);
            } else {
                Picasso.with(mContext).load(R.mipmap.icon_media_lounge).placeholder(R.mipmap.ic_simpleplaceholder).transform(new CircleTransform())
                        .tag(holder)
                        .into(holder.iconImageView);
            }
        } else {
            // The pending load is cancelled first so that a slow request for the previous message
            // cannot fill the icon after it was cleared.
            Picasso.with(mContext).cancelRequest(holder.iconImageView);
            holder.iconImageView.setImageDrawable(null);
        }
        holder.titleTextView.setText(message.getMsgText());
        holder.dateTextView.setText(message.getMsgDate());
        // Runs last, because it tears down and rebuilds the media area of the recycled holder.
        setMedia(holder, message, position);
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    /**
     * Splits the URL at its last slash and keeps the slash with the file name. For example,
     * "x/y/z.mp4" gives base "x/y" and file name "/z.mp4". A URL with no slash, or whose only
     * slash is its first character, is ignored.
     */
    @Override
    public void onVideoViewPlayButtonOnClicked(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }

        int lastIndexOfSlash = url.lastIndexOf("/");
        if (lastIndexOfSlash > 0) {
            String baseUrl = url.substring(0, lastIndexOfSlash);
            String fileName = url.substring(lastIndexOfSlash);
            createRequestForDownload(baseUrl, fileName, null);
        }
    }

    public void setMessageUpdateListener(LoungeFragment.MessageUpdatedListener updateListener) {
        this.mUpdateListener = updateListener;
    }

    /**
     * Builds the inline video UI for one row. Because the layout is inflated with attachToRoot
     * true, LayoutInflater returns the parent itself, so vhView is the row's media container, and
     * closeFullscreenDialog later finds main_media_frame inside it.
     */
    public static class VideoHolder {
        public RelativeLayout vhView;
        public ImageView vhImageView, vhPlayView, vhFscreenIcon;
        public SimpleExoPlayer vhPlayer;
        public SimpleExoPlayerView vhExoPlayerView;
        public GifImageView loadig;
        public FrameLayout vhFscreenBtn;
        public PlaybackControlView vhControlView;

        public VideoHolder(Context context, RelativeLayout parent) {
            vhView = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.nb_video_prev, parent, true);
            vhImageView = vhView.findViewById(R.id.nb_video_ImageView);
            vhPlayView = vhView.findViewById(R.id.nb_videoPlay_ImageView);

            // Create the player
            DefaultBandwidthMeter bandwidthMeter1 = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory1 = new AdaptiveTrackSelection.Factory(bandwidthMeter1);
            DefaultTrackSelector trackSelector1 = new DefaultTrackSelector(videoTrackSelectionFactory1);
            // Every VideoHolder creates a new SimpleExoPlayer, and setVideoMessage creates a
            // VideoHolder on every bind of a video row; setMedia releases the row's previous one.
            vhPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector1, new DefaultLoadControl());

            // The player view is created in code and placed as the only child of main_media_frame,
            // which is cleared first so a reused frame never holds two player views.
            vhExoPlayerView = new SimpleExoPlayerView(context);
            vhExoPlayerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            FrameLayout frameLayout = vhView.findViewById(R.id.main_media_frame);
            frameLayout.removeAllViews();
            frameLayout.addView(vhExoPlayerView);

            // These controls are looked up inside the player view's controller. Fullscreen
            // toggling and the loading indicator in setmessge rely on these ids being present
            // there.
            vhControlView = vhExoPlayerView.findViewById(R.id.exo_controller);
            loadig = (GifImageView) vhExoPlayerView.findViewById(R.id.loadig);


            vhFscreenBtn = vhControlView.findViewById(R.id.exo_fullscreen_button);

            vhFscreenIcon = vhControlView.findViewById(R.id.exo_fullscreen_icon);
        }
    }

    /**
     * The holder itself is the shared MediaPlayer's prepare and completion listener. Callbacks
     * therefore update the controls of the row that started playback, and the adapter clears these
     * listeners when the row is recycled or playback stops.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
        private VideoHolder videoHolder;
        /**
         * Set by setAudioMessage to this same holder.
         */
        private ViewHolder viewHolder;
        private VimeoPlayerView vimeoPlayer;

        private ExpandableTextView titleTextView;
        private TextView dateTextView;
        private ImageView iconImageView;
        private ImageView modifyImageView;
        private RelativeLayout mediaRelativeLayout;
        private RelativeLayout audioRelativeLayout;
        private LinearLayout mLinearLayout;
        private View textMessageDivider;
        private TextView likeCountTextView;
        private TextView commentCountTextView;

        /**
         * Non-null only while this row owns the shared player. A play tap checks it to choose
         * between resuming and creating a new player.
         */
        private MediaPlayer mMediaPlayer;
        private Timer mTimer;
        /**
         * Whole seconds shown on the progress label. The timer thread writes it and the UI
         * runnable reads it.
         */
        private int mTime;
        private ImageButton mPlayButton;
        private ImageButton mPauseButton;
        private SeekBar mSeekBar;
        private TextView mProgressTimeTextView;
        private TextView mTotalTimeTextView;
        private ImageView noticeboard_Video_downlond;
        private TimerTask mTimerTask;
        private TextView likeLabelTextView, commentLabelTextView;

        private MenorImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;
        private RelativeLayout docRelativeLayout;
        private TextView text_nb_seemore;

        public final VimeoPlayerView getVimeoPlayer() {
            return this.vimeoPlayer;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        /**
         * The six thumbnail slots start hidden. setUpdocs shows one slot for each media item, up
         * to six.
         */
        private void initViews(View view) {

            vimeoPlayer = (VimeoPlayerView) view.findViewById(R.id.vimeoPlayer);
            titleTextView = (ExpandableTextView) view.findViewById(R.id.msgTitle_TextView);
            dateTextView = (TextView) view.findViewById(R.id.msgDate_TextView);
            iconImageView = (ImageView) view.findViewById(R.id.msgIcon_ImageView);
            modifyImageView = (ImageView) view.findViewById(R.id.noticeboard_item_Modify_ImageView);
            mediaRelativeLayout = (RelativeLayout) view.findViewById(R.id.msgMedia_RelativeLayout);
            audioRelativeLayout = (RelativeLayout) view.findViewById(R.id.msgAudio_RelativeLayout);
            docRelativeLayout = (RelativeLayout) view.findViewById(R.id.doc_RelativeLayout);
            imageView1 = (MenorImageView) view.findViewById(R.id.first);
            imageView2 = (MenorImageView) view.findViewById(R.id.second);
            imageView3 = (MenorImageView) view.findViewById(R.id.third);
            imageView4 = (MenorImageView) view.findViewById(R.id.fourth);
            imageView5 = (MenorImageView) view.findViewById(R.id.five);
            imageView6 = (MenorImageView) view.findViewById(R.id.six);
            noticeboard_Video_downlond = (ImageView) view.findViewById(R.id.noticeboard_Video_downlond);
            textMessageDivider = view.findViewById(R.id.nb_text_bottom_border);
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
            imageView4.setVisibility(View.GONE);
            imageView5.setVisibility(View.GONE);
            imageView6.setVisibility(View.GONE);
        }


        /**
         * Playback finished: the shared player is released and both the holder's and the adapter's
         * references are dropped, so the next play tap on this row goes through initMediaPlayer
         * again. A pending read report for Mge_Id is sent here, and Update is cleared so it is
         * sent only once.
         */
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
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

            if (Update) {
                UpdatePdfView(Mge_Id, schoolId);
                Update = false;
            }
        }

        /**
         * Prepare finished asynchronously: this dismisses the loading dialog opened by the play
         * tap, swaps the play control for pause, starts playback and sizes the seek bar in whole
         * seconds before the progress timer starts.
         */
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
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
                    // The integer division happens before the widening to double. For example, a
                    // 45,300 ms clip gives 45, and the label below reads "00:45".
                    double duration = (mMediaPlayer.getDuration() / 1000);
                    mSeekBar.setMax((int) duration);
                    if (mTotalTimeTextView != null) {
                        if (duration >= 60) {
                            mTotalTimeTextView.setText(String.format("01:%s", (new DecimalFormat("00").format(0.0))));
                        } else {
                            mTotalTimeTextView.setText(String.format("00:%s", (new DecimalFormat("00").format(duration))));
                        }
                    }
                    initTimer();
                }
            }
        }

        //timer to update SeekbarProgress with progress the audio plays
        public void initTimer() {
            mTimer = new Timer();
            mTimerValue = mTimer;
            mTimerTask = new TimerTask() {
                @Override
                public void run() {

                    // UI work is posted through runOnUiThread, so a non-Activity context makes
                    // every tick return without updating anything.
                    if (!(mContext instanceof Activity) || mMediaPlayer == null) {
                        return;
                    }
                    double time = (mMediaPlayer.getCurrentPosition() / 1000);
                    // Rounds the position up to one second ahead. For example, 12,800 ms gives 12,
                    // then 13.
                    mTime = (int) Math.ceil(time + 1.0);
                    ((Activity) (mContext)).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mSeekBar != null) {
                                mSeekBar.setProgress(mTime);
                            }
                            if (mProgressTimeTextView != null) {
                                if (mTime >= 60) {
                                    mTime = 0;
                                    mProgressTimeTextView.setText(String.format("01:%s", (new DecimalFormat("00").format(mTime))));
                                } else {
                                    mProgressTimeTextView.setText(String.format("00:%s", (new DecimalFormat("00").format(mTime))));
                                }
                            }
                        }
                    });
                    // The timer stops itself once the shown second reaches the seek bar maximum.
                    // For example, with a max of 45, a tick at 44,000 ms sets mTime to 45 and
                    // cancels.
                    if (mTime >= mSeekBar.getMax()) {
                        mTimer.cancel();
                    }
                }
            };
            mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
        }
    }

    /**
     * Pauses the shared player whichever row owns it, but only switches the controls of the holder
     * passed in. If no shared player exists, nothing happens, not even the timer cancel.
     */
    public void Onpauseaudio(ViewHolder holder) {
        if (mCommonMediaPlayer != null) {
            if (holder.mTimer != null) {
                holder.mTimer.cancel();
            }
            mCommonMediaPlayer.pause();
            holder.mPlayButton.setVisibility(View.VISIBLE);
            holder.mPauseButton.setVisibility(View.GONE);
        }
    }

    /**
     * curVimeoPlayer is the Vimeo view that last reported playing. A null value, before any Vimeo
     * playback, is skipped.
     */
    private void pauseCurrentVimeoVideo() {
        if (curVimeoPlayer != null) {
            curVimeoPlayer.pause();
        }
    }

    /**
     * A null or empty id sends nothing. The installation key is read again on every call, and the
     * request is only built while the queue exists.
     */
    private void UpdatePdfView(String msgId, String mMchId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        String inst_key = TelraTroSchoolPreferences.getInstallationKey();
        AppLogger.d("tag", "readMediaResp('" + mMchId + "','" + msgId + "')");
        if (rQueue != null) {
            readRecipApi(mMchId, msgId, inst_key);
        }
    }

    /**
     * Fire-and-forget POST to BASE_URL. The response and errors are only logged, nothing is
     * retried and no delivery state changes locally, so each call sends one more request even for
     * a message already reported.
     */
    private void readRecipApi(final String school_ids, final String msg_id, final String inst_key) {
        String url = ApiConstants.BASE_URL;
        StringRequest msgReq = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.d("tag", "Read recip api response: " + response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.d("tag", "Read recip api error: " + error.getMessage());
            }


        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body. The whole payload goes as one
                // form field, "data", holding a JSON string, and a JSONException leaves the map
                // without that field.
                Map<String, String> params = new HashMap<>();
                JSONObject job = new JSONObject();
                try {
                    job.put("api_name", "updateDeliveryStatus_v2");
                    job.put("app_key", "YOUR_APP_KEY");
                    job.put("inst_key", inst_key);
                    job.put("sch_id", school_ids);
                    job.put("msg_id", msg_id);
                    AppLogger.d("tag", "updateDeliveryStatus_v2 msg_id: " + msg_id);
                    params.put("data", job.toString());
                } catch (JSONException e) {
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        rQueue.add(msgReq);
    }

    /**
     * Casts to LinearLayout.LayoutParams, so the layout must already carry LinearLayout params;
     * setMedia sets such params on mediaRelativeLayout for image messages. The height is truncated
     * to whole pixels.
     */
    private static void setHeightToLayout(Context context, RelativeLayout layout, float height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
        lp.height = (int) height;
        layout.setLayoutParams(lp);
    }

    /**
     * Tears down the shared audio player and resets the UI of every row that used it. stop is
     * called only after prepare has finished, and release is called in every state. Listeners are cleared in every case, so
     * a prepare that is still running cannot call back into a recycled holder. The last timer
     * started by any row is cancelled even when no player exists.
     */
    public void stopMediaPlayer() {
        if (mCommonMediaPlayer != null) {
            AppLogger.d(getClass().getName(), "Audio Player released");
            if (mIsPrepared) {
                mCommonMediaPlayer.stop();
            }
            mCommonMediaPlayer.release();
            mIsPrepared = false;
            clearAllMediaPlayerListeners(mCommonMediaPlayer);
            mCommonMediaPlayer = null;

            // Every row that held the player goes back to its idle look: play enabled and visible,
            // pause hidden, seek bar at 0 and label "00:00".
            for (ViewHolder item : mCommonMediaPlayerReferenceList) {
                if (item.mMediaPlayer != null) {
                    clearAllMediaPlayerListeners(item.mMediaPlayer);
                }
                item.mMediaPlayer = null;
                if (item.mPlayButton != null && item.mPauseButton != null) {
                    item.mPlayButton.setEnabled(true);
                    item.mPlayButton.setVisibility(View.VISIBLE);
                    item.mPauseButton.setVisibility(View.GONE);
                }
                if (item.mSeekBar != null) {
                    item.mSeekBar.setProgress(0);
                }

                if (item.mProgressTimeTextView != null) {
                    item.mProgressTimeTextView.setText("00:00");
                }
            }
            mCommonMediaPlayerReferenceList.clear();
        }
        if (mTimerValue != null) {
            mTimerValue.cancel();
        }
    }

    /**
     * Each bind first undoes what the recycled holder may show. It clears the media container,
     * releases the previous row's ExoPlayer so it is not left running, and hides the audio, Vimeo,
     * divider, download and document views before the type-specific setup shows what it needs.
     */
    private void setMedia(ViewHolder holder, LoungeMessageList message, int position) {
        holder.mediaRelativeLayout.removeAllViews();
        if (holder.videoHolder != null) {
            holder.videoHolder.vhPlayer.release();
            holder.videoHolder = null;
        }
        holder.audioRelativeLayout.removeAllViews();
        holder.audioRelativeLayout.setVisibility(View.GONE);
        holder.vimeoPlayer.setVisibility(View.GONE);
        holder.textMessageDivider.setVisibility(View.GONE);
        holder.noticeboard_Video_downlond.setVisibility(View.GONE);
        holder.docRelativeLayout.setVisibility(View.GONE);
        if (message.getMediaCont().size() > 0) {
            holder.mediaRelativeLayout.setVisibility(View.VISIBLE);
            // Type codes handled: "I" images, "P" documents, "V" audio, "M" video, "L" link. Any
            // other code hides all three containers.
            if (message.getMsgTyp().equals("I")) {
                setUpImages(holder, message, position);
                holder.audioRelativeLayout.setVisibility(View.GONE);
                holder.docRelativeLayout.setVisibility(View.GONE);
                holder.mediaRelativeLayout.setVisibility(View.VISIBLE);
                // Image messages get a fixed 300 dp media area. setUpImages later replaces that
                // height through setHeightToLayout once the first bitmap loads.
                holder.mediaRelativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                holder.mediaRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dpToPixels(300, this.mContext.getResources())));
            } else if (message.getMsgTyp().equals("P")) {

                setUpdocs(holder, message, position);
                holder.audioRelativeLayout.setVisibility(View.GONE);
                holder.mediaRelativeLayout.setVisibility(View.GONE);
                holder.docRelativeLayout.setVisibility(View.VISIBLE);

            } else if (message.getMsgTyp().equals("V")) {

                // The audio controls are inflated into audioRelativeLayout, not the media
                // container, so the media container is hidden.
                setAudioMessage(holder, message);
                holder.audioRelativeLayout.setVisibility(View.VISIBLE);
                holder.docRelativeLayout.setVisibility(View.GONE);
                holder.mediaRelativeLayout.setVisibility(View.GONE);

            } else if (message.getMsgTyp().equals("M")) {


                // Video starts with a 200 dp media area and a hidden Vimeo view. setVideoMessage
                // then shows one of them depending on the first media item's type.
                holder.audioRelativeLayout.setVisibility(View.GONE);
                holder.docRelativeLayout.setVisibility(View.GONE);
                holder.mediaRelativeLayout.setVisibility(View.VISIBLE);
                holder.mediaRelativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                holder.mediaRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dpToPixels(200, this.mContext.getResources())));
                holder.vimeoPlayer.setVisibility(View.GONE);
                holder.vimeoPlayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dpToPixels(200, this.mContext.getResources())));
                setVideoMessage(holder, message, position);

            } else if (message.getMsgTyp().equals("L")) {
                holder.audioRelativeLayout.setVisibility(View.GONE);
                holder.docRelativeLayout.setVisibility(View.GONE);
                holder.mediaRelativeLayout.setVisibility(View.VISIBLE);
                // Link previews wrap their content, and gravity is reset because a recycled holder
                // may still carry the image or video centering.
                holder.mediaRelativeLayout.setGravity(Gravity.NO_GRAVITY);
                holder.mediaRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                setUpLinkPreview(holder, message);
            } else {
                holder.mediaRelativeLayout.setVisibility(View.GONE);
                holder.audioRelativeLayout.setVisibility(View.GONE);
                holder.docRelativeLayout.setVisibility(View.GONE);
            }
        } else {
            holder.mediaRelativeLayout.setVisibility(View.GONE);
            holder.audioRelativeLayout.setVisibility(View.GONE);
            holder.docRelativeLayout.setVisibility(View.GONE);
        }
    }

    private void setLabelTextViews(ViewHolder holder, LoungeMessageList message) {
        if (message.getLikeCnt() != null && message.getLikeCnt().equals("1")) {
            holder.likeLabelTextView.setText(R.string.like);
        } else {
            holder.likeLabelTextView.setText(R.string.likes);
        }

        if (message.getComCnt() != null && message.getComCnt().equals("1")) {
            holder.commentLabelTextView.setText(R.string.comment);
        } else {
            holder.commentLabelTextView.setText(R.string.comments);
        }
    }

    /**
     * Uses only the first media item. There are three display paths: no URL gives the plain
     * fallback, unusable metadata gives the fallback plus the URL, and usable metadata shows its
     * image, title, URL and description. The view is inflated without attaching and then added to
     * the freshly cleared media container.
     */
    private void setUpLinkPreview(final ViewHolder holder, final LoungeMessageList message) {
        final View relativeLayout;
        relativeLayout = LayoutInflater.from(mContext)
                .inflate(R.layout.nb_link, holder.mediaRelativeLayout, false);


        final ImageView linkImageView;
        final TextView linkTitleTextView, linkDescriptionTextView, linkUrlTextView;

        linkImageView = (ImageView) relativeLayout.findViewById(R.id.nb_link_LinkImage_ImageView);
        linkTitleTextView = (TextView) relativeLayout.findViewById(R.id.nb_link_LinkTitle_TextView);
        linkDescriptionTextView = (TextView) relativeLayout.findViewById(R.id.nb_link_LinkDesc_TextView);
        linkUrlTextView = (TextView) relativeLayout.findViewById(R.id.nb_link_LinkUrl_TextView);

        if (message.getMediaCont() != null && message.getMediaCont().size() != 0) {
            MediaContent mediaContent = message.getMediaCont().get(0);
            // The tap opens the text currently shown in the URL label, so the target follows
            // whichever source filled that label. A "P" message is reported as read before the web
            // view opens.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (message.getDelivery_stat().equals("C")) {

                        } else if (message.getDelivery_stat().equals("P")) {
                            UpdatePdfView(message.getMsgId(), schoolId);
                        }
                        Intent webIntent = new Intent(mContext, WebviewActivity.class);
                        webIntent.putExtra("url", linkUrlTextView.getText().toString());
                        webIntent.putExtra("type", "file");
                        mContext.startActivity(webIntent);
                    } catch (ActivityNotFoundException ane) {
                        Toast.makeText(mContext, "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG).show();
                    }
                }

            });
            // Removes any placeholder background left by image messages on this recycled
            // container.
            holder.mediaRelativeLayout.setBackgroundResource(0);
            holder.mediaRelativeLayout.addView(relativeLayout);
            if (mediaContent.getMUrl() == null || mediaContent.getMUrl().trim().isEmpty()) {
                //Link url is missing, so show the plain fallback preview
                linkImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.web_link, null));
                // In this branch the URL is null or blank, so the URL label ends up hidden and
                // only the raw message text can appear as the title.
                if (mediaContent.getMUrl() == null || mediaContent.getMUrl().trim().isEmpty()) {
                    linkUrlTextView.setVisibility(View.GONE);
                } else {
                    linkUrlTextView.setVisibility(View.VISIBLE);
                    linkUrlTextView.setText(mediaContent.getMUrl().trim());
                }
                if (message.getRawMsg() == null || message.getRawMsg().trim().isEmpty()) {
                    linkTitleTextView.setVisibility(View.GONE);
                } else {
                    linkTitleTextView.setVisibility(View.VISIBLE);
                    linkTitleTextView.setText(message.getRawMsg().trim());
                }
                linkDescriptionTextView.setVisibility(View.GONE);
            } else {
                //Check whether the link metadata can be displayed.
                LinkMetaData metaData = message.getLinkMetaData();
                // Any of these conditions falls back to the plain preview. canDisplay is given the
                // trimmed media URL, so surrounding spaces do not affect the match.
                if (metaData == null || metaData.isNull() || metaData.hasError() || !metaData.canDisplay(mediaContent.getMUrl().trim())) {
                    //No usable metadata, show the plain fallback preview

                    linkImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.web_link, null));
                    if (mediaContent.getMUrl() == null || mediaContent.getMUrl().trim().isEmpty()) {
                        linkUrlTextView.setVisibility(View.GONE);
                    } else {
                        linkUrlTextView.setVisibility(View.VISIBLE);
                        linkUrlTextView.setText(mediaContent.getMUrl().trim());
                    }
                    if (message.getRawMsg() == null || message.getRawMsg().trim().isEmpty()) {
                        linkTitleTextView.setVisibility(View.GONE);
                    } else {
                        linkTitleTextView.setVisibility(View.VISIBLE);
                        linkTitleTextView.setText(message.getRawMsg().trim());
                    }
                    linkDescriptionTextView.setVisibility(View.GONE);
                } else {
                    //Display the link metadata

                    if (metaData.getImage() == null || metaData.getImage().trim().isEmpty()) {

                        linkImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.web_link, null));
                    } else {

                        AppLogger.d("tag", metaData.getImage());
                        // The preview image is only ever scaled down to fit the link image
                        // dimensions, keeping its aspect ratio.
                        Picasso.with(mContext).load(metaData.getImage())
                                .resizeDimen(R.dimen.link_image_width, R.dimen.link_image_height)
                                .centerInside()
                                .onlyScaleDown()
                                .into(linkImageView);
                    }
                    if (metaData.getTitle() == null || metaData.getTitle().trim().isEmpty()) {
                        linkTitleTextView.setVisibility(View.GONE);
                    } else {
                        linkTitleTextView.setText(metaData.getTitle().trim());
                    }
                    if (metaData.getURL() == null || metaData.getURL().trim().isEmpty()) {
                        linkUrlTextView.setVisibility(View.GONE);
                    } else {
                        linkUrlTextView.setVisibility(View.VISIBLE);
                        linkUrlTextView.setText(metaData.getURL().trim());
                    }
                    if (metaData.getDescription() == null || metaData.getDescription().trim().isEmpty()) {
                        linkDescriptionTextView.setVisibility(View.GONE);
                    } else {
                        linkDescriptionTextView.setVisibility(View.VISIBLE);
                        linkDescriptionTextView.setText(metaData.getDescription().trim());
                    }
                }
            }


        }
    }

    public final int getREQUEST_CODE() {
        return this.REQUEST_CODE;
    }

    /**
     * The VideoHolder last started or put into fullscreen. It is not cleared when that video
     * stops.
     */
    public VideoHolder getCurrentVideoHolder() {
        return currentVh;
    }

    /**
     * The holder most recently handed the shared audio player by initMediaPlayer.
     */
    public ViewHolder getCurrentaudio() {
        return Audio;
    }

    /**
     * Sets up one video row. The download button appears only when the stored home-menu JSON has
     * the download flag set to "Y". Media type "O" plays inline through ExoPlayer, and type "V"
     * plays through the row's Vimeo view.
     */
    private void setVideoMessage(ViewHolder holder, final LoungeMessageList message, final int position) {


        HomeStatusList mDeserialized1 = new Gson().fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
        if (mDeserialized1.getRes_data().getAllow_download_nb_cg_videos() != null && mDeserialized1.getRes_data().getAllow_download_nb_cg_videos().equals("Y")) {
            holder.noticeboard_Video_downlond.setVisibility(View.VISIBLE);
            holder.textMessageDivider.setVisibility(View.VISIBLE);
        } else {
            holder.textMessageDivider.setVisibility(View.GONE);
            holder.noticeboard_Video_downlond.setVisibility(View.GONE);
        }

        holder.noticeboard_Video_downlond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without write permission the tap only asks for it with request code 1. The user
                // must tap again once it is granted.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            activity,
                            PERMISSIONS_STORAGE,
                            1
                    );
                } else {


                    downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                    // Downloads the first media URL into Downloads under one fixed name. ".mp4" is
                    // appended only when the URL contains it, so later downloads reuse the same
                    // target name.
                    Download_Uri = Uri.parse(message.getMediaCont().get(0).getMUrl());
                    String extension = "";
                    if (message.getMediaCont().get(0).getMUrl().contains(".mp4")) {
                        extension = ".mp4";
                    }
                    DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    request.setAllowedOverRoaming(false);
                    request.setTitle(message.getTit_name());
                    request.setDescription("Downloading");
                    request.setVisibleInDownloadsUi(true);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ParentApp/Sample" + extension);


                    Toast.makeText(mContext, "Downloading....", Toast.LENGTH_SHORT).show();
                    // The returned id becomes refid and is added to list, which onComplete uses to
                    // match completions.
                    refid = downloadManager.enqueue(request);
                    list.add(refid);
                    // A completion receiver is registered on mContext for the first pending
                    // download, and unregisters itself when the last one completes.
                    if (list.size() == 1)
                        mContext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                }
            }
        });

        if (message.getMediaCont() != null && message.getMediaCont().size() > 0) {


            if (message.getMediaCont().get(0).getType().equals("O")) {
                if (!message.getMediaCont().get(0).getMUrl().equals("")) {
                    // A new VideoHolder, and so a new ExoPlayer, is built on every bind. setMedia
                    // releases it when the holder is bound again.
                    holder.videoHolder = new VideoHolder(mContext, holder.mediaRelativeLayout);


                    Picasso.with(mContext)
                            .load(Uri.parse(message.getMediaCont().get(0).getMImg()))
                            .placeholder(R.drawable.bg_image_place_holder)
                            .into(holder.videoHolder.vhImageView);

                    // Before preparing this row, the tracked ExoPlayer is stopped and the tracked
                    // Vimeo view paused. setmessge then makes this row the current one and starts
                    // playback.
                    holder.videoHolder.vhPlayView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopCurrentVideo();
                            pauseCurrentVimeoVideo();
                            holder.videoHolder.vhImageView.setVisibility(View.VISIBLE);
                            holder.videoHolder.vhPlayView.setVisibility(View.GONE);

                            holder.videoHolder.loadig.setVisibility(View.VISIBLE);
                            holder.videoHolder.vhFscreenBtn.setVisibility(View.VISIBLE);
                            setmessge(holder.videoHolder, message, position);
                            if (message.getDelivery_stat().equals("C")) {

                            } else if (message.getDelivery_stat().equals("P")) {
                                UpdatePdfView(message.getMsgId(), schoolId);
                            }
                            holder.videoHolder.vhControlView.setRewindIncrementMs(-1);
                            holder.videoHolder.vhControlView.setFastForwardIncrementMs(-1);
                        }
                    });

                }
            } else if (message.getMediaCont().get(0).getType().equals("V")) {
                // The Vimeo view replaces the media container. initialize is called first with the
                // thumbnail URL and then with the video id and thumbnail.
                holder.mediaRelativeLayout.setVisibility(View.GONE);
                holder.vimeoPlayer.setVisibility(View.VISIBLE);

                holder.getVimeoPlayer().initialize(message.getMediaCont().get(0).getMImg());
                String mVideoId = message.getMediaCont().get(0).getIdentity();
                VimeoPlayerView vimeoPlayer1 = holder.vimeoPlayer;

                vimeoPlayer1.setFullscreenVisibility(true);
                holder.getVimeoPlayer().initialize(true, mVideoId, null, message.getMediaCont().get(0).getMImg());
                holder.vimeoPlayer.addStateListener(new VimeoPlayerStateListener() {
                    @Override
                    public void onPlaying(float seconds) {

                        // A Vimeo start stops the tracked inline player and records this view, so
                        // scrolling or a later inline play can pause it.
                        stopCurrentVideo();

                        curVimeoPlayer = holder.vimeoPlayer;
                    }

                    @Override
                    public void onEnded(float seconds) {

                    }

                    @Override
                    public void onPaused(float seconds) {

                    }
                });


                // Screen taps play the video. For "P" messages the read report goes through
                // UpdateDeliveryViewServiceProxy with the fragment, not through UpdatePdfView.
                holder.vimeoPlayer.screenClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        holder.vimeoPlayer.play();
                        if (message.getDelivery_stat().equals("C")) {

                        } else if (message.getDelivery_stat().equals("P")) {

                            UpdateDeliveryView updateDeliveryView = new UpdateDeliveryView();
                            updateDeliveryView.setApi_name("updateDeliveryStatus_v2");
                            updateDeliveryView.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
                            updateDeliveryView.setApp_key("YOUR_APP_KEY");
                            updateDeliveryView.setmsg_id(message.getMsgId());
                            updateDeliveryView.setSch_id(schoolId);
                            AppLogger.d("tag", String.valueOf(updateDeliveryView));
                            UpdateDeliveryViewServiceProxy obj = new UpdateDeliveryViewServiceProxy(mContext, Fragment);
                            obj.getNoticeboard(updateDeliveryView);

                        }
                    }
                });
                holder.vimeoPlayer.setFullscreenClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The static vimeoPlayer field is the view handed to the fullscreen
                        // activity. The intent goes through the fragment so the result comes back
                        // to it under REQUEST_CODE.
                        vimeoPlayer = holder.vimeoPlayer;
                        if (message.getDelivery_stat().equals("C")) {

                            AppLogger.d("tag", "READ COUNT ALREADY REGISTERED");
                        } else if (message.getDelivery_stat().equals("P")) {
                            UpdatePdfView(message.getMsgId(), schoolId);
                            AppLogger.d("tag", "READ API CALL");
                        }
                        Intent intent = VimeoPlayerActivity.createIntent(activity, "REQUEST_ORIENTATION_AUTO", vimeoPlayer);
                        Fragment.startActivityForResult(intent, getREQUEST_CODE());

                        DataStorage.getInstance().setvideoload(true);

                    }


                });
            }


        }
    }

    private VimeoPlayerView curVimeoPlayer;

    /**
     * stop(true) also resets the player, so playing again has to go through setmessge and prepare
     * anew. The thumbnail and play button come back and the player view is hidden. currentVh stays
     * set.
     */
    private void stopCurrentVideo() {
        if (currentVh != null) {
            if (currentVh.vhPlayer != null) {
                currentVh.vhPlayer.stop(true);

                currentVh.vhImageView.setVisibility(View.VISIBLE);
                currentVh.vhPlayView.setVisibility(View.VISIBLE);
                currentVh.vhExoPlayerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts inline playback for one VideoHolder. It first records the holder and adapter position
     * as current, so scrolling and back press can find it, then prepares a looping extractor
     * source and lets playback start as soon as the player is ready.
     */
    private void setmessge(final VideoHolder videoHolder, final LoungeMessageList message, final int position) {

        if (message.getMediaCont() != null && message.getMediaCont().size() > 0) {

            videoHolder.loadig.setVisibility(View.VISIBLE);


            String videoURL = message.getMediaCont().get(0).getMUrl();

            // An empty URL leaves the row as it is, with only the loading indicator made visible.
            if (!videoURL.equals("")) {
                currentVh = videoHolder;
                currentVideoIndex = position;
                videoHolder.vhPlayView.setVisibility(View.GONE);
                // The same button toggles: when not fullscreen it records this holder as current
                // and opens the dialog, otherwise it closes the dialog.
                videoHolder.vhFscreenBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!mExoPlayerFullscreen) {
                            currentVh = videoHolder;
                            openFullscreenDialog(videoHolder);
                        } else {

                            closeFullscreenDialog(videoHolder);
                        }

                    }
                });

                videoHolder.vhExoPlayerView.setUseController(true);
                videoHolder.vhExoPlayerView.requestFocus();
                videoHolder.vhExoPlayerView.setPlayer(videoHolder.vhPlayer);

                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                DefaultDataSourceFactory dataSourceFactory =
                        new DefaultDataSourceFactory(activity,
                                Util.getUserAgent(activity, "galretec"), bandwidthMeter);
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

                ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(videoURL),
                        dataSourceFactory, extractorsFactory, null, null);

                // Wrapping in LoopingMediaSource makes the clip repeat without end instead of
                // reaching the ended state.
                final LoopingMediaSource loopingSource = new LoopingMediaSource(videoSource);

                videoHolder.vhPlayer.prepare(loopingSource);

                videoHolder.vhPlayer.addListener(new ExoPlayer.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                        AppLogger.v(TAG, "Listener-onTimelineChanged...");
                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                        AppLogger.v(TAG, "Listener-onTracksChanged...");
                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                        AppLogger.v(TAG, "Listener-onLoadingChanged...isLoading:" + isLoading);
                        // The shared progress dialog is shown only while loading and only if none
                        // is already showing. Any failure to show it is ignored.
                        if (isLoading && !Utils.isProgressDialogShowing()) {
                            try {
                                Utils.showProgressDialog(mContext, false, mContext.getResources().getString(R.string.loading_nb));
                            } catch (Exception ex) {
                            }
                        } else if (!isLoading && Utils.isProgressDialogShowing()) {
                            Utils.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // Reaching the ready state hides both the in-view loading indicator and
                        // the progress dialog.
                        if (playbackState == ExoPlayer.STATE_READY) {
                            videoHolder.loadig.setVisibility(View.GONE);
                            Utils.dismissProgressDialog();
                        }

                        AppLogger.v(TAG, "Listener-onPlayerStateChanged..." + playbackState);
                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {

                        AppLogger.v(TAG, "Listener-onRepeatModeChanged...");
                    }

                    // On a playback error the player is stopped and a toast shown. The player view
                    // stays visible.
                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        AppLogger.v(TAG, "Listener-onPlayerError...");
                        videoHolder.vhPlayer.stop();
                        Toast.makeText(mContext, mContext.getString(R.string.inline_video_default_error), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPositionDiscontinuity(int reason) {

                        AppLogger.v(TAG, "Listener-onPositionDiscontinuity...");
                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                        AppLogger.v(TAG, "Listener-onPlaybackParametersChanged...");
                    }

                    @Override
                    public void onSeekProcessed() {
                    }

                    @Override
                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                    }
                });

                videoHolder.vhImageView.setVisibility(View.GONE);
                videoHolder.vhPlayView.setVisibility(View.GONE);
                videoHolder.vhExoPlayerView.setVisibility(View.VISIBLE);

                // Because prepare was already called, playback begins as soon as enough data is
                // buffered.
                videoHolder.vhPlayer.setPlayWhenReady(true);

                videoHolder.vhPlayer.setVideoDebugListener(this);

            }

        } else {

            videoHolder.vhPlayView.setVisibility(View.VISIBLE);

        }
    }

    private static final String TAG = "NBVideo";


    /**
     * These renderer callbacks are part of VideoRendererEventListener and do nothing.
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
    public void onVideoDisabled(DecoderCounters counters) {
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

    /**
     * Adapter position of the last inline video started. It defaults to 0 before any video plays.
     */
    private int currentVideoIndex;

    /**
     * Stops the inline video when its row falls outside the inclusive visible range. For example,
     * with first 3 and last 7, index 8 stops it and index 5 keeps it. The tracked Vimeo view is
     * paused on every call regardless of range.
     */
    public void setFirstAndLastVisibleIndex(int first, int last) {
        if (currentVideoIndex < first || currentVideoIndex > last) {

            stopCurrentVideo();
        }
        pauseCurrentVimeoVideo();
    }


    private VideoHolder currentVh;

    /**
     * A view can have only one parent, so the player view is detached from its frame before the
     * dialog takes it. The player keeps running while the view moves.
     */
    private void openFullscreenDialog(VideoHolder vh) {

        ((ViewGroup) vh.vhExoPlayerView.getParent()).removeView(vh.vhExoPlayerView);
        mFullScreenDialog.addContentView(vh.vhExoPlayerView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        vh.vhFscreenIcon.setImageResource(R.mipmap.ic_fullscreen_exit_white_36dp);
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();

    }

    /**
     * Puts the player view back into main_media_frame of the row. vhView is the row's media
     * container, so the frame must still be inside it.
     */
    private void closeFullscreenDialog(VideoHolder vh) {

        ((ViewGroup) vh.vhExoPlayerView.getParent()).removeView(vh.vhExoPlayerView);
        ((FrameLayout) vh.vhView.findViewById(R.id.main_media_frame)).addView(vh.vhExoPlayerView);

        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();

        vh.vhFscreenIcon.setImageResource(R.mipmap.ic_fullscreen_expand);
    }

    /**
     * Shows up to six document thumbnails. The first loop hides slots beyond the item count; for
     * example, two items run i from 2 to 11 and hide slots three to six. The second loop fills one
     * slot per item, and items past the sixth are ignored.
     */
    private void setUpdocs(final ViewHolder holder, final LoungeMessageList message, final int position) {

        // Above twelve items the hiding loop is skipped, and the second loop fills all six slots
        // anyway.
        if (message.getMediaCont().size() <= 12) {
            for (int i = message.getMediaCont().size(); i < 12; i++) {

                if (i == 1) {
                    holder.imageView2.setVisibility(View.GONE);
                }
                if (i == 2) {
                    holder.imageView3.setVisibility(View.GONE);
                }
                if (i == 3) {

                    holder.imageView4.setVisibility(View.GONE);
                }
                if (i == 4) {
                    holder.imageView5.setVisibility(View.GONE);
                }
                if (i == 5) {
                    holder.imageView6.setVisibility(View.GONE);
                }

            }
        }

        for (int i = 0; i < message.getMediaCont().size(); i++) {

            if (i == 0) {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView1.setImageUrl(message.getMediaCont().get(i).getMImg(), false);
                holder.imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.imageView1.setPropertyCornerRadius(5);
                holder.imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (message.getMsgTyp() != null) {
                            String msgType = message.getMsgTyp();
                        }
                        // Each slot passes its own index, so the tap opens that item's URL.
                        startSuitableActivity(message, message.getMediaCont(), 0);
                    }
                });
            }
            if (i == 1) {
                holder.imageView2.setVisibility(View.VISIBLE);
                holder.imageView2.setImageUrl(message.getMediaCont().get(i).getMImg(), false);
                holder.imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.imageView2.setPropertyCornerRadius(5);
                holder.imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (message.getMsgTyp() != null) {
                            String msgType = message.getMsgTyp();
                        }
                        startSuitableActivity(message, message.getMediaCont(), 1);
                    }
                });
            }
            if (i == 2) {
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView3.setImageUrl(message.getMediaCont().get(i).getMImg(), false);
                holder.imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.imageView3.setPropertyCornerRadius(5);
                holder.imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (message.getMsgTyp() != null) {
                            String msgType = message.getMsgTyp();
                        }

                        startSuitableActivity(message, message.getMediaCont(), 2);
                    }
                });
            }
            if (i == 3) {
                holder.imageView4.setVisibility(View.VISIBLE);
                holder.imageView4.setImageUrl(message.getMediaCont().get(i).getMImg(), false);
                holder.imageView4.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.imageView4.setPropertyCornerRadius(5);
                holder.imageView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (message.getMsgTyp() != null) {
                            String msgType = message.getMsgTyp();
                        }

                        startSuitableActivity(message, message.getMediaCont(), 3);
                    }
                });
            }
            if (i == 4) {
                holder.imageView5.setVisibility(View.VISIBLE);
                holder.imageView5.setImageUrl(message.getMediaCont().get(i).getMImg(), false);
                holder.imageView5.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.imageView5.setPropertyCornerRadius(5);
                holder.imageView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (message.getMsgTyp() != null) {
                            String msgType = message.getMsgTyp();
                        }

                        startSuitableActivity(message, message.getMediaCont(), 4);
                    }
                });
            }
            if (i == 5) {
                holder.imageView6.setVisibility(View.VISIBLE);
                holder.imageView6.setImageUrl(message.getMediaCont().get(i).getMImg(), false);
                holder.imageView6.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.imageView6.setPropertyCornerRadius(5);
                holder.imageView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (message.getMsgTyp() != null) {
                            String msgType = message.getMsgTyp();
                        }

                        startSuitableActivity(message, message.getMediaCont(), 5);
                    }
                });
            }
        }
    }

    /**
     * Does nothing at all while offline. Otherwise it opens the item's URL in WebviewActivity and
     * then reports a "P" message as read. An item without a URL only shows a toast.
     */
    private void startSuitableActivity(LoungeMessageList message, ArrayList<MediaContent> mediaContentList, int position) {

        if (Utils.isNetworkAvailable(activity)) {
            if ((mediaContentList.get(position).getMUrl() != null) && (!mediaContentList.get(position).getMUrl().equalsIgnoreCase(""))) {
                Intent webIntent = new Intent(mContext, WebviewActivity.class);
                webIntent.putExtra("url", mediaContentList.get(position).getMUrl());
                webIntent.putExtra("type", "file");
                mContext.startActivity(webIntent);
                if (message.getDelivery_stat().equals("C")) {

                } else if (message.getDelivery_stat().equals("P")) {
                    UpdatePdfView(message.getMsgId(), schoolId);
                }
            } else {
                Toast.makeText(activity, "Content url missing", Toast.LENGTH_SHORT).show();
            }

        }

    }


    private void loadSpecificActiviity(String nbId) {
        Intent specificIntent = new Intent();
        specificIntent.setClass(activity, SpecificNoticeBoardActivity.class);
        specificIntent.putExtra("NB_ID", nbId);
        specificIntent.putExtra("school_id", schoolId);
        activity.startActivity(specificIntent);
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    private String videoURL;

    /**
     * Chooses the layout by item count: one, two, or three or more. The placeholder background
     * stays until the first bitmap arrives.
     */
    private void setUpImages(ViewHolder holder, LoungeMessageList message, int position) {


        int totalImagesCount = message.getMediaCont().size();
        if (totalImagesCount > 0) {
            holder.mediaRelativeLayout.setBackgroundResource(R.drawable.bg_image_place_holder);
        }
        if (totalImagesCount == 1) {
            setLayout1(holder, message, position);

        } else if (totalImagesCount == 2) {
            setLayout2(holder, message, position);

        } else if (totalImagesCount > 2) {
            setLayout3(holder, message, position);

        }
    }

    /**
     * Single image. The layout and height are decided only after the bitmap loads: taller than
     * wide, say 600 by 800, uses the portrait layout with the extended height, and anything else
     * uses the default layout and height.
     */
    private void setLayout1(ViewHolder viewHolder, final LoungeMessageList message, int position) {
        String imageURL = message.getMediaCont().get(0).getMImg();
        if (!imageURL.equals("")) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    int layoutId;
                    int height = (int) mContext.getResources().getDimension(R.dimen.notice_board_item_default_height);
                    if (bitmap.getHeight() > bitmap.getWidth()) {
                        layoutId = R.layout.nb_image_single_potrait;
                        height = (int) mContext.getResources().getDimension(R.dimen.notice_board_item_extented_height);
                    } else {
                        layoutId = R.layout.nb_image1;
                    }
                    View imageItem = LayoutInflater.from(mContext)
                            .inflate(layoutId, null, false);

                    ImageView image1ImageView = (ImageView) imageItem.findViewById(R.id.image1_ImageView);


                    image1ImageView.setImageBitmap(bitmap);

                    image1ImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickImage(message, position, 0);


                            if (message.getDelivery_stat().equals("C")) {


                            } else if (message.getDelivery_stat().equals("P")) {
                                UpdatePdfView(message.getMsgId(), schoolId);
                            }

                        }
                    });
                    viewHolder.mediaRelativeLayout.setBackgroundResource(0);
                    setHeightToLayout(mContext, viewHolder.mediaRelativeLayout, height);
                    viewHolder.mediaRelativeLayout.addView(imageItem);
                }

                // On failure nothing is added, so the placeholder background stays.
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };

            Picasso.with(mContext).load(Uri.parse(imageURL))
                    .placeholder(R.drawable.bg_image_place_holder)
                    .into(target);
            // Picasso holds targets only weakly, so keeping the target as the container's tag
            // stops it being collected before the load finishes.
            viewHolder.mediaRelativeLayout.setTag(target);
        }
    }

    /**
     * Notifies mUpdateListener, which must already be set, and stores the message in
     * LoungeDataStorage before opening the image viewer at the tapped index.
     */
    private void onClickImage(LoungeMessageList message, int position, int currentImage) {

        mUpdateListener.onMessageUpdated(message, position);
        LoungeDataStorage.getInstance().setUpdatedMessage(message);
        Intent imageIntent = new Intent(mContext, NewLoungeImageActivity.class);
        imageIntent.putExtra("lounge_message", message);
        imageIntent.putExtra("image_position", currentImage);
        mContext.startActivity(imageIntent);

    }

    /**
     * Two images. The first one's orientation picks between the portrait and landscape two-image
     * layouts, and the second is loaded into its slot only after the first arrives. If the first
     * URL is null or empty nothing is shown, even when a second URL exists.
     */
    private void setLayout2(ViewHolder viewHolder, final LoungeMessageList message, final int position) {

        final ArrayList<String> imageURL = new ArrayList();
        imageURL.add(message.getMediaCont().get(0).getMImg());
        imageURL.add(message.getMediaCont().get(1).getMImg());
        if (imageURL.get(0) == null && imageURL.get(1) == null) {
            return;
        }
        if (imageURL.get(0) != null && !imageURL.get(0).equals("")) {

            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    int layoutId;
                    if (bitmap.getHeight() > bitmap.getWidth()) {
                        layoutId = R.layout.nb_image2;
                    } else {
                        layoutId = R.layout.nb_image2_landscape;
                    }
                    View imageItem = LayoutInflater.from(mContext)
                            .inflate(layoutId, null, false);

                    ImageView image1ImageView = (ImageView) imageItem.findViewById(R.id.image1_ImageView);

                    ImageView image2ImageView = (ImageView) imageItem.findViewById(R.id.image2_ImageView);

                    image1ImageView.setImageBitmap(bitmap);

                    image1ImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickImage(message, position, 0);


                            if (message.getDelivery_stat().equals("C")) {


                            } else if (message.getDelivery_stat().equals("P")) {
                                UpdatePdfView(message.getMsgId(), schoolId);
                            }

                        }
                    });

                    if (imageURL.get(1) != null && !imageURL.get(1).equals("")) {

                        Picasso.with(mContext)
                                .load(Uri.parse(imageURL.get(1)))
                                .placeholder(R.drawable.bg_image_place_holder)
                                .fit().centerCrop()
                                .into(image2ImageView);

                        image2ImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickImage(message, position, 1);


                                if (message.getDelivery_stat().equals("C")) {


                                } else if (message.getDelivery_stat().equals("P")) {
                                    UpdatePdfView(message.getMsgId(), schoolId);

                                }

                            }
                        });

                    }

                    viewHolder.mediaRelativeLayout.setBackgroundResource(0);
                    setHeightToLayout(mContext, viewHolder.mediaRelativeLayout, mContext.getResources().getDimension(R.dimen.notice_board_item_extented_height));
                    viewHolder.mediaRelativeLayout.addView(imageItem);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };

            Picasso.with(mContext).load(Uri.parse(imageURL.get(0)))
                    .placeholder(R.drawable.bg_image_place_holder)
                    .into(target);
            viewHolder.mediaRelativeLayout.setTag(target);

        }
    }

    /**
     * Three or more images. The first bitmap again picks the layout, the next two fill their
     * slots, and the count label appears only above three items.
     */
    private void setLayout3(ViewHolder viewHolder, final LoungeMessageList message, final int position) {

        final ArrayList<String> imageURL = getThreeURls(message);
        if (imageURL.get(0) == null && imageURL.get(1) == null && imageURL.get(2) == null) {
            return;
        }
        final int extraImguntCount = message.getMediaCont().size();
        if (imageURL.get(0) != null && !imageURL.get(0).equals("")) {

            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    int layoutId;
                    if (bitmap.getHeight() > bitmap.getWidth()) {
                        layoutId = R.layout.nb_image3;
                    } else {
                        layoutId = R.layout.nb_image3_landscape;
                    }
                    View imageItem = LayoutInflater.from(mContext)
                            .inflate(layoutId, null, false);

                    ImageView image1ImageView = (ImageView) imageItem.findViewById(R.id.image1_ImageView);

                    ImageView image2ImageView = (ImageView) imageItem.findViewById(R.id.image2_ImageView);

                    ImageView image3ImageView = (ImageView) imageItem.findViewById(R.id.image3_ImageView);

                    TextView imageCountTextView = (TextView) imageItem.findViewById(R.id.imageCount_TextView);

                    image1ImageView.setImageBitmap(bitmap);

                    image1ImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickImage(message, position, 0);


                            if (message.getDelivery_stat().equals("C")) {


                            } else if (message.getDelivery_stat().equals("P")) {
                                UpdatePdfView(message.getMsgId(), schoolId);
                            }

                        }
                    });
                    if (imageURL.get(1) != null && !imageURL.get(1).equals("")) {
                        Picasso.with(mContext)
                                .load(Uri.parse(imageURL.get(1)))
                                .placeholder(R.drawable.bg_image_place_holder)
                                .fit().centerCrop()
                                .into(image2ImageView);
                        image2ImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickImage(message, position, 1);

                            }
                        });
                    }
                    if (imageURL.get(2) != null && !imageURL.get(2).equals("")) {
                        Picasso.with(mContext)
                                .load(Uri.parse(imageURL.get(2)))
                                .placeholder(R.drawable.bg_image_place_holder)
                                .fit().centerCrop()
                                .into(image3ImageView);
                        image3ImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickImage(message, position, 2);
                            }
                        });
                    }
                    if (extraImguntCount > 3) {
                        // The label shows the item count minus two. For example, five images show
                        // "3 +".
                        imageCountTextView.setText(String.format("%s +", String.valueOf(extraImguntCount - 2)));
                        imageCountTextView.setVisibility(View.VISIBLE);
                    } else {
                        imageCountTextView.setVisibility(View.GONE);
                    }

                    viewHolder.mediaRelativeLayout.setBackgroundResource(0);
                    setHeightToLayout(mContext, viewHolder.mediaRelativeLayout, mContext.getResources().getDimension(R.dimen.notice_board_item_extented_height));
                    viewHolder.mediaRelativeLayout.addView(imageItem);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };

            Picasso.with(mContext).load(Uri.parse(imageURL.get(0)))
                    .placeholder(R.drawable.bg_image_place_holder)
                    .into(target);
            viewHolder.mediaRelativeLayout.setTag(target);
        }
    }

    /**
     * Needs at least three media items; setUpImages only calls setLayout3 when the count is above
     * two.
     */
    private ArrayList<String> getThreeURls(LoungeMessageList message) {

        ArrayList<String> threeImageURL = new ArrayList();
        threeImageURL.add(message.getMediaCont().get(0).getMImg());
        threeImageURL.add(message.getMediaCont().get(1).getMImg());
        threeImageURL.add(message.getMediaCont().get(2).getMImg());
        return threeImageURL;
    }

    private ViewHolder Audio;
    private SeekBar mSeekBar;
    private TextView buffer;
    private ProgressBar nbProgressBar;

    /**
     * Builds the audio controls for a row and stores their references in the holder, so the shared
     * player's callbacks, stopMediaPlayer and onViewDetachedFromWindow can reset them. The large
     * play image switches to the playback bar and either plays a locally saved file through
     * mPlayFileListener or streams the URL through the shared player.
     */
    private void setAudioMessage(final ViewHolder holder, final LoungeMessageList message) {
        holder.viewHolder = holder;
        if (message.getMediaCont() != null && message.getMediaCont().size() > 0) {
            final String audioMediaUrl = message.getMediaCont().get(0).getMUrl();
            if (!audioMediaUrl.equals("")) {
                View audioItem = LayoutInflater.from(mContext)
                        .inflate(R.layout.nb_audio, null, false);
                final ImageView backgroundImageView, playImageView;
                final LinearLayout playBackLinearLayout;

                backgroundImageView = (ImageView) audioItem.findViewById(R.id.nb_audio_BG_ImageView);
                playImageView = (ImageView) audioItem.findViewById(R.id.nb_audioPlay_ImageView);
                playBackLinearLayout = (LinearLayout) audioItem.findViewById(R.id.nb_audio_PlayBack_LinearLayout);
                holder.mPlayButton = (ImageButton) audioItem.findViewById(R.id.nb_audio_Play_ImageButton);
                holder.mPauseButton = (ImageButton) audioItem.findViewById(R.id.nb_audio_Pause_ImageButton);
                holder.mSeekBar = (SeekBar) audioItem.findViewById(R.id.nb_audio_Progress_Seekbar);
                holder.mProgressTimeTextView = (TextView) audioItem.findViewById(R.id.nb_audio_ProgressTime_TextView);
                holder.mTotalTimeTextView = (TextView) audioItem.findViewById(R.id.nb_audio_TotalTime_TextView);

                holder.audioRelativeLayout.addView(audioItem);

                playImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.showProgressDialog(activity, false, activity.getResources().getString(R.string.loading_message));
                        playImageView.setVisibility(View.GONE);
                        playBackLinearLayout.setVisibility(View.VISIBLE);
                        holder.mPlayButton.setVisibility(View.VISIBLE);
                        holder.mPauseButton.setVisibility(View.GONE);


                        // A saved copy takes priority over streaming. In that case only
                        // mPlayFileListener is called, and no read report is tracked.
                        File savedFile = Utils.isSavedInDrive(audioMediaUrl);
                        if (savedFile != null) {
                            if (mPlayFileListener != null) {
                                mPlayFileListener.playFile(savedFile, holder, 1);
                            }

                        } else {
                            try {
                                if (mSaveInDevice) {
                                    createRequestForDownload("", message.getMediaCont().get(0).getMUrl(), holder);
                                }
                                if (holder.mMediaPlayer == null) {


                                    initMediaPlayer(audioMediaUrl, holder);


                                    // Read tracking: for example, playing message A then B (both
                                    // "P") first sets Mge_Id to A with Update true. Starting B
                                    // sends A's pending report at once and makes B the pending
                                    // one, which is sent later on pause or completion.
                                    if (message.getDelivery_stat().equals("C")) {


                                    } else if (message.getDelivery_stat().equals("P")) {
                                        if (Update) {
                                            UpdatePdfView(Mge_Id, schoolId);
                                        }
                                        Update = true;
                                        Mge_Id = message.getMsgId();
                                    }

                                } else {
                                    // The holder already owns a prepared player, so playback
                                    // simply resumes.
                                    holder.mMediaPlayer.start();
                                }

                            } catch (IOException e) {
                                // setDataSource failures close the loading dialog opened by this
                                // tap.
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                            }
                        }


                    }
                });

                // The small play button resumes when the row owns a player, restarting the
                // progress timer that pause cancelled. Otherwise it takes the same saved-file or
                // streaming path as the large button, without read tracking.
                holder.mPlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (holder.mMediaPlayer == null) {
                                File savedFile = Utils.isSavedInDrive(audioMediaUrl);
                                if (savedFile != null) {
                                    if (mPlayFileListener != null) {
                                        mPlayFileListener.playFile(savedFile, holder, 1);
                                    }

                                } else {

                                    if (mSaveInDevice) {
                                        createRequestForDownload("", message.getMediaCont().get(0).getMUrl(), holder);
                                    }


                                    if (holder.mMediaPlayer == null) {
                                        initMediaPlayer(audioMediaUrl, holder);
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


                // Acts on the shared player whichever row owns it. It cancels this row's timer and
                // sends any pending read report, then clears Update so the report goes out once.
                holder.mPauseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mCommonMediaPlayer != null) {
                            if (holder.mTimer != null) {
                                holder.mTimer.cancel();
                            }
                            mCommonMediaPlayer.pause();
                            holder.mPlayButton.setVisibility(View.VISIBLE);
                            holder.mPauseButton.setVisibility(View.GONE);
                            if (Update) {
                                UpdatePdfView(Mge_Id, schoolId);
                                Update = false;
                            }

                        }


                    }
                });

            }

        }
    }

    private DownloadManager downloadManager;
    private Uri Download_Uri;
    /**
     * Ids of downloads enqueued and not yet seen as completed. The completion receiver is
     * registered when this goes from empty to one entry.
     */
    ArrayList<Long> list = new ArrayList<>();

    /**
     * The success toast shows only when the completed id matches refid. Once no tracked download
     * remains, the receiver unregisters itself and posts a fixed-id notification, so a later batch
     * replaces it.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (refid == referenceId) {
                Toast.makeText(mContext, "Video downloaded successfully", Toast.LENGTH_SHORT).show();
            }
            // The long argument boxes to Long, so this removes by value rather than by index. An
            // id not in the list leaves it unchanged.
            list.remove(referenceId);
            if (list.isEmpty()) {
                mContext.unregisterReceiver(this);
                AppLogger.e("INSIDE", "" + referenceId);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("GadgetSaint")
                        .setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(455, mBuilder.build());
            }
        }
    };

    public void setFileCreationRequestListener(LoungeFileCreationRequestListener fileCreationRequestListener) {
        this.mFileCreationRequestListener = fileCreationRequestListener;
    }

    /**
     * True while a read report for Mge_Id is still owed.
     */
    private boolean Update = false;


    /**
     * Initialises the DownLoadManager singleton with a base URL and file name, then tells the
     * file-creation listener, passing the holder so the result can reach that row. Audio calls
     * pass an empty base with the full URL as file name, and the video play-button path passes a
     * null holder.
     */
    private void createRequestForDownload(String mUrl, String fileName, ViewHolder holder) {
        if (mUrl != null) {
            mDownloadManager = DownLoadManager.getInstance();
            mDownloadManager.init(mContext, mUrl, fileName);
        }
        if (mFileCreationRequestListener != null) {
            mFileCreationRequestListener.onFileCreationRequestHandled(fileName, holder, null, false);
        }
    }

    /**
     * stopMediaPlayer runs first, so any earlier audio stops and every row that used it resets
     * before the new player exists. prepareAsync returns at once; play stays disabled until
     * onPrepared. If setDataSource throws, the method exits before the holder is linked or
     * recorded.
     */
    private void initMediaPlayer(String fileUri, final ViewHolder holder) throws IOException {
        Uri myUri1 = Uri.parse(fileUri);
        stopMediaPlayer();
        mCommonMediaPlayer = new MediaPlayer();
        mCommonMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mCommonMediaPlayer.setDataSource(mContext.getApplicationContext(), myUri1);
        mCommonMediaPlayer.setOnPreparedListener(holder);
        mCommonMediaPlayer.setOnCompletionListener(holder);
        AppLogger.d(getClass().getName(), "Preparing");
        mCommonMediaPlayer.prepareAsync();

        // Linking the holder and adding it to the reference list is what lets teardown later find
        // and reset this row.
        holder.mMediaPlayer = mCommonMediaPlayer;
        if (holder.mPlayButton != null) {
            holder.mPlayButton.setEnabled(false);
        }
        mCommonMediaPlayerReferenceList.add(holder);
        Audio = holder;

    }

    /**
     * Plays a locally saved audio file through the shared player and switches the row to its pause
     * control first. Null files, unknown types and video files do nothing.
     */
    public void playFile(File savedFile, ViewHolder holder) {
        if (savedFile == null) {
            return;
        }
        String mediaType = Utils.getFileType(savedFile.getAbsolutePath());
        if (mediaType == null) {
            return;
        }
        if (mediaType.contains("video")) {
            // Video files are not played from here
        } else if (mediaType.contains("audio")) {
            if (holder != null) {

                try {
                    holder.mPlayButton.setVisibility(View.GONE);
                    holder.mPauseButton.setVisibility(View.VISIBLE);
                    initMediaPlayer(savedFile.getAbsolutePath(), holder);
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }


        }
    }


    /**
     * Only detaches the holder callbacks. Releasing the player is left to the caller.
     */
    private void clearAllMediaPlayerListeners(MediaPlayer commonMediaPlayer) {
        commonMediaPlayer.setOnPreparedListener(null);
        commonMediaPlayer.setOnCompletionListener(null);
    }

    /**
     * When a row leaves the screen, its pending Picasso icon load is cancelled. If the row owns
     * audio, the shared player is released when the row is in the reference list, and the row's
     * controls return to idle.
     */
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only rows whose first media child is a VideoViewLayout take this path. Depending on the
        // player state, it either stops playback or clears the player instance, and in both cases
        // it updates the player icon the same way.
        if (holder.mediaRelativeLayout.getChildAt(0) instanceof VideoViewLayout) {
            VideoViewLayout videoViewLayout = (VideoViewLayout) holder.mediaRelativeLayout.getTag();
            if (videoViewLayout.getVideoPlayerManager() != null) {
                if (videoViewLayout.getVideoPlayerManager().
                        getCurrentPlayerState() == PlayerMessageState.PREPARED || videoViewLayout.getVideoPlayerManager().
                        getCurrentPlayerState() == PlayerMessageState.STARTED || videoViewLayout.getVideoPlayerManager().
                        getCurrentPlayerState() == PlayerMessageState.PAUSED || videoViewLayout.getVideoPlayerManager().
                        getCurrentPlayerState() == PlayerMessageState.PLAYBACK_COMPLETED) {
                    videoViewLayout.getVideoPlayerManager().stopAnyPlayback();
                    videoViewLayout.setPlayerIconSate(3, 0);
                } else {
                    videoViewLayout.getVideoPlayerManager().clearPlayerInstance();
                    videoViewLayout.setPlayerIconSate(3, 0);
                }
            }

        }
        Picasso.with(mContext).cancelTag(holder);
        if (holder.mMediaPlayer != null) {
            // Membership in the reference list means this row was handed the current shared
            // player, so releasing it here stops audio from continuing after the row is recycled.
            if (mCommonMediaPlayerReferenceList.contains(holder)) {
                AppLogger.d(getClass().getName(), "Audio Player released");
                if (mIsPrepared) {
                    mCommonMediaPlayer.stop();
                }
                mCommonMediaPlayer.release();
                mIsPrepared = false;
                clearAllMediaPlayerListeners(mCommonMediaPlayer);
                mCommonMediaPlayer = null;
            }
            clearAllMediaPlayerListeners(holder.mMediaPlayer);
            holder.mMediaPlayer = null;
            holder.mPlayButton.setVisibility(View.VISIBLE);
            if (holder.mPlayButton != null && holder.mPauseButton != null) {
                holder.mPlayButton.setEnabled(true);
                holder.mPlayButton.setVisibility(View.VISIBLE);
                holder.mPauseButton.setVisibility(View.GONE);
            }
            if (holder.mTimer != null) {
                holder.mTimer.cancel();
            }
            if (holder.mProgressTimeTextView != null) {
                holder.mProgressTimeTextView.setText("00:00");
            }
            if (holder.mSeekBar != null) {
                holder.mSeekBar.setProgress(0);
            }


        }
    }
}
