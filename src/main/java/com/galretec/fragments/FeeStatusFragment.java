/*
 * Shows a student's fee status list from a JSON string cached in TelraTroSchoolPreferences, parsed
 * with Gson into FeeActivityGetData. onCreateView inflates the layout, looks up the list and
 * placeholder views, reads the school and student ids from the arguments, then fills the list. The
 * views must be found before setupData runs, because setupData toggles and fills them.
 */
package com.galretec.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.FeeStatusListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.model.feeactivity.FeeActivityGetData;
import com.galretec.model.feeactivity.FeeActivityGetDataStatus;

import java.util.ArrayList;

public class FeeStatusFragment extends Fragment {
	ListView feestatusLV;
	private LinearLayout viewer,noInformationExam;
	public String studId, schoolId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Set view
		viewer = (LinearLayout) inflater.inflate(R.layout.feestatus_fragement,
				container, false);
		initViews();
		// Retrieve data sent from previous activity
		Bundle bundle = getArguments();
		// Arguments are optional; without them both ids stay null, and setupData does not read
		// them.
		if (bundle != null) {
			schoolId = bundle.getString("schoolId", null);
			studId = bundle.getString("studId", null);

		}

		setupData();
		return viewer;
	}


	private void initViews() {
		feestatusLV = (ListView) viewer.findViewById(R.id.feestatusLV);
		noInformationExam = (LinearLayout) viewer.findViewById(R.id.No_information_absent);
	}

	private void setupData() {
		Gson gson = new Gson();

		// Convert the JSON data to Object
		if (TelraTroSchoolPreferences.getFeestatus() != null
				&& !TelraTroSchoolPreferences.getFeestatus().equals("")) {
			FeeActivityGetData resultDetail = gson.fromJson(
					TelraTroSchoolPreferences.getFeestatus(), FeeActivityGetData.class);
			if(resultDetail.getRes_data() != null){
				ArrayList<FeeActivityGetDataStatus> feeStatusDatas = resultDetail
						.getRes_data().getFee_stat();
				// When there is at least one fee entry, the placeholder is hidden and an adapter
				// is built over the parsed list.
				if (feeStatusDatas != null && feeStatusDatas.size() != 0) {
					noInformationExam.setVisibility(View.GONE);
					FeeStatusListAdapter feeStatusListAdapter = new FeeStatusListAdapter(
							getActivity(), feeStatusDatas);
					feestatusLV.setAdapter(feeStatusListAdapter);
				}

			}else{
				// A response without res_data shows the placeholder instead of a list.
				noInformationExam.setVisibility(View.VISIBLE);
			}

		}

	}

}
