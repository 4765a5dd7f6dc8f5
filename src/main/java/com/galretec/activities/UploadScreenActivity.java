/*
 * Collects attachments for one assignment and uploads them. onCreate reads the intent extras,
 * binds the views, wires the buttons, loads the saved permission flags and attaches the grid
 * adapter, in that order: initViews needs cnt from the extras, and the permission checks need the
 * preferences loaded. The attachment dialog checks permissions and then starts the camera, an
 * image picker, a PDF picker or a video picker. onActivityResult copies or resolves the chosen
 * content into a Path with a type code (5 image, 10 document, 2 video) and adds it to
 * mAttachmentPathArrayList. setUiViews then sets the Attach and Submit buttons against the
 * cntvalue limit, and Submit moves the first video into its own list before handing both lists to
 * the multipart proxy.
 */
package com.galretec.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.telratro.srvschool.R;
import com.galretec.adapter.AttachmentAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.interfaces.OnAttachementListEmptyListener;
import com.galretec.model.Path;
import com.galretec.model.Uploadattched.AddMultiPartServiceProxy;
import com.galretec.model.Uploadattched.BaseResponseUpload;
import com.galretec.model.Uploadattched.UploadAttched;
import com.galretec.model.Uploadattched.VirtualResponseListener;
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
import java.util.List;
import java.util.Locale;

/**
 * Implements the empty-list callback so the adapter can reset the Attach and Submit buttons once
 * the user has removed every attachment.
 */
public class UploadScreenActivity extends AppCompatActivity implements OnAttachementListEmptyListener {

    TextView Note;
    LinearLayout Attachment;
    LinearLayout Submit;
    /**
     * schoolId is copied from the extras as given. mStudentID, refid, assign_id and cnt are set
     * only when their extra is present and non-empty, and otherwise stay null. The first four go
     * unchanged into the upload request.
     */
    public String schoolId;
    public String mStudentID;
    public String refid;
    public String assign_id;
    public String cnt;

    int sdkVersion;

    /**
     * Backed by the "ParentApp" preferences file. The editor persists the two permission flags, so
     * they survive a restart of the activity.
     */
    private SharedPreferences mSharedPreference;
    private SharedPreferences.Editor mSharedPreferenceEditor;
    private File mDocfile;


    public final static String MULTIPLE_SELECTION = "multipleSelection";
    /**
     * MIME filters. IMAGE is also the type given to the gallery picker. setUiViews stores one of
     * these three in mTypeOfmedia, picked by the type code of the first attachment.
     */
    private static final String IMAGE = "image/*";
    private static final String DOCUMENT = "pdf/*";


    @BindView(R.id.messageBackArrowBtn)
    Button messageBackArrowBtn;
    TextView dialog_attachment_TakePicture_TextView;
    TextView dialog_attachment_GoToGallery_TextView;
    TextView dialog_attachment_file_TextView;
    TextView dialog_attachment_Video;
    TextView mCancelTextView;

    /**
     * The list shown in the grid, handed to the adapter in setUpRecyclerView. Every change below
     * is followed by notifyDataSetChanged so the grid redraws; its entries carry type codes 5, 10,
     * 2 or 4.
     */
    private ArrayList<Path> mAttachmentPathArrayList =new ArrayList<>();
    /**
     * Filled on Submit with at most one video taken out of the main list, and passed to doModify
     * as its own argument. It is cleared only when the video is too large.
     */
    private ArrayList<Path> mAttachmentPathArrayListvideo =new ArrayList<>();
    private RecyclerView mAttachmentListRecyclerView;

    private AttachmentAdapter mAttachmentAdapter;
    /**
     * Request code for the camera capture result, which onActivityResult handles by reading
     * mImageFile rather than the returned intent.
     */
    private static final int CAMERA_REQUEST_CODE=3;

    /**
     * Used both as a permission request code and as the activity request code of the gallery image
     * picker, so onActivityResult treats a result with code 5 as a picked image.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 5;
    /**
     * Becomes true once the app has requested that permission, and is saved in preferences. When
     * it is true and shouldShowRequestPermissionRationale returns false, the request is taken as
     * permanently refused and a settings snackbar is shown instead; the flag tells this case apart
     * from the first request, where the rationale check also returns false.
     */
    private boolean mIsNeverShowAgainClickedOnStorage;
    private boolean mIsNeverShowAgainClickedOnCamera;
    /**
     * Anchor view for the permission snackbars.
     */
    private RelativeLayout mRootRelativelayout;
    /**
     * Request code of the video picker; its result is turned into a type 2 Path.
     */
    private static final int REQUEST_TAKE_GALLERY_VIDEO = 10;
    private static final String VIDEO_IMAGE = "*/*";
    /**
     * Output file handed to the camera app through EXTRA_OUTPUT. Its absolute path becomes the
     * attachment when the capture returns RESULT_OK.
     */
    private File mImageFile;
    /**
     * Request code used when the video option asks for storage permission.
     */
    private static final int STORAGE_PERMISSION_REQUEST = 1001;


    private static final int DOCUMENT_PERMISSION_REQUEST = 12;
    private boolean mMultipleSelection=true;
    private String mTypeOfmedia=VIDEO_IMAGE;


    /**
     * Only setUiViews(int) touches this list: it removes the entry at the given position when the
     * list is non-empty.
     */
    ArrayList<Path> pathArrayList = new ArrayList<Path>();
    /**
     * Set from the first attachment's type code. setUiViews resets the buttons for an empty list
     * only while this is still null.
     */
    private String mMediaType;//P,I,M
    private static final int Image=1;
    /**
     * Used both for the storage permission request of the document option and for the PDF picker's
     * activity result.
     */
    private static final int FILE_SELECT_CODE = 11;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.d("finding Alex Success", "-------------------->>> finding soon");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_screen);
        ButterKnife.bind(this);
        // ButterKnife must bind before the listeners use messageBackArrowBtn. The extras must be
        // read before initViews reads cnt, and initViews must find Attachment and Submit before
        // clickListeners wires them.
        getIntentValues();
        initViews();
        clickListeners();
        initSharedPreference();
        setUpRecyclerView();
        getAndroidVersion();

    }
    /**
     * Stores SDK_INT in sdkVersion and returns text such as "Android SDK: 29 (10)"; onCreate
     * discards the returned text. Log.isLoggable only checks a tag's level and writes nothing.
     */
    public String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        sdkVersion = Build.VERSION.SDK_INT;
        Log.isLoggable("Android SDK:", sdkVersion);
        return "Android SDK: " + sdkVersion + " (" + release + ")";
    }

    private void initViews() {
        AppLogger.d("finding Alex Success", "-------------------->>> finding soon");
        Attachment = (LinearLayout) findViewById(R.id.Attachment);
        Note = (TextView) findViewById(R.id.Note);
        Submit = (LinearLayout) findViewById(R.id.submit);
        mRootRelativelayout= (RelativeLayout) findViewById(R.id.act_attachment_Root_RelativeLayout);
        mAttachmentListRecyclerView = findViewById(R.id.frag_post_AttachmentList_RecyclerView);
        // Without a cnt extra the note keeps its layout text and cntvalue stays at its default of
        // 10. A non-numeric cnt makes parseInt throw NumberFormatException during onCreate.
        if (cnt!=null) {
            Note.setText("Note: Attach only .jpg, .jpeg, .png, .pdf files, You are allowed to attach maximum " + cnt + " files per assignment");
            cntvalue = Integer.parseInt(cnt);
        }
    }
    private void initSharedPreference() {
        // Reads the saved permission flags so that a permanent refusal from an earlier session
        // leads straight to the settings snackbar.
        mSharedPreference=getSharedPreferences("ParentApp",MODE_PRIVATE);
        mSharedPreferenceEditor = mSharedPreference.edit();
        mIsNeverShowAgainClickedOnCamera = mSharedPreference.getBoolean("cameraPermission",false);
        mIsNeverShowAgainClickedOnStorage = mSharedPreference.getBoolean("storagePermission",false);
    }

    private void setUpRecyclerView() {
        System.out.println("------------ >>> finding 1");
        // Skipped while the activity is finishing, in which case mAttachmentAdapter stays null.
        if(!isFinishing()) {
            mAttachmentAdapter = new AttachmentAdapter(this, mAttachmentPathArrayList);
            mAttachmentAdapter.setOnAttachmentListEmptyListener(this);
            mAttachmentListRecyclerView.setAdapter(mAttachmentAdapter);
            mAttachmentListRecyclerView.setNestedScrollingEnabled(false);
            // Shows attachments in a grid of 4 columns. Nested scrolling is off so the grid
            // scrolls with its parent.
            mAttachmentListRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        }
    }

    private void clickListeners(){

        backArrowPressed();
    }


    /**
     * Wires all three controls despite its name: back, the attachment dialog and Submit.
     */
    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        Attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomDialog();

            }
        });

        // On Submit, the first video (type 2) is moved out of the main list into
        // mAttachmentPathArrayListvideo. Its size in kilobytes then decides whether the upload
        // starts.
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                length = 0;
                // kk counts the video entries met so far, and only the first one (kk == 1) is
                // copied and removed.
                int kk=0;
                for (int i=0;mAttachmentPathArrayList.size()>i;i++){

                    System.out.println("GetFile Type >> "+mAttachmentPathArrayList.get(i).getFileType());
                    if (mAttachmentPathArrayList.get(i).getFileType()==2){
                        System.out.println("for if >> "+ "");
                        kk++;
                        if (kk==1){
                            Path path = new Path();
                            path.setFileType(2);
                            path.setmOriginalUrl(mAttachmentPathArrayList.get(i).getmOriginalUrl());
                            mAttachmentPathArrayListvideo.add(path);

                            File file = new File(mAttachmentPathArrayList.get(i).getmOriginalUrl());
                            // Size is kept in kilobytes. For example, a 1,048,576 byte file gives
                            // 1024. The field is reset on every click, and it stays 0
                            // when no video is attached.
                            length = file.length();
                            length = length / 1024;
                            System.out.println("length >> "+ length);

                            mAttachmentPathArrayList.remove(i);
                        }
                    }
                }
                // The limit is in kilobytes: a 400,000 KB video passes, a 600,000 KB video does
                // not. On the refused path the video has already been taken out of the main list,
                // so clearing the video list drops it completely and the grid redraws without it.
                if (length < 500000){
                    System.out.println("if >> "+ "");
                    invokeModifyMultipartApi(schoolId, mStudentID, refid, assign_id);
                }else {
                    Toast.makeText(getApplicationContext(), "Please upload video less than 500 MB", Toast.LENGTH_SHORT).show();
                    mAttachmentPathArrayListvideo.clear();
                    mAttachmentAdapter.notifyDataSetChanged();
                    System.out.println("else >> "+ "");
                }
            }
        });
    }

    /**
     * Does nothing further when Utils.isNetworkAvailable reports no network. Otherwise it shows a
     * blocking progress dialog, builds the request, and sends the remaining attachments and the
     * video list through the proxy. Each callback dismisses the dialog.
     */
    private void invokeModifyMultipartApi(String schoolId, String studentId, String refid, String assign_id) {

        System.out.println("mAttachmentPathArrayList1 >> "+mAttachmentPathArrayList);
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));

            UploadAttched request = createModifyRequest(schoolId, studentId, refid, assign_id);

            AddMultiPartServiceProxy mProxy = new AddMultiPartServiceProxy(this, new VirtualResponseListener() {
                @Override
                public void VirtualResponseSuccess(BaseResponseUpload response) {
                    Utils.dismissProgressDialog(UploadScreenActivity.this);





                    // On success it shows the server's res_data text, points the field at a fresh
                    // empty list and closes the activity.
                    Toast.makeText(UploadScreenActivity.this,response.getRes_data(),Toast.LENGTH_LONG).show();
                    mAttachmentPathArrayList = new ArrayList<Path>();
                    System.out.println("mAttachmentPathArrayList2 >> "+String.valueOf(mAttachmentPathArrayList));
                    finish();
                }

                @Override
                public void VirtualResponseFailure(String failureResponse) {
                    System.out.println("Failed >>");
                    Utils.dismissProgressDialog(UploadScreenActivity.this);
                    // On failure both lists are kept, so the user can press Submit again from the
                    // same screen.
                    Utils.showAlertDialog(UploadScreenActivity.this, getResources().getString(R.string.error), failureResponse);
                }
            });

            // Only logs each path's MIME type; no attachment is filtered out here.
            for (Path uri : mAttachmentPathArrayList) {
                String filePath = uri.getmOriginalUrl();
                String mimeType = getMimeType(filePath);
                System.out.println("File: " + filePath + " MIME TYPE >>> " + mimeType);
            }
            // Perform the upload request
            mProxy.doModify(request, mAttachmentPathArrayList,mAttachmentPathArrayListvideo);
            System.out.println("Request >>> " + mAttachmentPathArrayList);
        }

    }
    /**
     * Takes the extension from the path and maps it with the platform MIME table, for example
     * "/x/notes.pdf" to "pdf" to "application/pdf". It returns null when the table has no entry.
     */
    private String getMimeType(String filePath) {
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        if (fileExtension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        }
        return null; // Return null if extension is not found
    }

    /**
     * Fills a submitAssignment_v2 request with the installation key from preferences and the
     * identifiers read from the intent. The files themselves travel in the lists passed to
     * doModify.
     */
    private UploadAttched createModifyRequest(String schoolId, String studentId, String refid, String assign_id) {
        UploadAttched request = new UploadAttched();
        request.setApi_name("submitAssignment_v2");
        request.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
        request.setApp_key("APP_KEY_PLACEHOLDER");
        request.setSch_id(schoolId);
        request.setStu_id(studentId);
        request.setRefid(refid);
        request.setAssign_id(assign_id);
        return request;
    }

    /**
     * Assumes the launching intent carries extras: getExtras() returns null otherwise, and the
     * first call throws. Empty strings count as absent for every key except school_id.
     */
    private void getIntentValues() {
            schoolId = getIntent().getExtras().getString("school_id");
            if (getIntent().getExtras().getString("stu_id")!=null && !getIntent().getExtras().getString("stu_id").isEmpty()){
                this.mStudentID= getIntent().getExtras().getString("stu_id");
            }
            if (getIntent().getExtras().getString("refid")!=null && !getIntent().getExtras().getString("refid").isEmpty()){
                refid = getIntent().getExtras().getString("refid");
            }

            if (getIntent().getExtras().getString("assign_id")!=null && !getIntent().getExtras().getString("assign_id").equals("")){
                assign_id = getIntent().getExtras().getString("assign_id");
            }

            if (getIntent().getExtras().getString("cnt")!=null && !getIntent().getExtras().getString("cnt").equals("")){
                cnt = getIntent().getExtras().getString("cnt");
            }

    }

    /**
     * Inflates the chooser layout with the content view as layout parent but not attached. Each
     * option checks its permission first and closes the dialog only when the check passes. When a
     * request is shown, the dialog stays open and the option has to be tapped again after
     * granting.
     */
    private void showCustomDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        dialog_attachment_TakePicture_TextView = dialogView.findViewById(R.id.dialog_attachment_TakePicture_TextView);
        dialog_attachment_GoToGallery_TextView = dialogView.findViewById(R.id.dialog_attachment_GoToGallery_TextView);
        dialog_attachment_file_TextView =  dialogView.findViewById(R.id.dialog_attachment_file_TextView);
        dialog_attachment_Video =  dialogView.findViewById(R.id.dialog_attachment_Video);

        mCancelTextView=dialogView.findViewById(R.id.dialog_attachment_Cancel_TextView);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Handle button click events
        dialog_attachment_TakePicture_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle "Take a Picture" click
                if(isCameraPermissionGranted(CAMERA_PERMISSION_REQUEST)){
                    // takePicture closes nothing itself; the dialog is dismissed here whether or
                    // not a capture file could be created.
                    takePicture();
                    alertDialog.dismiss();
                }

            }
        });

        dialog_attachment_GoToGallery_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle "Go to Gallery" click
                AppLogger.d("checking","::::::::::::::::::::: Gallery");
                // The picker below uses request code 5, which onActivityResult reads as the
                // gallery image branch.
                if (isStoragePermissionGranted(CAMERA_PERMISSION_REQUEST)) {

                    AppLogger.d("checking","::::::::::::::::::::: image");
                    Intent photoPicker = new Intent();
                    photoPicker.setType(IMAGE);
                    photoPicker.setAction(Intent.ACTION_GET_CONTENT);
                    // createChooser is static and is called through the instance. The chooser lets
                    // the user pick the source app.
                    startActivityForResult(photoPicker.createChooser(photoPicker, "Select Image"),CAMERA_PERMISSION_REQUEST);
                    alertDialog.dismiss();
                }

            }
        });

        dialog_attachment_file_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Handle "document" click
                if(isStoragePermissionGranted(FILE_SELECT_CODE)){
                    onBrowse(view);


                    alertDialog.dismiss();
                }

            }
        });

        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle "Cancel" click
                setResult(RESULT_CANCELED);
                alertDialog.dismiss();
            }
        });

        dialog_attachment_Video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picked video is not copied. onActivityResult resolves its file path
                    // through the MediaStore DATA column instead.
                    if (isStoragePermissionGranted(STORAGE_PERMISSION_REQUEST)) {
                        Intent photoPicker = new Intent();
                        photoPicker.setType("video/*");
                        photoPicker.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(photoPicker.createChooser(photoPicker, "Select Video"), REQUEST_TAKE_GALLERY_VIDEO);
                        alertDialog.dismiss();
                    }

                }
            });
    }

    /**
     * Opens an image chooser, asking for read permission first when it is missing.
     */
    private void gotoGallerys() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1001);
        } else {
            Intent photoPicker = new Intent(Intent.ACTION_GET_CONTENT);
            photoPicker.setType("image/*");
            startActivityForResult(photoPicker.createChooser(photoPicker, "Select File"), CAMERA_PERMISSION_REQUEST);
        }
    }

    /**
     * Allows several PDFs at once. The picker returns either ClipData for several files or a
     * single data Uri, and the FILE_SELECT_CODE branch handles both. No chooser wraps this intent,
     * so startActivityForResult throws ActivityNotFoundException when no app can handle it.
     */
    public void onBrowse(View view) {
        Intent intent = null;
        mDocfile=null;
        intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setType("application/pdf");
        startActivityForResult(intent, FILE_SELECT_CODE);

    }

    private File createFileForgetdocument() throws IOException {
        File albumFile1 = null;

// Create parent directory ParentApp
        File parentAppDir;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            AppLogger.d("tag", "Android 10 and below");
            parentAppDir = new File(Environment.getExternalStorageDirectory(), File.separator + "ParentApp");
        } else {
            AppLogger.d("tag", "Android 11 and above");
            parentAppDir = new File(getExternalCacheDir(), File.separator + "ParentApp");
        }

        if (!parentAppDir.exists()) {
            if (!parentAppDir.mkdirs()) {
                AppLogger.e(getClass().getName(), "File Creation Failed");
            }
        }

// Create child directory parent_app_temp inside ParentApp directory
        File tempAppDir = new File(parentAppDir, File.separator + "parent_app_temp");

        if (!tempAppDir.exists()) {
            if (!tempAppDir.mkdirs()) {
                AppLogger.e(getClass().getName(), "File Creation Failed");
            }
        }

// Generate unique file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String albumFileName = "pdf_" + timeStamp;
        albumFile1 = File.createTempFile(albumFileName, ".pdf", tempAppDir);

        return albumFile1;
    }

    /**
     * Only checks at runtime from API 23 (M) up to API 29 (Q). Otherwise it returns true without checking.
     * It returns false while a request is pending, and the caller retries on a later tap.
     */
    public boolean isStoragePermissionGranted(int backCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                AppLogger.v(getClass().getName(), "Permission is granted");
                return true;
            } else {
                // shouldShowRequestPermissionRationale is false both before the first request and
                // after a permanent refusal, and the saved flag tells the two apart. This branch
                // only points the user to settings and requests nothing.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && mIsNeverShowAgainClickedOnStorage) {
                    showSnackBar(getString(R.string.storage));
                } else {
                    AppLogger.v(getClass().getName(), "Permission is revoked");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, backCode);
                    // commit writes synchronously, so the flag is saved before the system
                    // permission dialog can take focus.
                    mSharedPreferenceEditor.putBoolean("storagePermission", true).commit();
                    mIsNeverShowAgainClickedOnStorage = true;
                }
                return false;
            }
        } else {
            AppLogger.v(getClass().getName(), "Permission is granted");
            return true;
        }
    }

    /**
     * The camera app writes the full image into the prepared file. FileProvider turns it into a
     * content Uri under the app's provider authority, and the read grant lets the camera app use
     * it. When no file could be made (missing permission or an IOException), no intent is started.
     */
    private void takePicture() {

        Intent mainIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File TBLImageFile = null;
        try {
            TBLImageFile = createFileForSavingCapturedImage();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TBLImageFile != null) {
            mImageFile = TBLImageFile;
            Uri photoURI = FileProvider.getUriForFile(this, "com.telratro.srvschool.utils.GenericFileProvider", TBLImageFile);
            mainIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mainIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(mainIntent,CAMERA_REQUEST_CODE);
        }
    }


    /**
     * Checks camera permission again and returns null when it is not granted, which may fire a new
     * request. Up to API 29 the folder is ParentApp/parent_app_temp under external storage; above
     * that it is under the app's external cache. A failed mkdirs is only logged, and
     * createTempFile then throws IOException into takePicture.
     */
    private File createFileForSavingCapturedImage() throws IOException {
        File albumFile1 = null;
        if (isCameraPermissionGranted(CAMERA_PERMISSION_REQUEST)){
            File parentAppDir;
            File tempAppDir;

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                AppLogger.d("tag", "Android 10 and below");

                // Create new folders for Parent App
                parentAppDir = new File(Environment.getExternalStorageDirectory(), File.separator + "ParentApp");
            } else {
                AppLogger.d("tag", "Android 11 and above");
                parentAppDir = new File(getExternalCacheDir(), File.separator + "ParentApp");
            }

            if (!parentAppDir.exists()) {
                if (!parentAppDir.mkdirs()) {
                    AppLogger.e(getClass().getName(), "File Creation Failed");
                }
            }

            tempAppDir = new File(parentAppDir, File.separator+"parent_app_temp");

            if (!tempAppDir.exists()) {
                if (!tempAppDir.mkdirs()) {
                    AppLogger.e(getClass().getName(), "File Creation Failed");
                }
            }

            // The name is JPEG_ plus a yyyyMMdd_HHmmss stamp. createTempFile adds digits before
            // ".jpg", so two captures in the same second do not collide.
            String albumFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            albumFile1 = File.createTempFile(albumFileName, ".jpg", tempAppDir);
        }



        return albumFile1;
    }

    /**
     * Needs write storage, camera and read storage together; above API 29 (Q) only camera. All missing permissions that can
     * still be asked for are requested in one call under permissionCode.
     */
    public boolean isCameraPermissionGranted(int permissionCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isPermissionReady(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && isPermissionReady(Manifest.permission.CAMERA)
                    && isPermissionReady(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AppLogger.v(getClass().getName(), "Permission is granted");
                return true;
            } else {
                AppLogger.v(getClass().getName(), "Permission is revoked");
                // Collects only the permissions that can still be asked for. A permanently refused
                // one adds a snackbar instead, and when all are refused nothing is requested and
                // the method returns false.
                List<String> permissionsNeeded = new ArrayList<>();
                if (!isPermissionReady(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if ((!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) && mIsNeverShowAgainClickedOnStorage) {
                        showSnackBar(getString(R.string.storage));
                    } else {
                        permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        mSharedPreferenceEditor.putBoolean("storagePermission", true).commit();
                        mIsNeverShowAgainClickedOnStorage = true;
                    }
                }
                // Calls checkSelfPermission directly. The result matches isPermissionReady,
                // because camera is never reported as ready without a check.
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if ((!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) && mIsNeverShowAgainClickedOnCamera) {
                        showSnackBar(getString(R.string.camera));
                    } else {
                        permissionsNeeded.add(Manifest.permission.CAMERA);
                        mSharedPreferenceEditor.putBoolean("cameraPermission", true).commit();
                        mIsNeverShowAgainClickedOnCamera = true;
                    }
                }
                if (!isPermissionReady(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if ((!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) && mIsNeverShowAgainClickedOnStorage) {
                        showSnackBar(getString(R.string.storage));
                    } else {
                        permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        // Unlike the write branch, this flag change is not saved to preferences,
                        // so it lasts only for this activity instance.
                        mIsNeverShowAgainClickedOnStorage = true;
                    }
                }
                // Returns false even after a request is made. The caller proceeds only on a later
                // tap, once the user has granted.
                if (permissionsNeeded.size() != 0) {
                    ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), permissionCode);
                }
                return false;
            }
        } else {
            AppLogger.v(getClass().getName(), "Permission is granted");
            return true;
        }
    }

    /**
     * Above API 29 every permission except CAMERA counts as granted without a check; for example
     * READ_EXTERNAL_STORAGE on API 30 returns true.
     */
    private boolean isPermissionReady(String permission) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !Manifest.permission.CAMERA.equals(permission)) {
            return true;
        }
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Appends the "is denied" text to the permission name. The Enable action opens this app's
     * system settings page. No branch in onActivityResult handles request code 1111, so returning
     * from settings changes nothing here; the user has to tap the option again.
     */
    private void showSnackBar(String message) {
        Snackbar snackbar = Snackbar.make(mRootRelativelayout, message + getString(R.string.is_denied), Snackbar.LENGTH_SHORT);
        snackbar.setAction(R.string.Enable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 1111);
            }
        });
        // getColor with a Theme argument exists from API 23, so the colored action is applied only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            snackbar.setActionTextColor(getResources().getColor(R.color.primary_blue, getTheme()))
                    .show();
        }
        snackbar.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("onBrowsw", "onBrowse:  ???????????????????????????????????????????" + requestCode);
        Log.d("onBrowsw", "onBrowse:  ???????????????????????????????????????????" + resultCode);


        // Only content whose resolver MIME type starts with "image/" is accepted. It is copied
        // into the temp folder as a .jpg and stored with type 5.
        if (requestCode==CAMERA_PERMISSION_REQUEST && resultCode==RESULT_OK && data!=null){
            Uri uri=data.getData();
            if (uri!=null){
                if (isImageFile(uri) ){
                    String filePath = getFilePathFromURIGalleryImage(this, data.getData(),0);
                    System.out.println("\n::::::::::::::::::::::::::: coming inside 3");
                    Path path = new Path();
                    path.setFileType(5);
                    path.setmOriginalUrl(filePath);

                    System.out.println("\n::::::::::::::::::::::::::: coming inside ----- > "+path);
                    // A pick is skipped when the list already holds an equal Path.
                    if (!mAttachmentPathArrayList.contains(path)) {
                        mAttachmentPathArrayList.add(path);
                    }

                    setUiViews();
                    mAttachmentAdapter.notifyDataSetChanged();

                }else {
                    Toast.makeText(this, "Please select an image file", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(this, "No file selected", Toast.LENGTH_SHORT).show();
            }


        }
        else if(requestCode==FILE_SELECT_CODE && resultCode==RESULT_OK
        ){
            Uri uri=data.getData();
            // Multiple selection comes back as ClipData. Each item is copied with type 0, which
            // gives a .pdf file, and stored with type 10.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    Path clipPath = new Path();
                    clipPath.setFileType(10);
                    clipPath.setmOriginalUrl(getFilePathFromURI(this, data.getClipData().getItemAt(i).getUri(),0));
                    if (!mAttachmentPathArrayList.contains(clipPath)) {
                        mAttachmentPathArrayList.add(clipPath);
                    }
                }
                setUiViews();
                mAttachmentAdapter.notifyDataSetChanged();
            } else if (uri != null) {

                String filePath = getFilePathFromURI(this, data.getData(),0);
                Log.d("onBrowsw", "onBrowse:  ??????????????????????????????????????????? coming inside 3");
                Path path = new Path();
                path.setFileType(10);
                path.setmOriginalUrl(filePath);

                System.out.println("\n::::::::::::::::::::::::::: coming inside ----- > "+path);
                Log.d("onBrowsw", "::::::::::::::::::::::::::: coming inside ----- > "+path);
                if (!mAttachmentPathArrayList.contains(path)) {
                    mAttachmentPathArrayList.add(path);
                }


                setUiViews();
                mAttachmentAdapter.notifyDataSetChanged();

            }else {
                Toast.makeText(this, "Please select an image file", Toast.LENGTH_SHORT).show();
            }

        }else if(requestCode == CAMERA_REQUEST_CODE && resultCode==RESULT_OK && mImageFile!=null){

            Path path = new Path();
            path.setFileType(5);
            path.setmOriginalUrl(mImageFile.getAbsolutePath());

            goToPreviousActivity(path);
        }else if(requestCode == REQUEST_TAKE_GALLERY_VIDEO && resultCode==RESULT_OK && data!=null){

            // The video's path is read through getPath rather than copied, and it may be null when
            // the provider returns no cursor.
            Path path = new Path();
            path.setFileType(2);
            path.setmOriginalUrl(getPath(data.getData()));

            goToPreviousActivity(path);
        }

    }
    /**
     * Decides by the MIME type the ContentResolver reports. A null type counts as not an image.
     */
    private boolean isImageFile(Uri uri) {
        ContentResolver contentResolver = getContentResolver();
        String mimeType = contentResolver.getType(uri);
        return mimeType != null && mimeType.startsWith("image/");
    }

    /**
     * Size in kilobytes of the video found on the last Submit, compared against the 500000 KB
     * limit.
     */
    private long length=0;
    /**
     * Copies the picked image into ParentApp/parent_app_temp and returns the copy's absolute path.
     * The name is the text before the first dot of the Uri's last path segment, so
     * "/media/holiday.photo.png" becomes "holiday.jpg" and overwrites an earlier copy with that
     * name. The type argument is not read.
     */
    public static String getFilePathFromURIGalleryImage(Context context, Uri contentUri,int type) {
        String path="";
        String filename = getFileName(contentUri);
        String[] split = filename.split("\\.");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {

            // Create parent directory ParentApp
            File parentAppDir = new File(Environment.getExternalStorageDirectory(), File.separator + "ParentApp");
            if (!parentAppDir.exists()) {
                parentAppDir.mkdirs();
            }

            // Create child directory parent_app_temp inside ParentApp directory
            File tempAppDir = new File(parentAppDir, File.separator + "parent_app_temp");
            if (!tempAppDir.exists()) {
                if (!tempAppDir.mkdirs()) {
                    AppLogger.e("", "File Creation Failed");
                }
            }

            // Create file with generated file name
            File file = new File(tempAppDir, split[0] + ".jpg");
            copy(context, contentUri, file);
            String absolutePath = file.getAbsolutePath();
            System.out.print("..................................." + absolutePath);
            path = absolutePath;
        }else
            {

                File parentAppDir = new File(context.getExternalCacheDir(), File.separator + "ParentApp");
                if (!parentAppDir.exists()) {
                    parentAppDir.mkdirs();
                }

                // Create child directory parent_app_temp inside ParentApp directory
                File tempAppDir = new File(parentAppDir, File.separator + "parent_app_temp");
                if (!tempAppDir.exists()) {
                    if (!tempAppDir.mkdirs()) {
                        AppLogger.e("", "File Creation Failed");
                    }
                }

                // Create file with generated file name
                File file = new File(tempAppDir, split[0] + ".jpg");
                copy(context, contentUri, file);
                String absolutePath = file.getAbsolutePath();
                System.out.print("..................................." + absolutePath);
                path = absolutePath;
            }



        return path;
    }
    /**
     * Reads the first row of the DATA column; the Images constant is the shared MediaColumns DATA
     * column, so it also works for video rows. It returns null when the query gives no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return null;
    }

    /**
     * Shared by the camera and video branches: it adds the Path unless an equal one is already
     * listed, then refreshes the buttons and the grid.
     */
    private void goToPreviousActivity(Path path) {
            if(path!=null) {
                if (!mAttachmentPathArrayList.contains(path)) {
                    mAttachmentPathArrayList.add(path);
                }


                setUiViews();
                mAttachmentAdapter.notifyDataSetChanged();
            }

    }
    /**
     * Maximum number of attachments. It defaults to 10 and is replaced by the numeric cnt extra in
     * initViews.
     */
    int cntvalue=10;
    /**
     * Recomputes the button states after every change to the list. The first entry's type sets
     * mMediaType. Type 4 is dropped with an error toast and the method returns early. For any
     * other type, Submit is enabled for a non-empty list, and Attach is disabled once the size
     * reaches cntvalue: with cntvalue 3, three attachments give a gray Attach and a blue Submit,
     * while two leave both enabled.
     */
    public void setUiViews() {
        if (mAttachmentPathArrayList!=null) {
            if (mAttachmentPathArrayList.size() != 0) {

                    // Keep only the first video attachment
                    int kk=0;
                    for (int i=0;mAttachmentPathArrayList.size()>i;i++){

                        if (mAttachmentPathArrayList.get(i).getFileType()==2){
                            kk++;
                            if (kk>1){
                                mAttachmentPathArrayList.remove(i);
                            }
                        }


                }

                // Only the first attachment's type chooses the media type, whatever the later
                // entries are.
                int fileType = mAttachmentPathArrayList.get(0).getFileType();
                switch (fileType) {

                    case 5:
                        mMediaType = "I";
                        mTypeOfmedia = IMAGE;

                        break;

                    case 10:
                        mMediaType = "P";
                        mTypeOfmedia = DOCUMENT;
                        break;

                    case 2:

                        mMediaType = "M";
                        mTypeOfmedia = VIDEO_IMAGE;
                        break;
                    case 4:
                        mAttachmentPathArrayList.remove(0);
                        mAttachmentAdapter.notifyDataSetChanged();
                        Toast.makeText(this, getResources().getString(R.string.error_image_attachment), Toast.LENGTH_SHORT).show();
                        if(mAttachmentPathArrayList.size()>=cntvalue){
                            Attachment.setEnabled(false);
                            Attachment.setBackgroundResource(R.drawable.gray_button);
                            Submit.setEnabled(true);
                            Submit.setBackgroundResource(R.drawable.blue_button);

                        }else{
                            Attachment.setEnabled(true);
                            Attachment.setBackgroundResource(R.drawable.green_button);
                            if(mAttachmentPathArrayList.size()>=0){
                                Submit.setEnabled(true);
                                Submit.setBackgroundResource(R.drawable.blue_button);

                            }else{
                                Submit.setEnabled(false);
                                Submit.setBackgroundResource(R.drawable.gray_button);
                            }
                        }
                        return;

                }

                // Reached for types 5, 10 and 2 and for any type without a case.
                if (mAttachmentPathArrayList.size() > 0) {

                    Submit.setEnabled(true);
                    Submit.setBackgroundResource(R.drawable.blue_button);
                } else {
                    Submit.setEnabled(false);
                    Submit.setBackgroundResource(R.drawable.gray_button);
                }



                    if(mAttachmentPathArrayList.size()>=cntvalue){
                        Attachment.setEnabled(false);
                        Attachment.setBackgroundResource(R.drawable.gray_button);
                        Submit.setEnabled(true);
                        Submit.setBackgroundResource(R.drawable.blue_button);
                    }
                    else{
                        Attachment.setEnabled(true);
                        Attachment.setBackgroundResource(R.drawable.green_button);

                    }






            } else {
                // When a media type has already been set, an empty list leaves the buttons as they
                // are here; OnAttachmentListEmpty resets them when the adapter reports the list as
                // empty.
                if(mMediaType==null){

                    mTypeOfmedia = VIDEO_IMAGE;
                    Attachment.setEnabled(true);
                    Attachment.setBackgroundResource(R.drawable.green_button);
                    Submit.setEnabled(false);
                    Submit.setBackgroundResource(R.drawable.gray_button);
                }
            }
            if(mAttachmentAdapter!=null) {
                mAttachmentAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Copies picked content into ParentApp/parent_app_temp and returns the copy's path. type 0
     * saves as .pdf and type 1 as .mp3; any other type, or an empty base name, returns null
     * without copying. The base name is the text before the first dot, so "notes.v2.pdf" is saved
     * as "notes.pdf", and a second pick with the same base name overwrites the first copy.
     */
    public static String getFilePathFromURI(Context context, Uri contentUri,int type) {
        String path=null;
        String Display_Name = getFileName(contentUri);
        String[] split = Display_Name.split("\\.");
        // Both branches keep split[0]; the if branch only adds a log line.
        if (split.length>1){
           String Device_name = split[0];
            AppLogger.d("Devicename",Device_name);
            Display_Name = Device_name;

        }else
            Display_Name = split[0];



        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            AppLogger.d("tag", "Android 10 and below");

            // Create parent directory ParentApp
            File parentAppDir = new File(Environment.getExternalStorageDirectory(), File.separator + "ParentApp");
            if (!parentAppDir.exists()) {
                parentAppDir.mkdirs();
            }

            // Create child directory parent_app_temp inside ParentApp directory
            File tempAppDir = new File(parentAppDir, File.separator + "parent_app_temp");
            if (!tempAppDir.exists()) {
                if (!tempAppDir.mkdirs()) {
                    AppLogger.e("", "File Creation Failed");
                }
            }

            if (!TextUtils.isEmpty(Display_Name) && type == 0) {
                // Create file with generated file name
                File file = new File(tempAppDir, Display_Name + ".pdf");
                copy(context, contentUri, file);
                String absolutePath = file.getAbsolutePath();
                path = absolutePath;

            } else if (!TextUtils.isEmpty(Display_Name) && type == 1) {
                // Create file with generated file name
                File file = new File(tempAppDir + "/" + Display_Name + ".mp3");
                copy(context, contentUri, file);
                String absolutePath = file.getAbsolutePath();
                path = absolutePath;
            }
        } else {
            AppLogger.d("tag", "Android 11 and above");

            // Create new folders for Parent App
            File parentAppDir = new File(context.getExternalCacheDir(), File.separator + "ParentApp");
            if (!parentAppDir.exists()) {
                parentAppDir.mkdirs();
            }
            // Create child directory parent_app_temp inside ParentApp directory
            File tempAppDir = new File(parentAppDir, File.separator + "parent_app_temp");
            if (!tempAppDir.exists()) {
                if (!tempAppDir.mkdirs()) {
                    AppLogger.e("", "File Creation Failed");
                }
            }

            if (!TextUtils.isEmpty(Display_Name) && type == 0) {
                // Create file with generated file name
                File file = new File(tempAppDir, Display_Name + ".pdf");
                copy(context, contentUri, file);
                String absolutePath = file.getAbsolutePath();
                path = absolutePath;

            } else if (!TextUtils.isEmpty(Display_Name) && type == 1) {
                // Create file with generated file name
                File file = new File(tempAppDir + "/" + Display_Name + ".mp3");
                copy(context, contentUri, file);
                String absolutePath = file.getAbsolutePath();
                path = absolutePath;
            }
        }
        return path;

    }
    /**
     * Returns the text after the last '/' of the Uri's path, for example "/docs/a/report.pdf"
     * gives "report.pdf". It returns null for a null Uri or a path without '/'.
     */
    public static String getFileName(Uri uri) {
        String result = null;
        if (uri == null)
            return null;

        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            result = path.substring(cut + 1);

        }
        return result;
    }
    /**
     * Copies the Uri's content into dstFile through the ContentResolver. A null stream returns
     * before the file is created, and IO or other exceptions are printed and swallowed. Callers
     * return the destination path whether or not the copy succeeded.
     */
    public static void copy(Context context, Uri srcUri, File dstFile) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(srcUri);
            if (inputStream == null) return;
            OutputStream outputStream = new FileOutputStream(dstFile);
            copystream(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Size of the buffer used for both the copy chunks and the buffered wrappers.
     */
    private static final int BUFFER_SIZE = 2048;
    /**
     * Copies in 2048-byte chunks until read returns -1 and returns the byte count. The count is an
     * int, so it wraps for streams over Integer.MAX_VALUE bytes; copy ignores it. Closing the
     * buffered wrappers in finally also closes the streams passed in.
     */
    public static int copystream(InputStream input, OutputStream output)
            throws Exception, IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            // Flushing pushes the last partial buffer to the file before the wrappers are closed.
            out.flush();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                AppLogger.e(e.getMessage(),String.valueOf(e));
            }
            try {
                in.close();
            } catch (IOException e) {
                AppLogger.e(e.getMessage(),String.valueOf(e));
            }
        }
        return count;
    }


    @Override
    public void OnAttachmentListEmpty() {
        mTypeOfmedia = VIDEO_IMAGE;

        Attachment.setEnabled(true);
        Attachment.setBackgroundResource(R.drawable.green_button);
        Submit.setEnabled(false);
        Submit.setBackgroundResource(R.drawable.gray_button);
    }
    /**
     * A variant of setUiViews that first removes the entry at pos from pathArrayList, so pos must
     * be a valid index whenever that list is non-empty. It does not trim extra videos and has no
     * case for type 2, which goes on to the limit check below.
     */
    public void setUiViews(int pos) {

        if (pathArrayList.size() > 0) {
            pathArrayList.remove(pos);
        }
        if (mAttachmentPathArrayList !=null) {
            if (mAttachmentPathArrayList.size() != 0) {
                int fileType = mAttachmentPathArrayList.get(0).getFileType();
                switch (fileType) {

                    case 5:
                        mMediaType = "I";
                        mTypeOfmedia = IMAGE;

                        break;

                    case 10:
                        mMediaType = "P";
                        mTypeOfmedia = DOCUMENT;
                        break;

                    case 4:
                        mAttachmentPathArrayList.remove(0);
                        mAttachmentAdapter.notifyDataSetChanged();
                        Toast.makeText(this, getResources().getString(R.string.error_image_attachment), Toast.LENGTH_SHORT).show();
                        if (mAttachmentPathArrayList.size() > 0) {
                            Submit.setEnabled(true);
                            Submit.setBackgroundResource(R.drawable.blue_button);

                        } else {
                            Submit.setEnabled(false);
                            Submit.setBackgroundResource(R.drawable.gray_button);
                        }
                        if (mAttachmentPathArrayList.size() >= cntvalue) {
                            Attachment.setEnabled(false);
                            Attachment.setBackgroundResource(R.drawable.gray_button);
                            Submit.setEnabled(true);
                            Submit.setBackgroundResource(R.drawable.blue_button);
                        } else {
                            Attachment.setEnabled(true);
                            Attachment.setBackgroundResource(R.drawable.green_button);

                        }
                        return;

                }

                // With cntvalue 10, ten or more attachments disable Attach and keep Submit
                // enabled; fewer leave Attach enabled.
                if (mAttachmentPathArrayList.size() >= cntvalue) {
                    Attachment.setEnabled(false);
                    Attachment.setBackgroundResource(R.drawable.gray_button);
                    Submit.setEnabled(true);
                    Submit.setBackgroundResource(R.drawable.blue_button);
                } else {
                    Attachment.setEnabled(true);
                    Attachment.setBackgroundResource(R.drawable.green_button);
                    if (mAttachmentPathArrayList.size() >= 0) {
                        Submit.setEnabled(true);
                        Submit.setBackgroundResource(R.drawable.blue_button);

                    } else {
                        Submit.setEnabled(false);
                        Submit.setBackgroundResource(R.drawable.gray_button);
                    }
                }





            } else {
                if (mMediaType == null) {

                    mTypeOfmedia = VIDEO_IMAGE;
                    Attachment.setEnabled(true);
                    Attachment.setBackgroundResource(R.drawable.green_button);
                    Submit.setEnabled(false);
                    Submit.setBackgroundResource(R.drawable.gray_button);
                }
            }
            if (mAttachmentAdapter != null) {
                mAttachmentAdapter.notifyDataSetChanged();
            }
        }

    }


}
