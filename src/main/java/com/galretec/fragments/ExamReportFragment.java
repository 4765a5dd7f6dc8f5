/*
 * Shows a student's exam report list from the exam result JSON cached in
 * TelraTroSchoolPreferences, and starts a report download when a row is tapped. onCreateView
 * inflates the layout, looks up the list and the empty-state view, and reads schoolId, studId and
 * studName from the fragment arguments. It then calls setupListView, which parses the cache with
 * Gson and either binds an ExamReportListAdapter or shows the empty view. The click listener
 * passes the ids from the arguments, together with the tapped row's report URL, to
 * ExamReportDownloadHelper, and moveToPDFViewer opens a given file path in WebviewActivity.
 */
package com.galretec.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.activities.WebviewActivity;
import com.galretec.adapter.ExamReportListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.ExamReportDownloadHelper;
import com.galretec.model.exam.ExamDataList;
import com.galretec.model.exam.ExamReportDataList;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import java.util.ArrayList;

/**
 * Fragment for Exam Report
 */
public class ExamReportFragment extends Fragment {

    private LinearLayout viewer;
    public String schoolId;
    public String studId;
    /**
     * Holds the report URL of the last tapped row, which is passed to the download helper as its
     * third argument.
     */
    String repId;


    /**
     * Read from the "studName" argument, and stays null if the fragment has no arguments.
     */
    public String studName;

    private static final String FROM_REPORT_PAGE = "FROM_REPORT_PAGE";
    private static final int PERMISSION_REQUEST_CODE = 200;


    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    //Android storage permissions
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    private ListView reportListview;
    private LinearLayout noInformationExam;
    /**
     * Report rows parsed from the cached exam JSON, and null until setupListView finds a non-empty
     * cache.
     */
    private ArrayList<ExamReportDataList> examReportDataLists;
    private ExamReportDownloadHelper examResultReportHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewer = (LinearLayout) inflater.inflate(R.layout.report_fragment, container, false);
        reportListview = (ListView) viewer.findViewById(R.id.examReportListView);
        // Must run before setupListView, which changes the visibility of the empty-state view that
        // initViews looks up.
        initViews();
        Bundle bundle = getArguments();
        if (bundle != null) {
            schoolId = bundle.getString("schoolId", null);
            studId = bundle.getString("studId", null);
            studName = bundle.getString("studName", null);
        }
        setupListView();
        return viewer;
    }

    private void setupListView() {
        Gson gson = new Gson();
        // With no cached JSON, nothing is bound and the empty view keeps the visibility set in the
        // layout.
        if (TelraTroSchoolPreferences.getExamresult() != null && !TelraTroSchoolPreferences.getExamresult().equals("")) {
            examReportDataLists = gson.fromJson(TelraTroSchoolPreferences.getExamresult(), ExamDataList.class)
                    .getRes_data().getRep_list();
            AppLogger.e("appSample: ", "ActivationResponse: " + new Gson().toJson(examReportDataLists));
            // Hidden first and shown again only for a null or empty report list, so a populated
            // list appears without the empty view.
            noInformationExam.setVisibility(View.GONE);
            if (examReportDataLists == null) {
                noInformationExam.setVisibility(View.VISIBLE);
            } else {
                if (examReportDataLists.size() == 0)
                    noInformationExam.setVisibility(View.VISIBLE);
                else {
                    ExamReportListAdapter examReportListAdapter = new ExamReportListAdapter(getActivity(),
                            examReportDataLists);
                    reportListview.setAdapter(examReportListAdapter);
                    // The listener is attached only here, so by the time of a tap
                    // examReportDataLists is already non-null.
                    reportListview.setOnItemClickListener(onitemClickListener);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Rows whose rep_url is null or empty (compared ignoring case) get a short toast and
            // no request.
            if (examReportDataLists.get(i).getRep_url() != null && !examReportDataLists.get(i).getRep_url().equalsIgnoreCase("")) {
                repId = examReportDataLists.get(i).getRep_url();
                if (Utils.isNetworkAvailable(getActivity())) {
                    // The dialog is shown here and not dismissed in this method, and
                    // requestReportData receives the school, student, report URL and student name.
                    Utils.showProgressDialog(getActivity(), false, getResources().getString(R.string.loading_message));
                    examResultReportHelper = new ExamReportDownloadHelper(getActivity(), getContext());
                    examResultReportHelper.requestReportData(schoolId, studId, repId, studName);
                } else {
                    Utils.dismissProgressDialog();
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getActivity(), "Content url missing",
                        Toast.LENGTH_SHORT).show();
            }

        }
    };


    /**
     * move to PdfViewer
     */

    public void moveToPDFViewer(String s) {
        // Passes the given path as "url" with "file" as the "type" extra alongside it.
        Intent intent = new Intent(getActivity(), WebviewActivity.class);
        intent.putExtra("url", s);
        intent.putExtra("type", "file");
        startActivity(intent);
    }

    private void initViews() {
        noInformationExam = (LinearLayout) viewer.findViewById(R.id.No_information_result);
    }
}
