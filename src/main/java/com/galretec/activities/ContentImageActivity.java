/*
 * Shows one image, whose URL comes from the "image_url" intent extra, in a one-page pager. It
 * closes on the close button or on a swipe up, and slides its top and bottom overlays in or out on
 * ToggleTextOverlayEvent. When the "save_device" preference is on, the same URL is loaded through
 * Picasso and the bitmap is written under a "parent_app" folder on external storage. Saving and
 * the adapter's showImage callback both wait on the write-storage permission. Their inputs are
 * kept in fields so onRequestPermissionsResult, or onResume after a visit to app settings, can run
 * them again.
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

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.telratro.srvschool.R;
import com.galretec.Events.ToggleTextOverlayEvent;
import com.galretec.adapter.ContentImagePagerAdapter;
import com.galretec.utils.AppLogger;
import com.galretec.utils.ContentImageViewPager;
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
 * Registered with the adapter in setUpViewPager, so the adapter calls showImage here before it
 * displays a file.
 */
public class ContentImageActivity extends FragmentActivity implements ContentImagePagerAdapter.ShowImageFile {

    public static final String KEY_MESSAGE = "Content_message";
    /**
     * Intent extra for the pager's starting page, read in init with a default of 0.
     */
    public static final String KEY_IMAGE_POSITION = "image_position";
    /**
     * Request code that onRequestPermissionsResult matches before it retries pending work.
     */
    private static final int STORAGE_REQUEST = 1;
    /**
     * Filled by getImagePath with the single URL in mMessage, so the adapter gets exactly one
     * entry.
     */
    private final ArrayList<String> mImagesPathList = new ArrayList<>();
    private ContentImageViewPager mImageViewPager;
    private ImageView mLikeImageView, mCommentImageView, mShareImageView, mCloseImageView;
    private TextView mLikeCountTextView, mCommentCountTextView, mLikeLabelTextView, mCommentLabelTextView;
    private FrameLayout mRootFrameLayout;
    private LinearLayout mBottomOverLayRelativeLayout, mCommentLinearLayout, mLikeLinearLayout;
    private RelativeLayout mCloseRelativeLayout;
    private int mPosition;
    private String mMessage, mLikeStatusInit = "N";
    /**
     * Set to true in init and flipped only by onEvent; it records whether the close bar and bottom
     * overlay are showing.
     */
    private boolean mIsTextOverlayVisible;
    /**
     * Read from the "save_device" preference, default false; onBitmapLoaded saves nothing while
     * this is false.
     */
    private boolean mSaveInDevice;
    private SharedPreferences.Editor mSharedPreferenceEditor;
    private SharedPreferences mSharedPref;
    /**
     * Kept in a field so the Picasso target stays referenced while the load is in progress.
     */
    private Target mImageTarget;
    /**
     * Pending save inputs, set at the start of saveFile so a later permission grant can call
     * saveFile again with the same values.
     */
    private Bitmap mSaveImageBitmap;
    private String mFileName;
    /**
     * mStoragePermissionRequest limits the prompt to once per activity instance,
     * mIsReturnedFromSettings is set when the snackbar opens settings, and mReadPermission marks a
     * pending showImage call.
     */
    private boolean mStoragePermissionRequest, mIsReturnedFromSettings, mReadPermission;
    /**
     * Arguments of the last showImage call, replayed to the adapter once permission is granted.
     */
    private ImageView mImageImageView;
    private File mImageFile;
    private ContentImagePagerAdapter mDetailedImageAdapter;
    /**
     * Mirrors the persisted "storagePermission" flag, which becomes true once a permission request
     * has been made.
     */
    private boolean mIsNeverAskAgainClickedForStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_image);
        // init must run before getImagePath and setUpViewPager, which read mMessage and mPosition,
        // and initViews must run before the listener and pager setup, which use the found views.
        init();
        initViews();
        initSharedPreferences();
        setOnClickListeners();
        getImagePath();
        setUpViewPager();
    }

    private void showRateAppFallbackDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_btn_pos, (dialogInterface, i) -> {

                })
                .setNegativeButton(R.string.rate_btn_neg, (dialogInterface, i) -> {

                })
                .setNeutralButton(R.string.rate_btn_nut, (dialogInterface, i) -> {

                })
                .setOnDismissListener(dialog -> {

                })
                .show();
    }

    private void initSharedPreferences() {
        // Same "parent_app" preferences file that init reads through mSharedPref.
        SharedPreferences sharedPreferences = getSharedPreferences("parent_app", MODE_PRIVATE);
        mSharedPreferenceEditor = sharedPreferences.edit();
        // Defaults to false, so the first denial always leads to a system request and not to the
        // settings snackbar.
        mIsNeverAskAgainClickedForStorage = sharedPreferences.getBoolean("storagePermission", false);
    }

    /**
     * Initialise variables
     */
    private void init() {
        // If the extra is absent this is null, and that null is what goes into the pager list and
        // the Picasso load.
        mMessage = getIntent().getStringExtra("image_url");
        mPosition = getIntent().getIntExtra(KEY_IMAGE_POSITION, 0);
        mSharedPref = getSharedPreferences("parent_app", MODE_PRIVATE);

        mIsTextOverlayVisible = true;
        // Off unless the preference was set to true.
        mSaveInDevice = mSharedPref.getBoolean("save_device", false);
    }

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

    private void setOnClickListeners() {
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void addFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction;
        if (!fragment.isAdded()) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.actNbImage_fragment_FrameLayout, fragment).addToBackStack(null).commit();
        }
    }

    private void getImagePath() {
        // Only one path is added, so the pager always has a single page.
        mImagesPathList.add(mMessage);
    }

    private void setUpViewPager() {
        mDetailedImageAdapter = new ContentImagePagerAdapter(this, mImagesPathList);
        mImageViewPager.setAdapter(mDetailedImageAdapter);
        // Must follow adapter creation; from here on the adapter routes image display through this
        // activity's showImage.
        mDetailedImageAdapter.setShowImageFile(this);
        mImageViewPager.setCurrentItem(mPosition);
        // Starts a second load of the same URL whose only purpose is the optional save to the
        // device.
        saveImage(mMessage);
        mDetailedImageAdapter.setSwipeListener(new ContentImagePagerAdapter.ImageSwipeUpListener() {
            @Override
            public void onSwipeUp() {
                // A swipe up on the image closes the screen with the slide-out animation instead
                // of a plain finish.
                slideAndCloseImage();
            }
        });
    }

    /**
     * Slides the whole fragment frame off the top over 600 ms, then finishes the activity.
     */
    private void slideAndCloseImage() {
        Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        slideOutAnimation.setDuration(600);
        findViewById(R.id.actNbImage_fragment_FrameLayout).startAnimation(slideOutAnimation);
        // Keeps the frame at its end position, so it does not jump back into view before finish
        // takes effect.
        slideOutAnimation.setFillAfter(true);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
                // Turns off the default exit transition, since the slide has already played.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Save the image when loading by Picasso
     *
     * @param url String of URL to load
     */
    private void saveImage(final String url) {
        mImageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Saves only when the bitmap is non-null, Utils.isSavedInDrive returns null for
                // this URL and the save preference is on.
                if (bitmap != null && Utils.isSavedInDrive(url) == null && mSaveInDevice) {
                    saveFile(bitmap, url);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        Picasso.with(this)
                .load(url)
                .into(mImageTarget);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialogs held by Utils before the activity goes away.
        Utils.dismissAlertDialog();
        if (Utils.isProgressDialogShowing()) {
            Utils.dismissProgressDialog();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so onEvent is delivered only while the
        // activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hide or Show text overlay in the image based on the event trigger
     *
     * @param event Of this type, event has the flag to show or hide the overlay
     */
    public void onEvent(ToggleTextOverlayEvent event) {
        // A hide event hides a visible overlay, a hide event while it is hidden does nothing, and
        // any other event toggles it; for example, two non-hide events in a row go from visible to
        // hidden and back to visible.
        if ((event.hideOverlayFlag) && (mIsTextOverlayVisible)) {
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
        Animation slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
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

    private void slideInBottom() {
        // The bottom overlay is made VISIBLE as its slide-in starts, unlike the top bar.
        Animation slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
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

    private void slideOutTop() {
        // The close bar is set INVISIBLE only after the slide-out ends.
        Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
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

    private void slideOutBottom() {
        // The bottom overlay is set INVISIBLE as soon as its slide-out starts.
        Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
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

    /**
     * Writes the bitmap to external storage once, named after the last segment of the URL; without
     * permission it returns after the request and relies on the retry paths.
     */
    public void saveFile(Bitmap bitmap, String imageUr) {
        this.mSaveImageBitmap = bitmap;
        this.mFileName = imageUr;
        if (isStoragePermissionGranted(STORAGE_REQUEST)) {
            // Folder "parent_app" directly under the external storage root; if it is missing and
            // mkdirs fails, the save is dropped silently.
            File direct = new File(Environment.getExternalStorageDirectory(), File.separator + "parent_app");
            if (!direct.exists()) {
                if (!direct.mkdirs()) {
                    return;
                }
            }
            if (imageUr != null) {
                // Takes the part from the last "." as the extension and the text after the last
                // "/" before it as the name. For example, "a/b/pic.jpg" gives "pic" + ".jpg". A
                // url with no "." keeps its last segment whole, with an empty extension.
                int startIndex = imageUr.lastIndexOf(".");
                if (startIndex < 0) startIndex = imageUr.length();
                String fileName = imageUr.substring(0, startIndex);
                if (fileName.contains("/")) {
                    int slashIndex = fileName.lastIndexOf("/");
                    if (slashIndex >= 0) {
                        fileName = fileName.substring(slashIndex + 1);
                    }
                }
                String fileExtension = imageUr.substring(startIndex);
                File file = new File(direct.getAbsolutePath() + "/" + fileName + fileExtension);
                // An existing file with the same name is never overwritten, so each URL is saved
                // at most once.
                if (!file.exists()) {
                    try {
                        // If createNewFile returns false, nothing is written.
                        if (file.createNewFile()) {
                            FileOutputStream fOut = new FileOutputStream(file);
                            // The format comes from the extension of the built path: "jpg" gives
                            // JPEG and "png" gives PNG, both at quality 100, in any letter case;
                            // any other or null extension leaves the stream without bitmap data.
                            String extension = Utils.getExtensionFromString(file.getAbsolutePath());
                            if (extension != null)
                                if (extension.equalsIgnoreCase("jpg")) {
                                    mSaveImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                } else if (extension.equalsIgnoreCase("png")) {
                                    mSaveImageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                }
                            fOut.flush();
                            fOut.close();
                            // The media scanner is asked to index the new file so it appears in
                            // the gallery.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                                // On SDK 19 and below the scan is requested by broadcast; later
                                // versions call MediaScannerConnection.
                                Intent intent =
                                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(file);
                                intent.setData(uri);
                                sendBroadcast(intent);
                            } else {
                                MediaScannerConnection.scanFile(this,
                                        new String[]{file.getAbsolutePath()}, null, null);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // Write failures are only logged; the created file stays where it is.
                        AppLogger.d("file output stream", "failed ****");
                    } catch (IOException e) {
                        AppLogger.d("IOEXCEPTION E", e.getMessage());
                    }
                }
            }
        }
    }

    public boolean isStoragePermissionGranted(int requestCode) {
        // The runtime check and request run only on SDK 23 to 32. Below 23, and from 33 where the
        // storage permission is never granted, this method returns true without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                AppLogger.v(this.getClass().getName(), "Permission is granted");
                return true;
            } else {
                // On the first denied check of this instance, either show the settings snackbar or
                // ask the system; later checks return false without any prompt.
                if (!(mStoragePermissionRequest)) {
                    AppLogger.v(this.getClass().getName(), "Permission is revoked");
                    // shouldShowRequestPermissionRationale is false both before any request and
                    // after a permanent denial; the persisted flag tells these apart, so the
                    // snackbar appears only after an earlier request.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && mIsNeverAskAgainClickedForStorage) {
                        showSnackBar(getString(R.string.storage));
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                        // Stored right away, so the flag survives a restart of the app.
                        mSharedPreferenceEditor.putBoolean("storagePermission", true).commit();
                        mIsNeverAskAgainClickedForStorage = true;
                    }
                    mStoragePermissionRequest = true;
                }
                // The caller always gets false here, and the work resumes through
                // onRequestPermissionsResult or through onResume after returning from settings.
                return false;
            }
        } else {
            AppLogger.v(this.getClass().getName(), "Permission is granted");
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries only after the snackbar sent the user to settings; the flag is cleared at the
        // end either way.
        if (mIsReturnedFromSettings) {
            // A pending save takes precedence and runs only if permission is now granted and no
            // showImage call is pending.
            if (mSaveImageBitmap != null && mFileName != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mReadPermission) {
                    if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED) {
                        saveFile(mSaveImageBitmap, mFileName);
                    }
                }
            } else if (mReadPermission) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((mDetailedImageAdapter != null) && (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED) {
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
        // On a grant, both pending operations are retried; on a denial or an empty result nothing
        // happens here.
        if (requestCode == STORAGE_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (mSaveImageBitmap != null && mFileName != null) {
                saveFile(mSaveImageBitmap, mFileName);
            }
            if (mReadPermission && mDetailedImageAdapter != null) {
                mDetailedImageAdapter.showImage(mImageImageView, mImageFile);
                mReadPermission = false;
            }
        }
    }

    private void showSnackBar(String permission) {
        // The message is the given label followed by the is_denied string, anchored to the
        // fragment frame.
        Snackbar snackbar = Snackbar.make(mRootFrameLayout, permission + getString(R.string.is_denied), Snackbar.LENGTH_SHORT);
        snackbar.setAction(R.string.Enable, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's system settings page and sets mIsReturnedFromSettings so
                // onResume retries the pending work.
                Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(settingsIntent, 1111);
                mIsReturnedFromSettings = true;
            }
        });
        if (Build.VERSION.SDK_INT <= 23)
            snackbar.setActionTextColor(getResources().getColor(R.color.action_bar_bkgnd, getTheme())).show();
        snackbar.show();
    }

    private void showPermissionDeialDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.Warning)
                .setMessage(R.string.storage_permission_denied)
                .setNegativeButton(R.string.back_caps, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (Build.VERSION.SDK_INT <= 23)
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    STORAGE_REQUEST);
                    }
                })
                .setPositiveButton(R.string.ok_caps, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void showImage(ImageView imageView, File file) {
        // Records the call first, so a permission grant later can replay it with the same view and
        // file.
        mReadPermission = true;
        this.mImageImageView = imageView;
        this.mImageFile = file;
        // Displays at once only when permission is already granted; otherwise the request path
        // delays it until onRequestPermissionsResult or onResume.
        if (isStoragePermissionGranted(STORAGE_REQUEST)) {
            if (mDetailedImageAdapter != null) {
                mDetailedImageAdapter.showImage(imageView, file);
            }
        }
    }

}
