/*
 * Full-screen student picker shown over TimeTableActivity that lists the activity's
 * studentProfileListData through StudentListAdapter. A tap records the row index and the row's
 * getStu_id value on the activity, shows a loading dialog and calls updateStudentProfile before
 * dismissing. The id is copied as returned, with no parsing.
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
import com.galretec.activities.TimeTableActivity;
import com.galretec.adapter.StudentListAdapter;
import com.galretec.model.studentlist.StudentProfileListData;
import com.galretec.utils.Utils;

import java.util.ArrayList;

public class TimetableStudentSwitchFragment extends DialogFragment {
	private SelectListener listener;
	private ListView studentIdListView;
	private ArrayList<StudentProfileListData> studentProfileListData;
	TimeTableActivity activity;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		studentProfileListData = new ArrayList<StudentProfileListData>();
		// Every later step, the click handler included, depends on the host being
		// TimeTableActivity; any other host fails this cast.
		activity = (TimeTableActivity) getActivity();
		Dialog mDialog = new Dialog(getActivity());
		// Must precede setContentView, because window features cannot be requested once content
		// has been added.
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mDialog.setContentView(R.layout.student_list_dialog);
		// Binds studentIdListView, which setUpView needs.
		initViews(mDialog);

			setUpView();

		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.show();
		return mDialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		return rootView;
	}

	private void initViews(Dialog mDialog) {
		studentIdListView = (ListView) mDialog.findViewById(R.id.studentListView);
	}

	private void setUpView() {
		// Points at the activity's own ArrayList; a null or empty list skips the adapter, so the
		// dialog shows no rows.
		studentProfileListData = activity.studentProfileListData;
		if (studentProfileListData != null && studentProfileListData.size() > 0) {
			StudentListAdapter mAdapter = new StudentListAdapter(getActivity(), studentProfileListData);
			studentIdListView.setAdapter(mAdapter);
		}
		studentIdListView.setOnItemClickListener(onitemClickListener);
	}

	AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position and the list index agree because the adapter was built from this same list.
			activity.studentIndex = position;
			activity.studId = studentProfileListData.get(position).getStu_id();
			Utils.showProgressDialog(getActivity(), false, getResources().getString(R.string.loading_message));
			activity.updateStudentProfile();
			// Dismissed last, after the activity has the new index and id and the update call has
			// returned.
			dismiss();
		}
	};

	public interface SelectListener {
		public void onSelectCompleteListener();
	}

	public SelectListener getListener() {
		return listener;
	}

	public void setListener(SelectListener listener) {
		this.listener = listener;
	}
}
