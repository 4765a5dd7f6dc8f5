/*
 * Lists specific messages parsed from a JSON string kept in TelraTroSchoolPreferences, with no
 * network call. onCreateView inflates the layout, sets up the views, reads schoolId and studId
 * from the arguments and then fills the list. Gson parses the stored string into
 * RecentMessageList, and its ss_msg entries feed a RecentMessageAdapter.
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

public class SpecificFragment extends Fragment {

    LinearLayoutManager mLayoutManager;
    private RecyclerView messageLV;
    private LinearLayout viewer, noInformationMessage;
    private ArrayList<RecentMessageListData> recentSpecificMessageListDatas;
    /**
     * Read from the arguments when present, otherwise null; only schoolId is passed to the
     * adapter.
     */
    public String schoolId, studId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        viewer = (LinearLayout) inflater.inflate(R.layout.specific_fragment, container, false);
        messageLV = viewer.findViewById(R.id.messageLV);
        initViews();

        Bundle b = this.getArguments();
        if (b != null) {
            schoolId = b.getString("schoolId", null);
            studId = b.getString("studId", null);
        }

        setupListView();
        return viewer;
    }

    private void setupListView() {

        Gson gson = new Gson();

        // With no stored string nothing is parsed, and the no-information view keeps the
        // visibility set in the layout.
        if ((TelraTroSchoolPreferences.getSpecimsg() != null) && !TelraTroSchoolPreferences.getSpecimsg().isEmpty()) {
            recentSpecificMessageListDatas = gson.fromJson(TelraTroSchoolPreferences.getSpecimsg(), RecentMessageList.class).getRes_data().getSs_msg();
            noInformationMessage.setVisibility(View.GONE);
            // An empty or missing ss_msg list shows the no-information view instead of an adapter.
            if ((recentSpecificMessageListDatas != null) && (recentSpecificMessageListDatas.size() != 0)) {
                messageLV.setLayoutManager(mLayoutManager);
                RecentMessageAdapter recentSpecificMessageAdapter = new RecentMessageAdapter(getActivity(), schoolId, recentSpecificMessageListDatas);
                messageLV.setAdapter(recentSpecificMessageAdapter);

            } else {
                noInformationMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews() {
        noInformationMessage = viewer.findViewById(R.id.No_information_result);
        // In setupListView this manager is replaced by mLayoutManager when there are messages to
        // show.
        messageLV.setLayoutManager(new LinearLayoutManager(getActivity()));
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
