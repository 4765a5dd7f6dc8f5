/*
 * Lists the item given by the "URL" intent extra in a RecyclerView backed by AutoplayAdapter, and
 * acts on the adapter's callbacks for playing a file and for preparing a download. Both callbacks
 * pass through isStoragePermissionGranted first. Playback is handed back to the adapter. A
 * download target is built inside a "ParentApp" folder on external storage and started through the
 * adapter when no file of that name exists. Whether the storage prompt has already been shown is
 * kept in the "ParentApp" preferences under "storagePermission", and playback is stopped through
 * the adapter in onPause and onDestroy.
 */
package com.galretec.activities;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.adapter.AutoplayAdapter;
import com.galretec.helpers.DownLoadManager;
import com.galretec.interfaces.FileCreationRequest;
import com.galretec.interfaces.PlayFileListenerAuto;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import java.io.File;

/**
 * Screen that lists one audio item from the "URL" extra and plays it, asking for storage
 * permission first on API 23 to 32.
 */
public class AudioPlay extends AppCompatActivity implements PlayFileListenerAuto, FileCreationRequest {

    protected RecyclerView mRecyclerView;
    protected AutoplayAdapter mAdapter;
    /**
     * Kept from the latest playFile call and handed to the adapter once the permission check
     * passes.
     */
    private File mFile;
    private AutoplayAdapter.ViewHolder mViewHolder;
    protected SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mSharedPreferencesEditor;
    /**
     * Mirrors the "storagePermission" preference: false until a permission request has been
     * issued, then true from then on, which limits later prompts to cases where the system asks
     * for a rationale.
     */
    private boolean mIsNeverAskAgainClickedForStorage;
    private String mFileName;
    /**
     * Request code used when the check comes from a file-creation callback; playFile passes its
     * position argument instead.
     */
    private static final int STORAGE_REQUEST = 1;
    /**
     * True when the latest permission check came from playFile, false when it came from
     * onFileCreationRequestHandled.
     */
    private boolean mIsPlayOnly;
    private ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);
        // Runs before the adapter exists, so the editor and flag are ready before any adapter
        // callback can reach isStoragePermissionGranted.
        initSharedPref();
        mRecyclerView = (RecyclerView) findViewById(R.id.fragNb_RecyclerView);
        close=findViewById(R.id.close);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        String url= getIntent().getStringExtra("URL");
        mAdapter = new AutoplayAdapter(url, this);
        mRecyclerView.setAdapter(mAdapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    protected void initSharedPref() {
        // Mode 0 is MODE_PRIVATE; one editor is created here and reused for every later write.
        mSharedPreferences = getApplicationContext().getSharedPreferences("ParentApp", 0);
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mIsNeverAskAgainClickedForStorage = mSharedPreferences.getBoolean("storagePermission", false);
    }

    @Override
    public void onPause() {
        if (mAdapter != null)
            mAdapter.stopMediaPlayer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.stopMediaPlayer();
        Utils.dismissProgressDialog();
    }

    @Override
    public void playFile(File file, AutoplayAdapter.ViewHolder viewHolder, int position) {
        this.mFile = file;
        this.mViewHolder = viewHolder;
        // When the check fails the call ends without playing; the adapter is asked to play only on
        // a granted result.
        if (isStoragePermissionGranted(position, true)) {
            if (mAdapter != null)
                mAdapter.playFile(mFile, mViewHolder);
        }
    }


    public boolean isStoragePermissionGranted(int position, boolean isPlayFile) {
        mIsPlayOnly = isPlayFile;
        // Below API 23, and from API 33 where the storage permission is never granted, the method
        // always reports granted and never asks. From 23 to 32, checkSelfPermission and
        // requestPermissions are called directly on the context and activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (getApplicationContext() != null) {
                if (getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    AppLogger.v(getClass().getName(), "Permission is granted");
                    return true;
                } else {
                    AppLogger.v(getClass().getName(), "Permission is revoked");
                    // Example: on the first denial the flag is false, so the request is made and
                    // the flag saved as true. On later calls the request is repeated only while
                    // shouldShowRequestPermissionRationale returns true; otherwise the method just
                    // returns false without a prompt.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || !mIsNeverAskAgainClickedForStorage) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, position);
                        mIsNeverAskAgainClickedForStorage = true;
                        // commit() writes synchronously, so the flag is stored before the method
                        // returns.
                        mSharedPreferencesEditor.putBoolean("storagePermission", true).commit();
                    }
                    return false;
                }
            }
            // Reached when getApplicationContext() returns null; the check is skipped and access
            // is reported as granted.
            AppLogger.v(getClass().getName(), "Permission is granted");
            return true;
        } else {
            AppLogger.v(getClass().getName(), "Permission is granted");
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onFileCreationRequestHandled(String fileName, AutoplayAdapter.ViewHolder viewHolder, DownLoadManager downLoadManager, boolean fileExists) {
        this.mFileName = fileName;
        // When access is not granted nothing more happens in this call; only mFileName is kept.
        if (isStoragePermissionGranted(STORAGE_REQUEST, false)) {
            // The folder is made if absent; a failed mkdirs is only logged, and the code goes on
            // to build the path anyway.
            File parentDirectory = new File(Environment.getExternalStorageDirectory(), File.separator + "ParentApp");
            if (!parentDirectory.exists()) {
                if (!parentDirectory.mkdirs()) {
                    AppLogger.e(getClass().getName(), "File Creation Failed");
                }
            }
            // A null or empty name gets a toast instead of a download.
            if (fileName != null && !fileName.equals("")) {
                String realFileName = null;
                String tempFileName = null;
                String extensionName = null;
                int lastIndexOfDot = fileName.lastIndexOf(".");
                // With no dot, lastIndexOf returns -1 and the name is used as it is.
                // Splitting and joining gives back the same name, so "a.mp3" stays "a.mp3".
                if (lastIndexOfDot >= 0) {
                    tempFileName = fileName.substring(0, lastIndexOfDot);
                    extensionName = fileName.substring(lastIndexOfDot);
                    realFileName = tempFileName + extensionName;
                } else {
                    realFileName = fileName;
                }

                File downloadedFile = new File(parentDirectory.getAbsolutePath() + "/" + realFileName);
                // An existing file of that name is left as it is, and no download is asked of the
                // adapter.
                if (!downloadedFile.exists()) {
                    if (mAdapter != null)
                        mAdapter.startDownload(downloadedFile);
                }

            } else {
                if (getApplicationContext() != null)
                    Toast.makeText(getApplicationContext(), R.string.invalid_file_name,
                            Toast.LENGTH_SHORT).show();
            }
        }

    }


}
