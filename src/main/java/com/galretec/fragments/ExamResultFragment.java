/*
 * Shows a student's exam marks from the same cached exam result JSON used for reports, reading its
 * mark list instead of its report list. onCreateView inflates the layout, finds the list and the
 * empty-state view, and stores schoolId and studId from the arguments. It then calls
 * setupListView, which binds an ExamResultListAdapter or shows the empty view, and rows have no
 * click handling.
 */
package com.galretec.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.ExamResultListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.model.exam.ExamDataList;
import com.galretec.model.exam.ExamMarkDataList;

import java.util.ArrayList;

public class ExamResultFragment extends Fragment {

    private LinearLayout viewer;
    public String schoolId;
    public String studId;
    private LinearLayout noInformationExam;
    private ListView result_listview;
    private static final String FROM_RESULT_PAGE = "FROM_RESULT_PAGE";

    /**
     * Mark rows parsed from the cached exam JSON by setupListView.
     */
    private ArrayList<ExamMarkDataList> examMarkDataLists;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewer = (LinearLayout) inflater.inflate(R.layout.result_fragment, container, false);
        result_listview = (ListView) viewer.findViewById(R.id.result_listview);
        // Has to come before setupListView, which sets the visibility of the view found here.
        initViews();
        Bundle bundle = getArguments();
        if (bundle != null) {
            schoolId = bundle.getString("schoolId", null);
            studId = bundle.getString("studId", null);
        }
        setupListView();
        return viewer;
    }


    private void initViews() {
        noInformationExam = (LinearLayout) viewer.findViewById(R.id.No_information_result);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * A null or empty cache string leaves the list unbound and the empty view at its layout
     * visibility.
     */
    public void setupListView() {
        Gson gson = new Gson();
        if (TelraTroSchoolPreferences.getExamresult() != null && !TelraTroSchoolPreferences.getExamresult().equals("")) {
            examMarkDataLists = gson.fromJson(TelraTroSchoolPreferences.getExamresult(), ExamDataList.class)
                    .getRes_data().getMrk_list();
            // Hidden first, then made visible for a null or zero-length mark list, so a parsed
            // mark list of size 0 ends with the empty view shown.
            noInformationExam.setVisibility(View.GONE);
            if (examMarkDataLists == null) {
                noInformationExam.setVisibility(View.VISIBLE);
            } else {
                if (examMarkDataLists.size() == 0)
                    noInformationExam.setVisibility(View.VISIBLE);
                else {
                    ExamResultListAdapter examReportListAdapter = new ExamResultListAdapter(getActivity(), examMarkDataLists);
                    result_listview.setAdapter(examReportListAdapter);
                }
            }
        }
    }
}
