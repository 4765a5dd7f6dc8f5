/*
 * Shows a set of attachment options (cancel, take a photo, pick from the gallery, pick a document)
 * and returns the chosen media to the calling activity. Each option first runs a runtime
 * permission check, which either allows the action or sends a permission request or shows a
 * settings snackbar. When allowed, it launches the camera, the gallery picker or the system
 * document chooser for a result. onActivityResult turns whatever comes back into one or more Path
 * objects and puts them under the "filePath" extra with RESULT_OK before finishing. Shared state
 * covers the capture file handed to the camera, which is kept across rotation, and preference
 * flags that record whether camera or storage permission has already been requested once.
 */
package com.galretec.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.telratro.srvschool.R;
import com.galretec.model.Path;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.crosswall.photo.pick.PickConfig;
import me.crosswall.photo.pick.model.Photo;

/**
 * This Activity is used to show the option of Take Photo, Go to Gallery, Go to Docs.
 */
public class VirtualAttachmentOptionActivity extends Activity {

    /**
     * Refers File Select code
     */
    private static final int FILE_SELECT_CODE = 0;

    /**
     * Refers Camera Request Code
     */
    private static final int CAMERA_REQUEST_CODE = 3;

    /**
     * Refers Video Request Code
     */
    private static final int VIDEO_REQUEST_CODE = 4;

    /**
     * Refers Camera Permission Request
     */
    private static final int CAMERA_PERMISSION_REQUEST = 5;

    /**
     * Refers Storage Permission Request
     */
    private static final int STORAGE_PERMISSION_REQUEST = 6;

    /**
     * Refers Video permission request code
     */
    private static final int VIDEO_PERMISSION_REQUEST = 7;

    /**
     * Refers File Path Intent
     */
    public static final String FILEPATH = "filePath";

    /**
     * Intent extra key read in initMediaType; when true the gallery allows up to 50 picks and the
     * result handler reads a list of photos instead of one item.
     */
    public static final String MULTIPLE_SELECTION = "multipleSelection";

    /**
     * Refers Media Type Constant
     */
    public static final String MIME_TYPE_PDF = "application/pdf";
    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState to carry the capture file
     * paths across recreation.
     */
    private static final String IMAGEFILE = "imagefile";
    private static final String VIDEOFILE = "videofile";
    private static final String PDFFILE = "";

    private TextView mCancelTextView, mGalleryTextView, mDocsTextView, mTakePhotoTextView;
    private String mMediaType;
    /**
     * mImageFile is the file given to the camera app through EXTRA_OUTPUT, so the camera result
     * branch reports its path instead of reading the returned intent; mVideoFile is read by the
     * video result branch and saved the same way.
     */
    private File mImageFile, mVideoFile;
    private RelativeLayout mRootRelativelayout;
    private SharedPreferences mSharedPreference;
    private SharedPreferences.Editor mSharedPreferenceEditor;
    /**
     * Each flag turns true once that permission has been requested and is persisted in
     * preferences, so a later refusal without a rationale leads to the settings snackbar instead
     * of another request.
     */
    private boolean mIsNeverShowAgainClickedOnCamera = false, mIsNeverShowAgainClickedOnStorage = false;
    /**
     * Copied from the launching intent; decides the gallery pick mode and which branch of the
     * gallery result handler runs.
     */
    private boolean mMultipleSelection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_attachment_option);

        // Views must be bound first, because initMediaType may hide the docs option and
        // setOnClickListners attaches listeners to these same views.
        initViews();

        initSharedPreference();

        initMediaType();

        setOnClickListners();
    }

    /**
     * Initializing Views.
     */
    private void initViews() {
        mCancelTextView = findViewById(R.id.dialog_attachment_Cancel_TextView);
        mGalleryTextView = findViewById(R.id.dialog_attachment_GoToGallery_TextView);
        mDocsTextView = findViewById(R.id.dialog_attachment_TakeVideo_TextView);
        mTakePhotoTextView = findViewById(R.id.dialog_attachment_TakePicture_TextView);

        mRootRelativelayout = findViewById(R.id.act_attachment_Root_RelativeLayout);
    }

    private void initSharedPreference() {
        // The editor is kept so the permission checks can write their flags with commit, which
        // saves synchronously.
        mSharedPreference = getSharedPreferences("ParentApp", Context.MODE_PRIVATE);
        mSharedPreferenceEditor = mSharedPreference.edit();
        mIsNeverShowAgainClickedOnCamera = mSharedPreference.getBoolean("cameraPermission", false);
        mIsNeverShowAgainClickedOnStorage = mSharedPreference.getBoolean("storagePermission", false);
    }

    /**
     * Used to fetch which Media is opened up, Image/Video/Docs.
     */
    private void initMediaType() {
        Bundle mediaBundle = getIntent().getExtras();
        // Without extras mMediaType stays null, multiple selection stays false and the docs option
        // is hidden.
        if (mediaBundle != null) {
            /**
             * Using messagetype intent to check whether it is image or video or Docs
             */
            mMediaType = mediaBundle.getString("messagetype");
            // getBoolean falls back to false when the launching intent did not include this key.
            mMultipleSelection = mediaBundle.getBoolean(MULTIPLE_SELECTION);
        } else {
            mDocsTextView.setVisibility(View.GONE);
        }
    }

    /**
     * OnClickListner To Handle Of Option
     */
    private void setOnClickListners() {
        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_CANCELED with no data tells the caller that nothing was chosen.
                setResult(RESULT_CANCELED);
                VirtualAttachmentOptionActivity.this.finish();
            }
        });

        mTakePhotoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result means the check has already sent a request or shown the snackbar,
                // so this tap does nothing more.
                if (isCameraPermissionGranted(CAMERA_PERMISSION_REQUEST)) {
                    takePicture();
                }
            }
        });

        mGalleryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStoragePermissionGranted(STORAGE_PERMISSION_REQUEST)) {
                    gotoGallery();
                }
            }
        });

        mDocsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Documents use the same storage check as the gallery.
                if (isStoragePermissionGranted(STORAGE_PERMISSION_REQUEST)) {
                    showFileChooser();
                }
            }
        });
    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            // Reached only when no app on the device handles the chooser intent.
            Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    private void accessFile() {
    }

    public boolean isStoragePermissionGranted(int requestCode) {
        // The runtime check runs only from API 23 up to 32; below 23 storage is granted at install,
        // and from 33 (TIRAMISU) on it is never granted, so the method returns true without checking.
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                AppLogger.v(getClass().getName(), "Permission is granted");
                return true;
            } else {
                // A request goes out when the system wants a rationale or when storage has never
                // been asked for; because the flag is set right after the first request, a later
                // refusal with "don't ask again" (no rationale, flag true) shows the settings
                // snackbar instead.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !mIsNeverShowAgainClickedOnStorage) {
                    AppLogger.v(getClass().getName(), "Permission is revoked");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                    // commit rather than apply so the flag is on disk before the activity can
                    // finish.
                    mSharedPreferenceEditor.putBoolean("storagePermission", true).commit();
                    mIsNeverShowAgainClickedOnStorage = true;
                } else {
                    showSnackBar(getString(R.string.storage));
                }
                return false;
            }
        } else {
            AppLogger.v(getClass().getName(), "Permission is granted");
            return true;
        }
    }

    public boolean isCameraPermissionGranted(int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Taking a photo needs camera access plus both storage permissions, because the image
            // file is created under external storage. Storage is never granted from API 33
            // (TIRAMISU) on, so there only camera access is needed.
            boolean storageNeeded = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
            if ((!storageNeeded || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && (!storageNeeded || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                AppLogger.v(getClass().getName(), "Permission is granted");
                return true;
            } else {
                AppLogger.v(getClass().getName(), "Permission is revoked");
                // Collects only the permissions that are still missing and may still be requested,
                // so one request dialog covers them all.
                List<String> permissionsList = new ArrayList<>();
                if (storageNeeded && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !mIsNeverShowAgainClickedOnStorage) {
                        permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        mSharedPreferenceEditor.putBoolean("storagePermission", true).commit();
                        mIsNeverShowAgainClickedOnStorage = true;
                    } else {
                        showSnackBar(getString(R.string.storage));
                    }
                }
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || !mIsNeverShowAgainClickedOnCamera) {
                        permissionsList.add(Manifest.permission.CAMERA);
                        mSharedPreferenceEditor.putBoolean("cameraPermission", true).commit();
                        mIsNeverShowAgainClickedOnCamera = true;
                    } else {
                        showSnackBar(getString(R.string.camera));
                    }
                }
                // Read storage shares the storage flag with write storage; this branch sets it in
                // memory only, while the write branch persists it.
                if (storageNeeded && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) || !mIsNeverShowAgainClickedOnStorage) {
                        permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        mIsNeverShowAgainClickedOnStorage = true;
                    } else {
                        showSnackBar(getString(R.string.storage));
                    }
                }
                // When every missing permission was refused for good, only snackbars appear and no
                // request is sent.
                if (permissionsList.size() != 0) {
                    ActivityCompat.requestPermissions(this,
                            permissionsList.toArray(new String[permissionsList.size()]), requestCode);
                }
                // False is returned both after sending a request and after showing only snackbars.
                return false;
            }
        } else {
            AppLogger.v(getClass().getName(), "Permission is granted");
            return true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery picker result; with multiple selection the list extra is read first, and a
        // single data Uri is used only when that list is absent or empty.
        if (requestCode == PickConfig.PICK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null && mMultipleSelection) {
                int count = 0;
                ArrayList<Photo> mArray = data.getParcelableArrayListExtra("extra_parcelable_array_list");
                ArrayList<Path> filePathArray = new ArrayList<>();
                if (mArray != null && mArray.size() > 0) {
                    String mPath;
                    for (int i = 0; i < mArray.size(); i++) {
                        mPath = mArray.get(i).getPath();
                        try {
                            /** check for video, cannot attach more than one video and cannot attach
                             video with Images
                             if video is selected then, it displays error message*/
                            boolean isVideoFile = mArray.get(i).isVideo();
                            // Videos are only counted, and only non-video items become Path
                            // objects, so the type set below is always 5 inside this else.
                            if (isVideoFile) {
                                count++;
                            } else {
                                Path obj = new Path();
                                obj.setmOriginalUrl(mPath);
                                obj.setFileType(isVideoFile ? 2 : 5);
                                filePathArray.add(obj);
                            }
                        } catch (NullPointerException e) {
                            AppLogger.d(getClass().getName(), e.getMessage());
                        }
                    }
                    // Example: picking 2 images and 1 video gives count 1 of size 3, so the 2
                    // images are returned with the video-with-image toast; picking 3 videos gives
                    // count 3, so only the first video is returned with the multiple-video toast.
                    if (count != 0) {
                        if (count == mArray.size()) {
                            Path obj = new Path();
                            obj.setmOriginalUrl(mArray.get(0).getPath());
                            obj.setFileType(mArray.get(0).isVideo() ? 2 : 5);
                            goToPreviousActivity(obj);
                            if (mArray.size() > 1) {
                                Toast.makeText(this, R.string.cannot_attach_multiple_video, Toast.LENGTH_LONG).show();
                            }
                            finish();
                        } else {
                            goToPreviousActivity(filePathArray);
                            finish();
                            Toast.makeText(this, R.string.cannot_attach_video_with_image, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        goToPreviousActivity(filePathArray);
                        finish();
                    }
                    finish();
                } else if (data.getData() != null) {
                    // Resolves the Uri through the media store DATA column; a missing path gives
                    // the cannot-attach toast.
                    Path finalPath = obtainPathFromUri(data.getData());
                    if (finalPath != null && finalPath.getmOriginalUrl() != null) {
                        // Remote https paths are refused; local paths lose all spaces before
                        // return, e.g. "/sdcard/My Pic.jpg" becomes "/sdcard/MyPic.jpg".
                        if (!finalPath.getmOriginalUrl().startsWith("https://")) {
                            if (finalPath.getmOriginalUrl().contains(" ")) {
                                finalPath.setmOriginalUrl(finalPath.getmOriginalUrl().replace(" ", ""));
                            }
                            goToPreviousActivity(finalPath);
                            finish();
                        } else {
                            Toast.makeText(this, R.string.cannot_attach_media, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, R.string.cannot_attach_media, Toast.LENGTH_SHORT).show();
                    }
                    // The screen closes in every case here, including after a refusal toast.
                    finish();
                }
            } else if (!mMultipleSelection) {
                // Single pick reads one Photo from the single-item extra; when none arrives, no
                // result is set and the screen stays open.
                Photo mPhoto = null;
                if(data != null) {
                    mPhoto = data.getParcelableExtra("extra_parcelable_single_item");
                }

                //Setting Data Path to intent and sending to Previous activity
                if (mPhoto != null) {
                    Path obj = new Path();
                    obj.setFileType(mPhoto.isVideo() ? 2 : 5);
                    obj.setmOriginalUrl(mPhoto.getPath());
                    goToPreviousActivity(obj);
                    finish();
                }
            }
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            // mImageFile was set before the camera launched, or restored after recreation; the
            // activity finishes even if it is null.
            if (mImageFile != null) {
                Path obj = new Path();
                obj.setFileType(5);
                obj.setmOriginalUrl(mImageFile.getAbsolutePath());
                goToPreviousActivity(obj);
            }
            finish();
        } else if (requestCode == VIDEO_REQUEST_CODE && resultCode == RESULT_OK) {
            if (mVideoFile != null) {
                Path obj = new Path();
                obj.setFileType(2);
                obj.setmOriginalUrl(mVideoFile.getAbsolutePath());
                goToPreviousActivity(obj);
            }
            finish();
        } else if (requestCode == FILE_SELECT_CODE && resultCode == Activity.RESULT_OK) {

            Uri uri = data.getData();
            // The grant flags from the returned intent are masked to read and write before being
            // persisted.
            final int takeFlags = data.getFlags()
                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getContentResolver().takePersistableUriPermission(uri, takeFlags);
            // Read and write are persisted separately; a SecurityException from either falls back
            // to a read-only grant and a log line.
            try {
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (SecurityException e) {
                grantUriPermission("com.telratro.srvschool.utils.GenericFileProvider", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                AppLogger.d("test_perc", "File no FLAG_GRANT_WRITE_URI_PERMISSION ");
            }

            String PdfPath = Utils.getPath(this, uri);
            AppLogger.d("test", "File Path: " + PdfPath);

            Path pdfPathObj = new Path();
            // Type 10 marks a result from the document chooser, as opposed to 2 for video and 5
            // for images.
            pdfPathObj.setFileType(10);
            pdfPathObj.setmOriginalUrl(PdfPath);
            goToPreviousActivity(pdfPathObj);
            finish();
        }

    }

    /**
     * Only sets the result; each caller calls finish itself, and both overloads use the same
     * FILEPATH key, so the caller reads either one Path or a list.
     */
    private void goToPreviousActivity(Path obj) {
        Intent filePathIntent = new Intent();
        filePathIntent.putExtra(FILEPATH, obj);
        setResult(RESULT_OK, filePathIntent);
    }

    private void goToPreviousActivity(ArrayList<Path> obj) {
        Intent filePathIntent = new Intent();
        filePathIntent.putParcelableArrayListExtra(FILEPATH, obj);
        setResult(RESULT_OK, filePathIntent);
    }

    /**
     * <p>Opens the gallery picker.</p>
     */
    private void gotoGallery() {
        // showGif is true for media types starting with "image" and false for others; it stays
        // unassigned when mMediaType is null.
        boolean showGif;
        // Check whether user selected Image/Video/Docs
        if (mMediaType != null) {

            /**
             * User Selected Image
             * */
            if (mMediaType.startsWith("image")) {
                showGif = true;
            } else {

                /**
                 * User Selected Video
                 * */
                showGif = false;
            }
        }
        // Multiple mode allows up to 50 picks and single mode 1, shown in a 3-column grid; picks
        // come back under PickConfig.PICK_REQUEST_CODE in onActivityResult.
        PickConfig.Builder mBuilder = new PickConfig.Builder(this).pickMode(this.mMultipleSelection ? PickConfig.MODE_MULTIP_PICK : PickConfig.MODE_SINGLE_PICK)
                .spanCount(3)
                .maxPickSize(this.mMultipleSelection ? 50 : 1);
        mBuilder.isImageOnly(true)
                .showGif(true)
                .checkImage(false)
                .useCursorLoader(false)
                .toolbarColor(R.color.primary_blue)
                .build();
    }

    /**
     * Show up the Camera
     */
    private void takePicture() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = null;
        try {
            // The file creator re-checks camera permission and returns null if it is missing,
            // which can send another request.
            imageFile = createFileForSavingCapturedImage();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (imageFile != null) {
            // Stored before launch so the result branch and onSaveInstanceState can see the target
            // file.
            mImageFile = imageFile;
            // The camera app receives a content Uri from FileProvider instead of a raw file path,
            // with a read grant flag added.
            Uri imageUri = FileProvider.getUriForFile(this, "com.nskcampusk.utils.GenericFileProvider", imageFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * Creates A File For Storing images
     */
    private File createFileForSavingCapturedImage() throws IOException {
        if (isCameraPermissionGranted(CAMERA_PERMISSION_REQUEST)) {
            // Files go in a temp folder inside an app folder at the external storage root; a
            // failed mkdirs is only logged, and createTempFile then throws an IOException that
            // takePicture catches.
            File dir = new File(Environment.getExternalStorageDirectory(), File.separator + "ParentApp");
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    AppLogger.e(this.getClass().getName(), "File Creation Failed");
                }
            }
            File storageDir = new File(dir, File.separator + "parent_app_temp");
            if (!storageDir.exists()) {
                if (!storageDir.mkdirs()) {
                    AppLogger.e(this.getClass().getName(), "File Creation Failed");
                }
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String imageFileName = "JPEG_" + timeStamp;
            // createTempFile adds a random numeric suffix before ".jpg", so two photos taken in
            // the same second still get different files.
            return File.createTempFile(imageFileName, ".jpg", storageDir);
        } else {
            return null;
        }
    }

    private File createFileForSavingCapturedVideo() throws IOException {
        // Uses VIDEO_PERMISSION_REQUEST as the request code and the same folders as the image
        // file.
        if (isCameraPermissionGranted(VIDEO_PERMISSION_REQUEST)) {
            File dir = new File(Environment.getExternalStorageDirectory(), File.separator + "ParentApp");
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    AppLogger.e(this.getClass().getName(), "File Creation Failed");
                }
            }
            File storageDir = new File(dir, File.separator + "parent_app_temp");
            if (!storageDir.exists()) {
                if (!storageDir.mkdirs()) {
                    AppLogger.e(this.getClass().getName(), "File Creation Failed");
                }
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String videoFileName = "VIDEO_" + timeStamp + ".mp4";
            // Only builds the File object; nothing is created on disk, and two calls in the same
            // second give the same name.
            return new File(storageDir, videoFileName);
        } else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks Utils to dismiss its alert dialog as the activity goes away.
        Utils.dismissAlertDialog();
    }

    /**
     * Save file paths as Strings so we can recreate them on screen rotation
     */
    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Only absolute path strings are saved; a null field writes no key.
        if (mImageFile != null) {
            out.putString(IMAGEFILE, mImageFile.getAbsolutePath());
        }
        if (mVideoFile != null) {
            out.putString(VIDEOFILE, mVideoFile.getAbsolutePath());
        }
    }

    /**
     * Recreate the file objects from the strings
     */
    @Override
    protected void onRestoreInstanceState(Bundle in) {
        super.onRestoreInstanceState(in);
        if (in != null) {
            try {
                // A missing key makes getString return null, and new File(null) throws a
                // NullPointerException, which is caught so the field keeps its current value.
                mImageFile = new File(in.getString(IMAGEFILE));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mVideoFile = new File(in.getString(VIDEOFILE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always returns a Path of type 5; its url stays unset when the query gives no cursor or no
     * rows, which the gallery handler treats as unattachable.
     */
    public Path obtainPathFromUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        Path obj = new Path();
        obj.setFileType(5);
        if (cursor != null && cursor.moveToFirst()) {
            obj.setmOriginalUrl(cursor.getString(cursor.getColumnIndex(projection[0])));
            cursor.close();
        }
        return obj;
    }

    private void showSnackBar(String permissionName) {
        // The message joins the permission name with the denied text; the Enable action opens this
        // app's details page in system settings.
        Snackbar snackbar = Snackbar.make(mRootRelativelayout, "" + permissionName
                + getString(R.string.is_denied), Snackbar.LENGTH_SHORT);
        snackbar.setAction(R.string.Enable, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 1111);
            }
        });
        // The action text gets the primary blue color only on API 23 and below.
        if (Build.VERSION.SDK_INT <= 23) {
            snackbar.setActionTextColor(getResources().getColor(R.color.primary_blue, getTheme())).show();
        }
        snackbar.show();

    }
}
