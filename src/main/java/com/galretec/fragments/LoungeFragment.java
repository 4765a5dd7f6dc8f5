/*
 * Shows a pull-to-refresh, searchable and paged list of lounge messages fetched from a web
 * service, and handles media playback and delivery-status updates for the rows. onCreateView runs
 * a fixed setup chain. setUpLounge resets state and calls invokeLoungeApi, which sends the current
 * paging cursor mSeqCode and search key through LoungeServiceProxy. loungeResponseSuccess either
 * builds a new adapter for a first page or appends a later page, then stores the cursor the server
 * returned. Scrolling to the bottom calls onScrollEnd, which fetches the next page. mMessages,
 * mSeqCode and mSearchString are the state shared across these calls, and singleton flags from
 * DataStorage drive reloads on resume.
 */
package com.galretec.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galretec.activities.NewLoungeActivity;
import com.galretec.adapter.NewLoungeContentAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.DataStorage;
import com.galretec.helpers.DataStorageData;
import com.galretec.helpers.LoungeDataStorage;
import com.galretec.interfaces.LoungePlayFileListener;
import com.galretec.interfaces.OnFragmentClosedListener;
import com.galretec.interfaces.OnSlidingMenuClick;
import com.galretec.interfaces.PlayFileListener;
import com.galretec.interfaces.ReloadLoungeListener;
import com.galretec.model.lounge.LoungeMessageList;
import com.galretec.model.lounge.LoungeRequest;
import com.galretec.model.lounge.LoungeResponse;
import com.galretec.model.lounge.LoungeResponseListener;
import com.galretec.model.lounge.LoungeScrollListener;
import com.galretec.model.lounge.LoungeServiceProxy;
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
 * A simple {@link Fragment} subclass.
 */
public class LoungeFragment extends BaseFragment  implements LoungeResponseListener , ReloadLoungeListener , LoungePlayFileListener, OnFragmentClosedListener ,
        LoungeScrollListener, UpdatedeliveryResponseListene,UpdatedeliveryResponseListeneAudio {

    /**
     * Enabled only while the list's first row is at the top; see setUpSwipeLayout.
     */
    protected SwipeRefreshLayout mSwipeLayout;
    protected ImageView mMenuImageView;
    protected EditText mSearchEditText;
    protected RecyclerView mRecyclerView;
    protected TextView mErrorTextView;
    protected ImageView mNewStoryImageView;
    protected ImageView mActionButton;

    /**
     * Paging cursor sent with each request: "0" asks for the first page, and after each success it
     * holds the server's returned seq code. Bottom-of-list fetches are skipped while it is "0" or
     * empty.
     */
    protected String mSeqCode;

    public Lifecycle lifecycle;
    protected NewLoungeContentAdapter mAdapter;
    /**
     * Shared with the adapter. Null means the next successful response is treated as a first page
     * and gets a new adapter; non-null means the response is appended.
     */
    protected ArrayList<LoungeMessageList> mMessages;
    /**
     * Cleared on pull-to-refresh together with mTempSeqCode.
     */
    private ArrayList<LoungeMessageList> mTempMessagesAL;
    private String mTempSeqCode;
    /**
     * Like/comment value taken from a first-page response and passed to each new adapter.
     */
    private String mMesscommlike;

    protected LinearLayout mRootLinearlayout;
    /**
     * Set true once storage permission has been requested and saved under "storagePermission".
     * After that, a denial with no rationale to show gives a snackbar instead of a new request.
     */
    private boolean mIsNeverAskAgainClickedForStorage;

    /**
     * Saved by playFile together with mFile before the permission check.
     */
    private NewLoungeContentAdapter.ViewHolder mViewHolder;
    public int REQUEST_CODE=12;

    private File mFile;
    private boolean mIsPlayOnly;
    private PlayFileListener mPlayFileListener;
    public SimpleExoPlayer player;

    /**
     * Search key sent with every request; empty asks for the unfiltered list. setUpLounge clears
     * it and a keyboard search sets it.
     */
    protected String mSearchString = "";

    /**
     * Recomputed from mSearchString by setSearchListFlag on each request.
     */
    protected boolean mIsSearchList = false;
    private static final String TAG = "NBVideo";
     /**
      * Id of the message from the most recent delivery-status call. Both response handlers match
      * against it, so they only mark that latest id.
      */
     String mgs_id;
    /**
     * Set only when the host is a NewLoungeActivity. setUpRecyclerView and invokeLoungeApi read
     * its schoolId and socket, so they need such a host.
     */
    private NewLoungeActivity activity;

    public LoungeFragment() {
        // Required empty public constructor
    }


    /**
     * The setup order matters. init sets mContext and the cursor before later steps use them.
     * Views must be bound before they are configured. The adapter exists before setUpLounge starts
     * the first request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(getActivity() instanceof NewLoungeActivity){
            activity = (NewLoungeActivity) getActivity();
        }

        View view = inflater.inflate(R.layout.fragment_lounge, container, false);

        init();
        initSharedPref();
        initViews(view);
        setUpTitle(view);
        setUpViews();
        setUpRecyclerView();
        setOnClickListeners();
        setOnFocusChangeListeners();
        setUpLounge();
        setUpSwipeLayout();
        setUpSearchActionInKeyboard();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a message that was edited elsewhere. The row is replaced only when the update
        // flag is set, the stored position is inside the list, and the message at that position
        // has the same id.
        LoungeMessageList message = LoungeDataStorage.getInstance().getUpdatedMessage();
        int updatePosition = DataStorage.getInstance().getUpdatePosition();

        if (DataStorage.getInstance().getShouldUpdateMessageFlag() && message != null) {
            // Example: with 5 messages and updatePosition 3 holding the same msg id, item 3 is
            // replaced and only row 3 is redrawn. Position 5 or -1 is skipped.
            if (mMessages != null && updatePosition != -1 && updatePosition < mMessages.size() && mMessages.get(updatePosition) != null && mMessages.get(updatePosition).getMsgId().equals(message.getMsgId())) {
                mMessages.set(updatePosition, message);
                mAdapter.notifyItemChanged(updatePosition);
                DataStorage.getInstance().setUpdatedMessage(null);
                DataStorage.getInstance().setUpdatePosition(-1);
            }
        }

        // Cleared whether or not the update applied, so a stale update is not applied on a later
        // resume.
        DataStorage.getInstance().setShouldUpdateMessageFlag(false);
        // Each of the two reload flags triggers onReloadNB and is then reset. If both are set, the
        // reload runs twice.
        if (DataStorage.getInstance().isReloadNbFlag()) {
            onReloadNB();
            DataStorage.getInstance().setReloadNbFlag(false);
        }

        if (DataStorage.getInstance().isReloadNbAfterShare()) {
            onReloadNB();
            DataStorage.getInstance().setReloadNbAfterShare(false);
        }

    }

    protected void init() {
        mContext = getActivity();
        mSeqCode = "0";
    }

    @Override
    public void onPause() {
        // Stops the current video from continuing (setPlayWhenReady(false)) and pauses the current
        // audio row while the fragment is not in the foreground.
        if (mAdapter!=null){
            NewLoungeContentAdapter.VideoHolder videoHolder = mAdapter.getCurrentVideoHolder();
            if(videoHolder!=null){
                if(videoHolder.vhPlayer!=null){
                    videoHolder.vhPlayer.setPlayWhenReady(false);
                    int playbackState = videoHolder.vhPlayer.getPlaybackState();
                }
            }
            if(mAdapter.getCurrentaudio()!=null){
                mAdapter.Onpauseaudio(mAdapter.getCurrentaudio());
            }
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the current video and audio player and closes any progress dialog left open by a
        // pending request.
        NewLoungeContentAdapter.VideoHolder videoHolder = mAdapter.getCurrentVideoHolder();
        if(videoHolder!=null){
            if(videoHolder.vhPlayer != null){
                videoHolder.vhPlayer.stop(false);
            }
        }
        if(mAdapter.getCurrentaudio()!=null){
            mAdapter.stopMediaPlayer();
        }
        Utils.dismissProgressDialog();
    }

    protected void initSharedPref() {
        // Mode 0 is Context.MODE_PRIVATE.
        mSharedPreferences = mContext.getSharedPreferences("parent_app", 0);
    }

    protected void initViews(View view) {
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragNb_SwipeRefreshLayout);
        mMenuImageView = (ImageView) view.findViewById(R.id.fragNb_menu_ImageView);
        mSearchEditText = (EditText) view.findViewById(R.id.fragNb_search_EditText);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragNb_RecyclerView);
        mErrorTextView = (TextView) view.findViewById(R.id.fragNb_errorTextView);
        mActionButton = (ImageView) view.findViewById(R.id.fragNb_actionButton_ImageView);
        mNewStoryImageView = (ImageView) view.findViewById(R.id.fragNb_newStory_ImageView);
        mRootLinearlayout = (LinearLayout) view.findViewById(R.id.frag_noticeboard_Root_LinearLayout);
    }

    /**
     * Setups up the swipelayout, <p> setups scrolllistener, <p> setups refresh listener
     */
    private void setUpSwipeLayout() {

        // Top of list means the first attached child's top is at or below 0; an empty list counts
        // as top. Pull-to-refresh is disabled otherwise, so an upward scroll gesture is not taken
        // as a refresh.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
               mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) returning false means the list is at its bottom. The next
                // page is fetched only when there is a real cursor; "0" would refetch the first
                // page.
                if (!recyclerView.canScrollVertically(1)){
                    if(mSeqCode != null && !mSeqCode.equals("") && !mSeqCode.equals("0")) {
                        AppLogger.d("tag", "canScrollVertically:" + mSeqCode);
                        onScrollEnd();
                    }
                }

            }
        });

        // Hides the new-story indicator, drops the temporary list, and reloads from the first page
        // through setUpLounge, which also clears any search.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mNewStoryImageView.setVisibility(View.GONE);
                mTempSeqCode = null;
                if (mTempMessagesAL != null) {
                    mTempMessagesAL.clear();
                }
                setUpLounge();
            }
        });
    }

    /**
     * <p> When the search action is pressed, hide the keyboard and fetch the lounge
     * with the search key
     */
    private void setUpSearchActionInKeyboard() {
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Resets the cursor and sets mMessages to null so the response builds a fresh
                // filtered list. setUpLounge is not used here because it would erase the search
                // text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mSearchEditText.getText() != null) {
                    mSearchString = mSearchEditText.getText().toString();
                    mSeqCode = "0";
                    mMessages = null;
                    Utils.hideKeyboard(mContext);
                    invokeLoungeApi();
                    return true;
                }
                return false;
            }
        });
    }


     protected void setUpViews() {
        setUpActionButton();
    }

    protected void setUpActionButton() {
        //Override in sub classes
    }

    /**
     * Builds a new adapter on the current list, or on a new empty list when none exists. Called
     * for first pages, empty or failed responses, and after a failure with no list.
     */
    public void setUpRecyclerView() {
        if (mMessages == null) {
            mMessages = new ArrayList<>();
        }
         Lifecycle lifecycle = getLifecycle();


        mAdapter = new NewLoungeContentAdapter(mContext, mMesscommlike,mMessages,activity.schoolId,activity,this,lifecycle,activity.mSocket);

        mAdapter.setNbScrollListener(this);

        // Records the changed row's position in LoungeDataStorage for later lookup.
        mAdapter.setMessageUpdateListener(new MessageUpdatedListener() {
            @Override
            public void onMessageUpdated(LoungeMessageList message, int position) {
                LoungeDataStorage.getInstance().setUpdatePosition(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setmPlayFileListener(this);
        mRecyclerView.setLayoutManager(new SmoothScrollLayoutManager(mContext));

        // An empty list shows the "nb_empty" text in place of rows.
        if (mMessages.size() > 0) {
            mErrorTextView.setVisibility(View.GONE);
        } else {
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(R.string.nb_empty);
        }

        // Scroll listener to keep track of first and last visible item
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reports the first and last visible positions to the adapter on every scroll.
                mAdapter.setFirstAndLastVisibleIndex
                        (((SmoothScrollLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition(),
                        ((SmoothScrollLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition());

            }
        });

    }

    protected void setOnClickListeners() {
        // The host context must implement OnSlidingMenuClick, or the cast throws
        // ClassCastException.
        mMenuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnSlidingMenuClick) mContext).onMenuClick();

            }
        });
    }

    @SuppressLint("WrongConstant")
    public void setOnFocusChangeListeners() {
        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getActivity() != null) {
                        // SOFT_INPUT_ADJUST_PAN
                        getActivity().getWindow().setSoftInputMode(32);
                    }
                } else {
                    if (getActivity() != null) {
                        // SOFT_INPUT_ADJUST_RESIZE
                        getActivity().getWindow().setSoftInputMode(16);
                    }
                }
            }
        });
    }

    /**
     * Adapter callback for playing a downloaded file. Playback starts now only if permission is
     * already granted; otherwise a permission request or snackbar is shown and nothing plays.
     */
    @Override
    public void playFile(File file, NewLoungeContentAdapter.ViewHolder viewHolder, int permissionCode) {
        mFile = file;
        mViewHolder = viewHolder;

        if (isStoragePermissionGranted(permissionCode, true)) {
            if (mAdapter != null) {
                mAdapter.playFile(mFile, mViewHolder);
            }
        }
    }

    private void setUpTitle(View view) {
        ((TextView)view.findViewById(R.id.Title)).setText(getResources().getString(R.string.lounge));
    }

    /**
     * Returns true when storage access is usable. Returning false means a request was made or the
     * snackbar was shown.
     */
    public boolean isStoragePermissionGranted(int permissionCode, boolean isPlayOnly) {
        mIsPlayOnly = isPlayOnly;
        // Only SDK 23 to 32 make a runtime check here; older levels, and 33 on where the storage
        // permission is never granted, always return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && getActivity() != null) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                AppLogger.e(getClass().getName(), "Permission is granted");
                return true;
            } else {
                AppLogger.e(getClass().getName(), "Permission is revoked");
                // Should we show an explanation?
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && mIsNeverAskAgainClickedForStorage) {
                    super.showSnackBar(mRootLinearlayout, getString(R.string.storage));
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCode);
                    mIsNeverAskAgainClickedForStorage = true;
                    // mSharedPreferencesEditor comes from BaseFragment and must be initialised
                    // there before this runs.
                    mSharedPreferencesEditor.putBoolean("storagePermission", mIsNeverAskAgainClickedForStorage).commit();
                }
                return false;
            }
        } else {
            AppLogger.e(getClass().getName(), "Permission is granted");
            return true;
        }
    }
    @Override
    public void onScrollEnd() {
        // Offline, or with no next-page cursor, nothing is fetched and any refresh spinner is
        // stopped.
        if (Utils.isNetworkAvailable(mContext) && !mSeqCode.equals("0")) {
            invokeLoungeApi();
            LoungeDataStorage.getInstance().setReloadNbFlag(false);
        } else {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
        }

    }

    /**
     * Sends an updateDeliveryStatus_v2 request for one message. The id is saved in mgs_id so the
     * response handler can mark that message as read. Nothing is sent when offline.
     */
    public void UpdatePdfView(String msgid, String schoolid) {
        if (Utils.isNetworkAvailable(mContext)) {
            mgs_id=msgid;
            UpdateDeliveryView view = new UpdateDeliveryView();
            view.setApi_name("updateDeliveryStatus_v2");
            view.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
            view.setApp_key("YOUR_APP_KEY");
            view.setmsg_id(mgs_id);
            view.setSch_id(schoolid);
            AppLogger.d("tag",String.valueOf(view));
            new UpdateDeliveryViewServiceProxy(mContext, this).getNoticeboard(view);
       }
    }

    @Override
    public void noticeboardResponseSuccess(UpdatedeliveyResponse updatedeliveyResponse) {
        // On "S", every message whose id equals mgs_id gets delivery_stat "R", and the adapter is
        // refreshed once per match. Any other status leaves the list unchanged.
        if (updatedeliveyResponse.getResStat().equals("S") && mMessages != null) {
            for (int i=0;i<mMessages.size();i++){
                if (mMessages.get(i).getMsgId().equals(mgs_id)){
                    mMessages.get(i).setDelivery_stat("R");
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        Utils.dismissProgressDialog();
    }

    @Override
    public void noticeboardResponseSuccess_Audio(UpdatedeliveyResponse updatedeliveyResponse) {
        // Same matching as the non-audio handler, but it does not notify the adapter, so the row
        // shows the new state only when it is next bound.
        if (updatedeliveyResponse.getResStat().equals("S") && mMessages != null) {
            for (int i=0;i<mMessages.size();i++){
                if (mMessages.get(i).getMsgId().equals(mgs_id)){
                    mMessages.get(i).setDelivery_stat("R");
                }
            }
        }
        Utils.dismissProgressDialog();
    }

    @Override
    public void UpdateResponseFailure(String msg) {
        // A failed status update also rebuilds an empty list if none exists, and stops the spinner
        // and progress dialog.
        if (msg != null) {
            Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.error), msg);
        }
        if (mMessages == null) {
            setUpRecyclerView();
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(R.string.nb_empty);
        }
        mSwipeLayout.setRefreshing(false);
        Utils.dismissProgressDialog();
    }
    /**
     * Same request as UpdatePdfView, but sent through UpdateDeliveryViewServiceProxyAudio.
     */
    public void UpdatePdfView_1(String msgid, String schoolid) {
        if (Utils.isNetworkAvailable(mContext)) {
            mgs_id=msgid;
            UpdateDeliveryView view = new UpdateDeliveryView();
            view.setApi_name("updateDeliveryStatus_v2");
            view.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
            view.setApp_key("YOUR_APP_KEY");
            view.setmsg_id(mgs_id);
            view.setSch_id(schoolid);
            AppLogger.d("tag",String.valueOf(view));
            new UpdateDeliveryViewServiceProxyAudio(mContext, this).getNoticeboard(view);
       }
    }
    /*******************************
     *** Webservice get call ***
     ********************************/

    /**
     * First clears the message list,
     * Initiates <code>mSeqCode</code> with 0.
     * Calls <code>invokeLoungeApi()</code> to fetch the data from web
     */
    protected void setUpLounge() {
        // Online, it clears the list, search and cursor, then starts a first-page fetch. The error
        // text is hidden while loading.
        if (Utils.isNetworkAvailable(mContext)) {
            mMessages = null;
            mSearchEditText.setText("");
            mSearchString = "";
            mSeqCode = "0";
            mErrorTextView.setVisibility(View.GONE);
            mErrorTextView.setText(R.string.nb_empty);
            invokeLoungeApi();

            // Reset the reload flag
            DataStorageData.getInstance().setReloadNbFlag(false);

        } else {

            // Offline, the network error text replaces the list only when nothing is shown yet. A
            // toast is shown either way.
            if (mMessages == null || mMessages.size() == 0) {
                mErrorTextView.setText(R.string.network_error);
                mErrorTextView.setVisibility(View.VISIBLE);
            }

            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCommentFragmentClosed(boolean shouldUpdate) {
        if (isAdded()) {
            // SOFT_INPUT_ADJUST_PAN
            getActivity().getWindow().setSoftInputMode(32);
        }
        if (shouldUpdate) {
            LoungeMessageList message = LoungeDataStorage.getInstance().getUpdatedMessage();
            int updatePosition = LoungeDataStorage.getInstance().getUpdatePosition();

            if (message != null && mMessages != null && updatePosition >= 0 && updatePosition < mMessages.size()) {
                if (mMessages.get(updatePosition).getMsgId().equals(message.getMsgId())) {
                    mMessages.set(updatePosition, message);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /****************************************************************************
     *** Methods for Lounge ***
     ***************************************************************************/

    /**
     * Fetches the lounge messages for the current <code>mSeqCode</code> and search key
     */
    private void invokeLoungeApi() {
        if (Utils.isNetworkAvailable(mContext)) {
            // The progress dialog is skipped during pull-to-refresh because the swipe spinner
            // already shows loading. It is also skipped when the fragment is detached.
            if (isAdded() && !mSwipeLayout.isRefreshing()) {
                Utils.showProgressDialog(mContext, false, mContext.getResources().getString(R.string.loading_nb));
            }
            LoungeRequest request = new LoungeRequest();
            request.setApi_name("getLoungeData_v2");
            request.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
            request.setApp_key("YOUR_APP_KEY");
            request.setSch_id(activity.schoolId);
            request.setSeq_code(mSeqCode);
            request.setSer_key(mSearchString);
            // Updated before the request so the flag describes the list being fetched.
            setSearchListFlag();

            new LoungeServiceProxy(mContext, this).getLounge(request);
        }
    }

    /**
     * Sets <code>mIsSearchList</code> with true if search list else with false
     */
    private void setSearchListFlag() {
        // Any non-empty search key, even whitespace, marks the list as a search result.
        if (mSearchString.length() > 0) {
            mIsSearchList = true;
        } else {
            mIsSearchList = false;
        }
    }

    @Override
    public void onReloadNB() {
        // A pending video-load flag is consumed in place of a reload, so the next onReloadNB call
        // will reload.
        if (DataStorage.getInstance().isvideoload()) {
            DataStorage.getInstance().setvideoload(false);
        } else {
            setUpLounge();
        }
    }

    @Override
    public void loungeResponseSuccess(LoungeResponse loungeResponse) {
        // First-page case: a null mMessages takes the returned list, builds the adapter and clears
        // the badge, while mSeqCode is still "0". For later pages, the list is appended only when
        // the returned cursor differs from the current one. Example: cursor "12" and response "7"
        // appends and moves the cursor to "7"; a repeated "12" appends nothing.
        if (loungeResponse.getRes_stat().equals("S")) {
            if (loungeResponse.getRes_data().getMsg_list() == null) {
                AppLogger.e("parent_app", "Empty lounge message list");
                // A success with no message list rebuilds the adapter on the current list, or on a
                // new empty list, and leaves the cursor unchanged.
                setUpRecyclerView();
            } else {
                if (mMessages == null) {
                    mMessages = loungeResponse.getRes_data().getMsg_list();
                    mMesscommlike =loungeResponse.getRes_data().getShow_like_com();
                    setUpRecyclerView();
                    clearBadgeText();
                } else {
                    if (!mSeqCode.equals(loungeResponse.getRes_data().getSeq_code())) {
                        mMessages.addAll(loungeResponse.getRes_data().getMsg_list());
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Stored even when the page was not appended, so the next bottom scroll asks for
                // the cursor the server last returned.
                mSeqCode = loungeResponse.getRes_data().getSeq_code();
            }
        } else {
            setUpRecyclerView();
        }
        mSwipeLayout.setRefreshing(false);
        Utils.dismissProgressDialog();
    }

    /**
     * <p>Clears the badge count when <b>mSeqCode</b> is "0"</p>
     */
    private void clearBadgeText() {
        // Posts the badge-clear event only when the cursor parses to 0. A non-numeric cursor
        // throws NumberFormatException, which is caught and logged.
        try {
            if (mSeqCode != null && Integer.valueOf(mSeqCode) == 0) {
                EventBus.getDefault().post(new ClearBadgeEvent(ClearBadgeEvent.BOTTOM_MENU.NOTICEBOARD));
            }
        } catch (Exception e) {
            AppLogger.e(getClass().getName(), mSeqCode);
        }
    }

    @Override
    public void loungeResponseFailure(String failureMsg) {
        // With no list loaded, the empty view is shown so the screen is not left blank after the
        // error dialog.
        if (failureMsg != null) {
            Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.error), failureMsg);
        }
        if (mMessages == null) {
            setUpRecyclerView();
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(R.string.nb_empty);
        }
        mSwipeLayout.setRefreshing(false);
        Utils.dismissProgressDialog();
    }

    /**
     * Implemented by the adapter's caller to learn which row a message change happened on; see
     * setUpRecyclerView.
     */
    public interface MessageUpdatedListener {
        void onMessageUpdated(LoungeMessageList message, int position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Restores the shared Vimeo player after the player screen returns with REQUEST_CODE. It
        // seeks to the returned position, then resumes or pauses to match the returned state. The
        // result must carry a state name that PlayerState.valueOf accepts.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {

                float videoPlayAt = data.getFloatExtra("RESULT_STATE_VIDEO_PLAY_AT", 0f);
                NewLoungeContentAdapter.vimeoPlayer.seekTo(videoPlayAt);
                PlayerState playerState =
                        PlayerState.valueOf(data.getStringExtra("RESULT_STATE_PLAYER_STATE"));
                AppLogger.e("jhbvkhbxkvhb", String.valueOf(playerState));

                if (playerState.equals(PlayerState.PLAYING)) {
                    NewLoungeContentAdapter.vimeoPlayer.play();
                } else if (playerState.equals(PlayerState.PAUSED)) {
                    NewLoungeContentAdapter.vimeoPlayer.pause();
                }
            }
        }
    }


}
