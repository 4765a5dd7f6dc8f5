/*
 * Shows a full-screen dialog with a transparent background that lists the students held by the
 * host ClassroomActivity and lets the user pick one. onCreateDialog casts the host, builds the
 * dialog, finds the list view and binds it to the activity's student list. A tap writes the chosen
 * index, id and name back into the activity, shows a progress dialog, asks the activity to reload
 * the profile and closes this dialog.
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
import com.galretec.activities.ClassroomActivity;
import com.galretec.adapter.StudentListAdapter;
import com.galretec.model.studentlist.StudentProfileListData;
import com.galretec.utils.Utils;

import java.util.ArrayList;

public class StudentSwitchFragment extends DialogFragment
{

	private ArrayList<StudentProfileListData> studentProfileListData;
	private ListView studentIdListView;
	ClassroomActivity activity;

	private SelectListener listener;

	public SelectListener getListener() {
		return listener;
    }

	public void setListener(SelectListener listener) {
    	this.listener = listener;
    }

	public StudentSwitchFragment() {

    }

	 @Override
	 public Dialog onCreateDialog(Bundle savedInstanceState)
	 {

		studentProfileListData = new ArrayList<StudentProfileListData>();
		// The host must be a ClassroomActivity; any other activity makes this cast throw a
		// ClassCastException.
		activity = (ClassroomActivity)getActivity();

		Dialog dialog=new Dialog(getActivity());
		// The no-title feature must be requested before setContentView adds content, and the order
		// here keeps that.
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
		return super.onCreateView(inflater, container, savedInstanceState);
    }

	private void initViews(Dialog dialog)
	{
		 studentIdListView = (ListView) dialog.findViewById(R.id.studentListView);

	}
	private void setUpView(){

		// Replaces the empty list created in onCreateDialog with the activity's own list, so
		// adapter positions match indexes in the activity's data.
		studentProfileListData = activity.helper.studentProfileListData;
		// With a null or empty list no adapter is set and the dialog shows an empty list, but the
		// click listener is still attached.
		if (studentProfileListData != null && studentProfileListData.size()>0){
			StudentListAdapter adapter = new StudentListAdapter(getActivity(), studentProfileListData);
			studentIdListView.setAdapter(adapter);
		}
		studentIdListView.setOnItemClickListener(onitemClickListener);
	}

	AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Uses the position as the list index, which holds because the adapter was built on
			// this same list; the activity then reloads using these fields in
			// updateStudentProfileData.
			activity.studentIndex = position;
			activity.studId = studentProfileListData.get(position).getStu_id();
			activity.studName = studentProfileListData.get(position).getStu_name();
			Utils.showProgressDialog(getActivity(), false, getResources().getString(R.string.loading_message));
			activity.updateStudentProfileData();
			dismiss();
		}
	};

	public interface SelectListener
	{
	    public void onSelectCompleteListener();
	    
	}

}
