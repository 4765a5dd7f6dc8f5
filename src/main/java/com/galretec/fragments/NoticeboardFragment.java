/*
 * Shows a paged, searchable list of noticeboard messages fetched from a remote service, and keeps
 * that list in step with changes made on other screens. onCreateView wires the views and the
 * adapter. setUpNoticeboard then resets the search and paging state, and invokeNoticeboardApi
 * sends the request. noticeboardResponseSuccess either builds the adapter from the first page or
 * appends later pages, and mSeqCode carries the paging cursor between calls. The DataStorage
 * singleton holds reload flags, an updated message and its position, which onResume and
 * onCommentFragmentClosed read back. Audio and video play through the adapter, gated by a storage
 * permission check, and are paused in onPause and stopped in onDestroy.
 */
package com.galretec.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.telratro.srvschool.R;
import com.galretec.Events.ClearBadgeEvent;
import com.galretec.activities.NoticeboardActivity;
import com.galretec.adapter.NoticeboardAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.DataStorage;
import com.galretec.helpers.DataStorageData;
import com.galretec.interfaces.OnFragmentClosedListener;
import com.galretec.interfaces.OnSlidingMenuClick;
import com.galretec.interfaces.PlayFileListener;
import com.galretec.interfaces.ReloadNoticeboardListener;
import com.galretec.model.noticeboard.NoticeBoardMessageList;
import com.galretec.model.noticeboard.NoticeBoardRequest;
import com.galretec.model.noticeboard.NoticeBoardResponse;
import com.galretec.model.noticeboard.NoticeBoardResponseListener;
import com.galretec.model.noticeboard.NoticeBoardServiceProxy;
import com.galretec.model.noticeboard.NoticeboardScrollListener;
import com.galretec.model.noticeboard.UpdateDeliveryView;
import com.galretec.model.noticeboard.UpdateDeliveryViewServiceProxy;
import com.galretec.model.noticeboard.UpdateDeliveryViewServiceProxyAudio;
import com.galretec.model.noticeboard.UpdatedeliveryResponseListene;
import com.galretec.model.noticeboard.UpdatedeliveryResponseListeneAudio;
import com.galretec.model.noticeboard.UpdatedeliveyResponse;
import com.galretec.utils.AppLogger;
import com.galretec.utils.SmoothScrollLayoutManager;
import com.galretec.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * Fragment that is also the listener for list responses, delivery-status responses, reload
 * requests, playback requests and scroll-to-end events, so each of those callbacks lands in this
 * one object.
 */
public class NoticeboardFragment extends BaseFragment implements NoticeBoardResponseListener,
		ReloadNoticeboardListener, PlayFileListener, OnFragmentClosedListener,
		NoticeboardScrollListener,UpdatedeliveryResponseListene, UpdatedeliveryResponseListeneAudio {
	protected LinearLayout mRootLinearlayout;
	protected ImageView mMenuImageView;
	private String mMesscommlike;

	/**
	 * Cleared on pull-to-refresh; nothing in this class assigns it, so the refresh handler checks
	 * it for null first.
	 */
	private ArrayList<NoticeBoardMessageList>  mTempMessagesAL;


	protected ImageView mNewStoryImageView;
	protected ImageView mActionButton;

	protected SwipeRefreshLayout mSwipeLayout;
	protected RecyclerView mRecyclerView;
	protected TextView mErrorTextView;
	protected EditText mSearchEditText;

	/**
	 * Null means no page is loaded yet. The success handler then replaces the list instead of
	 * appending to it, so setUpNoticeboard and a new search set this to null to force a fresh
	 * first page.
	 */
	protected ArrayList<NoticeBoardMessageList> mMessages;
	protected NoticeboardAdapter mAdapter;

	/**
	 * Paging cursor sent with every request and replaced by the value the server returns; "0"
	 * starts from the first page, and onScrollEnd fetches more only while it is not "0".
	 */
	protected String mSeqCode;
	private NoticeboardActivity activity;
	/**
	 * Search key sent as ser_key; an empty string requests the unfiltered list.
	 */
	protected String mSearchString = "";
	protected boolean mIsSearchList = false;

	/**
	 * Becomes true after the first permission request. From then on, a denied permission with no
	 * rationale to show produces a snackbar instead of another system prompt.
	 */
	private boolean mIsNeverAskAgainClickedForStorage;



private static final String TAG = "NBVideo";
public  SimpleExoPlayer player;
	public Lifecycle lifecycle;
	/**
	 * Request code matched in onActivityResult before the Vimeo player state is restored.
	 */
	public  int REQUEST_CODE = 1234;


	/**
	 * File and holder from the latest playFile call, handed to the adapter once permission is
	 * confirmed.
	 */
	private File mFile;
	private NoticeboardAdapter.ViewHolder mViewHolder;
	private boolean mIsPlayOnly;


	/**
	 * onCreateView-used to setup View and display information.
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host is cast only when it is a NoticeboardActivity; schoolId is later read through
		// this field for the adapter and for every list request.
		if (getActivity() instanceof NoticeboardActivity) {
			activity = (NoticeboardActivity) getActivity();
		}
		// Inflate the layout for this fragment
		View noticeboardFragmentView = inflater.inflate(
				R.layout.fragment_noticeboard, container, false);
		// Order matters: init sets mContext, which initSharedPref and the later steps use; views
		// must exist before they are configured; and the adapter is created before
		// setUpNoticeboard fires a request whose response touches mAdapter.
		init();
		initSharedPref();
		initViews(noticeboardFragmentView);
		setUpViews();
		setUpRecyclerView();
		setOnClickListeners();
		setOnFocusChangeListeners();
		setUpNoticeboard();
		setUpSwipeLayout();
		setUpSearchActionInKeyboard();
		
		
		return noticeboardFragmentView;

	}

	/**
	 * onResume-overridden after onCreateview. This will reload the list when
	 * user closes comment screen.
	 * */
	@Override
	public void onResume() {
		super.onResume();

		NoticeBoardMessageList updatedMsg = DataStorage.getInstance().getUpdatedMessage();
		int updatePos = DataStorage.getInstance().getUpdatePosition();
		// A message edited on another screen is written back only if the flag is set and the
		// stored position is in range. The message at that position must also have the same id, so
		// a list reloaded in the meantime is never overwritten at a wrong index.
		if (DataStorage.getInstance().getShouldUpdateMessageFlag() && updatedMsg != null) {
			if (mMessages != null && updatePos != -1 && updatePos < mMessages.size() && mMessages.get(updatePos) != null) {

				if (mMessages.get(updatePos).getMsgId().equals(updatedMsg.getMsgId())) {
					mMessages.set(updatePos, updatedMsg);
					mAdapter.notifyItemChanged(updatePos);
					DataStorage.getInstance().setUpdatedMessage(null);
					DataStorage.getInstance().setUpdatePosition(-1);
				}
			}
		}

		// Cleared even when no write-back happened, so a stale update is never applied on a later
		// resume.
		DataStorage.getInstance().setShouldUpdateMessageFlag(false);
		// Each reload flag triggers one reload and is then cleared; if both are set, the
		// noticeboard is requested twice.
		if (DataStorage.getInstance().isReloadNbFlag()) {
			onReloadNB();
			DataStorage.getInstance().setReloadNbFlag(false);
		}
		if (DataStorage.getInstance().isReloadNbAfterShare()) {
			onReloadNB();
			DataStorage.getInstance().setReloadNbAfterShare(false);
		}
		
	}

	

	/**
	 * init-used to initialize member variables.
	 * */
	protected void init() {
		// mContext and mSharedPreferences are not declared here, so they come from BaseFragment.
		mContext = getActivity();
		// "0" makes the next request start from the first page.
		mSeqCode = "0";

	}

	protected void initSharedPref() {
		mSharedPreferences = mContext.getSharedPreferences("parent_app",
				Context.MODE_PRIVATE);
	}

	/**
	 * initViews-used to initialize all the views in this fragment.
	 * 
	 * @param noticeboardFragmentView
	 *            -Needed since fragments don't have findviewbyid.
	 * */
	protected void initViews(View noticeboardFragmentView) {
		mSwipeLayout = (SwipeRefreshLayout) noticeboardFragmentView
				.findViewById(R.id.fragNb_SwipeRefreshLayout);
		mMenuImageView = (ImageView) noticeboardFragmentView
				.findViewById(R.id.fragNb_menu_ImageView);

		mSearchEditText = (EditText) noticeboardFragmentView
				.findViewById(R.id.fragNb_search_EditText);

		mRecyclerView = (RecyclerView) noticeboardFragmentView
				.findViewById(R.id.fragNb_RecyclerView);
		mErrorTextView = (TextView) noticeboardFragmentView
				.findViewById(R.id.fragNb_errorTextView);

		mActionButton = (ImageView) noticeboardFragmentView
				.findViewById(R.id.fragNb_actionButton_ImageView);
		mNewStoryImageView = (ImageView) noticeboardFragmentView
				.findViewById(R.id.fragNb_newStory_ImageView);

		mRootLinearlayout = (LinearLayout) noticeboardFragmentView
				.findViewById(R.id.frag_noticeboard_Root_LinearLayout);

	}

	private void setUpSwipeLayout() {
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Pull-to-refresh is enabled only when the first laid-out row's top is at or below
				// the list's top. For example, a top of -40 px disables it, so a downward drag
				// scrolls the list instead. An empty list gives 0 and keeps refresh enabled.
				int topRowVerticalPosition = (recyclerView == null || recyclerView
						.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0)
						.getTop();
				mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);

			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
		});

		mSwipeLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						
						// A refresh hides the new-story indicator and restarts from the first
						// page, with the search cleared.
						mNewStoryImageView.setVisibility(View.GONE);
						if(mTempMessagesAL!=null){
							mTempMessagesAL.clear();
						}
						setUpNoticeboard();
					}
				});
	}

	private void setUpSearchActionInKeyboard() {
		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Pressing the keyboard's search key resets the cursor and sets mMessages to null,
				// so the response replaces the list with search results. The method returns true
				// to consume that action, and false for any other action so default handling still
				// runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if(mSearchEditText.getText() != null) {
						mSearchString = mSearchEditText.getText().toString();
						mSeqCode = "0";
						mMessages = null;
						Utils.hideKeyboard(mContext);
						invokeNoticeboardApi();
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onPause() {
		// Playback is paused before super.onPause: the current video stops advancing through
		// setPlayWhenReady(false), and the current audio holder is passed to the adapter to pause.
		if (mAdapter != null) {
			NoticeboardAdapter.VideoHolder holder = mAdapter
					.getCurrentVideoHolder();
			if (holder != null && holder.vhPlayer != null) {

				holder.vhPlayer.setPlayWhenReady(false);
				holder.vhPlayer.getPlaybackState();
			}

// Audio Pause
			NoticeboardAdapter.ViewHolder viewHolder = mAdapter.getCurrentaudio();
			if (viewHolder != null) {
				mAdapter.Onpauseaudio(viewHolder);
				           
			}
		}
		
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the current video player and the adapter's media player, and dismisses any
		// progress dialog still open from a pending request.
		NoticeboardAdapter.VideoHolder holder = mAdapter.getCurrentVideoHolder();
		if (holder != null && holder.vhPlayer != null) {
			holder.vhPlayer.stop(false);
			
			
		}

		if (mAdapter.getCurrentaudio() != null) {
			mAdapter.stopMediaPlayer();
		}
		
		Utils.dismissProgressDialog();
	}

	// -----------------------------------------SetUp
	// UI----------------------------------------------------------

	/**
	 * setUpViews-used to set up UI.
	 * */
	protected void setUpViews() {
		setUpActionButton();
	}

	/**
	 * setUpActionButton-used for setting up action button (floating action
	 * button) state-generally used for disable/enabling and setting color and
	 * visibility of floating action button.
	 * */
	protected void setUpActionButton() {
		// The floating action button is always hidden on this screen.
		mActionButton.setVisibility(View.GONE);

	}

	/**
	 * setUpRecyclerView-used to set up RecyclerView.
	 */
	public void setUpRecyclerView() {
		// An existing list is reused so the new adapter wraps the loaded messages. This runs again
		// on every first-page response, and each time a new adapter and layout manager replace the
		// previous ones.
		if (mMessages == null) {
			mMessages = new ArrayList<NoticeBoardMessageList>();
		}



			Lifecycle lc = getLifecycle();



		mAdapter = new NoticeboardAdapter(mContext, mMesscommlike,mMessages, activity.schoolId, activity, this, lc, null);
		mAdapter.setNbScrollListener(this);

		// The adapter reports the position of a message about to change; it is stored so onResume
		// and onCommentFragmentClosed can find that message again.
		mAdapter.setMessageUpdateListener((message, position) -> DataStorage.getInstance().setUpdatePosition(position));

		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setmPlayFileListener(this);
		mRecyclerView.setLayoutManager(new SmoothScrollLayoutManager(mContext));
	
		// The empty-state text is shown exactly when the list has no messages.
		if (mMessages.size() > 0) {
			mErrorTextView.setVisibility(View.GONE);
		} else {
			
			mErrorTextView.setVisibility(View.VISIBLE);
			mErrorTextView.setText(R.string.nb_empty);
		}
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// After every scroll, the first and last visible positions are passed to the
				// adapter; the cast holds because the layout manager is set to
				// SmoothScrollLayoutManager above.
				mAdapter.setFirstAndLastVisibleIndex(((SmoothScrollLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition(),
						((SmoothScrollLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition());
			}
		});
	}

	/**
	 * Sends a delivery-status update for one message when the network is available; offline,
	 * nothing is sent. The id is kept in mgs_id so the matching response handler can find the
	 * message.
	 */
	public void UpdatePdfView(String msg_id,String scid) {

		if (Utils.isNetworkAvailable(mContext)) {
			mgs_id = msg_id;
			
			UpdateDeliveryView UD =new UpdateDeliveryView();
			UD.setApi_name("updateDeliveryStatus_v2");
			UD.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
			UD.setApp_key("YOUR_APP_KEY");
			UD.setmsg_id(mgs_id);
			UD.setSch_id(scid);
			AppLogger.d("tag",String.valueOf(UD));
            // The response arrives in noticeboardResponseSuccess(UpdatedeliveyResponse), or in
            // UpdateResponseFailure.
            new UpdateDeliveryViewServiceProxy(mContext, NoticeboardFragment.this).getNoticeboard(UD);
		}


	}

	

	protected void setOnClickListeners() {
		mMenuImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				((OnSlidingMenuClick) mContext).onMenuClick();
			}
		});

	}

	/**
	 * setOnFocusChangeListeners-switches the window's soft input mode between
	 * pan and resize depending on the search edittext's focus.
	 */
	public void setOnFocusChangeListeners() {
		mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// The window pans while the search field has focus and returns to resize mode when
				// focus leaves it; the getActivity checks skip this when the fragment is detached.
				if (hasFocus) {
					if (getActivity() != null) {
						getActivity().getWindow()
								.setSoftInputMode(
										WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
					}
				} else {
					if (getActivity() != null) {
						getActivity().getWindow()
								.setSoftInputMode(
										WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					}
				}

			}
		});
	}
	// --- Start - Methods related to playing video or audio ---
	@Override
	public void playFile(File file, NoticeboardAdapter.ViewHolder viewHolder, int requestCode) {
		
		mFile = file;
		mViewHolder = viewHolder;
		// Playback starts only if permission is already granted. If a request is shown instead,
		// this call returns without playing.
		if (isStoragePermissionGranted(requestCode, true)) {
			if (mAdapter != null) {
				mAdapter.playFile(mFile, mViewHolder);
			}
		}
	}
	/**
	 * isStoragePermissionGranted-checks the storage permission needed for
	 * playing video and audio; only checked up to Android M.
	 * 
	 * @param requestCode
	 *            -used to get result for this permission int onRequestPermissionResult.
	 * @param shouldAllowRequestPermissionCall
	 *            -asking for permission if needed.
	 */
	public boolean isStoragePermissionGranted(int requestCode,
			boolean shouldAllowRequestPermissionCall) {

		// The runtime check covers API levels M to 32. On older levels, and from 33 on where the
		// storage permission is never granted, this returns true without asking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
				&& getActivity() != null) {
			// Only WRITE_EXTERNAL_STORAGE is checked; a granted result returns true at once.
			if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				AppLogger.e(getClass().getName(), "Permission is granted");
				return true;
			} else {
				AppLogger.e(getClass().getName(), "Permission is revoked");
				// On the first denial the flag is false, so the system prompt is shown and the
				// flag is set and persisted as "storagePermission". If the permission is denied
				// again with no rationale to show, the snackbar appears instead.
				if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						&& mIsNeverAskAgainClickedForStorage) {
					super.showSnackBar(mRootLinearlayout, getString(R.string.storage));
				} else {
					requestPermissions(
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							requestCode);
					mIsNeverAskAgainClickedForStorage = true;
					mSharedPreferencesEditor.putBoolean(
							"storagePermission", true).commit();

				}
				// Returns false while a request is pending, so callers do not start playback yet.
				return false;
			}
		} else {
			AppLogger.e(getClass().getName(), "Permission is granted");
			return true;
		}

	}

	/**
	 * onScrollEnd-loads the next page of the noticeboard when more is available.
	 * */
	@Override
	public void onScrollEnd() {
		// More pages are requested only when online and the cursor is not "0"; otherwise the
		// refresh spinner is simply stopped.
		if (Utils.isNetworkAvailable(mContext) && !mSeqCode.equals("0")) {
			invokeNoticeboardApi();
			DataStorage.getInstance().setReloadNbFlag(false);
		} else {
			if (mSwipeLayout.isRefreshing()) {
				mSwipeLayout.setRefreshing(false);
			}
		}

	}

	/**
	 * Id of the message in the latest delivery update. It is shared by both update methods and
	 * compared by both response handlers, so only the most recent id is matched.
	 */
	String mgs_id;
	/**
	 * Same request as UpdatePdfView, but sent through the audio proxy, whose result goes to
	 * noticeboardResponseSuccess_Audio.
	 */
	public void UpdatePdfView_1(String msg_id, String scid) {
		if (Utils.isNetworkAvailable(mContext)) {
			mgs_id = msg_id;

			UpdateDeliveryView UD =new UpdateDeliveryView();
			UD.setApi_name("updateDeliveryStatus_v2");
			UD.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
			UD.setApp_key("YOUR_APP_KEY");
			UD.setmsg_id(mgs_id);
			UD.setSch_id(scid);
			AppLogger.d("tag",String.valueOf(UD));
			new UpdateDeliveryViewServiceProxyAudio(mContext, NoticeboardFragment.this).getNoticeboard(UD);
		}

	}

	// ---- Start - Methods related to api invocation ---------

	/**
	 * setUpNoticeboard- used for setting up noticeboard; resets the search and
	 * paging state and invokes invokeNoticeboardApi, or shows a network error.
	 * */
	protected void setUpNoticeboard() {
		if (Utils.isNetworkAvailable(mContext)) {
			// The list is cleared and the search text and cursor are reset, so the response
			// rebuilds the adapter from the first page.
			mMessages=null;
			mSearchEditText.setText("");
			mSearchString = "";
			mSeqCode = "0";
			mErrorTextView.setVisibility(View.GONE);
			mErrorTextView.setText(R.string.nb_empty);
			invokeNoticeboardApi();
			DataStorageData.getInstance().setReloadNbFlag(false);

		} else {
			// Offline, the existing list stays on screen; the network error replaces the empty
			// text only when nothing is loaded, and a toast is shown either way.
			if (mMessages == null || mMessages.size() == 0) {
				mErrorTextView.setText(R.string.network_error);
				mErrorTextView.setVisibility(View.VISIBLE);
			}
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();

			mSwipeLayout.setRefreshing(false);
		}
	}

	/**
	 * onCommentFragmentClosed, Listener-CommentFragment closes then show
	 * notice-board and update the changed message if there is one.
	 * 
	 * @param isUpdated
	 *            -If any message has been updated(like/unlike/comment) based
	 *            upon this update NB
	 * */
	@Override
	public void onCommentFragmentClosed(boolean isUpdated) {
		
		// isAdded guards getActivity, which can be null once the fragment is detached.
		if (isAdded()) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		if (isUpdated) {
			NoticeBoardMessageList updatedMsg = DataStorage.getInstance().getUpdatedMessage();
			int updatePos = DataStorage.getInstance().getUpdatePosition();
			// The same position and id check as in onResume, with the lower bound tested
			// explicitly, before the edited message replaces the old one.
			if (updatedMsg != null && mMessages != null && updatePos >= 0
					&& updatePos < mMessages.size() && mMessages.get(updatePos) != null) {
				if (mMessages.get(updatePos).getMsgId()
						.equals(updatedMsg.getMsgId())) {
					mMessages.set(updatePos, updatedMsg);
					mAdapter.notifyDataSetChanged();
				}

			}
		}

	}

	private void invokeNoticeboardApi() {
		if (Utils.isNetworkAvailable(mContext)) {

			// No progress dialog is shown when the fragment is detached, or when the swipe spinner
			// is already showing progress.
			if (!(isAdded()) || mSwipeLayout.isRefreshing()) {
				// Do Nothing
			} else {
				Utils.showProgressDialog(mContext, false,mContext.getResources().getString(R.string.loading_nb));
			}
			
			NoticeBoardRequest nbRequest = new NoticeBoardRequest();
			nbRequest.setApi_name("getNoticeBoard_v3");
			nbRequest
					.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
			nbRequest.setApp_key("YOUR_APP_KEY");
			nbRequest.setSch_id(activity.schoolId);
			// The request carries the current cursor and search key; the search flag is set first
			// so it matches the request being sent.
			nbRequest.setSeq_code(mSeqCode);
			nbRequest.setSer_key(mSearchString);
			AppLogger.d("tag",String.valueOf(nbRequest));
			setSearchListFlag();
			new NoticeBoardServiceProxy(mContext, this).getNoticeboard(
					nbRequest
				);
		}

	}

	private void setSearchListFlag() {
		// Any non-empty search key marks the list as search results.
		if (mSearchString.length() > 0) {
			mIsSearchList = true;
		} else {
			mIsSearchList = false;
		}

	}

	/**
	 * onReloadNB, Listener-reloads the notice-board unless the video load
	 * flag is set, in which case only the flag is cleared.
	 * */
	@Override
	public void onReloadNB() {
		// The video-load flag absorbs one reload request: it is cleared and no reload happens that
		// time.
		if ( DataStorage.getInstance().isvideoload()){
			 DataStorage.getInstance().setvideoload(false);
		}else {
			setUpNoticeboard();
		}

	}

	@Override
	public void noticeboardResponseSuccess(NoticeBoardResponse response) {
		
		// check response status-if status equal to success then either set up
		// the list on first load or append the next page and notify data
		// changed. Else just call setUpRecyclerView.
		if (response.getRes_stat().equals("S")) {
			
			// A null message list is only logged; the cursor keeps its old value, and the spinner
			// and dialog are still dismissed below.
			if (response.getRes_data().getMsg_list() == null){
				AppLogger.e("parent_app","Empty noticeboard message list");
			}else {
				// With no list yet, the page becomes the list and the adapter is rebuilt. A later
				// page is appended only when its cursor differs from the current one. For example,
				// two scroll-end requests sent with cursor "20" that both return "40" append only
				// the first of the two pages.
				if (mMessages == null) {
					mMessages = response.getRes_data().getMsg_list();
					mMesscommlike = response.getRes_data().getShow_like_com();
					setUpRecyclerView();
					clearBadgeText();
				} else if (!mSeqCode
						.equals(response.getRes_data().getSeq_code())) {
					mMessages.addAll(response.getRes_data().getMsg_list());
					mAdapter.notifyDataSetChanged();
				}
				// Updated after the comparison above, so that comparison is made against the
				// cursor the request was sent with.
				mSeqCode = response.getRes_data().getSeq_code();
			}
		} else {
			// For any status other than "S", the adapter is rebuilt over the current list so the
			// empty-state text reflects it.
			setUpRecyclerView();

		}

		// dismiss progress dialog.
		mSwipeLayout.setRefreshing(false);
		Utils.dismissProgressDialog();
	}

	private void clearBadgeText() {
		try{
			// Runs before mSeqCode is updated, so the badge is cleared only on a first page
			// requested with cursor "0". A non-numeric cursor makes Integer.valueOf throw, and the
			// exception is caught and logged.
			if(mSeqCode!=null && Integer.valueOf(mSeqCode)==0){
				EventBus.getDefault().post(new ClearBadgeEvent(ClearBadgeEvent.BOTTOM_MENU.NOTICEBOARD));
			}
		} catch (Exception e) {
			AppLogger.e(getClass().getName(), mSeqCode);
		}
	}

	@Override
	public void noticeboardResponseSuccess(UpdatedeliveyResponse response) {
		if (response.getResStat().equals("S")) {
			// Every message whose id equals mgs_id gets delivery_stat "R", and the adapter is
			// notified for each match.
			for(int i=0;i<mMessages.size();i++){
				if(mMessages.get(i).getMsgId().equals(mgs_id)){
					mMessages.get(i).setDelivery_stat("R");
					mAdapter.notifyDataSetChanged();
				}
			}
			}
		Utils.dismissProgressDialog();
	}
	@Override
	public void noticeboardResponseSuccess_Audio(UpdatedeliveyResponse response) {
		if (response.getResStat().equals("S")) {
			// Same update as above for the audio request, with no adapter notification in this
			// method.
			for(int i=0;i<mMessages.size();i++){
				if(mMessages.get(i).getMsgId().equals(mgs_id)){
					mMessages.get(i).setDelivery_stat("R");

				}
			}
		}
		Utils.dismissProgressDialog();
	}


	@Override
	public void UpdateResponseFailure(String string) {
		// A non-null message is shown in an error dialog. If no list was ever loaded, an empty
		// adapter and the empty-state text are set up so the screen is not blank.
		if (string != null) {
			Utils.showAlertDialog(
					mContext,
					mContext.getResources()
							.getString(R.string.error),
					string);
		}

		if (mMessages == null) {
			setUpRecyclerView();
			mErrorTextView.setVisibility(View.VISIBLE);
			mErrorTextView.setText(R.string.nb_empty);
		}

		mSwipeLayout.setRefreshing(false);
		Utils.dismissProgressDialog();
	}

	@Override
	public void noticeboardResponseFailure(String string) {
		// Same handling as UpdateResponseFailure, applied to a failed list request.
		if (string != null) {
			Utils.showAlertDialog(
					mContext,
					mContext.getResources()
					.getString(R.string.error),
					string);
		}
		
		if (mMessages == null) {
			setUpRecyclerView();
			mErrorTextView.setVisibility(View.VISIBLE);
			mErrorTextView.setText(R.string.nb_empty);
		}
		
		mSwipeLayout.setRefreshing(false);
		Utils.dismissProgressDialog();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Restores the shared Vimeo player from the result extras: it seeks to the stored time,
		// then plays or pauses to match the stored state. The state string must be the exact name
		// of a PlayerState constant, or valueOf throws; any other state leaves the player paused
		// or playing as it was, only at the new position.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {

			float time = data.getFloatExtra("RESULT_STATE_VIDEO_PLAY_AT", 0);
			NoticeboardAdapter.vimeoPlayer.seekTo(time);

			String state = data.getStringExtra("RESULT_STATE_PLAYER_STATE");

			com.ct7ct7ct7.androidvimeoplayer.model.PlayerState state_1 = com.ct7ct7ct7.androidvimeoplayer.model.PlayerState.valueOf(state);
			AppLogger.e("jhbvkhbxkvhb", String.valueOf(state_1));

			if (state_1.equals(PlayerState.PLAYING)) {

				NoticeboardAdapter.vimeoPlayer.play();
			} else if (state_1.equals(PlayerState.PAUSED)) {
				NoticeboardAdapter.vimeoPlayer.pause();
			}
		}
	}

	/**
	 * Callback shape that carries a changed message together with its list position.
	 */
	public interface MessageUpdatedListener {
		void onMessageUpdated(NoticeBoardMessageList message, int position);

	}
}
