/*
 * Shows one noticeboard message, chosen by the NB_ID and school_id intent extras, in a
 * RecyclerView whose adapter gets an ExoPlayer instance for media. onCreate binds views, reads the
 * extras, restores the saved permission flag, builds the adapter and toolbar, then sends a
 * getSpecificNB request; SpecificNotificationServiceProxy reports back through
 * onSpecificNoticeBoardResponseSuccess or onSpecificNoticeBoardResponseFailure. The success path
 * appends the returned messages to mMessages and rebuilds the adapter with the returned
 * like/comment flag. Tapping a like count or the comment image stacks a fragment over the list,
 * retitles the toolbar and rewires the back arrow so it restores the title. Playing or downloading
 * a file first passes through isStoragePermissionGranted.
 */
package com.galretec.activities;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.telratro.srvschool.R;
import com.galretec.adapter.SpecificNoticeboardAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.fragments.BaseFragment;
import com.galretec.fragments.NoticeboardFragment;
import com.galretec.fragments.SpecificCommentFragment;
import com.galretec.fragments.SpecificLikeFragment;
import com.galretec.helpers.DataStorage;
import com.galretec.helpers.DownLoadManager;
import com.galretec.interfaces.OnCommentImageClickListener;
import com.galretec.interfaces.OnFragmentClosedListener;
import com.galretec.interfaces.OnItemClickedListener;
import com.galretec.interfaces.OnLikeCountClickListener;
import com.galretec.interfaces.OnShareClickListener;
import com.galretec.interfaces.ReloadNoticeboardListener;
import com.galretec.interfaces.SpecificFileCreationRequestListener;
import com.galretec.interfaces.SpecificPlayFileListener;
import com.galretec.model.LikeListData;
import com.galretec.model.comment.CommentListData;
import com.galretec.model.noticeboard.MessageList;
import com.galretec.model.noticeboard.NoticeBoardMessageList;
import com.galretec.model.noticeboard.NoticeBoardResponse;
import com.galretec.model.noticeboard.NoticeboardScrollListener;
import com.galretec.model.specificnotification.SpecificNotificationListener;
import com.galretec.model.specificnotification.SpecificNotificationRequest;
import com.galretec.model.specificnotification.SpecificNotificationResponse;
import com.galretec.model.specificnotification.SpecificNotificationServiceProxy;
import com.galretec.utils.AppLogger;
import com.galretec.utils.SmoothScrollLayoutManager;
import com.galretec.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class SpecificNoticeBoardActivity extends AppCompatActivity implements NoticeboardScrollListener,OnShareClickListener,SpecificPlayFileListener,OnItemClickedListener,ReloadNoticeboardListener,SpecificFileCreationRequestListener,SpecificNotificationListener,OnLikeCountClickListener,OnCommentImageClickListener,OnFragmentClosedListener {
    /**
     * Static and mutable, so a value given to setSpecificNbId is shared by every instance in the
     * process.
     */
    private static String SPECIFIC_NB_ID = "specificNoticeBoardId";
    private static final String TAG = "SpecfNBVideo";
    public static String getSpecificNbId() {
        return SPECIFIC_NB_ID;
    }

    public static void setSpecificNbId(String specificNbId) {
        SPECIFIC_NB_ID = specificNbId;
    }
    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;

    @BindView(R.id.frag_noticeboard_Title_LinearLayout)
    LinearLayout getmNoticeBoardTitlelayout;

    public BaseFragment baseFragment;

    private ArrayList<MessageList> mTempMessagesAL;
    private String mTempSeqCode;
    private SwipeRefreshLayout mSwipeLayout;
    private LinearLayout mRootLayout;

    private RecyclerView mRecyclerView;

    private TextView mErrorTextView;
    private ImageView mNewStoryImageView;
    protected String mSeqCode;

    protected EditText mSearchEditText;
    protected String mSearchString = "";
    protected boolean mIsSearchList = false;
    public LinearLayout mRootLinearlayout;
    private SpecificNoticeboardAdapter mAdapter;


    private ArrayList<NoticeBoardMessageList> mMessages;

    private LinearLayout mNoticeBoardTitlelayout;
    private File mFile;
    private SpecificNoticeboardAdapter.ViewHolder mViewHolder;
    private boolean mIsPlayOnly, mIsNeverAskAgainClickedForStorage;
    private String mFileName;
    private String mSpecificNbId;


    private SharedPreferences mSharedPreferences;

    public SharedPreferences.Editor mSharedPreferencesEditor;
    private static final int STORAGE_REQUEST = 1;
    private DownLoadManager mDownloadManager;

    private SpecificNoticeBoardActivity specificNoticeBoardActivity;
    /**
     * init assigns both static fields the same toolbar title view; the like and comment title
     * methods look the view up again into locals instead of using them.
     */
    public static TextView mMessagesListtoolbarcomment;
    public static TextView mMessagesListtoolbarlike;
    private ArrayList<LikeListData> mLikedUserArrayList = new ArrayList<LikeListData>();
    private ArrayList<CommentListData> mCommentArrayList = new ArrayList<CommentListData>();
    public SimpleExoPlayer player;
    private NoticeBoardResponse response;
    public String nb_id;
    public String schoolId;
    /**
     * Starts as "N" and is passed to the adapter's constructor; the success callback replaces it
     * with the response's show_like_com value before rebuilding the adapter.
     */
    private String mMesscommlike ="N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init finds mRecyclerView, and getintentvalues sets schoolId and
        // nb_id, before setUpRecyclerView and the API call use them; clickListeners needs the
        // views bound by ButterKnife.bind.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_noticeboard_specific_notification);
        ButterKnife.bind(this);
        init();
        getintentvalues();
        initSharedPref();
        setUpRecyclerView();
        setUpToolbar();
        clickListeners();
        invokeGetSpecificNoticeBoardApi();

        // Adaptive track selection chooses a video track from the bandwidth that
        // DefaultBandwidthMeter measures; the player is paused in onPause and released in
        // onDestroy.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        player =
                ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.v(TAG, "onDestroy()...");
        // After release the player cannot be used again, so this runs only as the activity is
        // destroyed.
        player.release();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pauses without releasing, so playback can resume later from the same position.
        player.setPlayWhenReady(false);
    }

    private void init(){
        // While mSeqCode is "0", onScrollEnd requests no further page.
        mSeqCode = "0";
        mRootLinearlayout = (LinearLayout) findViewById(R.id.frag_noticeboard_Root_LinearLayout);
        mNewStoryImageView = (ImageView)findViewById(R.id.fragNb_newStory_ImageView);
        mRecyclerView = (RecyclerView)findViewById(R.id.fragNb_RecyclerView);
        mErrorTextView=(TextView)findViewById(R.id.fragNb_errorTextView);
        mMessagesListtoolbarcomment=(TextView) findViewById(R.id.messageListToolBarTitle);
        mMessagesListtoolbarlike=(TextView) findViewById(R.id.messageListToolBarTitle);
        specificNoticeBoardActivity = new SpecificNoticeBoardActivity();

    }
private void getintentvalues(){
    // The launching intent must carry an extras bundle; getString gives null for a missing key,
    // and that null is then sent as nb_id or sch_id.
    nb_id=getIntent().getExtras().getString("NB_ID");
    schoolId=getIntent().getExtras().getString("school_id");
}
    protected void initSharedPref() {
        //Initializing sharedPreferences
        mSharedPreferences = getSharedPreferences("parent_app", 0);
        mSharedPreferencesEditor = mSharedPreferences.edit();


        //Reading stored variables;
        mIsNeverAskAgainClickedForStorage = mSharedPreferences.getBoolean("storagePermission", false);
    }
    /**
     * Builds a new adapter over the same mMessages list each time it runs, so a second call picks
     * up the current mMesscommlike value; the update listener stores the changed row's position in
     * the DataStorage singleton.
     */
    private void setUpRecyclerView() {
        if (mMessages == null)
            mMessages = new ArrayList<NoticeBoardMessageList>();

        mAdapter = new SpecificNoticeboardAdapter(this,mMessages,schoolId,this,mMesscommlike,player);
        mAdapter.setMessageUpdateListener(new NoticeboardFragment.MessageUpdatedListener() {
            @Override
            public void onMessageUpdated(NoticeBoardMessageList message,int position) {
                DataStorage.getInstance().setUpdatePosition(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new SmoothScrollLayoutManager(this));

    }
    private void setUpToolbar() {

        Toolbar toolbar = findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the custom TextView in the toolbar shows it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView mMessagesListtoolbar = toolbar.findViewById(R.id.messageListToolBarTitle);
        mMessagesListtoolbar.setText(getResources().getString(R.string.notification));

    }

    private void clickListeners() {
        backArrowPressed();
    }

    /**
     * The back arrow and the title layout both go back; opening the like or comment view later
     * replaces the arrow's listener with one that also resets the title.
     */
    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getmNoticeBoardTitlelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void invokeGetSpecificNoticeBoardApi() {
        // With no network, nothing is sent and no progress dialog or message is shown.
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            SpecificNotificationRequest request = new SpecificNotificationRequest();
            request.setApi_name("getSpecificNB");
            request.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
            request.setApp_key("YOUR_APP_KEY");
            request.setSch_id(schoolId);
            request.setNb_id(nb_id);
            // The activity is given as both context and listener, so the result arrives in one of
            // the two response callbacks below.
            SpecificNotificationServiceProxy proxy = new SpecificNotificationServiceProxy(this, this);
            proxy.getSpecificNoticeBoardPost(request);
        }
    }

    @Override
    public void onSpecificNoticeBoardResponseSuccess(SpecificNotificationResponse response) {
        // The dialog is dismissed before the status is checked, so it closes whatever the status
        // is.
        Utils.dismissProgressDialog();
        // Only status "S" changes the screen; any other status leaves the list and the error text
        // as they were.
        if (response.getRes_stat().equals("S")) {
            if (response.getRes_data() == null) {
                mErrorTextView.setVisibility(View.VISIBLE);
                mErrorTextView.setText(R.string.nb_empty);
                AppLogger.e("parent_app", "Empty noticeboard message list");
            } else {

                    // addAll appends rather than replaces, so every successful response adds its
                    // messages after those already shown.
                    mMessages.addAll(response.getRes_data().getMsg_list());
                this.mMesscommlike=response.getRes_data().getShow_like_com();
                    // Runs after mMesscommlike is set because the adapter takes the flag when it
                    // is constructed.
                    setUpRecyclerView();


            }
        }
    }

    @Override
    public void onSpecificNoticeBoardResponseFailure(String error) {
        // A null error shows no alert, but the dialog is still dismissed below.
        if (error != null) {
            Utils.showAlertDialog(this, getResources().getString(R.string.error), error);
        }
        if (mMessages == null) {
            setUpRecyclerView();
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(R.string.nb_empty);
        }
        Utils.dismissProgressDialog();
    }

    @Override
    public void onLikeCountClicked(NoticeBoardMessageList message) {
        // add plus addToBackStack keeps the list underneath, so one back press removes the
        // fragment and shows the list again.
        SpecificLikeFragment specificLikeFragment=SpecificLikeFragment.getInstance(message);
        getSupportFragmentManager().beginTransaction().add(R.id.frag_specificNoticeboard_Root_LinearLayout,specificLikeFragment).addToBackStack(null).commit();
        // The title count comes from mLikedUserArrayList.size(); with 3 entries it reads "3 "
        // followed by R.string.likes.
        setUpTitle();
    }

    @Override
    public void onCommentImageClicked(NoticeBoardMessageList message) {

        SpecificCommentFragment specificCommentFragment=SpecificCommentFragment.getInstance(message);
        getSupportFragmentManager().beginTransaction().add(R.id.frag_specificNoticeboard_Root_LinearLayout,specificCommentFragment).addToBackStack(null)
                .commit();
        setUpTitleComment();

    }


    private void setUpTitleComment() {
        setUpTitleTextComment(mCommentArrayList.size());
    }

    private void setUpTitleTextComment(int commentSize) {

        Toolbar toolbar = findViewById(R.id.messageListToolbar);
        TextView mMessagesListtoolbarcomment = toolbar.findViewById(R.id.messageListToolBarTitle);
        // Counts 0 and 1 use the singular R.string.comment; 5 gives "5 " followed by
        // R.string.comments.
        if (commentSize == 1 || commentSize == 0) {
            mMessagesListtoolbarcomment.setText(String.format("%d %s", commentSize, getResources().getString(R.string.comment)));
        } else {
            mMessagesListtoolbarcomment.setText(String.format("%d %s", commentSize, getResources().getString(R.string.comments)));
            messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTitle();
                }
            });
        }
        // Set in either branch, this listener replaces the one assigned in the else branch above,
        // so the arrow always calls setTitle.
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTitle();
            }
        });

    }
    private void setUpTitle() {
        setUpTitleTextView(mLikedUserArrayList.size());
    }

    private void setUpTitleTextView(int likesCount) {

        Toolbar toolbar = findViewById(R.id.messageListToolbar);
        TextView mMessagesListtoolbarlike = toolbar.findViewById(R.id.messageListToolBarTitle);
        // Same singular rule as for comments: 0 or 1 uses R.string.like, 2 or more uses
        // R.string.likes.
        if (likesCount == 1 || likesCount == 0) {
            mMessagesListtoolbarlike.setText(String.format("%d %s", likesCount, getResources().getString(R.string.like)));

        } else {
            mMessagesListtoolbarlike.setText(String.format("%d %s", likesCount, getResources().getString(R.string.likes)));
        }
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTitle();
            }
        });
    }
    /**
     * Puts back the "notification" title and then goes back, which pops the top fragment when one
     * is stacked.
     */
    private void setTitle() {
        Toolbar toolbar = findViewById(R.id.messageListToolbar);
        TextView mMessagesListtoolbar = toolbar.findViewById(R.id.messageListToolBarTitle);
        mMessagesListtoolbar.setText(getResources().getString(R.string.notification));
        onBackPressed();
    }



    @Override
    public void onScrollEnd() {
        // Requests another page only with network and a non-"0" sequence code; otherwise it just
        // stops the swipe spinner, if a swipe layout is set and refreshing.
        if(Utils.isNetworkAvailable(this) && !mSeqCode.equals("0")){
            invokeGetSpecificNoticeBoardApi();
            DataStorage.getInstance().setReloadNbFlag(false);
        } else if(mSwipeLayout != null && mSwipeLayout.isRefreshing()){
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onItemClicked(int position, View view) {

    }

    @Override
    public void onShareClicked(MessageList message) {

    }
    @Override
    public void playFile(File file, SpecificNoticeboardAdapter.ViewHolder holder, int position) {

        // The file and view holder are kept in fields; the adapter position is passed as the
        // permission request code.
        mFile=file;
        mViewHolder=holder;
        if (isStoragePermissionGranted(position,true)) {
            if (mAdapter!=null){
                mAdapter.playFile(mFile,mViewHolder);
            }
        }
    }

    /**
     * Returns true when storage can be used now and false after requesting permission or when no
     * request is made; mIsPlayOnly records whether the caller plays a file or downloads one.
     */
    public boolean isStoragePermissionGranted(int requestCode, boolean isPlayOnly) {
        mIsPlayOnly=isPlayOnly;
        // The runtime check only runs on API 23 to 32; earlier versions grant it at install and
        // from 33 it is never granted, so this returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                AppLogger.v(getClass().getName(), "Permission is granted");
                return true;
            } else {
                AppLogger.v(getClass().getName(), "Permission is revoked");

                // If user has clicked "Deny" once or many times, but hasn't clicked "Never Ask Again",
                // when permission being requested
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        !mIsNeverAskAgainClickedForStorage) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                    // The flag is saved after the first request, so a later denial with no
                    // rationale shown takes the else branch instead of asking again.
                    mIsNeverAskAgainClickedForStorage = true;
                    // mSharedPreferencesEditor is assigned in initSharedPref.
                    mSharedPreferencesEditor.putBoolean("storagePermission", mIsNeverAskAgainClickedForStorage).commit();
                } else {
                    // baseFragment is never assigned here, so no snackbar is shown.
                    if (baseFragment != null)
                        baseFragment.showSnackBar(mRootLinearlayout, getString(R.string.storage));
                }
                return false;
            }
        } else {
            AppLogger.v(getClass().getName(), "Permission is granted");
            return true;
        }
    }

    @Override
    public void onReloadNB() {
        onBackPressed();
    }

    @Override
    public void onFileCreationRequestHandled(final String filename, final SpecificNoticeboardAdapter.ViewHolder holder, final DownLoadManager downLoadManager, final boolean cancelClicked) {
        mFileName=filename;
        if (isStoragePermissionGranted(STORAGE_REQUEST,false)) {
            // Files go in a "parent_app" folder under external storage; if mkdirs fails this is
            // only logged and the method goes on.
            File root = new File(Environment.getExternalStorageDirectory(), File.separator+"parent_app");
            if (!root.exists()) {
                if (!root.mkdirs()) {
                    AppLogger.e(getClass().getName(), "File Creation Failed");
                }
            }
            if(filename!=null && !filename.equals("")){
                // A name without a dot is kept whole, with an empty extension.
                String actualFileName=filename.lastIndexOf(".")<0?filename:filename.substring(0, filename.lastIndexOf("."));
                String fileExtension=filename.lastIndexOf(".")<0?"":filename.substring(filename.lastIndexOf("."));
                File file=new File(root.getAbsolutePath()+"/"+actualFileName+fileExtension);
                // The download starts only when no file with that path exists yet.
                if (!file.exists()) {
                    if (mAdapter!=null){
                        mAdapter.startDownload(file);

                    }
                }
            }else{
                // A null or empty name gets a toast and no download.
                Toast.makeText(this,R.string.invalid_file_name,Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onCommentFragmentClosed(boolean isLikeApiInvoked) {

        // Passes the flag to the activity object created in init, not to this instance.
        specificNoticeBoardActivity.onCommentFragmentClosed(isLikeApiInvoked);

    }
}
