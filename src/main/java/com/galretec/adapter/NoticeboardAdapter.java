/*
 * Binds noticeboard messages to RecyclerView rows: header texts, like and comment counts, and one
 * media area chosen by message type (image grid, shared audio player, ExoPlayer or Vimeo video,
 * link preview, or document thumbnails). onBindViewHolder fills the texts and counts, then
 * setMedia clears the recycled row and dispatches on the type, and setOnClickListeners wires like
 * and comment taps. All rows share one MediaPlayer for audio, one "current" ExoPlayer holder and
 * one last-playing Vimeo view, so starting any playback first stops the others. Opening media of a
 * message whose delivery status is "P" posts a delivery update through Volley, and video downloads
 * go through DownloadManager with a receiver registered only while downloads are pending.
 */
package com.galretec.adapter;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.activities.NoticeboardActivity;
import com.galretec.activities.NoticeboardImageActivity;
import com.galretec.activities.SpecificNoticeBoardActivity;
import com.galretec.activities.WebviewActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.fragments.NoticeboardFragment;
import com.galretec.helpers.CircleTransform;
import com.galretec.helpers.DataStorage;
import com.galretec.helpers.DownLoadManager;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.interfaces.FileCreationRequestListener;
import com.galretec.interfaces.OnCommentImageClickListener;
import com.galretec.interfaces.OnLikeCountClickListener;
import com.galretec.interfaces.OnVideoViewPlayButtonOnClickedListener;
import com.galretec.interfaces.PlayFileListener;
import com.galretec.model.LinkMetaData;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.noticeboard.MediaContent;
import com.galretec.model.noticeboard.NoticeBoardMessageList;
import com.galretec.model.noticeboard.NoticeboardScrollListener;
import com.galretec.model.postlike.LikeRequest;
import com.galretec.model.postlike.LikeResponse;
import com.galretec.model.postlike.LikeResponseListener;
import com.galretec.model.postlike.LikeServiceProxy;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ExpandableTextView;
import com.galretec.utils.Utils;
import com.galretec.videoPlayerManager.PlayerMessageState;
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
 * This class is adapter class for the Noticeboard List.
 */
public class NoticeboardAdapter extends RecyclerView.Adapter<NoticeboardAdapter.ViewHolder> implements OnVideoViewPlayButtonOnClickedListener, VideoRendererEventListener {
	/**
	 * Log tag for the ExoPlayer listener callbacks in setmessge.
	 */
	private static final String TAG = "NBVideo";
	private Context mContext;
	private Context mActivityContext;
	/**
	 * Used for the permission request, the network check, progress dialogs, the ExoPlayer data
	 * source and starting SpecificNoticeBoardActivity.
	 */
	private Activity activity;
	/**
	 * The list of all {@link com.galretec.model.noticeboard.NoticeBoardMessageList} All the messages are stored on this variables.
	 */
	private ArrayList<NoticeBoardMessageList> mMessages;
	/**
	 * Set to the very same list object as mMessages in the constructor; onBindViewHolder compares
	 * the two by reference and requests the next page only while mMessages is still that object.
	 */
	private ArrayList<NoticeBoardMessageList> mOriginalMessages;
	private LayoutInflater mInflater;
	/**
	 * schoolId goes into like requests, delivery updates and the specific-noticeboard intent;
	 * mMesscommlike equal to "Y" shows the like and comment bar of every row.
	 */
	private String schoolId, mMesscommlike;
	/**
	 * Receives audio files that already exist on the device, so they are played from storage
	 * instead of being streamed.
	 */
	private PlayFileListener mPlayFileListener;
	/**
	 * Called without a null check when the last row of a list of 10 or more messages is bound, so
	 * it must be set before such a list is bound.
	 */
	private NoticeboardScrollListener mNbScrollListener;
	/**
	 * Notified when the comment count or the comment button is clicked.
	 */
	private OnCommentImageClickListener mCommentClickedListener;
	/**
	 * Notified when the like count is clicked.
	 */
	private OnLikeCountClickListener mLikeCountClickListener;
	/**
	 * Filled from DownLoadManager.getInstance() each time createRequestForDownload gets a non-null
	 * first part.
	 */
	private DownLoadManager mDownloadManager;
	/**
	 * Notified after every createRequestForDownload call, with the file part and the audio row
	 * (null for video).
	 */
	private FileCreationRequestListener mFileCreationRequestListener;
	private WebView mSocket;
	private String mInstKey;
	/**
	 * Read once from preferences; when true, streaming an audio message also queues a download of
	 * its file.
	 */
	private boolean mSaveInDevice;
	/**
	 * Id of the most recently enqueued video download; the completion receiver shows its toast
	 * only for this id.
	 */
	long refid;
	/**
	 * Last Vimeo view that reported playing; paused when an ExoPlayer video starts or when the
	 * rows scroll so that the current video index is out of view.
	 */
	private VimeoPlayerView curVimeoPlayer;
	/**
	 * Vimeo fullscreen is started through this fragment so that the activity result is delivered
	 * to the fragment.
	 */
	private NoticeboardFragment Fragment;
	/**
	 * Holder of the ExoPlayer that was last started; stopCurrentVideo, the fullscreen button and
	 * the dialog's back handling all act on it.
	 */
	private VideoHolder currentVh;
	/**
	 * Set when an unread ("P") audio message starts streaming; ViewHolder.onCompletion then posts
	 * the delivery update for Mge_Id and clears it.
	 */
	private boolean Update = false;
	/**
	 * Every created row's Vimeo view is added to this lifecycle as an observer.
	 */
	private final Lifecycle lifecycle;
	public VimeoPlayerView vimeoPlayerView;
	/**
	 * Download ids still pending; the receiver is registered when the first id is added and
	 * unregisters itself when the list becomes empty.
	 */
	ArrayList<Long> list = new ArrayList<>();

	/**
	 * Shows a toast for the last started download and a notification once all downloads are finished.
	 */
	BroadcastReceiver onComplete = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// -1 is the default when the extra is missing, which never equals an id returned by
			// enqueue.
			long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
			// Downloads other than the latest one finish without a toast; they are only reflected
			// in the final notification.
			if (refid == referenceId) {
				Toast.makeText(mContext, "Video downloaded successfully", Toast.LENGTH_SHORT).show();
			}
			// Long.valueOf makes this the remove(Object) overload, removing the id value rather
			// than treating it as an index.
			list.remove(Long.valueOf(referenceId));
			// Unregistering here means the next download added to the empty list registers the
			// receiver again in setVideoMessage.
			if (list.isEmpty()) {
				mContext.unregisterReceiver(this);
				AppLogger.e("INSIDE", "" + referenceId);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
						.setSmallIcon(R.mipmap.ic_launcher)
						.setContentTitle("GadgetSaint")
						.setContentText("All Download completed");
				NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
				// The notification always uses the same id, so a later "all completed"
				// notification replaces an earlier one.
				notificationManager.notify(455, builder.build());
			}
		}
	};

	/**
	 * Creates the Volley queue used for delivery updates and reads preferences before any row is
	 * bound. Only a NoticeboardActivity context becomes the comment and like-count listener; with
	 * any other context both stay null and those taps do nothing.
	 */
	public NoticeboardAdapter(Context context, String messcommlike, ArrayList<NoticeBoardMessageList> messages, String id, Activity activityContext, NoticeboardFragment fragment, final Lifecycle lifecycle, WebView socket) {
		mContext = context;
		mMessages = messages;
		schoolId = id;
		mMesscommlike = messcommlike;
		activity = activityContext;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Same reference, not a copy; see the field comment for how this identity controls paging.
		mOriginalMessages = mMessages;
		this.Fragment = fragment;
		this.lifecycle = lifecycle;

		rQueue = Volley.newRequestQueue(mContext);

		if (context instanceof NoticeboardActivity) {
			mCommentClickedListener = (NoticeboardActivity) context;
			// The cast requires NoticeboardActivity to implement OnLikeCountClickListener as well,
			// otherwise it throws ClassCastException here.
			mLikeCountClickListener = (OnLikeCountClickListener)mCommentClickedListener;
		}

		initSharedPreference();
		initFullscreenDialog();
	}
	/**
	 * Last row passed to initMediaPlayer; returned by getCurrentaudio.
	 */
	private ViewHolder Audio;
	/**
	 * Adapter position of currentVh's message, compared with the visible range in
	 * setFirstAndLastVisibleIndex; it is 0 until a video has been started.
	 */
	private int currentVideoIndex;
	private String videoURL;
	private RequestQueue rQueue;
	private Uri Download_Uri;
	private DownloadManager downloadManager;
	/**
	 * Requested when the video download button is tapped without write permission; the result
	 * arrives in the activity with REQUEST_EXTERNAL_STORAGE.
	 */
	private static String [] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * Static, so it is shared across all adapter instances; each Vimeo fullscreen tap overwrites
	 * it with that row's view.
	 */
	public static VimeoPlayerView vimeoPlayer;
	/**
	 * Fullscreen host for the ExoPlayer view; created once in the constructor and reused for every
	 * video.
	 */
	private Dialog mFullScreenDialog;
	/**
	 * Message id whose delivery update is sent when streamed audio completes.
	 */
	String Mge_Id;
	/**
	 * The one audio player shared by all rows; initMediaPlayer always stops the previous one
	 * before replacing it, so at most one audio plays at a time.
	 */
	public MediaPlayer mCommonMediaPlayer;
	/**
	 * Rows that have been given the shared player; stopMediaPlayer resets each of them and clears
	 * the list.
	 */
	private ArrayList<ViewHolder> mCommonMediaPlayerReferenceList = new ArrayList<ViewHolder>();
	/**
	 * True between onPrepared and completion or release; stop() and release() are called only
	 * while it is true.
	 */
	private boolean mIsPrepared;
	/**
	 * Set to true by initMediaPlayer when the play button is disabled; nothing in this class sets
	 * it back.
	 */
	public boolean CheckAudio = false;
	/**
	 * Request code for the Vimeo fullscreen activity started through the fragment.
	 */
	public int REQUEST_CODE = 1234;

	public final int getREQUEST_CODE() {
		return this.REQUEST_CODE;
	}

	/**
	 * True while the ExoPlayer view lives inside mFullScreenDialog instead of its row.
	 */
	public boolean mExoPlayerFullscreen = false;


	/**
	 * Timer most recently created by any row's initTimer; stopMediaPlayer cancels it.
	 */
	private Timer mTimerValue;

	/**
	 * Back in fullscreen first moves the player view back into its row through
	 * closeFullscreenDialog, then the dialog's default back handling runs.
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
		// Only "save_device" is read, defaulting to false when the preference was never written.
		SharedPreferences spf = mContext.getSharedPreferences("parent_app", Context.MODE_PRIVATE);
		mInstKey = TelraTroSchoolPreferences.getInstallationKey();
		mSaveInDevice = spf.getBoolean("save_device", false);
	}

	public void setNbScrollListener(NoticeboardScrollListener listener) {
		mNbScrollListener = listener;
	}

	public void setmPlayFileListener(PlayFileListener listener) {
		mPlayFileListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Not attached to the parent here; RecyclerView attaches the row itself.
		View v = mInflater.inflate(R.layout.noticeboard_item, parent, false);
		VimeoPlayerView vimeoPlayerView = (VimeoPlayerView) v.findViewById(R.id.vimeoPlayer);
		// Done once per created holder, not per bind, so each row's Vimeo view receives the
		// lifecycle events of its host.
		lifecycle.addObserver(vimeoPlayerView);

		return new ViewHolder(v);
	}

	public final Lifecycle getLifecycle() {
		return this.lifecycle;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Bind order: header texts, counts and icons, then media, then count labels, then click
		// listeners, then the paging check.
		final NoticeBoardMessageList message = mMessages.get(position);
		// Tagging with the holder lets onViewDetachedFromWindow cancel this request with
		// cancelTag(holder).
		Picasso.with(mContext).load(Uri.parse(message.getMsgImg())).placeholder(R.mipmap.ic_simpleplaceholder).transform(new CircleTransform()).tag(holder).into(holder.iconImageView);

		// Rows are recycled, so the download button is hidden on every bind; setVideoMessage shows
		// it again only for videos that may be downloaded.
		holder.noticeboard_Video_downlond.setVisibility(View.GONE);

		// The name row and its icon appear only for a non-empty name; with a name the title gets
		// 10 px of bottom padding.
		if (message.getTit_name() != null && !message.getTit_name().equals("")) {
			holder.nameImage.setVisibility(View.VISIBLE);
			holder.nameTextView.setText(message.getTit_name());
			holder.nameTextView.setVisibility(View.VISIBLE);
			holder.titleTextView.setPadding(0,0,0,10);
		} else {
			holder.nameImage.setVisibility(View.GONE);
			holder.nameTextView.setText(message.getTit_name());
			holder.nameTextView.setVisibility(View.GONE);
		}
		if (message.getMsgTit() != null && !message.getMsgTit().equals("")) {
			holder.titleTextView.setText(message.getMsgTit());
			// The title's see-more view is driven by the ExpandableTextView; with no title only
			// the see-more view is hidden.
			holder.titleTextView.addSeeMoreTextName(holder.text_nb_seemore);

		} else {
			holder.text_nb_seemore.setVisibility(View.GONE);
		}
		holder.timeTextView.setText(message.getMsgTime());
		if (message.getMsgText() != null && !message.getMsgText().equals("")) {
			holder.contentTextView.setText(message.getMsgText());
			holder.contentTextView.setVisibility(View.VISIBLE);
			// The content's own see-more view is handled like the title's, and both are hidden
			// when the text is null or empty.
			holder.contentTextView.addSeeMore(holder.nb_seemore);

		} else {
			holder.contentTextView.setVisibility(View.GONE);
			holder.nb_seemore.setVisibility(View.GONE);
		}
		// Hidden on every bind; the enabled or disabled icon set further down changes only its
		// image.
		holder.shareImageView.setVisibility(View.INVISIBLE);
		// Integer.valueOf and parseInt throw NumberFormatException for null or non-numeric counts,
		// which skips the rest of this block and leaves the count views as the recycled row had
		// them.
		try {
			int likeCount = Integer.valueOf(message.getLikeCnt());
			if (likeCount > 0) {
				holder.likeCountLayout.setVisibility(View.VISIBLE);
				// Counts 1 to 9 are padded to two digits, so 7 shows as "07" while 12 shows as
				// "12"; zero and negative counts are shown unpadded.
				if (likeCount <= 9) {
					holder.likeCountTextView.setText(String.format("%02d", likeCount));
				} else {
					holder.likeCountTextView.setText(String.valueOf(likeCount));
				}
			} else {
				holder.likeCountLayout.setVisibility(View.VISIBLE);
				holder.likeCountTextView.setText(String.valueOf(likeCount));
			}
			int commentCount = Integer.parseInt(message.getComCnt());
			if (commentCount > 0) {
				holder.commentCountLayout.setVisibility(View.VISIBLE);
				// A filled comment icon marks messages that already have comments; zero comments
				// use the selector drawable.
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
			if (commentCount > 0 && likeCount > 0) {
				holder.likeCommentDivider.setVisibility(View.VISIBLE);
			} else {
				holder.likeCommentDivider.setVisibility(View.VISIBLE);
			}

		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		// The modify icon appears when either deletion or editing is allowed; both status getters
		// must return non-null.
		if (message.getDelStat().equalsIgnoreCase("Y") || message.getEdiStat().equalsIgnoreCase("Y")) {
			holder.modifyImageView.setVisibility(View.VISIBLE);
		} else {
			holder.modifyImageView.setVisibility(View.GONE);
		}
		if (mMesscommlike.equals("Y")) {
			holder.mLinearLayout.setVisibility(View.VISIBLE);
			holder.textMessageDivider.setVisibility(View.VISIBLE);
		} else {
			holder.mLinearLayout.setVisibility(View.GONE);
			holder.textMessageDivider.setVisibility(View.GONE);
		}
		if (message.getLikeStat().equalsIgnoreCase("Y")) {
			holder.likeImageView.setImageResource(R.mipmap.ic_like_pressed);
		} else {
			holder.likeImageView.setImageResource(R.mipmap.ic_like);
		}
		if (message.getShareStatus() != null && message.getShareStatus().equals("Y")) {
			holder.shareImageView.setImageResource(R.mipmap.ic_share_enabled);
		} else {
			holder.shareImageView.setImageResource(R.mipmap.ic_share_disabled);
		}
		setMedia(holder, message, position);
		setLabelTextViews(holder, message);
		setOnClickListeners(holder, position);
		// Paging: with 10 messages, binding position 9 calls onScrollEnd; a list of 9 never asks
		// for more, and neither does a replaced list.
		if (mMessages.size() >= 10)
			if (position == mMessages.size() - 1 && mMessages == mOriginalMessages) {
				mNbScrollListener.onScrollEnd();
			}
	}

	@Override
	public int getItemCount() {
		return mMessages.size();
	}



	/**
	 * Stops the current video when its item is outside the visible range.
	 *
	 * @param firstVisiblePosition first visible index
	 * @param lastVisiblePosition  last visible index
	 */
	public void setFirstAndLastVisibleIndex(final int firstVisiblePosition, int lastVisiblePosition) {
		// The empty branch keeps playback while the current video's position is on screen: with
		// currentVideoIndex 4, a visible range 2..6 keeps it, while 7..12 stops the ExoPlayer and
		// pauses the Vimeo view.
		if (currentVideoIndex >= firstVisiblePosition && currentVideoIndex <= lastVisiblePosition) {
		} else {
			stopCurrentVideo();
			pauseCurrentVimeoVideo();
		}
	}

	/**
	 * Listeners capture the bound position and are replaced on every bind, so each tap acts on the
	 * message at that position.
	 */
	private void setOnClickListeners(final ViewHolder holder, final int position) {
		holder.likeImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				invokeLikeRequest(holder, position);
				// Stays disabled until either callback of invokeLikeRequest re-enables it, so
				// repeated taps cannot start overlapping requests.
				holder.likeImageView.setEnabled(false);
			}
		});
		holder.likeCountLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLikeCountClickListener != null) {
					mLikeCountClickListener.onLikeCountClicked(mMessages.get(position));
				}
			}
		});
		holder.commentCountLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCommentClickedListener != null) {
					mCommentClickedListener.onCommentImageClicked(mMessages.get(position));
					// mUpdateListener is called without a null check, so it must be set whenever a
					// comment listener exists.
					mUpdateListener.onMessageUpdated(mMessages.get(position), position);
				}
			}
		});

		holder.commentImageView.setOnClickListener(new OnClickListener() {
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
	 * The server response supplies only the new like count; the like status is flipped locally on
	 * success, while on failure the icon is redrawn from the unchanged status.
	 */
	private void invokeLikeRequest(final ViewHolder holder, final int position) {
		LikeRequest request = createLikeRequest(position);
		LikeResponseListener likeResponseListener = new LikeResponseListener() {

			@Override
			public void likeResponseSuccess(LikeResponse response) {
				holder.likeImageView.setEnabled(true);
				// Toggling the stored status keeps a later rebind consistent with the icon shown
				// now.
				if (mMessages.get(position).getLikeStat().equalsIgnoreCase("Y")) {
					mMessages.get(position).setLikeStat("N");
					holder.likeImageView.setImageResource(R.mipmap.ic_like);
				} else {
					mMessages.get(position).setLikeStat("Y");
					holder.likeImageView.setImageResource(R.mipmap.ic_like_pressed);
				}
				// Stores the server's count string so that rebinding this position shows the new
				// count.
				mMessages.get(position).setLikeCnt(response.getRes_data().getLike_cnt());

				try {
					int likeCount = Integer.valueOf(response.getRes_data().getLike_cnt());
					if (likeCount > 0) {
						holder.likeCountLayout.setVisibility(View.VISIBLE);
						if (likeCount <= 9) {
							holder.likeCountTextView.setText(String.format("%02d", likeCount));
						} else {
							holder.likeCountTextView.setText(String.valueOf(likeCount));
						}
					} else {
						holder.likeCountLayout.setVisibility(View.VISIBLE);
						holder.likeCountTextView.setText(String.valueOf(likeCount));
					}

					// Re-chooses the singular or plural label from the count just stored.
					setLabelTextViews(holder, mMessages.get(position));
				} catch (NumberFormatException e) {
					AppLogger.e(getClass().getName(), e.getMessage());
				}

			}

			@Override
			public void likeResponseFailure(String error) {
				Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.error), error);
				holder.likeImageView.setEnabled(true);
				if (mMessages.get(position).getLikeStat().equalsIgnoreCase("Y")) {
					holder.likeImageView.setImageResource(R.mipmap.ic_like_pressed);
				} else {
					holder.likeImageView.setImageResource(R.mipmap.ic_like);
				}

			}
		};
		LikeServiceProxy likeProxy = new LikeServiceProxy(mContext, likeResponseListener);
		likeProxy.doLike(request);
	}

	/**
	 * Builds the like request from the installation key, the school and the message id, with an
	 * empty message data id.
	 */
	private LikeRequest createLikeRequest(int position) {
		LikeRequest request = new LikeRequest();
		request.setApi_name("postNblike");
		request.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
		request.setApp_key("YOUR_APP_KEY");
		request.setSch_id(schoolId);
		request.setMsg_id(mMessages.get(position).getMsgId());
		request.setMsg_data_id("");
		return request;
	}

	@Override
	public void onVideoViewPlayButtonOnClicked(String videoUrl) {
		if (videoUrl != null && !videoUrl.isEmpty()) {
			int i = videoUrl.lastIndexOf("/");
			if (i > 0) {
				String prt11 = videoUrl.substring(0, i);
				String prt21 = videoUrl.substring(i);
				createRequestForDownload(prt11, prt21, null);

			}
		}
	}

	private NoticeboardFragment.MessageUpdatedListener mUpdateListener;

	public void setMessageUpdateListener(NoticeboardFragment.MessageUpdatedListener listener) {
		mUpdateListener = listener;
	}

	/**
	 * Pauses the shared player whichever row started it; the holder supplies only the timer to
	 * cancel and the buttons to swap.
	 */
	public void Onpauseaudio(ViewHolder holder){
		if (mCommonMediaPlayer != null) {
			if (holder.mTimer != null) {
				holder.mTimer.cancel();
			}
			mCommonMediaPlayer.pause();
			holder.mPlayButton.setVisibility(View.VISIBLE);
			holder.mPauseButton.setVisibility(View.GONE);
		}
	}

	private void UpdatePdfView(String msgid, String scid) {
		// An empty or null message id sends nothing.
		if (TextUtils.isEmpty(msgid)) {
			return;
		}
		final String SchoolIds;
		SchoolIds = scid;

		final String MsgId;
		MsgId = msgid;

		final String INST_KEY = TelraTroSchoolPreferences.getInstallationKey();

		AppLogger.d("tag", "readMediaResp('" + SchoolIds + "','" + MsgId + "')");
		if (rQueue != null) {
			readRecipApi(SchoolIds, MsgId, INST_KEY);
		}
	}

	/**
	 * POSTs one form field "data" holding the JSON body; success and error are only logged, and
	 * the message's local delivery status is not changed here.
	 */
	private void readRecipApi(final String SchoolIds, final String MsgId, final String INST_KEY) {


		String url = ApiConstants.BASE_URL;

		StringRequest jsonObjReq;
		jsonObjReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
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
			protected Map<String, String> getParams() {


				// Volley calls this when it encodes the request body.
				Map<String, String> map = new HashMap<String, String>();


				JSONObject Object = new JSONObject();

				// If any put throws, the map stays empty and the request is sent without a "data"
				// field.
				try {
					Object.put("api_name", "updateDeliveryStatus_v2");
					Object.put("app_key", "YOUR_APP_KEY");
					Object.put("inst_key", INST_KEY);
					Object.put("sch_id", SchoolIds);
					Object.put("msg_id", MsgId);
					map.put("data", Object.toString());
				} catch (JSONException e) {
				}

				return map;

			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				// Declares the form encoding Volley uses for the getParams map.
				params.put("Content-Type", "application/x-www-form-urlencoded");

				return params;
			}
		};


		rQueue.add(jsonObjReq);
	}

	/**
	 * The layout's current params must be LinearLayout.LayoutParams, otherwise the cast throws;
	 * the float height is truncated, so 250.7 becomes 250.
	 */
	private static void setHeightToLayout(Context context, RelativeLayout layout, float height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		params.height = (int) height;
		layout.setLayoutParams(params);
	}

	/**
	 * Releases the shared audio player, resets the play controls, seek bar and time text of every
	 * row that used it, and cancels the latest progress timer.
	 */
	public void stopMediaPlayer() {
		if (mCommonMediaPlayer != null) {
			AppLogger.d(getClass().getName(), "Audio Player released");

			// MediaPlayer allows stop() only once prepared, so a player still preparing is dropped
			// without stop or release.
			if (mIsPrepared) {
				mCommonMediaPlayer.stop();
				mCommonMediaPlayer.release();
			}
			mIsPrepared = false;
			// Clearing listeners keeps a late onPrepared or onCompletion from the dropped player
			// from reaching a row.
			clearAllMediaPlayerListeners(mCommonMediaPlayer);
			mCommonMediaPlayer = null;

			for (ViewHolder holder : mCommonMediaPlayerReferenceList) {
				if (holder.mMediaPlayer != null) {
					clearAllMediaPlayerListeners(holder.mMediaPlayer);
				}
				holder.mMediaPlayer = null;

				if (holder.mPlayButton != null && holder.mPauseButton != null) {
					holder.mPlayButton.setEnabled(true);
					holder.mPlayButton.setVisibility(View.VISIBLE);
					holder.mPauseButton.setVisibility(View.GONE);
				}

				if (holder.mSeekBar != null) {
					holder.mSeekBar.setProgress(0);
				}

				if (holder.mProgressTimeTextView != null) {
					holder.mProgressTimeTextView.setText("00:00");
				}

			}

			mCommonMediaPlayerReferenceList.clear();

		}

		if (mTimerValue != null) {
			mTimerValue.cancel();
		}

	}

	/**
	 * Checks the type of the message and shows its media: images ("I"), audio ("V"), video ("M"),
	 * link ("L") or documents ("P"). Other types and messages without media show no media.
	 *
	 * @param viewHolder {@link ViewHolder}
	 * @param message    {@link NoticeBoardMessageList}
	 */

	private void setMedia(ViewHolder viewHolder, final NoticeBoardMessageList message, final int position) {
		// Recycled rows still hold the previous message's media views and possibly its ExoPlayer,
		// so both are removed or released before the new media is added.
		viewHolder.mediaRelativeLayout.removeAllViews();
		if (viewHolder.videoHolder != null) {
			viewHolder.videoHolder.vhPlayer.release();
			viewHolder.videoHolder = null;
		}
		viewHolder.audioRelativeLayout.removeAllViews();
		viewHolder.audioRelativeLayout.setVisibility(View.GONE);
		viewHolder.vimeoPlayer.setVisibility(View.GONE);
		viewHolder.doc_RelativeLayout.setVisibility(View.GONE);

		// Messages with an empty media list hide all media areas and the divider, whatever their
		// type.
		if (message.getMediaCont().size() > 0) {
			viewHolder.mediaRelativeLayout.setVisibility(View.VISIBLE);
			// Type "I" shows images in a 300 dp area; the layout helpers may set another height
			// once the first bitmap loads.
			if (message.getMsgTyp().equals("I")) {
				setUpImages(viewHolder, message, position);
				viewHolder.audioRelativeLayout.setVisibility(View.GONE);
				viewHolder.doc_RelativeLayout.setVisibility(View.GONE);
				viewHolder.mediaRelativeLayout.setVisibility(View.VISIBLE);
				viewHolder.mediaRelativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

				viewHolder.mediaRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPixels(300, mContext.getResources())));

			} else if (message.getMsgTyp().equals("V")) {
				setAudioMessage(viewHolder, message);
				viewHolder.audioRelativeLayout.setVisibility(View.VISIBLE);
				viewHolder.mediaRelativeLayout.setVisibility(View.GONE);
				viewHolder.doc_RelativeLayout.setVisibility(View.GONE);
			} else if (message.getMsgTyp().equals("M")) {
				viewHolder.doc_RelativeLayout.setVisibility(View.GONE);
				viewHolder.audioRelativeLayout.setVisibility(View.GONE);
				viewHolder.mediaRelativeLayout.setVisibility(View.VISIBLE);
				viewHolder.mediaRelativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

				viewHolder.mediaRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPixels(200, mContext.getResources())));

				viewHolder.vimeoPlayer.setVisibility(View.GONE);
				viewHolder.vimeoPlayer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPixels(200, mContext.getResources())));

				setVideoMessage(viewHolder, message, position);
			} else if (message.getMsgTyp().equals("L")) {
				viewHolder.doc_RelativeLayout.setVisibility(View.GONE);
				viewHolder.audioRelativeLayout.setVisibility(View.GONE);
				viewHolder.mediaRelativeLayout.setVisibility(View.VISIBLE);
				viewHolder.mediaRelativeLayout.setGravity(Gravity.NO_GRAVITY);

				viewHolder.mediaRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				setUpLinkPreview(viewHolder, message);
			}
			else if (message.getMsgTyp().equals("P")) {
				setUpdocs(viewHolder, message, position);

				viewHolder.audioRelativeLayout.setVisibility(View.GONE);
				viewHolder.mediaRelativeLayout.setVisibility(View.GONE);
				viewHolder.doc_RelativeLayout.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.textMessageDivider.setVisibility(View.GONE);
				viewHolder.noticeboard_Video_downlond.setVisibility(View.GONE);
				viewHolder.mediaRelativeLayout.setVisibility(View.GONE);
				viewHolder.audioRelativeLayout.setVisibility(View.GONE);
			}
		} else {
			viewHolder.textMessageDivider.setVisibility(View.GONE);
			viewHolder.noticeboard_Video_downlond.setVisibility(View.GONE);
			viewHolder.mediaRelativeLayout.setVisibility(View.GONE);
			viewHolder.audioRelativeLayout.setVisibility(View.GONE);
			viewHolder.doc_RelativeLayout.setVisibility(View.GONE);
		}

	}


	/**
	 * Up to six document thumbnails are shown. Slots from the media count upward are hidden: with
	 * 2 items, y runs from 2 and hides slots 3 to 6. Items beyond the sixth are not shown.
	 */
	private void setUpdocs(ViewHolder viewHolder, final NoticeBoardMessageList message, final int position) {

		int mediasize = message.getMediaCont().size();
		for (int y = mediasize; y < 12; y++) {
			if(y==1){
				viewHolder.imageView2.setVisibility(View.GONE);
			}
			if(y==2){
				viewHolder.imageView3.setVisibility(View.GONE);
			}
			if(y==3){
				viewHolder.imageView4.setVisibility(View.GONE);
			}
			if(y==4){
				viewHolder.imageView5.setVisibility(View.GONE);
			}
			if(y==5){
				viewHolder.imageView6.setVisibility(View.GONE);
			}

		}

		// Slot x shows item x's image, stretched, with a corner radius of 5, and a tap opens item
		// x through startSuitableActivity.
		for (int x = 0; x < message.getMediaCont().size(); x++) {
			if(x==0){
				viewHolder.imageView1.setVisibility(View.VISIBLE);
				viewHolder.imageView1.setImageUrl(message.getMediaCont().get(x).getMImg(), false);
				viewHolder.imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
				viewHolder.imageView1.setPropertyCornerRadius(5);
				viewHolder.imageView1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						String type=null;
						if (message.getMsgTyp() != null) {
							type = message.getMsgTyp();
						}
						startSuitableActivity(message, message.getMediaCont(), 0);

					}
				});
			}
			if(x==1){
				viewHolder.imageView2.setVisibility(View.VISIBLE);
				viewHolder.imageView2.setImageUrl(message.getMediaCont().get(x).getMImg(), false);
				viewHolder.imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
				viewHolder.imageView2.setPropertyCornerRadius(5);
				viewHolder.imageView2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						String type=null;
						if (message.getMsgTyp() != null) {
							type = message.getMsgTyp();
						}
						startSuitableActivity(message, message.getMediaCont(), 1);

					}
				});

			}
			if(x==2){
				viewHolder.imageView3.setVisibility(View.VISIBLE);
				viewHolder.imageView3.setImageUrl(message.getMediaCont().get(x).getMImg(), false);
				viewHolder.imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
				viewHolder.imageView3.setPropertyCornerRadius(5);
				viewHolder.imageView3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						String type=null;
						if (message.getMsgTyp() != null) {
							type = message.getMsgTyp();
						}
						startSuitableActivity(message, message.getMediaCont(), 2);

					}
				});

			}
			if(x==3){
				viewHolder.imageView4.setVisibility(View.VISIBLE);
				viewHolder.imageView4.setImageUrl(message.getMediaCont().get(x).getMImg(), false);
				viewHolder.imageView4.setScaleType(ImageView.ScaleType.FIT_XY);
				viewHolder.imageView4.setPropertyCornerRadius(5);
				viewHolder.imageView4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						String type=null;
						if (message.getMsgTyp() != null) {
							type = message.getMsgTyp();
						}
						startSuitableActivity(message, message.getMediaCont(), 3);

					}
				});

			}
			if(x==4){
				viewHolder.imageView5.setVisibility(View.VISIBLE);
				viewHolder.imageView5.setImageUrl(message.getMediaCont().get(x).getMImg(), false);
				viewHolder.imageView5.setScaleType(ImageView.ScaleType.FIT_XY);
				viewHolder.imageView5.setPropertyCornerRadius(5);
				viewHolder.imageView5.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						String type=null;
						if (message.getMsgTyp() != null) {
							type = message.getMsgTyp();
						}
						startSuitableActivity(message, message.getMediaCont(), 4);

					}
				});

			}
			if(x==5){
				viewHolder.imageView6.setVisibility(View.VISIBLE);
				viewHolder.imageView6.setImageUrl(message.getMediaCont().get(x).getMImg(), false);
				viewHolder.imageView6.setScaleType(ImageView.ScaleType.FIT_XY);
				viewHolder.imageView6.setPropertyCornerRadius(5);
				viewHolder.imageView6.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						String type=null;
						if (message.getMsgTyp() != null) {
							type = message.getMsgTyp();
						}
						startSuitableActivity(message, message.getMediaCont(), 5);

					}
				});

			}

		}

	}
	/**
	 * Does nothing without a network connection. A URL whose MIME type contains "image" opens in
	 * WebviewActivity as "image", any other as "file"; a null or empty URL shows a toast instead.
	 */
	private void startSuitableActivity(final NoticeBoardMessageList message, final ArrayList<MediaContent> mediaList, int pos) {
		AppLogger.e("appSample", "Clicked_4: " + message.getDelivery_stat());
		if (Utils.isNetworkAvailable(activity)) {
			AppLogger.e("appSample", "isNetworkAvailable");

			if (mediaList.get(pos).getMUrl() != null && !mediaList.get(pos).getMUrl().equalsIgnoreCase("")) {
				String type = Utils.getMimeType(mediaList.get(pos).getMUrl());
				if (type.contains("image")) {
					AppLogger.e("appSample", "URL2: " + mediaList.get(pos).getMUrl());

					Intent myIntent = new Intent(mContext, WebviewActivity.class);
					myIntent.putExtra("url", mediaList.get(pos).getMUrl());
					myIntent.putExtra("type", "image");
					mContext.startActivity(myIntent);
				} else {
					AppLogger.e("appSample", "URL1: " + mediaList.get(pos).getMUrl());

					Intent myIntent = new Intent(mContext, WebviewActivity.class);
					myIntent.putExtra("url", mediaList.get(pos).getMUrl());
					myIntent.putExtra("type", "file");
					mContext.startActivity(myIntent);
				}
				// The delivery status must be non-null; only "P" posts a delivery update, while
				// "C" and any other value do not.
				if (!message.getDelivery_stat().equals("C")) {
					if (message.getDelivery_stat().equals("P")) {

						UpdatePdfView(message.getMsgId(), schoolId);
					}
				}

			} else {
				Toast.makeText(activity, "Content url missing", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Only the exact string "1" gets the singular label; "0", "2" and a null count all get the
	 * plural one.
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
	 * Adds the nb_link view to the media area, filled from the message's link metadata when
	 * usable, otherwise from the media URL and the message text.
	 */
	private void setUpLinkPreview(ViewHolder viewHolder, final NoticeBoardMessageList message) {
		final View linkImageMessageview = LayoutInflater.from(mContext).inflate(R.layout.nb_link, viewHolder.mediaRelativeLayout, false);
		ImageView imageView = (ImageView) linkImageMessageview.findViewById(R.id.nb_link_LinkImage_ImageView);
		final TextView linkTitleTextView = (TextView) linkImageMessageview.findViewById(R.id.nb_link_LinkTitle_TextView);
		final TextView linkDescTextView = (TextView) linkImageMessageview.findViewById(R.id.nb_link_LinkDesc_TextView);
		final TextView linkUrlTextView = (TextView) linkImageMessageview.findViewById(R.id.nb_link_LinkUrl_TextView);

		// Without media items no preview view is added at all.
		if (message.getMediaCont() != null && message.getMediaCont().size() != 0) {
			final MediaContent mediaContent = message.getMediaCont().get(0);

			linkImageMessageview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {

						// The tap opens whatever text the URL view shows at that moment, which is
						// the metadata URL when metadata was used.
						if (!message.getDelivery_stat().equals("C")) {
							if (message.getDelivery_stat().equals("P")) {

								UpdatePdfView(message.getMsgId(), schoolId);
							}
						}
						AppLogger.e("appSample", "URL3: " + Uri.parse(linkUrlTextView.getText().toString()));

						Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrlTextView.getText().toString()));
						mContext.startActivity(browseIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "No application can handle this request." + " Please install a webbrowser", Toast.LENGTH_LONG).show();
					}


				}
			});
			viewHolder.mediaRelativeLayout.setBackgroundResource(0);

			viewHolder.mediaRelativeLayout.addView(linkImageMessageview);

			// Metadata is used only when present, not marked null or failed, and canDisplay
			// accepts the trimmed media URL.
			if (mediaContent.getMUrl() != null && !mediaContent.getMUrl().trim().isEmpty()) {
				LinkMetaData linkMetaData = message.getLinkMetaData();


				if (linkMetaData != null && !linkMetaData.isNull() && !linkMetaData.hasError() && linkMetaData.canDisplay(mediaContent.getMUrl().trim())) {
					if (linkMetaData.getImage() != null && !linkMetaData.getImage().trim().isEmpty()) {
						AppLogger.d("tag", linkMetaData.getImage());
						// The image is fitted inside the link dimensions and never enlarged.
						Picasso.with(mContext).load(linkMetaData.getImage()).resizeDimen(R.dimen.link_image_width, R.dimen.link_image_height).centerInside().onlyScaleDown().into(imageView);
					} else {
						imageView.setImageResource(R.drawable.web_link);
					}
					if (linkMetaData.getTitle() != null && !linkMetaData.getTitle().trim().isEmpty()) {
						linkTitleTextView.setText(linkMetaData.getTitle().trim());
					} else {
						linkTitleTextView.setVisibility(View.GONE);
					}
					if (linkMetaData.getURL() != null && !linkMetaData.getURL().trim().isEmpty()) {
						linkUrlTextView.setVisibility(View.VISIBLE);
						linkUrlTextView.setText(linkMetaData.getURL().trim());
					} else {
						linkUrlTextView.setVisibility(View.GONE);
					}
					if (linkMetaData.getDescription() != null && !linkMetaData.getDescription().trim().isEmpty()) {
						linkDescTextView.setVisibility(View.VISIBLE);
						linkDescTextView.setText(linkMetaData.getDescription().trim());
					} else {
						linkDescTextView.setVisibility(View.GONE);
					}
				} else {
					imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.web_link, null));

					if (mediaContent.getMUrl() != null && !mediaContent.getMUrl().trim().isEmpty()) {
						linkUrlTextView.setVisibility(View.VISIBLE);
						linkUrlTextView.setText(mediaContent.getMUrl().trim());
					} else {
						linkUrlTextView.setVisibility(View.GONE);
					}

					if (message.getMsgText() != null && !message.getMsgText().trim().isEmpty()) {
						linkTitleTextView.setVisibility(View.VISIBLE);
						// The title falls back to the message text with " :" removed, so "Exam
						// dates :" becomes "Exam dates".
						linkTitleTextView.setText(message.getMsgText().replace(" :", "").trim());
					} else {
						linkTitleTextView.setVisibility(View.GONE);
					}
					linkDescTextView.setVisibility(View.GONE);
					if (mediaContent.getMUrl() != null && !mediaContent.getMUrl().trim().isEmpty()) {
						linkUrlTextView.setVisibility(View.VISIBLE);
						linkUrlTextView.setText(mediaContent.getMUrl().trim());
					} else {
						linkUrlTextView.setVisibility(View.GONE);
					}
				}
			} else {
				// With a blank media URL the fallback also applies, and the URL view is hidden, so
				// a tap opens an empty URI.
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.web_link, null));

				if (mediaContent.getMUrl() != null && !mediaContent.getMUrl().trim().isEmpty()) {
					linkUrlTextView.setVisibility(View.VISIBLE);
					linkUrlTextView.setText(mediaContent.getMUrl().trim());
				} else {
					linkUrlTextView.setVisibility(View.GONE);
				}

				if (message.getMsgText() != null && !message.getMsgText().trim().isEmpty()) {
					linkTitleTextView.setVisibility(View.VISIBLE);
					linkTitleTextView.setText(message.getMsgText().replace(" :", "").trim());
				} else {
					linkTitleTextView.setVisibility(View.GONE);
				}
				linkDescTextView.setVisibility(View.GONE);
				if (mediaContent.getMUrl() != null && !mediaContent.getMUrl().trim().isEmpty()) {
					linkUrlTextView.setVisibility(View.VISIBLE);
					linkUrlTextView.setText(mediaContent.getMUrl().trim());
				} else {
					linkUrlTextView.setVisibility(View.GONE);
				}
			}
		}
	}

	private void setVideoMessage(final ViewHolder viewHolder, final NoticeBoardMessageList message, final int position) {

		// The home menu JSON is parsed on every video bind; the download button is shown only when
		// the "allow download" flag is exactly "Y".
		HomeStatusList homeStatus = new Gson().fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
		if (homeStatus.getRes_data().getAllow_download_nb_cg_videos() != null && homeStatus.getRes_data().getAllow_download_nb_cg_videos().equals("Y")) {
			viewHolder.noticeboard_Video_downlond.setVisibility(View.VISIBLE);
			viewHolder.textMessageDivider.setVisibility(View.VISIBLE);
		} else {
			viewHolder.noticeboard_Video_downlond.setVisibility(View.GONE);

		}

		viewHolder.noticeboard_Video_downlond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int permission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				// Without write permission the tap only requests it; the user has to tap again
				// after granting for the download to start.
				if (permission != PackageManager.PERMISSION_GRANTED) {
					// We don't have permission so prompt the user
					ActivityCompat.requestPermissions(
							activity,
							PERMISSIONS_STORAGE,
							REQUEST_EXTERNAL_STORAGE
					);
				} else {


					downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

					Download_Uri = Uri.parse(message.getMediaCont().get(0).getMUrl());

					DownloadManager.Request request = new DownloadManager.Request(
							Download_Uri);

					//Restrict the types of networks over which this download may proceed.
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
					//Set whether this download may proceed over a roaming connection.
					request.setAllowedOverRoaming(false);
					//Set the title of this download, to be displayed in notifications (if enabled).
					request.setTitle(message.getTit_name());
					//Set a description of this download, to be displayed in notifications (if enabled)
					request.setDescription("Downloading");

					request.setVisibleInDownloadsUi(true);

					//Set the local destination for the downloaded file to a path within the public external storage directory (such as DIRECTORY_DOWNLOADS).
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ParentApp" + "/" + "Sample" + ".mp4");

					Toast.makeText(mContext,"Downloading....",Toast.LENGTH_SHORT).show();
					// The id is both remembered for the completion toast and queued in the pending
					// list; the receiver is registered only for the first pending id.
					refid = downloadManager.enqueue(request);
					list.add(refid);
					// The receiver is registered for the first pending download and
					// unregisters itself when the last one completes.
					if (list.size() == 1)
						mContext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
				}

			}

		});

		// Media type "O" plays through ExoPlayer and needs a non-empty URL; type "V" uses the
		// Vimeo view, and any other type shows neither.
		if (message.getMediaCont() != null && message.getMediaCont().size() > 0 && message.getMediaCont().get(0).getType().equals("O")) {
			viewHolder.mediaRelativeLayout.setVisibility(View.VISIBLE);
			if (!(message.getMediaCont().get(0).getMUrl().equals(""))) {
				// VideoHolder inflates directly into the media area and creates this row's
				// ExoPlayer; setMedia releases it on the next bind.
				viewHolder.videoHolder = new VideoHolder(mContext, viewHolder.mediaRelativeLayout);


				Picasso.with(mContext).load(Uri.parse(message.getMediaCont().get(0).getMImg())).placeholder(R.drawable.bg_image_place_holder).into(viewHolder.videoHolder.vhImageView);



				viewHolder.videoHolder.vhPlayView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Stopping the previous ExoPlayer and pausing the last Vimeo view before
						// preparing this one keeps a single video playing.
						stopCurrentVideo();
						pauseCurrentVimeoVideo();
						viewHolder.videoHolder.vhImageView.setVisibility(View.VISIBLE);
						viewHolder.videoHolder.vhPlayView.setVisibility(View.GONE);
						viewHolder.videoHolder.loadig.setVisibility(View.VISIBLE);
						viewHolder.videoHolder.vhFscreenBtn.setVisibility(View.VISIBLE);
						setmessge(viewHolder.videoHolder, message, position);

						if (!message.getDelivery_stat().equals("C")) {
							if (message.getDelivery_stat().equals("P")) {

								UpdatePdfView(message.getMsgId(), schoolId);
							}
						}
						// Hide the rewind and fast forward buttons
						viewHolder.videoHolder.vhControlView.setRewindIncrementMs(-1);
						viewHolder.videoHolder.vhControlView.setFastForwardIncrementMs(-1);
					}
				});
			}
		} else if (message.getMediaCont() != null && message.getMediaCont().size() > 0 && message.getMediaCont().get(0).getType().equals("V")) {
			viewHolder.mediaRelativeLayout.setVisibility(View.GONE);
			viewHolder.vimeoPlayer.setVisibility(View.VISIBLE);
			// The Vimeo view is initialized from the media item's identity value, with its image
			// as the thumbnail.
			final String url = message.getMediaCont().get(0).getIdentity();
			viewHolder.vimeoPlayer.setFullscreenVisibility(true);
			viewHolder.getVimeoPlayer().initialize(true, url, null, message.getMediaCont().get(0).getMImg());

			viewHolder.vimeoPlayer.addStateListener(new VimeoPlayerStateListener() {

				@Override
				public void onPlaying(float duration) {
					// A Vimeo video starting stops any ExoPlayer video and becomes the player that
					// later scroll checks pause.
					stopCurrentVideo();
					curVimeoPlayer = viewHolder.vimeoPlayer;
				}

				@Override
				public void onPaused(float duration) {
				}

				@Override
				public void onEnded(float duration) {
				}
			});

			viewHolder.vimeoPlayer.screenClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// A tap on the Vimeo screen plays it and, for an unread message, posts the
					// delivery update.
					viewHolder.vimeoPlayer.play();

					if (!message.getDelivery_stat().equals("C")){
						if (message.getDelivery_stat().equals("P")) {

							UpdatePdfView(message.getMsgId(), schoolId);
						}
					}

				}
			});

			viewHolder.vimeoPlayer.setFullscreenClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vimeoPlayer = viewHolder.vimeoPlayer;
					if (!message.getDelivery_stat().equals("C")){
						if (message.getDelivery_stat().equals("P")) {

							UpdatePdfView(message.getMsgId(), schoolId);
						}
					}

					// The fullscreen activity is given this row's Vimeo view and started through
					// the fragment, so the result returns there with REQUEST_CODE.
					Fragment.startActivityForResult(VimeoPlayerActivity.createIntent(activity, "REQUEST_ORIENTATION_AUTO", viewHolder.vimeoPlayer), getREQUEST_CODE());


					DataStorage.getInstance().setvideoload(true);
				}
			});

		}
	}

	private void stopCurrentVideo() {
		if (currentVh != null && currentVh.vhPlayer != null) {
			// stop(true) also resets the player and drops its media source, so setmessge prepares
			// the source again on the next tap.
			currentVh.vhPlayer.stop(true);
			currentVh.vhImageView.setVisibility(View.VISIBLE);
			currentVh.vhPlayView.setVisibility(View.VISIBLE);
			currentVh.vhExoPlayerView.setVisibility(View.GONE);
		}
	}

	private void pauseCurrentVimeoVideo(){
		if (curVimeoPlayer != null) {
			curVimeoPlayer.pause();
		}
	}

	/**
	 * Makes this holder the current video, prepares the URL as a looping ExtractorMediaSource and
	 * starts playback when ready; an empty URL leaves the loading view shown, and no media shows
	 * the play icon again.
	 */
	private void setmessge(final VideoHolder vh, final NoticeBoardMessageList message, final int position) {
		if (message.getMediaCont() != null && message.getMediaCont().size() > 0) {

			vh.loadig.setVisibility(View.VISIBLE);
			String url = message.getMediaCont().get(0).getMUrl();

			if (!(url.equals(""))) {

				currentVh = vh;
				this.currentVideoIndex = position;


				vh.vhPlayView.setVisibility(View.GONE);


				vh.vhFscreenBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The one shared dialog is toggled by mExoPlayerFullscreen, so only the
						// current holder's view can be in fullscreen.
						if (!mExoPlayerFullscreen) {
							currentVh = vh;
							openFullscreenDialog(vh);
						} else {
							closeFullscreenDialog(vh);
						}
					}
				});


				vh.vhExoPlayerView.setUseController(true);
				vh.vhExoPlayerView.requestFocus();
				vh.vhExoPlayerView.setPlayer(vh.vhPlayer);

				Uri videoURI = Uri.parse(url);

				DefaultBandwidthMeter bandwidthMeterA = new DefaultBandwidthMeter();
				// The data source uses a user agent built from "galretec" and the app's version
				// information.
				DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "galretec"), bandwidthMeterA);
				DefaultExtractorsFactory  extractorsFactory = new DefaultExtractorsFactory();

				ExtractorMediaSource mediaSource = new ExtractorMediaSource(videoURI, dataSourceFactory, extractorsFactory, null, null);

				// Wrapping the source in LoopingMediaSource makes the video restart from the
				// beginning when it ends.
				final LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
				vh.vhPlayer.prepare(loopingSource);
				vh.vhPlayer.addListener(new Player.EventListener() {

					@TargetApi(23)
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

						// The progress dialog follows the loading flag: shown when loading starts
						// and none is showing, dismissed when loading stops; a failure to show it
						// is ignored.
						if (isLoading && !Utils.isProgressDialogShowing()) {
							try {
								Utils.showProgressDialog(mContext, false, mContext.getResources().getString(R.string.loading_nb));
							} catch (Exception e) {
							}
						} else if (!isLoading && Utils.isProgressDialogShowing()) {
							Utils.dismissProgressDialog();
						}


					}

					@TargetApi(23)
					@Override
					public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
						// Reaching STATE_READY hides the loading animation and any progress
						// dialog.
						if (playbackState == Player.STATE_READY) {
							vh.loadig.setVisibility(View.GONE);
							Utils.dismissProgressDialog();

						}
						AppLogger.v(TAG, "Listener-onPlayerStateChanged..." + playbackState);
					}

					@Override
					public void onRepeatModeChanged(int repeatMode) {
						AppLogger.v(TAG, "Listener-onRepeatModeChanged...");
					}

					@Override
					public void onPlayerError(ExoPlaybackException error) {
						AppLogger.v(TAG, "Listener-onPlayerError...");


						// Any playback error stops the player and tells the user the video could
						// not be played.
						vh.vhPlayer.stop();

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
					public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

					}

					@Override
					public void onSeekProcessed() {

					}
				});

				// The thumbnail and play icon give way to the player view before playback starts.
				vh.vhImageView.setVisibility(View.GONE);
				vh.vhPlayView.setVisibility(View.GONE);
				vh.vhExoPlayerView.setVisibility(View.VISIBLE);

				vh.vhPlayer.setPlayWhenReady(true);
				// The adapter's own VideoRendererEventListener methods receive the video renderer
				// events; all of them are empty.
				vh.vhPlayer.setVideoDebugListener(this);
			}

		} else {
			vh.vhPlayView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A view can have only one parent, so the player view is removed from its row before it is
	 * added to the dialog.
	 */
	private void openFullscreenDialog(final VideoHolder vh) {

		((ViewGroup) vh.vhExoPlayerView.getParent()).removeView(vh.vhExoPlayerView);
		mFullScreenDialog.addContentView(vh.vhExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		vh.vhFscreenIcon.setImageResource(R.mipmap.ic_fullscreen_exit_white_36dp);
		mExoPlayerFullscreen = true;
		mFullScreenDialog.show();
	}

	/**
	 * Reverses openFullscreenDialog: the player view returns to the row's main_media_frame and the
	 * dialog is dismissed.
	 */
	private void closeFullscreenDialog(VideoHolder vh) {

		((ViewGroup) vh.vhExoPlayerView.getParent()).removeView(vh.vhExoPlayerView);
		((FrameLayout) vh.vhView.findViewById(R.id.main_media_frame)).addView(vh.vhExoPlayerView);
		mExoPlayerFullscreen = false;
		mFullScreenDialog.dismiss();
		vh.vhFscreenIcon.setImageResource(R.mipmap.ic_fullscreen_expand);

	}

	private void loadSpecificActiviity(String nbId) {
		// Opens SpecificNoticeBoardActivity for the given noticeboard id and this adapter's school
		// id.
		Intent intent = new Intent();
		intent.setClass(activity, SpecificNoticeBoardActivity.class);
		intent.putExtra("NB_ID", nbId);
		intent.putExtra("school_id", schoolId);
		activity.startActivity(intent);

	}

	public VideoHolder getCurrentVideoHolder() {
		return currentVh;
	}

	public ViewHolder getCurrentaudio() {
		return Audio;
	}

	public void setVideoURL(String url) {
		videoURL = url;
	}

	/**
	 * Chooses the layout by image count: one, two, or three or more; the placeholder background
	 * stays until the first bitmap arrives.
	 */
	private void setUpImages(final ViewHolder holder, final NoticeBoardMessageList message, final int position) {
		int imageCount = message.getMediaCont().size();

		if (imageCount > 0) {
			holder.mediaRelativeLayout.setBackgroundResource(R.drawable.bg_image_place_holder);
		}

		if (imageCount == 1) {
			setLayout1(holder, message, position);
		} else if (imageCount == 2) {
			setLayout2(holder, message, position);
		} else if (imageCount > 2) {
			setLayout3(holder, message, position);
		}
	}

	private void setLayout1(final ViewHolder holder, final NoticeBoardMessageList message, final int position) {
		String firstImage = message.getMediaCont().get(0).getMImg();
		if (!firstImage.equals("")) {

			// The first bitmap's shape picks the layout: 600x800 is portrait and uses the extended
			// height, while 800x600 or a square uses the landscape layout and the default height.
			Target target = new Target() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					View messageview;
					int width = (int) mContext.getResources().getDimension(R.dimen.notice_board_item_default_height);
					if (bitmap.getHeight() > bitmap.getWidth()) {
						messageview = LayoutInflater.from(mContext).inflate(R.layout.nb_image_single_potrait, null, false);
						width = (int) mContext.getResources().getDimension(R.dimen.notice_board_item_extented_height);
					} else {
						messageview = LayoutInflater.from(mContext).inflate(R.layout.nb_image1, null, false);
					}

					ImageView imageView = (ImageView) messageview.findViewById(R.id.image1_ImageView);
					imageView.setImageBitmap(bitmap);
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							onClickImage(message, position, 0);

							if (!message.getDelivery_stat().equals("C")) {
								if (message.getDelivery_stat().equals("P")) {

									UpdatePdfView(message.getMsgId(), schoolId);
								}
							}

						}
					});
					holder.mediaRelativeLayout.setBackgroundResource(0);

					setHeightToLayout(mContext, holder.mediaRelativeLayout, width);
					holder.mediaRelativeLayout.addView(messageview);
				}

				// On failure nothing is added, and the media area keeps the placeholder
				// background.
				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
				}
			};
			Picasso.with(mContext).load(Uri.parse(firstImage)).placeholder(R.drawable.bg_image_place_holder).into(target);
			// Picasso holds targets weakly, so this tag keeps the Target from being collected
			// before its callback runs.
			holder.mediaRelativeLayout.setTag(target);
		}
	}

	/**
	 * mUpdateListener must be set before an image is tapped; the message is also stored in
	 * DataStorage, and the tapped index goes into the intent.
	 */
	private void onClickImage(final NoticeBoardMessageList message, final int position, int pos) {
		mUpdateListener.onMessageUpdated(message, position);
		DataStorage dataStorage = DataStorage.getInstance();
		dataStorage.setUpdatedMessage(message);
		Intent intent = new Intent(mContext, NoticeboardImageActivity.class);
		intent.putExtra("noticeboard_message", message);
		intent.putExtra("image_position", pos);
		mContext.startActivity(intent);
	}

	/**
	 * The first image's shape picks the two-image layout, and the second image loads into the
	 * other slot. If the first URL is null or empty nothing is shown, even when the second is
	 * present.
	 */
	private void setLayout2(final ViewHolder holder, final NoticeBoardMessageList message, final int position) {
		final ArrayList<String> urls = new ArrayList<>();
		urls.add(message.getMediaCont().get(0).getMImg());
		urls.add(message.getMediaCont().get(1).getMImg());

		if (urls.get(0) == null && urls.get(1) == null) {
			return;
		} else if (urls.get(0) != null) {
			if (!urls.get(0).equals("")) {
				Target target = new Target() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
						int layout;
						if (bitmap.getHeight() > bitmap.getWidth()) {
							layout = R.layout.nb_image2;
						} else {
							layout = R.layout.nb_image2_landscape;
						}

						View view = LayoutInflater.from(mContext).inflate(layout, null, false);
						ImageView imageView1 = (ImageView) view.findViewById(R.id.image1_ImageView);
						ImageView imageView2 = (ImageView) view.findViewById(R.id.image2_ImageView);

						imageView1.setImageBitmap(bitmap);
						imageView1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickImage(message, position, 0);

								if (!message.getDelivery_stat().equals("C")) {
									if (message.getDelivery_stat().equals("P")) {

										UpdatePdfView(message.getMsgId(), schoolId);
									}
								}
							}
						});

						if (urls.get(1) != null && !urls.get(1).equals("")) {
							Picasso.with(mContext).load(Uri.parse(urls.get(1))).placeholder(R.drawable.bg_image_place_holder).fit().centerCrop().into(imageView2);
							imageView2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									onClickImage(message, position, 1);

									if (!message.getDelivery_stat().equals("C")) {
										if (message.getDelivery_stat().equals("P")) {

											UpdatePdfView(message.getMsgId(), schoolId);
										}
									}
								}
							});
						}
						holder.mediaRelativeLayout.setBackgroundResource(0);

						setHeightToLayout(mContext, holder.mediaRelativeLayout, mContext.getResources().getDimension(R.dimen.notice_board_item_extented_height));
						holder.mediaRelativeLayout.addView(view);

					}

					@Override
					public void onBitmapFailed(Drawable errorDrawable) {
					}

					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {
					}
				};
				Picasso.with(mContext).load(Uri.parse(urls.get(0))).placeholder(R.drawable.bg_image_place_holder).into(target);
				holder.mediaRelativeLayout.setTag(target);
			}
		}
	}

	/**
	 * The first image picks the layout and the next two load into their slots. Only the first
	 * image's tap posts a delivery update. With more than three images the overlay shows
	 * imageCount - 2, so 5 images read "3 +".
	 */
	private void setLayout3(final ViewHolder holder, final NoticeBoardMessageList message, final int position) {
		final ArrayList<String> urls = getThreeURls(message);

		if (urls.get(0) == null && urls.get(1) == null && urls.get(2) == null) {
			return;
		} else {
			final int imageCount = message.getMediaCont().size();
			if (urls.get(0) != null && !urls.get(0).equals("")) {
				Target target = new Target() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
						int layout;
						if (bitmap.getHeight() > bitmap.getWidth()) {
							layout = R.layout.nb_image3;
						} else {
							layout = R.layout.nb_image3_landscape;
						}
						View view = LayoutInflater.from(mContext).inflate(layout, null, false);
						ImageView imageView1 = (ImageView) view.findViewById(R.id.image1_ImageView);
						ImageView imageView2 = (ImageView) view.findViewById(R.id.image2_ImageView);
						ImageView imageView3 = (ImageView) view.findViewById(R.id.image3_ImageView);
						TextView imageCountTextView = (TextView) view.findViewById(R.id.imageCount_TextView);
						imageView1.setImageBitmap(bitmap);
						imageView1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickImage(message, position, 0);
								if (!message.getDelivery_stat().equals("C")) {
									if (message.getDelivery_stat().equals("P")) {

										UpdatePdfView(message.getMsgId(), schoolId);
									}
								}
							}
						});

						if (urls.get(1) != null && !urls.get(1).equals("")) {
							Picasso.with(mContext).load(Uri.parse(urls.get(1))).placeholder(R.drawable.bg_image_place_holder).fit().centerCrop().into(imageView2);
							imageView2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									onClickImage(message, position, 1);
								}
							});
						}

						if (urls.get(2) != null && !urls.get(2).equals("")) {
							Picasso.with(mContext).load(Uri.parse(urls.get(2))).placeholder(R.drawable.bg_image_place_holder).fit().centerCrop().into(imageView3);
							imageView3.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									onClickImage(message, position, 2);
								}
							});
						}

						if (imageCount > 3) {
							imageCountTextView.setText(String.format("%s +", String.valueOf(imageCount - 2)));
							imageCountTextView.setVisibility(View.VISIBLE);
						} else {
							imageCountTextView.setVisibility(View.GONE);
						}

						holder.mediaRelativeLayout.setBackgroundResource(0);


						setHeightToLayout(mContext, holder.mediaRelativeLayout, mContext.getResources().getDimension(R.dimen.notice_board_item_extented_height));
						holder.mediaRelativeLayout.addView(view);
					}

					@Override
					public void onBitmapFailed(Drawable errorDrawable) {
					}

					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {
					}
				};
				Picasso.with(mContext).load(Uri.parse(urls.get(0))).placeholder(R.drawable.bg_image_place_holder).into(target);
				holder.mediaRelativeLayout.setTag(target);
			}
		}
	}

	/**
	 * Needs at least three media items; setUpImages calls setLayout3 only when there are more than
	 * two.
	 */
	private ArrayList<String> getThreeURls(final NoticeBoardMessageList message) {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(message.getMediaCont().get(0).getMImg());
		urls.add(message.getMediaCont().get(1).getMImg());
		urls.add(message.getMediaCont().get(2).getMImg());
		return urls;
	}

	/**
	 * Adds the audio player of an audio message to {@link ViewHolder#audioRelativeLayout}.
	 *
	 * @param viewHolder {@link ViewHolder}
	 */
	private void setAudioMessage(final ViewHolder viewHolder, final NoticeBoardMessageList message) {
		viewHolder.viewHolder = viewHolder;
		if (message.getMediaCont() != null && message.getMediaCont().size() > 0) {
			final String url = message.getMediaCont().get(0).getMUrl();

			// An empty URL adds no audio player, so the audio area stays empty.
			if (!url.equals("")) {
				final View audioMessageview = LayoutInflater.from(mContext).inflate(R.layout.nb_audio, null, false);

				ImageView playBgImageView = (ImageView) audioMessageview.findViewById(R.id.nb_audio_BG_ImageView);
				final ImageView playImageView = (ImageView) audioMessageview.findViewById(R.id.nb_audioPlay_ImageView);
				final LinearLayout playBackLinearLayout = (LinearLayout) audioMessageview.findViewById(R.id.nb_audio_PlayBack_LinearLayout);

				// These view fields point at the newly inflated player, so stopMediaPlayer and
				// onViewDetachedFromWindow reset this message's controls.
				viewHolder.mPlayButton = (ImageButton) audioMessageview.findViewById(R.id.nb_audio_Play_ImageButton);
				viewHolder.mPauseButton = (ImageButton) audioMessageview.findViewById(R.id.nb_audio_Pause_ImageButton);
				viewHolder.mSeekBar = (SeekBar) audioMessageview.findViewById(R.id.nb_audio_Progress_Seekbar);
				viewHolder.mProgressTimeTextView = (TextView) audioMessageview.findViewById(R.id.nb_audio_ProgressTime_TextView);
				viewHolder.mTotalTimeTextView = (TextView) audioMessageview.findViewById(R.id.nb_audio_TotalTime_TextView);

				viewHolder.audioRelativeLayout.addView(audioMessageview);

				// The first tap shows a progress dialog that onPrepared dismisses, reveals the
				// controls, then plays a saved copy through mPlayFileListener or streams the URL
				// through the shared player.
				playImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.showProgressDialog(activity, false, activity.getResources().getString(R.string.loading_message));

						playImageView.setVisibility(View.GONE);
						playBackLinearLayout.setVisibility(View.VISIBLE);
						viewHolder.mPlayButton.setVisibility(View.VISIBLE);
						viewHolder.mPauseButton.setVisibility(View.GONE);
						File createdFile = Utils.isSavedInDrive(url);

						if (createdFile != null) {
							if (mPlayFileListener != null) {
								mPlayFileListener.playFile(createdFile, viewHolder, 1);
							}
						} else {
							try {
								if (mSaveInDevice) {
									createRequestForDownload("", message.getMediaCont().get(0).getMUrl(), viewHolder);
								}

								if (viewHolder.mMediaPlayer == null) {
									initMediaPlayer(url, viewHolder);
									// A message not yet read ("P") sends its read update when
									// playback completes.
									if (message.getDelivery_stat().equals("P")) {
										Update = true;
										Mge_Id = message.getMsgId();
									}
								} else {
									// Resumes the shared player that this row already references.
									viewHolder.mMediaPlayer.start();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					}


				});


				viewHolder.mPlayButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// With no player yet this repeats the first-tap logic; otherwise it
							// resumes the shared player and restarts the progress timer.
							if (viewHolder.mMediaPlayer == null) {
								File createdFile = Utils.isSavedInDrive(url);

								if (createdFile != null) {
									if (mPlayFileListener != null) {
										mPlayFileListener.playFile(createdFile, viewHolder, 1);
									}
								} else {
									if (mSaveInDevice) {
										createRequestForDownload("", message.getMediaCont().get(0).getMUrl(), viewHolder);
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
				viewHolder.mPauseButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Pauses the shared player, which is the one this row's controls were
						// driving.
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

	public void setFileCreationRequestListener(FileCreationRequestListener listener) {
		this.mFileCreationRequestListener = listener;
	}

	/**
	 * A non-null first part initializes the singleton download manager with both parts; the
	 * listener is always notified with the second part. Audio passes "" and the full URL.
	 */
	private void createRequestForDownload(final String prt1, final String prt2, ViewHolder v) {
		if (prt1 != null) {
			mDownloadManager = DownLoadManager.getInstance();
			mDownloadManager.init(mContext, prt1, prt2);

		}
		if (mFileCreationRequestListener != null) {
			mFileCreationRequestListener.onFileCreationRequestHandled(prt2, v, null, false);
		}
	}

	/**
	 * Stops the previous shared player, then prepares a new one asynchronously with this row as
	 * both prepared and completion listener. Until onPrepared the row's play button stays
	 * disabled.
	 */
	private void initMediaPlayer(final String url, ViewHolder v) throws IOException {
		Uri myUri = Uri.parse(url);
		stopMediaPlayer();
		mCommonMediaPlayer = new MediaPlayer();
		mCommonMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mCommonMediaPlayer.setDataSource(mContext.getApplicationContext(), myUri);
		mCommonMediaPlayer.setOnPreparedListener(v);
		mCommonMediaPlayer.setOnCompletionListener(v);
		AppLogger.d(getClass().getName(), "Preparing");
		mCommonMediaPlayer.prepareAsync();

		// The row's reference and the adapter's shared field now hold the same player, which
		// onCompletion and onViewDetachedFromWindow rely on.
		v.mMediaPlayer = mCommonMediaPlayer;
		if (v.mPlayButton != null) {
			v.mPlayButton.setEnabled(false);
			CheckAudio = true;
		}

		mCommonMediaPlayerReferenceList.add(v);
		Audio = v;
	}

	/**
	 * Only audio files are played, after swapping to the pause button; video, image or unknown
	 * types and a null row do nothing.
	 */
	public void playFile(final File createdFile, ViewHolder v) {
		if (createdFile != null) {
			String fileType = Utils.getFileType(createdFile.getAbsolutePath());
			if (fileType != null) {
				if (fileType.contains("video")) {
					return;
				} else if (fileType.contains("audio")) {
					if (v != null) {
						try {
							v.mPlayButton.setVisibility(View.GONE);
							v.mPauseButton.setVisibility(View.VISIBLE);
							initMediaPlayer(createdFile.getAbsolutePath(), v);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					return;
				} else if (fileType.contains("image")) {
					return;

				}
			}


		}
	}

	private void clearAllMediaPlayerListeners(MediaPlayer player) {
		player.setOnPreparedListener(null);
		player.setOnCompletionListener(null);
	}

	/**
	 * A detached row stops any VideoViewLayout playback, cancels its Picasso requests and, if it
	 * drives the shared audio player, releases that player and resets its controls.
	 */
	@Override
	public void onViewDetachedFromWindow(ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		if (holder.mediaRelativeLayout.getChildAt(0) instanceof VideoViewLayout) {
			VideoViewLayout videoViewLayout = (VideoViewLayout) holder.mediaRelativeLayout.getTag();
			if (videoViewLayout.getVideoPlayerManager() != null) {
				PlayerMessageState currentState = videoViewLayout.getVideoPlayerManager().getCurrentPlayerState();
				// Prepared, started, paused or completed players are stopped; any other state only
				// clears the player instance.
				if (currentState == PlayerMessageState.PREPARED || currentState == PlayerMessageState.STARTED || currentState == PlayerMessageState.PAUSED || currentState == PlayerMessageState.PLAYBACK_COMPLETED) {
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
			if (mCommonMediaPlayerReferenceList.contains(holder)) { //Audio Player check and release
				AppLogger.d(getClass().getName(), "Audio Player released");
				if (mIsPrepared) {
					mCommonMediaPlayer.stop();
					mCommonMediaPlayer.release();
				}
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

	/**
	 * All video renderer callbacks from setVideoDebugListener are empty.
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
	 * {@link RecyclerView.ViewHolder} of a noticeboard item, also playing its audio message.
	 *
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {


		private VimeoPlayerView vimeoPlayer;

		private LinearLayout likeCountLayout, commentCountLayout;

		private ExpandableTextView titleTextView;
		private TextView timeTextView;

		private ImageView iconImageView;

		private ImageView likeImageView;

		private ImageView commentImageView;

		private ImageView noticeboard_Video_downlond;
		private ImageView shareImageView, nameImage;

		private ImageView modifyImageView;

		private TextView likeCountTextView, nameTextView;
		private TextView likeLabelTextView;
		private TextView commentCountTextView;
		private TextView commentLabelTextView;

		private ExpandableTextView contentTextView;

		private RelativeLayout mediaRelativeLayout, audioRelativeLayout;
		private RelativeLayout doc_RelativeLayout;

		private View likeCommentDivider;

		private View textMessageDivider;


		private TextView nb_seemore, text_nb_seemore;

		/**
		 * Set only for "O" videos with a URL; setMedia releases its player and nulls it on the
		 * next bind.
		 */
		private VideoHolder videoHolder;

		private LinearLayout mLinearLayout;
		private MenorImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;

		private ViewHolder viewHolder;
		/**
		 * Refers to the adapter's shared player while this row plays audio; null otherwise.
		 */
		private MediaPlayer mMediaPlayer;
		private ImageButton mPlayButton;
		private ImageButton mPauseButton;
		private SeekBar mSeekBar;
		private TextView mProgressTimeTextView;
		private TextView mTotalTimeTextView;
		/**
		 * Ticks every second while audio plays; cancelled on pause, completion, detach or when the
		 * seek bar reaches its maximum.
		 */
		private Timer mTimer = null;
		private TimerTask mTimerTask = null;
		/**
		 * Playback position in whole seconds, written by the timer thread and read on the UI
		 * thread.
		 */
		private int mTime;

		public final VimeoPlayerView getVimeoPlayer() {
			return this.vimeoPlayer;
		}



		public ViewHolder(View itemView) {
			super(itemView);

			initViews(itemView);

		}

		/**
		 * The six document slots start hidden; setUpdocs shows as many as the message has.
		 */
		private void initViews(View itemView) {
			vimeoPlayer = itemView.findViewById(R.id.vimeoPlayer);
			nameImage = (ImageView) itemView.findViewById(R.id.nameList_Image);
			nameTextView = (TextView) itemView.findViewById(R.id.msgName_TextView);
			titleTextView = (ExpandableTextView) itemView.findViewById(R.id.msgTitle_TextView);
			timeTextView = ((TextView) itemView.findViewById(R.id.msgTime_TextView));
			contentTextView = (ExpandableTextView) itemView.findViewById(R.id.msgText_TextView);
			iconImageView = (ImageView) itemView.findViewById(R.id.msgIcon_ImageView);
			likeImageView = (ImageView) itemView.findViewById(R.id.msgLike_ImageView);
			commentImageView = (ImageView) itemView.findViewById(R.id.msgComment_ImageView);
			noticeboard_Video_downlond = (ImageView) itemView.findViewById(R.id.noticeboard_Video_downlond);
			shareImageView = (ImageView) itemView.findViewById(R.id.msgShare_ImageView);
			modifyImageView = (ImageView) itemView.findViewById(R.id.noticeboard_item_Modify_ImageView);
			likeCountTextView = (TextView) itemView.findViewById(R.id.msgLikeCount_TextView);
			likeLabelTextView = (TextView) itemView.findViewById(R.id.msgLikeLabel_TextView);
			commentCountTextView = (TextView) itemView.findViewById(R.id.msgCommentCount_TextView);
			commentLabelTextView = (TextView) itemView.findViewById(R.id.msgCommentsLabel_TextView);
			mediaRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.msgMedia_RelativeLayout);
			audioRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.msgAudio_RelativeLayout);
			doc_RelativeLayout = (RelativeLayout) itemView.findViewById(R.id.doc_RelativeLayout);
			likeCountLayout = (LinearLayout) itemView.findViewById(R.id.msgLikeLayout);
			commentCountLayout = (LinearLayout) itemView.findViewById(R.id.msgCommentLayout);
			likeCommentDivider = itemView.findViewById(R.id.msgLikeCommentDivider);
			textMessageDivider = itemView.findViewById(R.id.nb_text_bottom_border);
			nb_seemore = (TextView) itemView.findViewById(R.id.notice_board_more_text);
			mLinearLayout = (LinearLayout) itemView.findViewById(R.id.msgCheckbox_Layout);
			text_nb_seemore = (TextView) itemView.findViewById(R.id.notice_board_more_text_name);

			imageView1 = (MenorImageView) itemView.findViewById(R.id.first);
			imageView2 = (MenorImageView) itemView.findViewById(R.id.second);
			imageView3 = (MenorImageView) itemView.findViewById(R.id.third);
			imageView4 = (MenorImageView) itemView.findViewById(R.id.fourth);
			imageView5 = (MenorImageView) itemView.findViewById(R.id.five);
			imageView6 = (MenorImageView) itemView.findViewById(R.id.six);
			imageView1.setVisibility(View.GONE);
			imageView2.setVisibility(View.GONE);
			imageView3.setVisibility(View.GONE);
			imageView4.setVisibility(View.GONE);
			imageView5.setVisibility(View.GONE);
			imageView6.setVisibility(View.GONE);

		}


		/**
		 * Marks the shared player unprepared, stops and releases it, resets this row's buttons and
		 * timer, and clears both references. A delivery update left pending by the first-tap path
		 * is sent after that.
		 */
		@Override
		public void onCompletion(MediaPlayer mp) {
			AppLogger.d(getClass().getName(), "Audio Player Completed");
			mIsPrepared = false;
			if (mMediaPlayer != null) {
				mCommonMediaPlayer.stop();
				mCommonMediaPlayer.release();

				if ( mPlayButton != null && mPauseButton!= null) {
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
			if(Update){
				UpdatePdfView(Mge_Id,schoolId);
				Update = false;
			}
		}

		/**
		 * Starts playback as soon as preparation finishes and sets the seek bar maximum in whole
		 * seconds: getDuration() 45,300 ms divides to 45 before the double conversion, and shows
		 * "00:45".
		 */
		@Override
		public void onPrepared(MediaPlayer player) {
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
					double totalTime = mMediaPlayer.getDuration() / 1000;
					mSeekBar.setMax((int) totalTime);
					if (mTotalTimeTextView != null) {
						if (totalTime >= 60)
							mTotalTimeTextView.setText(String.format("01:%s", new DecimalFormat("00").format(0.0)));
						else
							mTotalTimeTextView.setText(String.format("00:%s", new DecimalFormat("00").format(totalTime)));
					}
					initTimer();

				}
			}
		}

		/**
		 * Every 1000 ms from now it reads the position in seconds and adds one: 12,400 ms gives
		 * 12, then 13. Views are updated on the UI thread, and only when the adapter context is an
		 * Activity.
		 */
		public void initTimer() {
			mTimer = new Timer();
			// Also stored on the adapter so stopMediaPlayer can cancel the latest timer of any
			// row.
			mTimerValue = mTimer;
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					if (mContext instanceof Activity && mMediaPlayer != null) {
						double d = mMediaPlayer.getCurrentPosition() / 1000;
						mTime = (int) Math.ceil(d + 1);

						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mSeekBar != null) {
									mSeekBar.setProgress(mTime);
								}

								if (mProgressTimeTextView != null) {
									if (mTime >= 60) {
										mTime = 0;
										mProgressTimeTextView.setText(String.format("01:%s", new DecimalFormat("00").format(mTime)));
									} else
										mProgressTimeTextView.setText(String.format("00:%s", new DecimalFormat("00").format(mTime)));
								}
							}
						});
						// The timer stops itself once the counted seconds reach the seek bar
						// maximum set in onPrepared.
						if (mTime >= mSeekBar.getMax()) {
							mTimer.cancel();

						}
					}
				}
			};
			mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
		}
	}

	public static class AudioHolder {

		public GifImageView loadig;
		public PlaybackControlView vhControlView;
		public SimpleExoPlayerView vhExoPlayerView;
		public ImageView vhFscreenIcon;
		public SimpleExoPlayer vhPlayer;
		private ImageButton mPauseButton;
		LinearLayout playBackLinearLayout;
		public RelativeLayout vhView1;
		public ImageView playBgImageView;
		public ImageView playImageView;
		private ImageButton mPlayButton;
		private SeekBar mSeekBar;
		private TextView mProgressTimeTextView;
		private TextView mTotalTimeTextView;

		/**
		 * Inflates nb_audio without attaching it to the parent and looks up the same player views
		 * that setAudioMessage uses.
		 */
		public AudioHolder(Context ctx, RelativeLayout parent) {
			//For initializing ViewHolder.
			LayoutInflater inflater = LayoutInflater.from(ctx);
			vhView1 = (RelativeLayout) inflater.inflate(R.layout.nb_audio, parent, false);
			playBgImageView = (ImageView) vhView1.findViewById(R.id.nb_audio_BG_ImageView);
			playImageView = (ImageView) vhView1.findViewById(R.id.nb_audioPlay_ImageView);
			playBackLinearLayout = (LinearLayout) vhView1.findViewById(R.id.nb_audio_PlayBack_LinearLayout);
			mPlayButton = (ImageButton) vhView1.findViewById(R.id.nb_audio_Play_ImageButton);
			mPauseButton = (ImageButton) vhView1.findViewById(R.id.nb_audio_Pause_ImageButton);
			mSeekBar = (SeekBar) vhView1.findViewById(R.id.nb_audio_Progress_Seekbar);
			mProgressTimeTextView = (TextView) vhView1.findViewById(R.id.nb_audio_ProgressTime_TextView);
			mTotalTimeTextView = (TextView) vhView1.findViewById(R.id.nb_audio_TotalTime_TextView);

		}
	}

	public static class VideoHolder {
		public RelativeLayout vhView;
		public ImageView vhImageView;
		public ImageView vhPlayView;
		public SimpleExoPlayer vhPlayer;
		public SimpleExoPlayerView vhExoPlayerView;
		public PlaybackControlView vhControlView;
		public FrameLayout vhFscreenBtn;
		public ImageView vhFscreenIcon;
		public GifImageView loadig;

		/**
		 * Builds one row's video preview: its views, its ExoPlayer with adaptive track selection,
		 * and a SimpleExoPlayerView filling main_media_frame; the controller, loading animation
		 * and fullscreen views are looked up inside the player view.
		 */
		public VideoHolder(Context ctx, RelativeLayout parent) {
			//For initializing ViewHolder.
			LayoutInflater inflater = LayoutInflater.from(ctx);

			// With attachToRoot true, inflate returns the parent itself, so vhView is the row's
			// media area and later lookups search that whole area.
			vhView = (RelativeLayout) inflater.inflate(R.layout.nb_video_prev, parent, true);

			vhImageView = (ImageView) vhView.findViewById(R.id.nb_video_ImageView);
			vhPlayView = (ImageView) vhView.findViewById(R.id.nb_videoPlay_ImageView);

			DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
			TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
			// Each video row creates its own ExoPlayer instance. It is released when the row is bound again.
			vhPlayer = ExoPlayerFactory.newSimpleInstance(ctx, new DefaultTrackSelector(videoTrackSelectionFactory), new DefaultLoadControl());

			//SimpleExoPlayerView
			vhExoPlayerView = new SimpleExoPlayerView(ctx);
			vhExoPlayerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

			FrameLayout vhFrame = (FrameLayout) vhView.findViewById(R.id.main_media_frame);
			// Any views already in the frame are cleared so it holds only the player view created
			// above.
			vhFrame.removeAllViews();
			vhFrame.addView(vhExoPlayerView);

			vhControlView = (PlaybackControlView) vhExoPlayerView.findViewById(R.id.exo_controller);
			loadig = (GifImageView) vhExoPlayerView.findViewById(R.id.loadig);
			vhFscreenBtn = (FrameLayout) vhControlView.findViewById(R.id.exo_fullscreen_button);
			vhFscreenIcon = (ImageView) vhControlView.findViewById(R.id.exo_fullscreen_icon);

		}
	}
}
