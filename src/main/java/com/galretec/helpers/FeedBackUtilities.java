/*
 * Shows a feedback dialog whose category and student spinners are filled from the cached home menu
 * JSON, and sends the typed post through one of two helpers. showFeedBackDialog resets the static
 * selection fields, builds the views and wires the listeners. The spinner listeners write the
 * chosen names and ids through setSpinnerData and setStudentSpinnerData, and the submit listener
 * later reads those same static fields to validate and build the request. Since the selection
 * lives in statics rather than in the dialog, only one set of choices exists at a time, and each
 * new call wipes it. The refresh flag decides whether FeedbackHelper or FeedbackActivityHelper
 * sends the post.
 */
package com.galretec.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.model.homestatus.HomeSpinnerListData;
import com.galretec.model.homestatus.HomeSpinnerStudentListData;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.utils.Utils;

import java.util.ArrayList;

public class FeedBackUtilities {

    /**
     * These values are static, so they outlive a single dialog. Each new dialog clears the
     * previous choices before showing.
     */
    public static String categoryName = "";
    public static String studentName = "";
    /**
     * Id of the chosen category, found by the category listener and sent as cat_id.
     */
    public static String cat_id = "";
    /**
     * Key of the chosen student, sent as user_id; it is set by the student listener, or from the
     * first entry when there is at most one student.
     */
    public static String user_id = "";
    /**
     * School id copied from the caller for each dialog and passed to the helper on submit.
     */
    public static String sch_id = "";
    /**
     * Holds the object that getInstance hands out; it starts null.
     */
    public static FeedBackUtilities mIntance;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls,
     * as long as mIntance is not replaced.
     */
    public static FeedBackUtilities getInstance() {
        if (mIntance == null)
            mIntance = new FeedBackUtilities();

        return mIntance;
    }

    /**
     * mContext must be an Activity, because submit casts it, and with refershFlag "Y" it must be a
     * FeedBackListActivity, which FeedbackActivityHelper casts to. "N" sends through
     * FeedbackHelper only, while "Y" sends through FeedbackActivityHelper, which also reloads the
     * feedback list after success.
     */
    public void showFeedBackDialog(final Context mContext, String schId, final String refershFlag) {

        sch_id = schId;
        categoryName = "";
        studentName = "";
        cat_id = "";
        user_id = "";
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setCancelable(true);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.activity_feedback, null);
        mBuilder.setView(mView);

        final AlertDialog dialog = mBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        ImageView cancelButton = (ImageView) mView.findViewById(R.id.feedback_closeBtn);
        TextView mSubmitBtn = (TextView) mView.findViewById(R.id.tv_submitBtn);


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();

        HomeStatusList homeMenuList = null;
        final ArrayList<String> categoriesList = new ArrayList<String>();
        ArrayList<String> studentList = new ArrayList<String>();
        Gson gson = new Gson();
        // Precondition: the stored home menu JSON must parse into a HomeStatusList whose res_data
        // holds both the fb_config and stu_config lists, because both are read below without
        // checks.
        homeMenuList = gson.fromJson(TelraTroSchoolPreferences.getHomeMenu(),HomeStatusList.class);

        final ArrayList<HomeSpinnerListData> fb_config_data = homeMenuList.getRes_data().getFb_config();
        final ArrayList<HomeSpinnerStudentListData> stu_config_data = homeMenuList.getRes_data().getStu_config();
        // Labels keep the order of fb_config_data, so spinner entry n maps to config entry n.
        for(int i =0 ; i < fb_config_data.size() ; i++)
            categoriesList.add(fb_config_data.get(i).getCat_name());

        final Spinner mySpinner = (Spinner) mView.findViewById(R.id.sp_category);

        for(int i =0 ; i < stu_config_data.size() ; i++)
            studentList.add(stu_config_data.get(i).getValue());


        final Spinner stuSpinner = (Spinner) mView.findViewById(R.id.sp_selectstudent);

        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(mContext,
                R.layout.spinner_item, categoriesList);
        myAdapter.setDropDownViewResource(R.layout.feedback_spinner_dropdown);
        // The plain adapter is wrapped in NothingSelectedSpinnerAdapter, and both listeners below
        // ignore position 0.
        mySpinner.setAdapter(
                new NothingSelectedSpinnerAdapter(
                        myAdapter,
                        R.layout.spinner_item,
                        mContext));


        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Choosing position 0 changes nothing, so the earlier category and cat_id remain.
                if (position != 0) {
                    if (mySpinner.getItemAtPosition(position).toString() != null) {
                        String selectedCategory = mySpinner.getItemAtPosition(position).toString();

                        // Scans every category for the entry whose name is the selected string and
                        // copies its id. If several match, the last one wins; if none does, cat_id
                        // keeps its earlier value while categoryName is still updated.
                        for (int i = 0; i < fb_config_data.size(); i++) {

                            if (selectedCategory == fb_config_data.get(i).getCat_name()) {
                                cat_id = fb_config_data.get(i).getCat_id();
                            }
                        }
                        // Stores the name and id in the static fields that the submit checks read.
                        setSpinnerData(selectedCategory, cat_id);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // The student spinner appears only with two or more students. Example: with one student
        // the spinner is hidden and that student is preselected below, so the student check on
        // submit passes without any choice; with three students the user must pick one.
        if (studentList.size() > 1) {
            ArrayAdapter<String> stuAdapter = new ArrayAdapter<String>(mContext,
                    R.layout.spinner_item_1, studentList);
            stuAdapter.setDropDownViewResource(R.layout.feedback_spinner_dropdown);
            stuSpinner.setAdapter(
                    new NothingSelectedSpinnerAdapter(
                            stuAdapter,
                            R.layout.spinner_item_1,
                            mContext));

            stuSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // Position 0 is the prompt; every child from position 1 updates the chosen student.
                    if (position != 0 && position >= 1) {
                        if (stuSpinner.getItemAtPosition(position).toString() != null) {
                            String selectedStudent = stuSpinner.getItemAtPosition(position).toString();

                            // Same lookup as for categories, but it copies the student's key into
                            // user_id.
                            for (int i = 0; i < stu_config_data.size(); i++) {

                                if (selectedStudent == stu_config_data.get(i).getValue()) {
                                    user_id = stu_config_data.get(i).getKey();
                                }
                            }
                            setStudentSpinnerData(selectedStudent, user_id);
                        }
                    }
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        } else {
            stuSpinner.setVisibility(View.GONE);
            // If the student list is empty, studentName and user_id stay empty.
            if (stu_config_data.size() > 0) {
                // With exactly one student this preselects it, because the hidden spinner never
                // reports a selection.
                studentName = stu_config_data.get(0).getValue();
                user_id = stu_config_data.get(0).getKey();
            }
        }

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A FeedbackHelper is built on every click, even when the other helper will send
                // the post.
                FeedbackHelper mHelper = new FeedbackHelper((Activity) mContext);
                FeedbackActivityHelper feedBackActHelper = null;
                if (refershFlag.equals("Y")) {
                    feedBackActHelper = new FeedbackActivityHelper((Activity) mContext);
                }

                String title = ((EditText) mView.findViewById(R.id.tv_titleTxt)).getText().toString();
                String message = ((EditText) mView.findViewById(R.id.tv_message)).getText().toString();
                // Checks run in a fixed order and stop at the first failure: network, student,
                // category, title, then message. Example: with a student and category chosen but
                // an empty title, only "Title field can't be empty" is shown and the dialog stays
                // open.
                if (Utils.isNetworkAvailable(mContext)) {
                    if (studentName != "" && studentName != null) {
                        if (categoryName != "" && categoryName != null) {
                            // Only the empty string fails here; text made only of spaces passes,
                            // because it is not trimmed.
                            if (title != null && !title.equals("")) {
                                if (message != null && !message.equals("")) {
                                    // Any open progress dialog is dismissed before the helper
                                    // shows its own.
                                    if (refershFlag.equals("N")) {
                                        Utils.dismissProgressDialog();
                                        mHelper.requestForFeedback(mContext, dialog, sch_id, title, message, cat_id, user_id);

                                    } else {
                                        Utils.dismissProgressDialog();
                                        // With "Y" the input dialog is handed to
                                        // FeedbackActivityHelper, which closes it on success and
                                        // then reloads the list.
                                        feedBackActHelper.requestForFeedback(dialog, sch_id, title, message, cat_id, user_id);


                                    }

                                } else {
                                    Utils.showOkDialogToDismiss("Alert", "Message field can't be empty", (Activity) mContext);
                                }
                            } else {
                                Utils.showOkDialogToDismiss("Alert", "Title field can't be empty", (Activity) mContext);
                            }
                        } else {
                            Utils.showOkDialogToDismiss("Alert", "Category field can't be empty", (Activity) mContext);
                        }
                    } else {
                        Utils.showOkDialogToDismiss("Alert", "Student field can't be empty", (Activity) mContext);
                    }
                } else {
                    // Without a network only a toast appears, and the dialog keeps its typed text.
                    Utils.dismissProgressDialog();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Writes the class-wide fields rather than instance fields, so every reader of
     * FeedBackUtilities.categoryName and cat_id sees the change.
     */
    public void setSpinnerData(String categoryName, String cat_id) {

        FeedBackUtilities.categoryName = categoryName;
        FeedBackUtilities.cat_id = cat_id;
    }

    /**
     * Writes the class-wide student fields that the submit check and request use.
     */
    public void setStudentSpinnerData(String studentName, String user_id) {

        FeedBackUtilities.studentName = studentName;
        FeedBackUtilities.user_id = user_id;
    }

}
