/*
 * Presents attachment choices (pick an image, a video or an office document from a system chooser,
 * or take a photo with the camera) and returns the choice to the calling screen as a one-element
 * list of Path objects under the FILEPATH extra. Each click handler first checks runtime
 * permissions. When a permission is missing, the handler requests it and stops, so the user has to
 * tap again after granting. Results come back through onActivityResult, which dispatches by
 * request code to a handler that copies picked content into a ParentApp/parent_app_temp folder and
 * sends back the copy's absolute path. Camera photos are written straight into a temp file held in
 * mImageFile, which is saved and restored across activity recreation.
 */
package com.galretec.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.telratro.srvschool.R;
import com.galretec.model.Path;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Started for a result. It finishes with RESULT_OK after a successful selection, or with
 * RESULT_CANCELED from the cancel option. If picked content cannot be copied, the screen stays
 * open and no result is set.
 */
public class FeedBackAttachmentOptionActivity extends Activity {

    /**
     * Chunk size used both for the read buffer in copystream and for its buffered stream wrappers.
     */
    private static final int BUFFER_SIZE = 2048;
    /**
     * Activity request codes compared in onActivityResult. STORAGE_PERMISSION_REQUEST is passed
     * only to a permission request.
     */
    private static final int VIDEO_REQUEST_CODE = 4;
    private static final int CAMERA_REQUEST_CODE = 3;
    private static final int FILE_SELECT_CODE = 11;
    private static final int REQUEST_TAKE_GALLERY_VIDEO = 10;
    private static final int STORAGE_PERMISSION_REQUEST = 1001;
    private static final String PDFFILE = "";

    /**
     * Bundle keys under which onSaveInstanceState stores the absolute paths of the pending capture
     * files.
     */
    private static final String VIDEOFILE = "videofile";
    private static final String IMAGEFILE = "imagefile";

    private ImageView mimg;

    private TextView dialog_attachment_Video;
    private TextView mDocsTextView;
    /**
     * Placeholder temp file created by onBrowse before the document chooser opens.
     * handleFileSelection copies the picked document into a separate file.
     */
    private File mDocfile;
    /**
     * Target file handed to the camera in takePicture. handleCameraImageCapture reads its path
     * when the camera returns, so it must survive recreation of this activity while the camera is
     * in front.
     */
    private File mImageFile;
    private File mVideoFile;
    /**
     * Taken from the "messagetype" extra in initMediaType.
     */
    private String mMediaType;
    private TextView mTakePhotoTextView;
    private TextView mCancelTextView;
    private TextView mGalleryTextView;
    private SharedPreferences mSharedPreference;
    /**
     * Editor kept for the whole activity. Permission checks write their "already asked" flags
     * through it with commit.
     */
    private SharedPreferences.Editor mSharedPreferenceEditor;
    /**
     * Becomes true, and is persisted, the first time the camera permission is requested. Once it
     * is true, a denied camera permission with no system rationale leads to the settings snackbar
     * instead of another request.
     */
    private boolean mIsNeverShowAgainClickedOnCamera;
    /**
     * Storage counterpart of the camera flag. It is shared by the write and read storage checks.
     */
    private boolean mIsNeverShowAgainClickedOnStorage;
    private static final int CAMERA_PERMISSION_REQUEST = 5;
    private static final int VIDEO_PERMISSION_REQUEST = 7;
    private RelativeLayout mRootRelativelayout;

    /**
     * Extra key for the result list of Path objects built in goToPreviousActivity.
     */
    public static final String FILEPATH = "filePath";
    private boolean mMultipleSelection = false;
    /**
     * Extra key read in initMediaType. A missing key leaves the flag false.
     */
    public static final String MULTIPLE_SELECTION = "multipleSelection";
    ArrayList<Path> pathArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before initMediaType, which may hide
        // mDocsTextView, and before listeners are attached. The preference flags must be loaded
        // before any permission check runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_attachment_option);
        initViews();
        initSharedPreference();
        initMediaType();
        setOnClickListners();

    }

    /**
     * This method will initialize views
     */
    private void initViews() {
        dialog_attachment_Video = (TextView) findViewById(R.id.dialog_attachment_Video);
        mCancelTextView = (TextView) findViewById(R.id.dialog_attachment_Cancel_TextView);
        mGalleryTextView = (TextView) findViewById(R.id.dialog_attachment_GoToGallery_TextView);
        mDocsTextView = (TextView) findViewById(R.id.dialog_attachment_TakeVideo_TextView);
        mTakePhotoTextView = (TextView) findViewById(R.id.dialog_attachment_TakePicture_TextView);
        mRootRelativelayout = (RelativeLayout) findViewById(R.id.act_attachment_Root_RelativeLayout);
    }


    /**
     * This method will initialize shared preference
     */
    private void initSharedPreference() {
        // Defaults of false mean the permission has never been requested from this screen.
        mSharedPreference = getSharedPreferences("ParentApp", Context.MODE_PRIVATE);
        mSharedPreferenceEditor = mSharedPreference.edit();
        mIsNeverShowAgainClickedOnCamera = mSharedPreference.getBoolean("cameraPermission", false);
        mIsNeverShowAgainClickedOnStorage = mSharedPreference.getBoolean("storagePermission", false);
    }

    /**
     * This method will initialize media type
     */
    private void initMediaType() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, the document option is hidden. With extras, it stays visible and the
        // media type and multiple-selection flag are read.
        if (bundle != null) {
            mMediaType = bundle.getString("messagetype");
            mMultipleSelection = bundle.getBoolean(MULTIPLE_SELECTION);
        } else {
            mDocsTextView.setVisibility(View.GONE);
        }
    }

    /**
     * This method will set on click listener to textviews
     */
    private void setOnClickListners() {
        // Video picker. If storage permission is missing, the request is made and this tap does
        // nothing more.
        dialog_attachment_Video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLogger.d("checking", "::::::::::::::::::::: Gallery");
                if (isStoragePermissionGranted(REQUEST_TAKE_GALLERY_VIDEO)) {
                    AppLogger.d("checking", "::::::::::::::::::::: video");
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // The chooser's result comes back under REQUEST_TAKE_GALLERY_VIDEO and is
                    // handled by handleGalleryVideoSelection.
                    startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_TAKE_GALLERY_VIDEO);
                }
            }
        });
        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends with RESULT_CANCELED and no data.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mTakePhotoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // takePicture repeats this permission check itself before building the camera
                // intent.
                if (isCameraPermissionGranted(CAMERA_PERMISSION_REQUEST)) {
                    takePicture();
                }

            }
        });
        mGalleryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLogger.d("checking", "::::::::::::::::::::: Gallery");
                // The image picker uses CAMERA_PERMISSION_REQUEST as its activity request code.
                // onActivityResult maps that code to handleGalleryImgSelection.
                if (isStoragePermissionGranted(CAMERA_PERMISSION_REQUEST)) {
                    AppLogger.d("checking", "::::::::::::::::::::: image");
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), CAMERA_PERMISSION_REQUEST);
                }
            }
        });
        mDocsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the office-document picker once storage permission is in place.
                if (isStoragePermissionGranted(FILE_SELECT_CODE))
                    onBrowse();
            }
        });
    }


    /**
     * On API 33 and above, either media permission is enough. Otherwise, or when neither media
     * permission is granted, the result falls back to READ_EXTERNAL_STORAGE.
     */
    private boolean checkPermission() {
        if (VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED)) {
                return true;
            }
        }
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks for the media permissions on API 33 and above, and for READ_EXTERNAL_STORAGE below it.
     * Both requests use request code 0.
     */
    private void requestPermission() {
        if (VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO}, 0);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * This method will go to device gallery
     */
    private void gotoGallerys() {
        // If READ_EXTERNAL_STORAGE is missing, requests it under STORAGE_PERMISSION_REQUEST and
        // opens nothing. Otherwise opens a chooser for any content type, whose result
        // onActivityResult routes to handleFileSelection through FILE_SELECT_CODE.
        System.out.println("StoragepermissionRequest000001001");

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("StoragepermissionRequest111111001");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_REQUEST);
        } else {
            //Permission already granted, proceed with gallery access
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "Select File"), FILE_SELECT_CODE);
        }
    }

    private File createFileForgetdocument() throws IOException {
        File directory = null;
        // API 29 and below use a folder on shared external storage. Later levels use the app's
        // external cache directory, which needs no storage permission to write.
        if (VERSION.SDK_INT <= 29) {
            AppLogger.d("tag", "Android 10 and below");
            directory = new File(Environment.getExternalStorageDirectory(), File.separator + "ParentApp");

        } else {
            AppLogger.d("tag", "Android 11 and above");
            directory = new File(getExternalCacheDir(), File.separator + "ParentApp");
        }

        // A failed mkdirs is only logged. createTempFile below then throws IOException because the
        // folder is missing, and onBrowse catches it.
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                AppLogger.e(getClass().getName(), "File Creation Failed");
            }
        }
        File nestedFolder = new File(directory, File.separator + "parent_app_temp");
        if (!nestedFolder.exists()) {
            if (!nestedFolder.mkdirs()) {
                AppLogger.e(getClass().getName(), "File Creation Failed");
            }
        }
        // The name has the form pdf_<yyyyMMdd_HHmmss><random digits>.pdf, because createTempFile
        // inserts a generated string between prefix and suffix.
        String lStrTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return File.createTempFile("pdf_" + lStrTimeStamp, ".pdf", nestedFolder);
    }


    public void onBrowse() {
        File output;
        try {
            output = createFileForgetdocument();
        } catch (IOException e) {
            e.printStackTrace();
            output = null;
        }
        if (output != null) {
            mDocfile = output;
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                    MIME_TYPE_PDF,
                    "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .docx
                    "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" // .xlsx
            });
            // The picked document arrives under FILE_SELECT_CODE and goes to handleFileSelection.
            startActivityForResult(Intent.createChooser(intent, "Choose File"), FILE_SELECT_CODE);
        }
    }


    /**
     * Only API 23 through 32 need WRITE_EXTERNAL_STORAGE at runtime here. Below 23 and from 33 on,
     * the method returns true without asking. The argument is the request code given to
     * requestPermissions.
     */
    public boolean isStoragePermissionGranted(int REQUEST_TAKE_GALLERY) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                AppLogger.e("appSample", "WRITE_EXTERNAL_STORAGE Granted");
                AppLogger.v(getClass().getName(), "Permission is granted");
                return true;
            } else {
                AppLogger.e("appSample", "WRITE_EXTERNAL_STORAGE not Granted");
                // Requests the permission when the system would show a rationale or when it was
                // never asked before. If it was asked before and no rationale is shown, which is
                // how a permanent denial appears, it shows the snackbar that links to app settings
                // instead.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !mIsNeverShowAgainClickedOnStorage) {
                    AppLogger.e("appSample", "Permission revoked");
                    AppLogger.v(getClass().getName(), "Permission is revoked");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_TAKE_GALLERY);
                    // commit writes synchronously, so the flag is stored before the permission
                    // dialog can end the session.
                    mSharedPreferenceEditor.putBoolean("storagePermission", true).commit();
                    mIsNeverShowAgainClickedOnStorage = true;
                } else {
                    AppLogger.e("appSample", "storage message");
                    showSnackBar(getString(R.string.storage));
                }
                // Returns false even right after a request, so the caller does nothing on this
                // tap.
                return false;
            }
        } else {
            AppLogger.v(getClass().getName(), "Permission is granted");
            return true;
        }
    }

    /**
     * This method will check permission of storage and camera
     *
     * @param REQUEST_TAKE_PHOTO For which permission to be asked
     * @return return whether the permission is granted or not
     */
    public boolean isCameraPermissionGranted(int REQUEST_TAKE_PHOTO) {
        // Below API 23, permissions are granted at install, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // storage permissions are never granted from API 33 (TIRAMISU) on, so they are only asked for below it
            boolean storageNeeded = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
            // All must hold: the camera permission, plus write and read storage below API 33. From
            // 33 on, storageNeeded is false and only the camera is checked.
            if ((!storageNeeded || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && (!storageNeeded || checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                AppLogger.v(getClass().getName(), "Permission is granted");
                return true;
            } else {
                AppLogger.v(getClass().getName(), "Permission is revoked");
                // Collects just the permissions that may still be requested, so a single system
                // dialog covers all of them.
                ArrayList<String> permissionsToAsk = new ArrayList<String>();
                if (storageNeeded && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The same rule applies to each permission: show the settings snackbar when it
                    // was asked before and the system offers no rationale, otherwise queue a
                    // request and record that it was asked.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && mIsNeverShowAgainClickedOnStorage) {
                        showSnackBar(getString(R.string.storage));
                    } else {
                        permissionsToAsk.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        mSharedPreferenceEditor.putBoolean("storagePermission", true).commit();
                        mIsNeverShowAgainClickedOnStorage = true;
                    }
                }
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) && mIsNeverShowAgainClickedOnCamera) {
                        showSnackBar(getString(R.string.camera));
                    } else {
                        permissionsToAsk.add(Manifest.permission.CAMERA);
                        mSharedPreferenceEditor.putBoolean("cameraPermission", true).commit();
                        mIsNeverShowAgainClickedOnCamera = true;
                    }
                }
                // Uses the same storage flag as the write check above. This branch updates the
                // field but does not commit the preference again.
                if (storageNeeded && checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) && mIsNeverShowAgainClickedOnStorage) {
                        showSnackBar(getString(R.string.storage));
                    } else {
                        permissionsToAsk.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        mIsNeverShowAgainClickedOnStorage = true;
                    }
                }
                // Skips the request when nothing was queued, for example when every missing
                // permission went to the snackbar. The method still returns false.
                if (permissionsToAsk.size() != 0) {
                    ActivityCompat.requestPermissions(this, permissionsToAsk.toArray(new String[permissionsToAsk.size()]), REQUEST_TAKE_PHOTO);
                }
                return false;
            }
        } else {
            AppLogger.v(getClass().getName(), "Permission is granted");
            return true;
        }
    }

    /**
     * Queries the MediaStore DATA column for the uri and returns its first row. It returns null
     * only when the query gives no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String s = cursor.getString(column_index);
        cursor.close();
        return s;
    }

    /**
     * This method will provide result based on request codes
     *
     * @param requestCode which request code
     * @param resultCode  which result code
     * @param data        return data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, such as a dismissed picker or camera, match no branch
        // and leave this screen open.
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@called" + requestCode);
        // Only this branch checks that data is non-null. The other picker handlers read
        // data.getData() directly.
        if (requestCode == CAMERA_PERMISSION_REQUEST && resultCode == RESULT_OK && null != data) {
            System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ Got" + requestCode);

            handleGalleryImgSelection(data);

        } else if (requestCode == REQUEST_TAKE_GALLERY_VIDEO && resultCode == RESULT_OK) {
            System.out.println("Gallery video");
            handleGalleryVideoSelection(data);
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            System.out.println("Image from camera");
            handleCameraImageCapture();
        } else if (requestCode == VIDEO_REQUEST_CODE && resultCode == RESULT_OK) {
            handleCameraVideoCapture();
            System.out.println("video from camera");
        } else if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK) {
            System.out.println("File from filepicker");
            handleFileSelection(data);
        }
    }

    /**
     * Copies the picked image into the temp folder and returns it with file type 5, the same type
     * used for camera photos. If the copy fails, the path is null and the screen stays open
     * without a result.
     */
    private void handleGalleryImgSelection(Intent data) {
        String path = getFilePathFromURIGalleryImage(this, data.getData(), 1);
        if (path != null) {
            Path pathObj = new Path();
            // fetchFile is used only in the log output below.
            String fetchFile = data.getData().getPath().split(".").toString();
            System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!" + pathObj);
            System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@" + fetchFile);
            pathObj.setFileType(5);
            pathObj.setmOriginalUrl(path);
            ArrayList<Path> pathObjList = new ArrayList<>();
            pathObjList.add(pathObj);
            // setResult only stages the result. finish on the next line delivers it to the caller.
            goToPreviousActivity(pathObjList);
            finish();
        }
    }

    /**
     * Same flow as the image handler, but it copies to an .mp4 file and tags the Path with file
     * type 2.
     */
    private void handleGalleryVideoSelection(Intent data) {
        String path = getFilePathFromURIGalleryVideo(this, data.getData(), 1);
        if (path != null) {
            Path pathObj = new Path();
            String fetchFile = data.getData().getPath().split(".").toString();
            System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!" + pathObj);
            System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@" + fetchFile);
            pathObj.setFileType(2);
            pathObj.setmOriginalUrl(path);
            ArrayList<Path> pathObjList = new ArrayList<>();
            pathObjList.add(pathObj);
            goToPreviousActivity(pathObjList);
            finish();
        }
    }

    /**
     * Uses mImageFile, set in takePicture or restored after recreation. The camera has already
     * written the photo into it, so no copy is needed.
     */
    private void handleCameraImageCapture() {
        if (mImageFile != null) {
            Path pathObj = new Path();
            pathObj.setFileType(5);
            pathObj.setmOriginalUrl(mImageFile.getAbsolutePath());
            ArrayList<Path> pathObjList = new ArrayList<>();
            pathObjList.add(pathObj);
            goToPreviousActivity(pathObjList);
            finish();
        }
    }


    /**
     * Returns mVideoFile with file type 2 when it is set. Otherwise nothing happens and the screen
     * stays open.
     */
    private void handleCameraVideoCapture() {
        if (mVideoFile != null) {
            Path pathObj = new Path();
            pathObj.setFileType(2);
            pathObj.setmOriginalUrl(mVideoFile.getAbsolutePath());
            ArrayList<Path> pathObjList = new ArrayList<>();
            pathObjList.add(pathObj);
            goToPreviousActivity(pathObjList);
            finish();
        }
    }

    /**
     * Copies the picked document, naming it by MIME type, and returns it with file type 10.
     */
    private void handleFileSelection(Intent data) {
        String path = getFilePathFromURIGalleryFile(this, data.getData());
        String fetchFile = data.getData().getPath().split(".").toString();
        System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!" + path);
        System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@" + fetchFile);
        if (path != null) {
            Path pathObj = new Path();
            pathObj.setFileType(10);
            pathObj.setmOriginalUrl(path);
            ArrayList<Path> pathObjList = new ArrayList<>();
            pathObjList.add(pathObj);
            goToPreviousActivity(pathObjList);
            finish();
        }
    }

    public static final String MIME_TYPE_PDF = "application/pdf";

    /**
     * The base name is the uri's last path segment cut at its first dot: "a.b.png" becomes "a",
     * saved as a.jpg. The .jpg extension is applied whatever the source format. A later pick with
     * the same base name overwrites the earlier copy in the same folder.
     */
    public static String getFilePathFromURIGalleryImage(Context context, Uri contentUri, int type) {
        String fileName = getFileName(contentUri).split("\\.")[0];
        File directory;
        if (VERSION.SDK_INT <= 29) {
            directory = new File(Environment.getExternalStorageDirectory(), File.separator + "ParentApp");
        } else {
            directory = new File(context.getExternalCacheDir(), File.separator + "ParentApp");
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File nestedFolder = new File(directory, File.separator + "parent_app_temp");
        if (!nestedFolder.exists()) {
            if (!nestedFolder.mkdirs()) {
                AppLogger.e("", "File Creation Failed");
            }
        }
        File file = new File(nestedFolder, fileName + ".jpg");
        copy(context, contentUri, file);
        // copy deletes the destination when it fails, so existence of the file is the success
        // signal here.
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * Same folder choice and naming rule as the image variant, with an .mp4 extension.
     */
    public static String getFilePathFromURIGalleryVideo(Context context, Uri contentUri, int type) {
        String fileName = getFileName(contentUri).split("\\.")[0];
        File directory;
        if (VERSION.SDK_INT <= 29) {
            AppLogger.d("tag", "Android 10 and below");
            directory = new File(Environment.getExternalStorageDirectory(), File.separator + "ParentApp");
        } else {
            AppLogger.d("tag", "Android 11 and above");
            directory = new File(context.getExternalCacheDir(), File.separator + "ParentApp");

        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File nestedFolder = new File(directory, File.separator + "parent_app_temp");
        if (!nestedFolder.exists()) {
            if (!nestedFolder.mkdirs()) {
                AppLogger.e("", "File Creation Failed");
            }
        }
        // Concatenating with "/" yields the same path as File(nestedFolder, name) would.
        File file = new File(nestedFolder + "/" + fileName + ".mp4");
        copy(context, contentUri, file);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * Same folder and base-name rule as the media variants. The extension comes from the content
     * resolver's MIME type, not from the original name.
     */
    public static String getFilePathFromURIGalleryFile(Context context, Uri contentUri) {
        String fileName = getFileName(contentUri).split("\\.")[0];
        File directory;
        if (VERSION.SDK_INT <= 29) {
            directory = new File(Environment.getExternalStorageDirectory(), File.separator + "ParentApp");
        } else {
            directory = new File(context.getExternalCacheDir(), File.separator + "ParentApp");
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File nestedFolder = new File(directory, File.separator + "parent_app_temp");
        if (!nestedFolder.exists()) {
            if (!nestedFolder.mkdirs()) {
                AppLogger.e("", "File Creation Failed");
            }
        }

        // Both Word types map to .docx and both Excel types to .xlsx. Any other or unknown type
        // gets no extension. For example, "report.doc" reported as application/msword is saved as
        // report.docx.
        String extension = "";
        String mimeType = context.getContentResolver().getType(contentUri);
        if (mimeType != null) {
            if (mimeType.equals(MIME_TYPE_PDF)) {
                extension = ".pdf";
            } else if (mimeType.equals("application/msword") || mimeType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                extension = ".docx";
            } else if (mimeType.equals("application/vnd.ms-excel") || mimeType.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                extension = ".xlsx";
            }
        }

        File file = new File(nestedFolder, fileName + extension);

        copy(context, contentUri, file);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * Returns the text after the last '/' of the uri path: a path ending "/media/42" gives "42".
     * It returns null for a null uri or a path without '/'.
     */
    public static String getFileName(Uri uri) {
        if (uri == null) return null;
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * Any exception is printed and the partial destination deleted, so callers see failure as a
     * missing file. When openInputStream yields null, it returns without creating the destination.
     */
    public static void copy(Context context, Uri srcUri, File dstFile) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(srcUri);
            if (inputStream == null) return;
            OutputStream outputStream = new FileOutputStream(dstFile);
            copystream(inputStream, outputStream);
            // copystream has already closed both streams through its buffered wrappers before
            // these calls.
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            dstFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
            dstFile.delete();
        }
    }

    /**
     * Returns the number of bytes copied. The count is an int, so it wraps once a copy passes
     * 2,147,483,647 bytes.
     */
    public static int copystream(InputStream input, OutputStream output) throws Exception, IOException {
        byte[] buffer = new byte[BUFFER_SIZE];

        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            // read returns -1 only at end of stream. Each pass writes exactly the n bytes just
            // read, which can be fewer than BUFFER_SIZE.
            while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            // The flush pushes any buffered tail to the underlying stream. The finally block then
            // closes both wrappers even after an error, and close failures are only logged.
            out.flush();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                AppLogger.e(e.getMessage(), String.valueOf(e));
            }
            try {
                in.close();
            } catch (IOException e) {
                AppLogger.e(e.getMessage(), String.valueOf(e));
            }
        }
        return count;
    }

    /**
     * This method will set the selected path as the result for the calling screen
     *
     * @param path gallery path File
     */
    private void goToPreviousActivity(Path path) {
        // Single-object form: it puts one Path under FILEPATH instead of a list.
        Intent intent = new Intent();
        intent.putExtra(FILEPATH, path);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * This method will set the selected paths as the result for the calling screen
     *
     * @param path gallery path File
     */
    private void goToPreviousActivity(ArrayList<Path> path) {
        // List form, used by every handler in this activity. The caller reads FILEPATH as a
        // parcelable array list.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(FILEPATH, path);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * This method will take photo by intent
     */
    private void takePicture() {
        // If creating the target file fails, the camera is not launched and no result is set.
        if (isCameraPermissionGranted(CAMERA_PERMISSION_REQUEST)) {
            AppLogger.d("checking", "::::::::::::::::::::: video");
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = null;
            try {
                imageFile = createFileForSavingCapturedImage();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (imageFile != null) {
                // Save a file: path for mImageFile
                mImageFile = imageFile;
                // Camera writes the captured image into this file
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.nskcampusk.utils.GenericFileProvider", imageFile));
                // Lets the camera app access the content uri. The authority string must match a
                // FileProvider registered for this app, or getUriForFile throws
                // IllegalArgumentException.
                imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The camera's result comes back under CAMERA_REQUEST_CODE and goes to
                // handleCameraImageCapture.
                startActivityForResult(imageCaptureIntent, CAMERA_REQUEST_CODE);
            }
        }
    }

    /**
     * This method will create new file for saving captured image
     *
     * @return File object
     * @throws IOException
     */
    private File createFileForSavingCapturedImage() throws IOException {
        // Returns null when permission is missing. In that case the check has already requested
        // the permission or shown the snackbar.
        if (isCameraPermissionGranted(CAMERA_PERMISSION_REQUEST)) {

            File directory;
            if (VERSION.SDK_INT <= 29) {
                AppLogger.d("tag", "Android 10 and below");
                directory = new File(Environment.getExternalStorageDirectory(), File.separator + "ParentApp");
            } else {
                AppLogger.d("tag", "Android 11 and above");
                directory = new File(getExternalCacheDir(), File.separator + "ParentApp");
            }

            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    AppLogger.e(getClass().getName(), "File Creation Failed");
                }
            }
            File nestedFolder = new File(directory, File.separator + "parent_app_temp");
            if (!nestedFolder.exists()) {
                if (!nestedFolder.mkdirs()) {
                    AppLogger.e(getClass().getName(), "File Creation Failed");
                }
            }
            String lStrTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // The name has the form JPEG_<yyyyMMdd_HHmmss><random digits>.jpg, and the file exists
            // on disk once this call returns.
            return File.createTempFile("JPEG_" + lStrTimeStamp, ".jpg", nestedFolder);
        }
        return null;
    }

    /**
     * This method will create new file for saving captured video
     *
     * @return File object
     * @throws IOException
     */
    private File createFileForSavingCapturedVideo() throws IOException {
        // Unlike the image variant, it uses the shared external storage folder on every API level.
        // It returns a named File without creating it on disk.
        if (isCameraPermissionGranted(VIDEO_PERMISSION_REQUEST)) {
            File directory = new File(Environment.getExternalStorageDirectory(), File.separator + "ParentApp");
            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    AppLogger.e(getClass().getName(), "File Creation Failed");
                }
            }
            File nestedFolder = new File(directory, File.separator + "parent_app_temp");
            if (!nestedFolder.exists()) {
                if (!nestedFolder.mkdirs()) {
                    AppLogger.e(getClass().getName(), "File Creation Failed");
                }
            }

            String lStrTimeStamp = "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".mp4";
            return new File(nestedFolder, lStrTimeStamp);
        }
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialogs held by Utils only while its progress dialog is showing.
        if (Utils.isProgressDialogShowing()) {
            Utils.dismissAlertDialog();
            Utils.dismissProgressDialog();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Persist the state of Activity
        super.onSaveInstanceState(outState);
        // Each path is saved only when its file is set, so a missing key means no capture was
        // pending.
        if (mImageFile != null) {
            outState.putString(IMAGEFILE, mImageFile.getAbsolutePath());
        }

        if (mVideoFile != null) {
            outState.putString(VIDEOFILE, mVideoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getString returns null for an absent key, and new File(null) throws
        // NullPointerException. The catch leaves that field unchanged while the other key is still
        // tried.
        if (null != savedInstanceState) {
            try {
                mImageFile = new File(savedInstanceState.getString(IMAGEFILE));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mVideoFile = new File(savedInstanceState.getString(VIDEOFILE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Helper to retrieve the path of a image from a Uri.
     * <p/>
     * This is useful for retrieving the path from the Uri of the public gallery.
     *
     * @param uri The image's Uri.
     * @return A Path holding the image path, without a url if the image is not available.
     */
    public Path obtainPathFromUri(Uri uri) {
        // The projection contains the columns we want to return in our query.
        String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA};
        // Always returns a Path tagged with file type 5. The url is set only when the query
        // returns a cursor with a first row.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        Path p = new Path();
        p.setFileType(5);
        if (cursor != null && cursor.moveToFirst()) {
            p.setmOriginalUrl(cursor.getString(cursor.getColumnIndex(projection[0])));
            cursor.close();
        }
        return p;
    }

    private void showSnackBar(String showMsg) {
        // The message is the given text followed by the is_denied string. The Enable action opens
        // this app's system settings page, built from a package uri.
        Snackbar snackBar = Snackbar.make(mRootRelativelayout, showMsg + getString(R.string.is_denied), Snackbar.LENGTH_SHORT);
        snackBar.setAction(R.string.Enable, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // Request code 1111 matches no branch in onActivityResult, so returning from
                // settings changes nothing until the user taps an option again.
                startActivityForResult(intent, 1111);
            }
        });
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            snackBar.setActionTextColor(getResources().getColor(R.color.primary_blue, getTheme())).show();
        }
        snackBar.show();
    }

}
