/*
 * Full-screen dialog that lists the host ClassDiary's mStudentList and reports a tapped student
 * back to that activity. The fragment keeps no selection of its own. On a tap it writes
 * studentIndex and mStudentID into the activity, shows a loading dialog, calls
 * updateStudentProfileData(false) and dismisses itself. The activity reference comes from a cast,
 * so the dialog works only when hosted by ClassDiary.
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
import com.galretec.activities.ClassDiary;
import com.galretec.adapter.Class_ListAdapter;
import com.galretec.model.classdiary.StudentList;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SwitchFragmentClass extends DialogFragment {
	private SelectListener listener;
	private ListView studentIdListView;
	ClassDiary activity;
	public List<StudentList> studentProfileListData;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		studentProfileListData = new ArrayList<StudentList>();
		// A host of any other type makes this cast throw ClassCastException.
		activity = (ClassDiary) getActivity();
		Dialog mDialog = new Dialog(getActivity());
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mDialog.setContentView(R.layout.student_list_dialog);
		initViews(mDialog);

			setUpView();
		// Clearing the window background lets the layout's own drawing show through instead of the
		// default dialog frame.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.show();
		return mDialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns the base class's result, which is no view, so the Dialog from onCreateDialog is
		// the whole UI.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		return rootView;
	}

	private void initViews(Dialog mDialog) {
		studentIdListView = (ListView) mDialog.findViewById(R.id.studentListView);
	}

	private void setUpView() {
		studentProfileListData = activity.mStudentList;
		// Null and empty lists both skip the adapter and leave an empty list view; the click
		// listener is attached either way.
		if (studentProfileListData != null && studentProfileListData.size() > 0) {
			Class_ListAdapter mAdapter = new Class_ListAdapter(getActivity(), studentProfileListData);
			studentIdListView.setAdapter(mAdapter);
		}
		studentIdListView.setOnItemClickListener(onitemClickListener);
	}

	AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			activity.studentIndex = position;
			// For a tap on row 2, studentIndex becomes 2 and mStudentID becomes element 2's id
			// string parsed to an int.
			activity.mStudentID = Integer.parseInt(studentProfileListData.get(position).getId());
			Utils.showProgressDialog(getActivity(), false, getResources().getString(R.string.loading_message));
			activity.updateStudentProfileData(false);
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
