/*
 * Shows the image attachments of one noticeboard message in a full-screen pager, with an overlay
 * for likes, comments, sharing and closing. The message arrives as an intent extra, its media URLs
 * become the pager's list, and each selected page is loaded through Picasso and, when the
 * device-save preference is on, written to external storage. A like tap calls LikeServiceProxy;
 * its callback flips the local like status, and onPause hands a changed message to DataStorage.
 * Work that needs storage permission is parked in fields and replayed from
 * onRequestPermissionsResult or onResume, while ToggleTextOverlayEvent posts from EventBus slide
 * the overlay in and out.
 */
package com.galretec.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.Events.ToggleTextOverlayEvent;
import com.galretec.adapter.NoticeboardImagePagerAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.fragments.LikeFragment;
import com.galretec.helpers.DataStorage;
import com.galretec.model.noticeboard.MediaContent;
import com.galretec.model.noticeboard.NoticeBoardMessageList;
import com.galretec.model.postlike.LikeRequest;
import com.galretec.model.postlike.LikeRequestData;
import com.galretec.model.postlike.LikeResponse;
import com.galretec.model.postlike.LikeResponseListener;
import com.galretec.model.postlike.LikeServiceProxy;
import com.galretec.utils.AppLogger;
import com.galretec.utils.NoticeboardImageViewPager;
import com.galretec.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity for showing the list of images of all the noticeboard message's attachments.
 */
public class NoticeboardImageActivity extends FragmentActivity implements LikeResponseListener, NoticeboardImagePagerAdapter.ShowImageFile {
    /**
     * Intent extra keys: KEY_MESSAGE must carry a parcelable NoticeBoardMessageList, and
     * KEY_IMAGE_POSITION is the page to open first, 0 when absent.
     */
    public static final String KEY_MESSAGE = "noticeboard_message";
    public static final String KEY_IMAGE_POSITION = "image_position";
    /**
     * Request code for the storage permission; onRequestPermissionsResult acts only on results
     * that carry it.
     */
    private static final int STORAGE_REQUEST = 1;
    private NoticeboardImageViewPager mImageViewPager;
    private NoticeboardImagePagerAdapter mDetailedImageAdapter;
    /**
     * Media URLs in attachment order, so a pager position maps straight to an index here.
     */
    private ArrayList<String> mImagesPathList = new ArrayList<>();
    private NoticeBoardMessageList mMessage;
    private ImageView mLikeImageView;
    private ImageView mCommentImageView;
    private ImageView mShareImageView;
    private TextView mLikeCountTextView;
    private TextView mCommentCountTextView;
    private TextView mLikeLabelTextView;
    private TextView mCommentLabelTextView;
    private LinearLayout mCommentLinearLayout;
    private LinearLayout mLikeLinearLayout;
    private ImageView mCloseImageView;
    private int mPosition;
    private SharedPreferences mSharedPref;
    /**
     * Like status at launch. onPause compares it with the current status to tell whether the
     * message changed.
     */
    private String mLikeStatusInit = "N";
    /**
     * Read once from the "save_device" preference; when false, loaded bitmaps are never written to
     * storage.
     */
    private boolean mSaveInDevice;
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target; a local one could
     * be collected before the bitmap arrives.
     */
    private Target mImageTarget;
    /**
     * Starts true in init; onEvent flips or clears it before choosing between the slide-in and
     * slide-out animations.
     */
    private boolean mIsTextOverlayVisible;
    private RelativeLayout mCloseRelativeLayout;
    private LinearLayout mBottomOverLayRelativeLayout;
    private FrameLayout mRootFrameLayout;
    /**
     * mStoragePermissionRequest stops a second permission prompt during this activity's life;
     * mIsReturnedFromSettings is set when the settings screen is opened from the snackbar and
     * cleared in onResume.
     */
    private boolean mStoragePermissionRequest, mIsReturnedFromSettings;
    /**
     * mImageFile, mImageImageView and mReadPermission hold a showImage call that still waits on
     * storage permission.
     */
    private File mImageFile;
    private ImageView mImageImageView;
    private boolean mReadPermission;
    private SharedPreferences.Editor mSharedPreferenceEditor;
    /**
     * Mirrors the "storagePermission" preference, which turns true once the permission has been
     * asked for on any launch.
     */
    private boolean mIsNeverAskAgainClickedForStorage;
    /**
     * Last bitmap and URL handed to saveFile, kept so the save can be retried once permission is
     * granted.
     */
    private Bitmap mSaveImageBitmap;
    private String mFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: init must load mMessage before setUpViews reads it, initViews
        // must run before any view is touched, and getImagePath must fill the URL list before the
        // adapter is built on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeboard_image);
        init();
        initViews();
        initSharedPreferences();
        setUpViews();
        setOnClickListeners();
        getImagePath();
        setUpViewPager();
    }

    private void initSharedPreferences() {
        // Same "parent_app" preference file that init reads; this one only supplies the editor and
        // the stored permission flag.
        SharedPreferences sharedPreferences = getSharedPreferences("parent_app", Context.MODE_PRIVATE);
        mSharedPreferenceEditor = sharedPreferences.edit();
        mIsNeverAskAgainClickedForStorage = sharedPreferences.getBoolean("storagePermission", false);
    }

    private void init() {
        // A missing extra leaves mMessage null, and the getLikeStat call a few lines down then
        // throws.
        mMessage = getIntent().getParcelableExtra(KEY_MESSAGE);
        mPosition = getIntent().getIntExtra(KEY_IMAGE_POSITION, 0);
        mSharedPref = getSharedPreferences("parent_app", Context.MODE_PRIVATE);
        mIsTextOverlayVisible = true;
        mSaveInDevice = mSharedPref.getBoolean("save_device", false);
        // Taken after mMessage is set; the like status is expected to be "Y" or "N".
        mLikeStatusInit = mMessage.getLikeStat();
    }

    private void initViews() {
        mImageViewPager = (NoticeboardImageViewPager) findViewById(R.id.actNbImage_ViewPager);
        mLikeImageView = (ImageView) findViewById(R.id.msgLike_ImageView);
        mCommentImageView = (ImageView) findViewById(R.id.msgComment_ImageView);
        mShareImageView = (ImageView) findViewById(R.id.msgShare_ImageView);
        mLikeCountTextView = (TextView) findViewById(R.id.msgLikeCount_TextView);
        mCommentCountTextView = (TextView) findViewById(R.id.msgCommentCount_TextView);
        mLikeLabelTextView = (TextView) findViewById(R.id.msgLikeLabel_TextView);
        mCommentLabelTextView = (TextView) findViewById(R.id.msgCommentsLabel_TextView);
        mCloseImageView = (ImageView) findViewById(R.id.actNbImage_close_ImageView);
        mCommentLinearLayout = (LinearLayout) findViewById(R.id.act_nb_image_Comment_LinearLayout);
        mLikeLinearLayout = (LinearLayout) findViewById(R.id.act_nb_image_Like_LinearLayout);
        mCloseRelativeLayout = (RelativeLayout) findViewById(R.id.actNbImage_close_RelativeLayout);
        mBottomOverLayRelativeLayout = (LinearLayout) findViewById(R.id.actNbImage_bottomOverlay_LinearLayout);
        mRootFrameLayout = (FrameLayout) findViewById(R.id.actNbImage_fragment_FrameLayout);
    }

    private void setUpViews() {
        // Count strings must parse as decimal integers, otherwise parseInt throws
        // NumberFormatException; setLikeAndComment sets these same icons again straight after.
        if (mMessage.getLikeStat().equals("Y"))
            mLikeImageView.setImageResource(R.mipmap.ic_nb_image_like_active);
        if (Integer.parseInt(mMessage.getComCnt()) > 0)
            mCommentImageView.setImageResource(R.mipmap.ic_nb_image_comment_active);
        else
            mCommentImageView.setImageResource(R.mipmap.ic_nb_image_comment);
        setLikeAndComment();
    }

    private void setLikeAndComment() {
        // Both counts come from the message as strings; a non-numeric value makes valueOf throw.
        int likeCnt = Integer.valueOf(mMessage.getLikeCnt());
        int comCnt = Integer.valueOf(mMessage.getComCnt());

        // Single digit counts are zero padded
        if (likeCnt > 0 && likeCnt < 10)
            mLikeCountTextView.setText(String.format("%02d", likeCnt));
        else
            mLikeCountTextView.setText(String.valueOf(likeCnt));

        if (mMessage.getLikeStat().equals("Y"))
            mLikeImageView.setImageResource(R.mipmap.ic_nb_image_like_active);
        else
            mLikeImageView.setImageResource(R.mipmap.ic_nb_image_like);
        // A null share status counts as disabled, so a message without the field shows the
        // disabled share icon.
        if (mMessage.getShareStatus() != null && mMessage.getShareStatus().equals("Y"))
            mShareImageView.setImageResource(R.mipmap.ic_share_enabled);
        else
            mShareImageView.setImageResource(R.mipmap.ic_image_share_disabled);
        if (comCnt > 0 && comCnt < 10)
            mCommentCountTextView.setText(String.format("%02d", comCnt));
        else
            mCommentCountTextView.setText(String.valueOf(comCnt));

        if (comCnt > 0)
            mCommentImageView.setImageResource(R.mipmap.ic_nb_image_comment_active);
        else
            mCommentImageView.setImageResource(R.mipmap.ic_nb_image_comment);

        // The raw string is compared, so only exactly "1" switches to the singular label; any
        // other count keeps the label the layout already shows.
        if (mMessage.getLikeCnt().equals("1"))
            mLikeLabelTextView.setText(getResources().getString(R.string.like));
        if (mMessage.getComCnt().equals("1"))
            mCommentLabelTextView.setText(getResources().getString(R.string.comment));

    }

    private void setOnClickListeners() {
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Needs the network up front; when it is down only a toast appears and no request is sent.
        mLikeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(NoticeboardImageActivity.this)) {
                    invokeLikeApi();
                    // The icon stays disabled until likeResponseSuccess or likeResponseFailure
                    // turns it back on, so another tap cannot send a second request while one is
                    // pending.
                    mLikeImageView.setEnabled(false);
                } else {
                    Toast.makeText(NoticeboardImageActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        mLikeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the like area opens a LikeFragment for this message over the images
                // instead of sending a like.
                LikeFragment fragment = LikeFragment.getInstance(mMessage);
                addFragment(fragment);
            }
        });
    }

    private void addFragment(Fragment fragment) {
        // The transaction is put on the back stack, so Back removes the fragment before it closes
        // the activity.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.actNbImage_fragment_FrameLayout, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    private void getImagePath() {
        // Each MediaContent gives one URL; an empty media list leaves the pager with no pages.
        for (MediaContent mediaContent : mMessage.getMediaCont())
            mImagesPathList.add(mediaContent.getMUrl());
    }

    private void setUpViewPager() {
        mDetailedImageAdapter = new NoticeboardImagePagerAdapter(this, mImagesPathList);
        mImageViewPager.setAdapter(mDetailedImageAdapter);
        // Registers this activity to receive the adapter's showImage calls, which go through the
        // storage permission check first.
        mDetailedImageAdapter.setShowImageFile(this);

        final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page the user lands on starts a bitmap load that may end in a save to
                // storage.
                saveImage(mImagesPathList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mImageViewPager.addOnPageChangeListener(pageChangeListener);
        mImageViewPager.setCurrentItem(mPosition);
        // ViewPager does not report a page that is already current, such as position 0, through
        // onPageSelected, so the first page is triggered by hand.
        pageChangeListener.onPageSelected(mPosition);
        // A swipe up on an image closes the screen with the slide-out animation.
        mDetailedImageAdapter.setSwipeListener(new NoticeboardImagePagerAdapter.ImageSwipeUpListener() {

            @Override
            public void onSwipeUp() {
                slideAndCloseImage();
            }
        });
    }

    private void slideAndCloseImage() {
        Animation slideOutTop = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        // The 600 ms duration set here replaces the one in the animation resource.
        slideOutTop.setDuration(600);
        findViewById(R.id.actNbImage_fragment_FrameLayout).startAnimation(slideOutTop);
        // Fill-after keeps the frame at its slid-out position until finish takes effect, so it
        // does not spring back.
        slideOutTop.setFillAfter(true);
        slideOutTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
                // Turns off the default exit transition because the slide has already moved the
                // content off screen.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void saveImage(final String url) {
        // Each call replaces the previous target, so only the most recent page keeps a strong
        // reference to its load.
        mImageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A save runs only when the bitmap exists, Utils.isSavedInDrive returns null for
                // this URL and the device-save preference is on.
                if (bitmap != null && Utils.isSavedInDrive(url) == null) {
                    if (mSaveInDevice) {
                        saveFile(bitmap, url);
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        Picasso.with(this).load(url).into(mImageTarget);
    }


    private void invokeLikeApi() {
        // The base request from Utils is turned into a string and parsed by Gson into LikeRequest,
        // which fills the shared fields before the message id is set.
        LikeRequest requestObject = new Gson().fromJson(Utils.createBaseRequest("postNblike", TelraTroSchoolPreferences.getInstallationKey(),
                mSharedPref.getString("accessToken", ""), "ASRV001").toString(), LikeRequest.class);
        LikeRequestData requestData = requestObject;
        requestData.setMsg_id(mMessage.getMsgId());
        // The data id is empty because the like is for the whole message rather than one
        // attachment.
        requestData.setMsg_data_id("");

        // This activity serves as both the context and the LikeResponseListener, so the outcome
        // comes back through likeResponseSuccess or likeResponseFailure.
        new LikeServiceProxy(this, this).doLike(requestObject);
    }

    @Override
    public void likeResponseSuccess(LikeResponse likeResponse) {
        // The active icon is set first, but setLikeAndComment below picks the icon again from the
        // toggled status, so an unlike ends on the inactive icon.
        mLikeImageView.setImageResource(R.mipmap.ic_nb_image_like_active);
        // Only the like status is flipped here; the like count shown is whatever mMessage already
        // holds.
        if (mMessage.getLikeStat().equalsIgnoreCase("N"))
            mMessage.setLikeStat("Y");
        else
            mMessage.setLikeStat("N");
        setLikeAndComment();
        mLikeImageView.setEnabled(true);
    }

    @Override
    public void likeResponseFailure(String errMsg) {
        // The error text from the service appears in a dialog; the like status and icon stay as
        // they were.
        Utils.showAlertDialog(this, getResources().getString(R.string.error), errMsg);
        mLikeImageView.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Toggling twice brings the status back to its start value, so nothing is published. A
        // change leaves the updated message in the DataStorage singleton with its update flag set.
        if (!mLikeStatusInit.equals(mMessage.getLikeStat())) {
            DataStorage.getInstance().setShouldUpdateMessageFlag(true);
            DataStorage.getInstance().setUpdatedMessage(mMessage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs kept by Utils are dismissed here so none stay tied to the destroyed window.
        Utils.dismissAlertDialog();

        if (Utils.isProgressDialogShowing())
            Utils.dismissProgressDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Overlay events arrive only between onStart and onStop; greenrobot's EventBus dispatches
        // to the public onEvent method through its parameter type.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(ToggleTextOverlayEvent toggleTextOverlayEvent) {

        // Cases: a hide request while visible hides, a hide request while hidden does nothing, and
        // any other event toggles. Example: visible plus a non-hide event gives hidden and the
        // slide-outs.
        if (toggleTextOverlayEvent.hideOverlayFlag && mIsTextOverlayVisible) {
            mIsTextOverlayVisible = false;
        } else if (toggleTextOverlayEvent.hideOverlayFlag) {
            return;
        } else
            mIsTextOverlayVisible = !mIsTextOverlayVisible;

        if (mIsTextOverlayVisible) {
            slideInTop();
            slideInBottom();
        } else {
            slideOutTop();
            slideOutBottom();
        }
    }

    private void slideInTop() {
        // The top bar becomes visible only when the slide-in ends.
        Animation slideOutTop = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        mCloseRelativeLayout.startAnimation(slideOutTop);
        slideOutTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCloseRelativeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void slideInBottom() {
        // The bottom overlay is made visible as its slide-in starts, so it is on screen while it
        // moves in.
        Animation slideOutTop = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        mBottomOverLayRelativeLayout.startAnimation(slideOutTop);
        slideOutTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mBottomOverLayRelativeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void slideOutTop() {
        // The top bar is hidden only after it has slid out, so the motion stays visible.
        Animation slideOutTop = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        mCloseRelativeLayout.startAnimation(slideOutTop);
        slideOutTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCloseRelativeLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    private void slideOutBottom() {
        // The bottom overlay is set invisible as soon as its slide-out starts.
        Animation slideOutTop = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        mBottomOverLayRelativeLayout.startAnimation(slideOutTop);
        slideOutTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mBottomOverLayRelativeLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public void saveFile(Bitmap bitmap, String path) {
        // The arguments are kept before the permission check so onRequestPermissionsResult or
        // onResume can call back with the same bitmap and URL.
        mSaveImageBitmap = bitmap;
        mFileName = path;

        // Without permission nothing is written now; the save waits for a replay.
        if (isStoragePermissionGranted(STORAGE_REQUEST)) {
            File extStore = Environment.getExternalStorageDirectory();
            File mFolder = new File(extStore, File.separator + "parent_app");
            // If the "parent_app" folder can be neither found nor created, the save is dropped
            // without a message.
            if (!mFolder.exists())
                if (!mFolder.mkdirs())
                    return;

            if (path != null) {
                // The file name is the last path segment of the URL, extension included; for
                // ".../files/photo.jpg" substr1 becomes "photo" and substr2 ".jpg". A URL with no
                // "." keeps its last segment whole, with an empty substr2.
                int index1 = path.lastIndexOf(".");
                if (index1 < 0)
                    index1 = path.length();
                String substr1 = path.substring(0, index1);
                if (substr1.contains("/")) {
                    int index2 = substr1.lastIndexOf("/");
                    if (index2 >= 0)
                        substr1 = substr1.substring(index2 + 1);
                }
                String substr2 = path.substring(index1);
                // Create a file name
                String mFileName = mFolder.getAbsolutePath() + "/" + substr1 + substr2;
                File file = new File(mFileName);
                // An existing file with this name is kept as is, so the same image is not written
                // again.
                if (!file.exists()) {
                    try {
                        if (file.createNewFile()) {
                            FileOutputStream out = new FileOutputStream(file);
                            String extension = Utils.getExtensionFromString(file.getAbsolutePath());
                            // Only jpg and png extensions are encoded, both at quality 100; any
                            // other or null extension writes no image data into the created file.
                            if (extension != null) {
                                if (extension.equalsIgnoreCase("jpg")) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                } else if (extension.equalsIgnoreCase("png")) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                }
                            }
                            out.flush();
                            out.close();
                            // Up to KitKat a per-file media scan broadcast is sent so the gallery
                            // picks the image up; later versions ask MediaScannerConnection to
                            // scan the file instead.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(file));
                                sendBroadcast(intent);
                            } else {
                                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        AppLogger.d("file output stream", "failed ****");
                    } catch (IOException e) {
                        AppLogger.d("IOEXCEPTION E", e.getMessage());
                    }
                }
            }
        }

    }

    public boolean isStoragePermissionGranted(int requestCode) {
        // Runtime permission is checked on API 23 to 32; on older versions, and from 33 where the
        // storage permission is never granted, this method reports it as granted without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                AppLogger.v(getClass().getName(), "Permission is granted");
                return true;
            } else {
                // After the first prompt in this activity, further calls return false without
                // asking again.
                if (!mStoragePermissionRequest) {
                    AppLogger.v(getClass().getName(), "Permission is revoked");
                    // The first request ever is made while the stored flag is false; later ones
                    // only when the system says a rationale applies. Otherwise the snackbar offers
                    // the app's settings page instead.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !mIsNeverAskAgainClickedForStorage) {
                        // Ask For the permission.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                        // Stored with commit so the flag is on disk before the dialog result comes
                        // back.
                        mSharedPreferenceEditor.putBoolean("storagePermission", true).commit();
                        mIsNeverAskAgainClickedForStorage = true;
                    } else {
                        showSnackBar(getString(R.string.storage));
                    }
                    mStoragePermissionRequest = true;
                }
                return false;
            }
        } else {
            AppLogger.v(getClass().getName(), "Permission is granted");
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after the snackbar opened the settings screen, and retries whichever storage
        // task was waiting.
        if (mIsReturnedFromSettings) {
            if (mSaveImageBitmap != null && mFileName != null) {
                // A pending save is retried only when no image display is waiting and the
                // permission is now granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mReadPermission) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        saveFile(mSaveImageBitmap, mFileName);
                    }
                }
            } else if (mReadPermission) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mDetailedImageAdapter != null
                            && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        mDetailedImageAdapter.showImage(mImageImageView, mImageFile);
                    } else {
                        // With no adapter or no permission after the settings visit, the screen
                        // closes because the requested image cannot be shown.
                        finish();
                    }
                }
                mReadPermission = false;
            }
            mIsReturnedFromSettings = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or a result with no entries, leaves both pending tasks untouched.
        if (requestCode == STORAGE_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (mSaveImageBitmap != null && mFileName != null) {
                saveFile(mSaveImageBitmap, mFileName);
            }
            if (mReadPermission && mDetailedImageAdapter != null) {
                // The pending display is cleared once it has run, so onResume does not repeat it.
                mDetailedImageAdapter.showImage(mImageImageView, mImageFile);
                mReadPermission = false;
            }
        }
    }


    private void showSnackBar(String permission) {
        // The text is the permission name followed by the "is denied" string, anchored on the root
        // frame.
        Snackbar snackbar = Snackbar.make(mRootFrameLayout,
                permission + getString(R.string.is_denied),
                Snackbar.LENGTH_SHORT);
        snackbar.setAction(R.string.Enable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's details page in system settings; the return is caught in
                // onResume through mIsReturnedFromSettings, set right after launch.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 1111);
                mIsReturnedFromSettings = true;
            }
        });

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
            snackbar.setActionTextColor(getResources().getColor(R.color.action_bar_bkgnd, getTheme())).show();
        snackbar.show();
    }


    private void showPermissionDeialDialog() {
        // Back dismisses the dialog and asks for the permission again on API M and below; OK
        // dismisses it and closes the activity.
        new AlertDialog.Builder(this)
                .setTitle(R.string.Warning)
                .setMessage(R.string.storage_permission_denied)
                .setNegativeButton(R.string.back_caps, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
                    }
                }).setPositiveButton(R.string.ok_caps, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }

    /**
     * Called by the pager adapter to display a stored image file; the arguments are saved first so
     * onRequestPermissionsResult or onResume can repeat the call once storage permission is
     * granted.
     */
    @Override
    public void showImage(ImageView imageView, File imageFile) {
        mReadPermission = true;
        mImageImageView = imageView;
        mImageFile = imageFile;
        // The image is shown right away only when the permission check passes; otherwise display
        // waits for the permission result or the onResume path.
        if (isStoragePermissionGranted(STORAGE_REQUEST) && mDetailedImageAdapter != null)
            mDetailedImageAdapter.showImage(imageView, imageFile);
    }
}
