/*
 * Starts a MultiPartUploadHelper upload for either an UploadAttched or an
 * UploadStudentProfileAttched value. The result reaches a VirtualResponseListener as a
 * BaseResponseUpload or as error text. Each doModify call replaces mHelper, so finish can cancel
 * only the most recent upload.
 */
package com.galretec.model.Uploadattched;

import android.app.Activity;
import android.os.AsyncTask;

import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.Path;

import java.io.File;
import java.util.ArrayList;

public class AddMultiPartServiceProxy implements ServiceResponseListener {

    private MultiPartUploadHelper mHelper;

    private VirtualResponseListener mvirtualresponseListener;

    public AddMultiPartServiceProxy(Activity context, VirtualResponseListener listener) {
        mvirtualresponseListener = listener;
    }

    @Override
    public void failureResponse(String errMsg) {
        if (mvirtualresponseListener != null) {
            mvirtualresponseListener.VirtualResponseFailure(errMsg);

        }
    }

    @Override
    public void successResponse(Object responseInfo) {
        if (mvirtualresponseListener != null) {
            // The cast expects the helper to deliver a BaseResponseUpload; any other type throws
            // ClassCastException here.
            mvirtualresponseListener.VirtualResponseSuccess((BaseResponseUpload) responseInfo);

        }
    }

    public void doModify(UploadAttched value,
                         ArrayList<Path> files,

                         ArrayList<Path> extraFiles) {
        mHelper = new MultiPartUploadHelper(this, value, files, 1, "sub_files",extraFiles,"vid_files");
        System.out.println("Do modify >>> "+mHelper);
        mHelper.execute();
    }




    public void doModify(UploadStudentProfileAttched value,
                         ArrayList<Path> files,
                         ArrayList<Path> extraFiles) {
        // Takes the file name of the first entry in files, so an empty list throws
        // IndexOutOfBoundsException before any upload starts.
        mHelper = new MultiPartUploadHelper(this, value, files, 0, (new File(files.get(0).getmOriginalUrl()).getName()),extraFiles,"image_files");
        mHelper.execute();
    }

    public void finish() {
        // A finished upload is left alone; cancel(true) asks a running one to stop and may
        // interrupt its thread.
        if (mHelper != null && mHelper.getStatus() != AsyncTask.Status.FINISHED) {
            mHelper.cancel(true);
        }
    }
}
