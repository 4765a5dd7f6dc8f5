/*
 * Shows the images of one lounge message in a swipeable pager, with like and comment counters, a
 * like toggle sent through LikeServiceProxy, and a top and bottom overlay that slides in and out
 * on bus events. onCreate reads the message and start position from the intent, binds the views,
 * fills the counters, builds the URL list from the message's media content and attaches the pager.
 * Each selected page loads its bitmap through Picasso and, when the "save_device" preference is
 * on, may write it under a "parent_app" folder on external storage. The pending bitmap, file name,
 * image view and file are kept in fields, with mReadPermission and mIsReturnedFromSettings, so
 * saving or showing can be retried from onRequestPermissionsResult or onResume once storage access
 * is granted. onPause hands the message to LoungeDataStorage when its like status differs from the
 * one at launch.
 */
package com.galretec.activities;

import android.Manifest;
import android.app.AlertDialog;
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
import android.provider.Settings;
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
import com.galretec.adapter.LoungeImagePagerAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.LoungeDataStorage;
import com.galretec.model.lounge.LoungeMessageList;
import com.galretec.model.lounge.MediaContent;
import com.galretec.model.postlike.LikeRequest;
import com.galretec.model.postlike.LikeRequestData;
import com.galretec.model.postlike.LikeResponse;
import com.galretec.model.postlike.LikeResponseListener;
import com.galretec.model.postlike.LikeServiceProxy;
import com.galretec.utils.AppLogger;
import com.galretec.utils.LoungeImageViewPager;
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
 * Implements LikeResponseListener so LikeServiceProxy can report like results back here, and
 * ShowImageFile so the pager adapter sends image display through this activity's storage
 * permission check.
 */
public class NewLoungeImageActivity extends FragmentActivity implements LikeResponseListener, LoungeImagePagerAdapter.ShowImageFile {

    /**
     * Intent extra holding the parcelable message; it is required, because init calls getLikeStat
     * on it straight away.
     */
    public static final String KEY_MESSAGE = "lounge_message";

    /**
     * Intent extra for the page to open first; init defaults it to 0, and it must index into the
     * message's media list.
     */
    public static final String KEY_IMAGE_POSITION = "image_position";

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int STORAGE_REQUEST = 1;

    private ImageView mCommentImageView;
    private ImageView mLikeImageView;
    private ImageView mShareImageView;
    private ImageView mCloseImageView;
    private ImageView mImageImageView;

    private LinearLayout mCommentLinearLayout;
    private LinearLayout mLikeLinearLayout;
    private LinearLayout mBottomOverLayRelativeLayout;

    private RelativeLayout mCloseRelativeLayout;

    private FrameLayout mRootFrameLayout;

    private TextView mCommentCountTextView;
    private TextView mLikeCountTextView;
    private TextView mLikeLabelTextView;
    private TextView mCommentLabelTextView;


    //Message related variables
    private LoungeMessageList mMessage;

    private LoungeImagePagerAdapter mDetailedImageAdapter;

    /**
     * Held in a field so the current Picasso load keeps a reference here; each page selection
     * replaces it with a new target.
     */
    private Target mImageTarget;

    /**
     * Stashed with mImageImageView by showImage so the display can be retried after permission is
     * granted.
     */
    private File mImageFile;

    private ArrayList<String> mImagesPathList = new ArrayList<>();

    private boolean mSaveInDevice;
    /**
     * Loaded from the "storagePermission" preference and set true once the system prompt has been
     * requested; with no rationale to show, it sends isStoragePermissionGranted to the settings
     * snackbar instead of prompting again.
     */
    private boolean mIsNeverAskAgainClickedForStorage;
    /**
     * Set when the snackbar action opens the app settings screen; onResume acts on it once and
     * then clears it.
     */
    private boolean mIsReturnedFromSettings;
    /**
     * True while a showImage call is waiting for storage access; onResume and
     * onRequestPermissionsResult clear it after retrying.
     */
    private boolean mReadPermission;

    /**
     * Last bitmap and name passed to saveFile, kept so the save can be repeated after the
     * permission result.
     */
    private Bitmap mSaveImageBitmap = null;
    private String mFileName = null;
    /**
     * Makes isStoragePermissionGranted prompt or show the snackbar at most once for this activity
     * instance.
     */
    private boolean mStoragePermissionRequest;

    private int mPosition;

    /**
     * Like status at launch; onPause compares it with the current one to decide whether the
     * message changed.
     */
    private String mLikeStatusInit = "N";
    private boolean mIsTextOverlayVisible;

    private LoungeImageViewPager mImageViewPager;

    /**
     * Both mSharedPref and the editor below read the same "parent_app" preferences file.
     */
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mSharedPreferenceEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_lounge_image);
        // Order matters: init loads mMessage before setUpViews reads it, initViews binds views
        // before they are filled, and getImagePath builds the URL list before setUpViewPager gives
        // it to the adapter and triggers the first save.
        init();
        initViews();
        initSharedPreferences();
        setUpViews();
        setOnClickListeners();
        getImagePath();
        setUpViewPager();
    }

    private void initSharedPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences("parent_app", MODE_PRIVATE);
        mSharedPreferenceEditor = sharedPreferences.edit();
        // Editor is kept because isStoragePermissionGranted writes the "storagePermission" flag
        // through it.
        mIsNeverAskAgainClickedForStorage = sharedPreferences.getBoolean("storagePermission", false);
    }

    /**
     * Initialize all variables
     */
    private void init() {
        mMessage = getIntent().getParcelableExtra(KEY_MESSAGE);
        mPosition = getIntent().getIntExtra(KEY_IMAGE_POSITION, 0);
        mSharedPref = getSharedPreferences("parent_app", MODE_PRIVATE);
        mIsTextOverlayVisible = true;
        mSaveInDevice = mSharedPref.getBoolean("save_device", false);
        // Snapshot taken before any like request can change the message.
        mLikeStatusInit = mMessage.getLikeStat();
    }

    /**
     * Initialize all views
     */
    private void initViews() {
        mImageViewPager = findViewById(R.id.actNbImage_ViewPager);
        mLikeImageView = findViewById(R.id.msgLike_ImageView);
        mCommentImageView = findViewById(R.id.msgComment_ImageView);
        mShareImageView = findViewById(R.id.msgShare_ImageView);
        mLikeCountTextView = findViewById(R.id.msgLikeCount_TextView);
        mCommentCountTextView = findViewById(R.id.msgCommentCount_TextView);
        mLikeLabelTextView = findViewById(R.id.msgLikeLabel_TextView);
        mCommentLabelTextView = findViewById(R.id.msgCommentsLabel_TextView);
        mCloseImageView = findViewById(R.id.actNbImage_close_ImageView);
        mCommentLinearLayout = findViewById(R.id.act_nb_image_Comment_LinearLayout);
        mLikeLinearLayout = findViewById(R.id.act_nb_image_Like_LinearLayout);
        mCloseRelativeLayout = findViewById(R.id.actNbImage_close_RelativeLayout);
        mBottomOverLayRelativeLayout = findViewById(R.id.actNbImage_bottomOverlay_LinearLayout);
        mRootFrameLayout = findViewById(R.id.actNbImage_fragment_FrameLayout);
    }

    /**
     * Set up views with required data
     */
    private void setUpViews() {
        // Sets only the active like icon here; setLikeAndComment then sets every icon and counter
        // from the message.
        if (mMessage.getLikeStat().equals("Y")) {
            mLikeImageView.setImageResource(R.mipmap.ic_nb_image_like_active);
        }
        // The comment count must be a decimal string, or parseInt throws NumberFormatException.
        if (Integer.parseInt(mMessage.getComCnt()) > 0) {
            mCommentImageView.setImageResource(R.mipmap.ic_nb_image_comment_active);
        } else {
            mCommentImageView.setImageResource(R.mipmap.ic_nb_image_comment);
        }
        setLikeAndComment();
    }

    /**
     * Set Like and Comment count
     */
    private void setLikeAndComment() {

        int likeCount = Integer.valueOf(mMessage.getLikeCnt());

        int commentCount = Integer.valueOf(mMessage.getComCnt());

        // Counts from 1 to 9 get a leading zero: 7 shows "07", while 0 shows "0" and 12 shows
        // "12".
        if (likeCount > 0 && likeCount < 10)
            mLikeCountTextView.setText(String.format("%02d", likeCount));
        else
            mLikeCountTextView.setText(String.valueOf(likeCount));

        if (mMessage.getLikeStat().equals("Y"))
            mLikeImageView.setImageResource(R.mipmap.ic_nb_image_like_active);
        else
            mLikeImageView.setImageResource(R.mipmap.ic_nb_image_like);

        // A null share status counts as disabled.
        if (mMessage.getShareStatus() != null && mMessage.getShareStatus().equals("Y"))
            mShareImageView.setImageResource(R.mipmap.ic_share_enabled);
        else
            mShareImageView.setImageResource(R.mipmap.ic_image_share_disabled);

        if (commentCount > 0 && commentCount < 10)
            mCommentCountTextView.setText(String.format("%02d", commentCount));
        else
            mCommentCountTextView.setText(String.valueOf(commentCount));

        if (commentCount > 0)
            mCommentImageView.setImageResource(R.mipmap.ic_nb_image_comment_active);
        else
            mCommentImageView.setImageResource(R.mipmap.ic_nb_image_comment);


        // The singular labels are set only when the count string is exactly "1"; otherwise the
        // label keeps its layout text.
        if (mMessage.getLikeCnt().equals("1"))
            mLikeLabelTextView.setText(getResources().getString(R.string.like));

        if (mMessage.getComCnt().equals("1"))
            mCommentLabelTextView.setText(getResources().getString(R.string.comment));
    }

    /**
     * Set OnClickListener for views
     */
    private void setOnClickListeners() {
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The like icon is disabled while a request is in flight so repeated taps send no
        // duplicate requests; both response callbacks enable it again.
        mLikeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(NewLoungeImageActivity.this)) {
                    invokeLikeApi();
                    mLikeImageView.setEnabled(false);
                } else
                    Toast.makeText(NewLoungeImageActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Add a Fragment to activity
     *
     * @param fragment Fragment to set
     */
    private void addFragment(Fragment fragment) {
        // Skips a fragment that is already added; adding it to the back stack lets Back remove it
        // before the activity closes.
        if (!fragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.actNbImage_fragment_FrameLayout, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Get image urls from message object
     */
    private void getImagePath() {
        // One URL per media item in list order, so pager index and media index match.
        for (MediaContent mediaContent : mMessage.getMediaCont()) {
            mImagesPathList.add(mediaContent.getMUrl());
        }
    }

    /**
     * Method sets adapter to view pager and its current position
     */
    private void setUpViewPager() {
        mDetailedImageAdapter = new LoungeImagePagerAdapter(this, mImagesPathList);
        mImageViewPager.setAdapter(mDetailedImageAdapter);
        // Registers this activity as the ShowImageFile callback, so the adapter's image display
        // goes through showImage below.
        mDetailedImageAdapter.setShowImageFile(this);

        final ViewPager.OnPageChangeListener viewPagerListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page selection starts a load and possible save of that page's image.
                saveImage(mImagesPathList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mImageViewPager.addOnPageChangeListener(viewPagerListener);
        mImageViewPager.setCurrentItem(mPosition);
        // Called by hand so the opening page is processed even when setCurrentItem changes
        // nothing, as at position 0.
        viewPagerListener.onPageSelected(mPosition);

        mDetailedImageAdapter.setSwipeListener(new LoungeImagePagerAdapter.ImageSwipeUpListener() {
            @Override
            public void onSwipeUp() {
                // Swiping an image up slides the pager area away and closes the screen.
                slideAndCloseImage();
            }
        });
    }

    private void slideAndCloseImage() {
        Animation slideOut = AnimationUtils.loadAnimation(NewLoungeImageActivity.this, R.anim.slide_out_top);
        slideOut.setDuration(600);
        View image = findViewById(R.id.actNbImage_fragment_FrameLayout);
        image.startAnimation(slideOut);
        // Fill-after keeps the view at its off-screen end position until finish runs, so it does
        // not snap back first.
        slideOut.setFillAfter(true);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
                // Zero animations suppress the default exit transition, since the slide already
                // played.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Save images to a path on device
     *
     * @param url image url
     */
    private void saveImage(final String url) {
        mImageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (bitmap != null) {
                    // Saves only when Utils.isSavedInDrive finds no stored copy for this URL and
                    // the "save_device" preference is on; load failures are ignored.
                    final File savedImagePath = Utils.isSavedInDrive(url);
                    if (savedImagePath == null) {
                        if (mSaveInDevice)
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

    /**
     * Set notification like status
     */
    private void invokeLikeApi() {
        // Builds the base request JSON through Utils.createBaseRequest with the installation key,
        // the stored access token ("" if absent) and the request type, then parses it into a
        // LikeRequest with Gson.
        String authCode = TelraTroSchoolPreferences.getInstallationKey();
        String userAuthToken = mSharedPref.getString("accessToken", "");
        String mRequestType = "ASRV001";

        LikeRequest likeRequest = new Gson().fromJson(Utils.createBaseRequest("postNblike", authCode, userAuthToken, mRequestType).toString(), LikeRequest.class);

        // LikeRequest is a LikeRequestData, so the message fields are set on the same object that
        // is sent.
        LikeRequestData likeRequestData = likeRequest;

        likeRequestData.setMsg_id(mMessage.getMsgId());
        // Only the message id is sent; the data id is left empty.
        likeRequestData.setMsg_data_id("");

        LikeServiceProxy likeServiceProxy = new LikeServiceProxy(this, this);
        // The proxy reports back through likeResponseSuccess or likeResponseFailure on this
        // activity.
        likeServiceProxy.doLike(likeRequest);
    }

    @Override
    public void likeResponseSuccess(LikeResponse likeResponse) {
        // Success flips the local like status between "Y" and "N"; setLikeAndComment then resets
        // the icon from the new status, so the active icon set here lasts only until that call.
        // The like count is not changed locally.
        mLikeImageView.setImageResource(R.mipmap.ic_nb_image_like_active);

        if (mMessage.getLikeStat().equalsIgnoreCase("N"))
            mMessage.setLikeStat("Y");
        else
            mMessage.setLikeStat("N");

        setLikeAndComment();
        mLikeImageView.setEnabled(true);
    }

    @Override
    public void likeResponseFailure(String errorMessage) {
        // Failure leaves the like status unchanged, shows the server message and enables the like
        // icon again.
        Utils.showAlertDialog(this, getResources().getString(R.string.error), errorMessage);
        mLikeImageView.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a changed like status marks the message for update, so the calling screen can
        // refresh it from LoungeDataStorage.
        if (!mLikeStatusInit.equals(mMessage.getLikeStat())) {
            LoungeDataStorage.getInstance().setShouldUpdateMessageFlag(true);

            LoungeDataStorage.getInstance().setUpdatedMessage(mMessage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any alert or progress dialog that Utils holds, so none outlives this activity.
        Utils.dismissAlertDialog();

        if (Utils.isProgressDialogShowing())
            Utils.dismissProgressDialog();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so overlay events arrive only while the
        // screen is visible; onEvent is the subscriber method name this EventBus looks for.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A hide event hides a visible overlay and is ignored when it is already hidden; any other
     * event toggles it. With the overlay visible, hide then toggle leaves it visible again,
     * sliding both bars out and back in.
     */
    public void onEvent(ToggleTextOverlayEvent toggleTextOverlayEvent) {
        if (toggleTextOverlayEvent.hideOverlayFlag && mIsTextOverlayVisible) {
            mIsTextOverlayVisible = false;
        } else if (toggleTextOverlayEvent.hideOverlayFlag) {
            return;
        } else {
            mIsTextOverlayVisible = !mIsTextOverlayVisible;
        }
        if (mIsTextOverlayVisible) {
            slideInTop();
            slideInBottom();
        } else {
            slideOutTop();
            slideOutBottom();
        }
    }

    /**
     * The top bar is made visible only when its slide-in ends.
     */
    private void slideInTop() {
        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        mCloseRelativeLayout.startAnimation(slideIn);
        slideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //Nothing Here
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCloseRelativeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Nothing Here

            }
        });
    }

    /**
     * The bottom overlay is made visible as soon as its slide-in starts so it shows while moving.
     */
    private void slideInBottom() {
        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        mBottomOverLayRelativeLayout.startAnimation(slideIn);
        slideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mBottomOverLayRelativeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Nothing here
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Nothing here
            }
        });
    }

    /**
     * The top bar turns invisible only after sliding out, so it stays on screen during the motion.
     */
    private void slideOutTop() {
        Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        mCloseRelativeLayout.startAnimation(slideOut);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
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

    /**
     * The bottom overlay is set invisible as its slide-out starts.
     */
    private void slideOutBottom() {
        Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        mBottomOverLayRelativeLayout.startAnimation(slideOut);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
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

    /**
     * Receives the image URL as the file name. Bitmap and name are stored first so a denied
     * permission can be followed by a retry with the same data.
     */
    public void saveFile(Bitmap saveImage, String fileName) {
        this.mSaveImageBitmap = saveImage;
        this.mFileName = fileName;
        if (isStoragePermissionGranted(STORAGE_REQUEST)) {
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard, File.separator + "parent_app");

            boolean doSave = true;
            if (!dir.exists()) {
                // If the folder cannot be created, nothing is saved.
                doSave = dir.mkdirs();
            }
            if (doSave && fileName != null) {
                // A name with no "." is kept whole, with an empty extension.
                int index = fileName.lastIndexOf(".");
                if (index < 0) {
                    index = fileName.length();
                }
                String fileNameWithoutExt = fileName.substring(0, index);
                if (fileNameWithoutExt.contains("/")) {
                    int lastIndex = fileNameWithoutExt.lastIndexOf("/");
                    if (lastIndex >= 0) {
                        fileNameWithoutExt = fileNameWithoutExt.substring(lastIndex + 1);
                    }
                }
                String extensionWithDot = fileName.substring(index);
                File file = new File(dir.getAbsolutePath() + "/" + fileNameWithoutExt + extensionWithDot);

                // An existing file of that name is kept as is and never overwritten.
                if (!file.exists()) {
                    try {
                        if (file.createNewFile()) {
                            FileOutputStream fOut = new FileOutputStream(file);


                            // Only jpg and png extensions, in any case, are compressed at quality
                            // 100; for any other extension nothing is written and the new file
                            // stays empty.
                            String extension = Utils.getExtensionFromString(file.getAbsolutePath());
                            if (extension != null) {
                                if (extension.equalsIgnoreCase("jpg")) {
                                    saveImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                } else if (extension.equalsIgnoreCase("png")) {
                                    saveImage.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                }
                            }
                            fOut.flush();
                            fOut.close();

                            // KitKat and older use a per-file media scan broadcast. Newer versions
                            // ask MediaScannerConnection to scan the file instead.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri contentUri = Uri.fromFile(file);
                                mediaScanIntent.setData(contentUri);
                                sendBroadcast(mediaScanIntent);
                            } else {
                                MediaScannerConnection.scanFile(NewLoungeImageActivity.this,
                                        new String[]{file.getAbsolutePath()}, null, null);
                            }
                        }
                    } catch (FileNotFoundException ex) {
                        // Write errors are only logged; no message reaches the user.
                        AppLogger.d("file output stream", "failed ****");
                    } catch (IOException ex) {
                        AppLogger.d("IOEXCEPTION E", ex.getMessage());
                    }
                }
            }
        }
    }

    public boolean isStoragePermissionGranted(int REQUEST) {
        // A runtime check runs only for SDK 23 to 32. On older SDKs the permission is granted at
        // install, and from 33 it is never granted, so this method reports it as granted without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                AppLogger.v(getClass().getName(), "Permission is granted");
                return true;
            } else {
                // When not granted, prompts at most once per instance. If the system shows no
                // rationale and a prompt was already made, it points to settings through the
                // snackbar; otherwise it asks and persists the flag. Both paths return false.
                if (!mStoragePermissionRequest) {
                    AppLogger.v(getClass().getName(), "Permission is revoked");
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && mIsNeverAskAgainClickedForStorage) {
                        showSnackBar(getString(R.string.storage));
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST);
                        mSharedPreferenceEditor.putBoolean("storagePermission", true).commit();
                        mIsNeverAskAgainClickedForStorage = true;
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
        // Runs only after returning from the settings screen: a pending save is retried if access
        // is now granted and no image display is waiting, while a waiting display is shown if
        // granted or the screen closes if not.
        if (mIsReturnedFromSettings) {
            if (mSaveImageBitmap != null && mFileName != null) {
                if (Build.VERSION.SDK_INT >= 23 && !mReadPermission && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveFile(mSaveImageBitmap, mFileName);
                }
            } else if (mReadPermission) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (mDetailedImageAdapter != null && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        mDetailedImageAdapter.showImage(mImageImageView, mImageFile);
                    } else {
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
        // A grant retries whichever action was waiting: the stored save, the stored image display,
        // or both.
        if (requestCode == STORAGE_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (mSaveImageBitmap != null && mFileName != null) {
                saveFile(mSaveImageBitmap, mFileName);
            }
            if (mReadPermission && mDetailedImageAdapter != null) {
                mDetailedImageAdapter.showImage(mImageImageView, mImageFile);
                mReadPermission = false;
            }
        }
    }


    /**
     * Shows a short snackbar naming the denied permission, with an action that opens this app's
     * settings page and marks the return so onResume can retry.
     */
    private void showSnackBar(String permission) {
        Snackbar snackbar = Snackbar
                .make(mRootFrameLayout, permission + getString(R.string.is_denied), Snackbar.LENGTH_SHORT);
        snackbar.setAction(R.string.Enable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 1111);
                mIsReturnedFromSettings = true;
            }
        });
        // The action text colour is set only on SDK 23 and lower.
        if (Build.VERSION.SDK_INT <= 23) {
            snackbar.setActionTextColor(getResources().getColor(R.color.action_bar_bkgnd, getTheme()))
                    .show();
        }
        snackbar.show();
    }

    /**
     * Warns that storage was denied: Back dismisses the dialog and asks again on SDK 23 and lower,
     * while OK closes the activity.
     */
    private void showPermissionDeialDialog() {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.Warning);
        builder.setMessage(R.string.storage_permission_denied);
        builder.setNegativeButton(R.string.back_caps, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT <= 23) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
                }
            }
        });
        builder.setPositiveButton(R.string.ok_caps, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        //3. Get the AlertDialog from create()
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Called by the adapter to display a local image file: stores the view and file, marks a
     * display as waiting, and shows it at once only when storage access is already granted;
     * otherwise the permission result or onResume shows it later.
     */
    @Override
    public void showImage(ImageView mImageImageView, File mImageFile) {
        mReadPermission = true;
        this.mImageImageView = mImageImageView;
        this.mImageFile = mImageFile;
        if (isStoragePermissionGranted(STORAGE_REQUEST) && mDetailedImageAdapter != null) {
            mDetailedImageAdapter.showImage(mImageImageView, mImageFile);
        }
    }
}
