/*
 * Shows a full-screen, untitled dialog that lists the students held by the hosting OnlineTest
 * activity and lets the user pick one. onCreateDialog builds the window and finds the list.
 * setUpView then binds the activity's mStudentList through an adapter. A tap writes the chosen
 * position and that student's id back into the activity, shows a loading dialog, asks the activity
 * to update the profile data and closes the dialog.
 */
package com.galretec.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telratro.srvschool.R;
import com.galretec.activities.OnlineTest;
import com.galretec.adapter.Onlinetest_ListAdapter;
import com.galretec.model.onlinetest.StudentList;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OnlinetestFragment extends DialogFragment {

	private ListView studentIdListView;
	private SelectListener listener;
	OnlineTest activity;
	public List<StudentList> studentProfileListData;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		studentProfileListData = new ArrayList<StudentList>();
		// The host must be an OnlineTest, or this cast throws ClassCastException.
		activity = (OnlineTest) getActivity();
		Dialog dialog = new Dialog(getActivity());
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.student_list_dialog);

		initViews(dialog);
		setUpView();
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Delegates to the default, because the dialog's content is set in onCreateDialog.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initViews(Dialog dialog) {
		AppLogger.e("finding Alex Success","-------------------->>> finding soon4");
		studentIdListView = (ListView) dialog.findViewById(R.id.studentListView);
	}

	private void setUpView() {
		// The empty list made in onCreateDialog is replaced by the activity's own list, so clicks
		// read the same list the adapter shows. When that list is null or empty, no adapter is set
		// and there is nothing to tap.
		studentProfileListData = activity.mStudentList;
		if (studentProfileListData != null && studentProfileListData.size() > 0) {
			Onlinetest_ListAdapter adapter = new Onlinetest_ListAdapter(getActivity(), studentProfileListData);
			studentIdListView.setAdapter(adapter);

		}
		studentIdListView.setOnItemClickListener(onitemClickListener);

	}

	AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Index and id are set on the activity before updateStudentProfileData is called and
			// the dialog is dismissed.
			activity.studentIndex = position;
			activity.mStudentID= studentProfileListData.get(position).getId();
			Utils.showProgressDialog(getActivity(), false, getResources().getString(R.string.loading_message));
			activity.updateStudentProfileData(false);
			dismiss();
		}
	};


	public SelectListener getListener() {
		return listener;
	}

	public void setListener(SelectListener listener) {
		this.listener = listener;
	}

	public interface SelectListener {
		void onSelectCompleteListener();
	}
}
