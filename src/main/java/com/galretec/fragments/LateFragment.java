/*
 * Shows the late-arrival list for a student from a JSON string cached in
 * TelraTroSchoolPreferences, parsed with Gson into AbsentLateDataList and reduced to its
 * late_list. onCreateView inflates the layout, finds the list and placeholder, reads the school
 * and student ids from the arguments, and calls setupListView. setupListView chooses between the
 * placeholder and an AbsentLateListAdapter, and keeps the parsed list in the public field
 * absentLateDatas.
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
import com.galretec.adapter.AbsentLateListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.AbsentLateHelper;
import com.galretec.model.absent.AbsentLateDataDetail;
import com.galretec.model.absent.AbsentLateDataList;

import java.util.ArrayList;

public class LateFragment extends Fragment {

    private LinearLayout viewer, noInformationAbsent;
    ListView current_listview;
    public String studId, schoolId;
    public ArrayList<AbsentLateDataDetail> absentLateDatas;
    private static final String FROM_LATE_PAGE = "FROM_LATE_PAGE";
    private AbsentLateHelper adminAbsentLateHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewer = (LinearLayout) inflater
                .inflate(R.layout.late_fragment, container, false);
        // Looked up before initViews; both views must exist before setupListView toggles them.
        current_listview = (ListView) viewer.findViewById(R.id.current_listview);
        initViews();
        // Retrieve data sent from previous activity
        Bundle bundle = getArguments();
        if (bundle != null) {
            schoolId = bundle.getString("schoolId", null);
            studId = bundle.getString("studId", null);

        }
        setupListView();

        return viewer;
    }

    /**
     * Initialize the views
     */
    private void initViews() {

        noInformationAbsent = (LinearLayout) viewer
                .findViewById(R.id.No_information_late);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void setupListView() {
        Gson gson = new Gson();

        // When the cache holds a null or empty string, nothing is shown or hidden.
        if (TelraTroSchoolPreferences.getAbsentlate() != null
                && !TelraTroSchoolPreferences.getAbsentlate().equals("")) {

            // Convert the JSON data to Object
            AbsentLateDataList resultDetail = gson.fromJson(
                    TelraTroSchoolPreferences.getAbsentlate(),
                    AbsentLateDataList.class);

            absentLateDatas = resultDetail.getRes_data().getLate_list();

            // The placeholder is reset to hidden and shown again for a list of size zero, so each
            // call sets its visibility from the current data.
            noInformationAbsent.setVisibility(View.GONE);
            if (absentLateDatas.size() == 0) {
                noInformationAbsent.setVisibility(View.VISIBLE);
            } else {
                AbsentLateListAdapter latedapter = new AbsentLateListAdapter(getActivity(),
                        absentLateDatas);
                // Only a non-empty list makes the list view visible and gets the adapter.
                current_listview.setVisibility(View.VISIBLE);
                current_listview.setAdapter(latedapter);

            }
        }

    }

}
