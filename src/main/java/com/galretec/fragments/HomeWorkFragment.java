/*
 * Shows homework messages from a JSON string cached in TelraTroSchoolPreferences, parsed with Gson
 * into RecentMessageList and reduced to its hw_msg list. onCreateView inflates the layout and
 * finds the RecyclerView. initViews then finds the placeholder and creates the layout managers,
 * the arguments supply the school and student ids, and setupListView fills the list. The school id
 * goes to RecentMessageAdapter, so the arguments must be read before setupListView.
 */
package com.galretec.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.RecentMessageAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.model.recent.RecentMessageList;
import com.galretec.model.recent.RecentMessageListData;

import java.util.ArrayList;

public class HomeWorkFragment extends Fragment {

    private RecyclerView messageLV;
    private LinearLayout viewer, noInformationMessage;
    public String studId;
    public String schoolId;
    private ArrayList<RecentMessageListData> recentHomeworkMessageListDatas;
    LinearLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Set view
        viewer = (LinearLayout) inflater.inflate(R.layout.homework_fragment,
                container, false);


        // Found before initViews, which sets a layout manager on this view.
        messageLV = (RecyclerView) viewer.findViewById(R.id.messageLV);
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
     * Get and display the homework messages on the screen
     */
    private void setupListView() {
        Gson gson = new Gson();

        // A null or empty cached string changes nothing, so the placeholder keeps the visibility
        // the layout gives it.
        if (TelraTroSchoolPreferences.getSpecimsg() != null
                && !TelraTroSchoolPreferences.getSpecimsg().equals("")) {
            RecentMessageList resultDetail = gson
                    .fromJson(TelraTroSchoolPreferences.getSpecimsg(),
                            RecentMessageList.class);
            recentHomeworkMessageListDatas = resultDetail.getRes_data().getHw_msg();
            // The placeholder is hidden first and shown again only when the hw_msg list is null or
            // empty.
            noInformationMessage.setVisibility(View.GONE);
            if (recentHomeworkMessageListDatas != null && recentHomeworkMessageListDatas.size() != 0) {
                // Replaces the manager set in initViews with the stored instance before the
                // adapter is attached.
                messageLV.setLayoutManager(mLayoutManager);
                RecentMessageAdapter messageListAdapter = new RecentMessageAdapter(
                        getActivity(), schoolId, recentHomeworkMessageListDatas);
                messageLV.setAdapter(messageListAdapter);
            }
            else {
                noInformationMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews() {
        noInformationMessage = (LinearLayout) viewer
                .findViewById(R.id.No_information_result);
        messageLV.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created here but attached only in setupListView, and only when there are messages.
        mLayoutManager = new LinearLayoutManager(getActivity());
    }

    @Override
    public void onResume() {

        super.onResume();

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
