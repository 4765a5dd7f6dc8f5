/*
 * Presents a full-screen, untitled dialog that lists the students held in the host
 * AssigenmentsActivity's mStudentList, and applies a tapped choice back to that activity.
 * onCreateDialog builds the window, binds the ListView, then fills it. A tap stores the row
 * position and the parsed student id on the activity, shows a loading dialog and calls
 * updateStudentProfileData(false) before closing.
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
import com.galretec.activities.AssigenmentsActivity;
import com.galretec.adapter.Ass_ListAdapter;
import com.galretec.model.Assigement.AssignmentResponseData;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SwitchFragmentAss extends DialogFragment {
	private SelectListener listener;
	private ListView studentIdListView;
	AssigenmentsActivity activity;
	public List<AssignmentResponseData.Student> studentProfileListData;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		studentProfileListData = new ArrayList<AssignmentResponseData.Student>();
		activity = (AssigenmentsActivity) getActivity();
		Dialog mDialog = new Dialog(getActivity());
		// Window features must be requested before content is set, so this call stays ahead of
		// setContentView.
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mDialog.setContentView(R.layout.student_list_dialog);
		// setUpView dereferences studentIdListView, so the view must be bound first.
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
		// Takes the activity's list reference; when it is null or empty no adapter is set, so
		// there is no row to tap.
		studentProfileListData = activity.mStudentList;
		if (studentProfileListData != null && studentProfileListData.size() > 0) {
			Ass_ListAdapter mAdapter = new Ass_ListAdapter(getActivity(), studentProfileListData);
			studentIdListView.setAdapter(mAdapter);
		}
		studentIdListView.setOnItemClickListener(onitemClickListener);
	}

	AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			activity.studentIndex = position;
			// position indexes the same list the adapter was built from; an id that is not a
			// decimal integer makes parseInt throw NumberFormatException.
			activity.mStudentID = Integer.parseInt(studentProfileListData.get(position).getId());
			Utils.showProgressDialog(getActivity(), false, getResources().getString(R.string.loading_message));
			activity.updateStudentProfileData(false);
			// Closes only after the activity's fields are set and its update has been called.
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
