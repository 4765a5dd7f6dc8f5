/*
 * Shows one image, taken from the "img_url" intent extra, full screen in a pager, and can copy it
 * into a "ParentApp" folder on external storage when the "save_device" preference is on. onCreate
 * must run init before setUpViewPager, because the adapter is built over the path list that init
 * fills. Selecting a page loads its bitmap through Picasso and hands it to saveFile. Both saveFile
 * and showImage first pass isStoragePermissionGranted and keep their inputs in fields, so onResume
 * can retry them after the user returns from the app settings screen. EventBus events toggle the
 * top and bottom overlays, and a swipe up slides the pager away and finishes the activity.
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
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.telratro.srvschool.R;
import com.galretec.Events.ToggleTextOverlayEvent;
import com.galretec.adapter.NoticeboardImagePagerAdapter;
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

public class FeedBackImageActivity extends FragmentActivity implements NoticeboardImagePagerAdapter.ShowImageFile {

    public static final String KEY_MESSAGE = "noticeboard_message";
    public static final String KEY_IMAGE_POSITION = "image_position";

    private ImageView mLikeImageView;
    private ImageView mCommentImageView;
    private ImageView mCloseImageView;
    private ImageView mShareImageView;
    private ImageView mImageImageView;
    private NoticeboardImageViewPager mImageViewPager;

    private TextView mLikeCountTextView;
    private TextView mCommentCountTextView;
    private TextView mLikeLabelTextView;
    private TextView mCommentLabelTextView;

    private LinearLayout mCommentLinearLayout;
    private LinearLayout mLikeLinearLayout;

    private RelativeLayout mCloseRelativeLayout;
    private LinearLayout mBottomOverLayRelativeLayout;
    private FrameLayout mRootFrameLayout;

    private int mPosition;
    private boolean mIsTextOverlayVisible;

    private static final int STORAGE_REQUEST = 1;

    /**
     * Holds the current Picasso target in a field; Picasso keeps only a weak reference to targets,
     * so a local one could be collected before the bitmap arrives.
     */
    private Target mImageTarget;
    private boolean mSaveInDevice;
    /**
     * Set when the snackbar's Enable action opens the settings screen; onResume reads it to retry
     * the pending save or display, then clears it.
     */
    private boolean mIsReturnedFromSettings;

    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mSharedPreferenceEditor;
    /**
     * Read from the "storagePermission" preference, which is written true right after the first
     * runtime request. Together with shouldShowRequestPermissionRationale, it tells a never-asked
     * state apart from a permanently denied one.
     */
    private boolean mIsNeverAskAgainClickedForStorage;
    /**
     * Limits this activity instance to one permission request or snackbar; once set, the shown
     * code never clears it, so later checks just return false.
     */
    private boolean mStoragePermissionRequest;
    /**
     * True once the adapter has asked to display a file through showImage; onResume uses it to
     * pick the display retry over the save retry.
     */
    private boolean mReadPermission;

    private File mImageFile;
    private String mLikeStatusInit = "N";
    private NoticeboardImagePagerAdapter mDetailedImageAdapter;
    private ArrayList<String> mImagePathList = new ArrayList<String>();
    private ArrayList<String> mImagesPathList = new ArrayList<String>();
    /**
     * Kept so onResume can repeat saveFile with the same bitmap and name once permission is
     * granted in settings.
     */
    private Bitmap mSaveImageBitmap;
    private String mFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeboard_image);
        init();
        setOnClickListeners();
        setUpViewPager();
    }

    /**
     * Pulls the single image path from the intent extras and loads the two permission and save
     * flags from the "parent_app" preferences before looking up the views.
     */
    private void init() {
        mImageViewPager = (NoticeboardImageViewPager) findViewById(R.id.actNbImage_ViewPager);
        // The pager holds exactly this one entry, so onPageSelected can only ever see position 0.
        mImagePathList.add(getIntent().getExtras().getString("img_url"));
        mIsTextOverlayVisible = true;
        mSharedPref = getSharedPreferences("parent_app", Context.MODE_PRIVATE);
        mSharedPreferenceEditor = mSharedPref.edit();
        mIsNeverAskAgainClickedForStorage = mSharedPref.getBoolean("storagePermission", false);
        mSaveInDevice = mSharedPref.getBoolean("save_device", false);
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

    /**
     * Builds the adapter over mImagePathList and registers this activity as its ShowImageFile
     * callback and as its swipe-up listener.
     */
    private void setUpViewPager() {
        mDetailedImageAdapter = new NoticeboardImagePagerAdapter(this, mImagePathList);
        mImageViewPager.setAdapter(mDetailedImageAdapter);
        mDetailedImageAdapter.setShowImageFile(this);

        ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page selection starts a fresh Picasso load whose bitmap may then be written
                // to storage.
                saveImage(mImagePathList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        mImageViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mImageViewPager.setCurrentItem(0);
        // addOnPageChangeListener does not report the page that is already showing, so the first
        // page is passed to the listener by hand to start its load and possible save.
        mOnPageChangeListener.onPageSelected(0);
        mDetailedImageAdapter.setSwipeListener(new NoticeboardImagePagerAdapter.ImageSwipeUpListener() {
            @Override
            public void onSwipeUp() {
                slideAndCloseImage();
            }
        });
    }

    /**
     * Replaces mImageTarget on every call. The callback writes the bitmap only when it is
     * non-null, the device-save preference is on, and Utils.isSavedInDrive returns null for the
     * url. Load failures are ignored.
     */
    private void saveImage(final String url) {
        mImageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (bitmap != null && Utils.isSavedInDrive(url) == null && mSaveInDevice == true) {
                    saveFile(bitmap, url);
                }
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {

            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        };
        Picasso.with(FeedBackImageActivity.this).load(url).into(mImageTarget);
    }

    private void setOnClickListeners() {
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Stores the bitmap and name first, so that even when permission is missing onResume can retry
     * with them. The file name is derived from the url, for example "a/b/photo.jpg" gives
     * imageName "photo" and extension ".jpg", which yields ParentApp/photo.jpg.
     */
    public void saveFile(Bitmap bm, String fileName) {
        mSaveImageBitmap = bm;
        mFileName = fileName;
        if (isStoragePermissionGranted(STORAGE_REQUEST)) {
            // The folder sits at the root of external storage, not in an app-specific directory.
            final String path = Environment.getExternalStorageDirectory() + File.separator + "ParentApp";
            File folder = new File(path);

            if (!folder.exists()) {
                // If the folder cannot be created, the save is dropped silently.
                if (!folder.mkdirs()) {
                    return;
                }
            }
            if (fileName != null) {
                int indexOfDot = -1;
                // lastIndexOf finds the last dot, so "x.tar.jpg" keeps "x.tar" as the name and
                // ".jpg" as the extension.
                indexOfDot = fileName.lastIndexOf(".");
                String imageName = fileName.substring(0, indexOfDot);
                // Strips everything up to the last slash so that only the final path segment names
                // the file.
                if (imageName.contains("/")) {
                    int indexOfSlash = imageName.lastIndexOf("/");
                    if (indexOfSlash >= 0) {
                        imageName = imageName.substring(indexOfSlash + 1);
                    }
                }
                String extension = fileName.substring(indexOfDot);
                final File imageFile = new File(folder.getAbsolutePath() + "/" + imageName + extension);
                // A file that already exists is left untouched, so reopening the same image does
                // not rewrite it.
                if (!imageFile.exists()) {
                    try {
                        // createNewFile returns false if the file appeared in the meantime, and
                        // then nothing is written.
                        if (imageFile.createNewFile()) {
                            FileOutputStream fout = new FileOutputStream(imageFile);
                            // The format follows the extension of the target file; jpg and jpeg
                            // write JPEG and png writes PNG, each at quality 100.
                            String imageExtension = Utils.getExtensionFromString(imageFile.getAbsolutePath());
                            if (imageExtension != null) {
                                if (imageExtension.equalsIgnoreCase("jpg") || imageExtension.equalsIgnoreCase("jpeg")) {
                                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                                } else if (imageExtension.equalsIgnoreCase("png")) {
                                    bm.compress(Bitmap.CompressFormat.PNG, 100, fout);
                                }
                            }
                            fout.flush();
                            fout.close();
                            // On API 19 and lower a scan broadcast for this one file makes it
                            // appear in the gallery; newer levels ask MediaScannerConnection to
                            // scan it instead.
                            if (android.os.Build.VERSION.SDK_INT <= 19) {
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(imageFile));
                                this.sendBroadcast(intent);
                            } else {
                                MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, null, null);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // Failures are only logged, and the user sees no error.
                        AppLogger.d("file output stream", "failed ****");
                    } catch (IOException e) {
                        AppLogger.d("IOEXCEPTION E", e.getMessage());
                    }
                }
            }
        }
    }

    private void slideAndCloseImage() {
        final Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        fadeInAnimation.setDuration(600);
        findViewById(R.id.actNbImage_fragment_FrameLayout).startAnimation(fadeInAnimation);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FeedBackImageActivity.this.finish();
                FeedBackImageActivity.this.overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Returns true only when writing is allowed now. Otherwise, at most once per instance, it
     * either asks for the permission or shows a snackbar that leads to settings, then returns
     * false. The result of the request is not read here, so callers depend on onResume to retry.
     */
    public boolean isStoragePermissionGranted(int callbackIndex) {
        // Below API 23 (M), and from 33 on where the storage permission is never granted, this
        // returns true without any runtime check; only M to 32 ask for WRITE_EXTERNAL_STORAGE here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppLogger.v(this.getClass().getName(), "Permission is granted");
            return true;
        } else {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                AppLogger.v(this.getClass().getName(), "Permission is granted");
                return true;
            } else {
                if (!mStoragePermissionRequest) {
                    AppLogger.v(this.getClass().getName(), "Permission is revoked");
                    // The request goes ahead if Android wants a rationale shown or if the app has
                    // never asked before. If neither holds, the earlier denial is treated as final
                    // and the user is sent to settings instead.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || !mIsNeverAskAgainClickedForStorage) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, callbackIndex);
                        // commit writes the preference synchronously, so the "already asked" state
                        // survives even if the process ends before the dialog is answered.
                        mSharedPreferenceEditor.putBoolean("storagePermission", true).commit();
                        mIsNeverAskAgainClickedForStorage = true;
                    } else {
                        showSnackBar(getString(R.string.storage));
                    }
                    mStoragePermissionRequest = true;
                }
                return false;
            }
        }
    }

    /**
     * Only acts after a return from the settings screen. A pending save is retried if
     * WRITE_EXTERNAL_STORAGE is now granted. A pending display is shown if it is granted and the
     * activity is closed if it is not.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsReturnedFromSettings) {
            if (mSaveImageBitmap != null && mFileName != null) {
                // Saving is retried only when no display request is pending, since mReadPermission
                // selects the other path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mReadPermission) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        saveFile(mSaveImageBitmap, mFileName);
                    }
                }
            } else {
                if (mReadPermission) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (mDetailedImageAdapter != null && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            mDetailedImageAdapter.showImage(mImageImageView, mImageFile);
                        } else {
                            finish();
                        }
                    }
                    // Cleared so the display retry runs once per return from settings.
                    mReadPermission = false;
                }
            }
            // Reset on every return, so a later resume without a trip to settings does nothing
            // here.
            mIsReturnedFromSettings = false;
        }

    }

    /**
     * Appends the "is denied" string to the given permission name. The Enable action opens this
     * app's system details page, where the permission can be granted.
     */
    private void showSnackBar(String permissionMessage) {
        Snackbar snackbar = Snackbar
                .make(mRootFrameLayout, permissionMessage + getString(R.string.is_denied), Snackbar.LENGTH_SHORT);

        snackbar.setAction(R.string.Enable, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // The request code is not read back; the return is detected in onResume through
                // the flag set on the next line.
                startActivityForResult(intent, 1111);
                mIsReturnedFromSettings = true;
            }
        });

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            snackbar.setActionTextColor(getResources().getColor(R.color.action_bar_bkgnd, getTheme())).show();
        }
        snackbar.show();

    }

    private void showPermissionDeialDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.Warning)
                .setMessage(R.string.storage_permission_denied)
                .setNegativeButton(R.string.back_caps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i1) {
                        dialogInterface.dismiss();
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
                        }
                    }
                }).setPositiveButton(R.string.ok_caps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Called by the adapter in place of showing a file directly. The view and file are stored so
     * onResume can display them after settings, and the adapter shows them only if storage
     * permission already holds.
     */
    @Override
    public void showImage(ImageView imageImageView, File imageFile) {
        mReadPermission = true;
        mImageImageView = imageImageView;
        mImageFile = imageFile;
        if (isStoragePermissionGranted(STORAGE_REQUEST)) {
            if (mDetailedImageAdapter != null) {
                mDetailedImageAdapter.showImage(imageImageView, imageFile);
            }
        }
    }

    /**
     * An event with hideOverlayFlag set hides the overlays if they are visible and is ignored if
     * they are already hidden. An event without it flips the state. Whichever state results, both
     * the top and bottom overlays are animated to match.
     */
    public void onEvent(ToggleTextOverlayEvent event) {
        if (event.hideOverlayFlag && mIsTextOverlayVisible) {
            mIsTextOverlayVisible = false;
        } else if (event.hideOverlayFlag) {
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
     * The close bar becomes VISIBLE only when the slide-in ends.
     */
    private void slideInTop() {
        final Animation slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        mCloseRelativeLayout.startAnimation(slideInAnimation);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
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

    /**
     * The bottom overlay becomes VISIBLE as soon as its slide-in starts, so it is on screen for
     * the whole animation.
     */
    private void slideInBottom() {
        final Animation slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        mBottomOverLayRelativeLayout.startAnimation(slideInAnimation);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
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

    /**
     * The close bar is set INVISIBLE at the end of its slide-out, which keeps it visible while it
     * moves out.
     */
    private void slideOutTop() {
        final Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        mCloseRelativeLayout.startAnimation(slideOutAnimation);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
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
     * The bottom overlay is set INVISIBLE when its slide-out starts, so it disappears at once
     * rather than sliding away.
     */
    private void slideOutBottom() {
        final Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        mBottomOverLayRelativeLayout.startAnimation(slideOutAnimation);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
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

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Closes any progress and alert dialogs held by Utils, so they are not left attached to a
     * destroyed window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Utils.isProgressDialogShowing()) {
            Utils.dismissAlertDialog();
            Utils.dismissProgressDialog();
        }
    }

    /**
     * Registering in onStart and unregistering in onStop means overlay events reach onEvent only
     * while the activity is visible, and each registration is paired with one removal.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
