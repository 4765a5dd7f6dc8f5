/*
 * Shows a full-screen dialog with a transparent background that lists the students of the host
 * LiveClass activity and lets the user pick one. onCreateDialog casts the host, builds the dialog,
 * finds the list view and binds it to the activity's mStudentList through S_ListAdapter. A tap
 * stores the chosen index and student id in the activity, shows a progress dialog, calls
 * updateStudentProfileData(false) and closes the dialog.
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
import com.galretec.activities.LiveClass;
import com.galretec.adapter.S_ListAdapter;
import com.galretec.model.liveclass.LiveClassResponseData;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SwitchFragment extends DialogFragment
{

	/**
	 * Starts as an empty list in onCreateDialog and is then replaced by the activity's
	 * mStudentList in setUpView.
	 */
	public List<LiveClassResponseData.Student> studentProfileListData;
	private ListView studentIdListView;
	LiveClass activity;

	private SelectListener listener;

	public SelectListener getListener() {
		return listener;
    }

	public void setListener(SelectListener listener) {
    	this.listener = listener;
    }

	public SwitchFragment() {

    }

	 @Override
	 public Dialog onCreateDialog(Bundle savedInstanceState)
	 {

		studentProfileListData=new ArrayList<LiveClassResponseData.Student>();
		// The host must be a LiveClass; any other activity makes this cast throw a
		// ClassCastException.
		activity = (LiveClass)getActivity();
		Dialog dialog=new Dialog(getActivity());
		// The no-title request comes before setContentView, as Android requires for window
		// features.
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

		studentProfileListData = activity.mStudentList;
		// No adapter is set for a null or empty student list, so the dialog opens empty; the click
		// listener is attached either way.
		if (studentProfileListData != null && studentProfileListData.size()>0){
			S_ListAdapter adapter = new S_ListAdapter(getActivity(), studentProfileListData);
			studentIdListView.setAdapter(adapter);
		}
		studentIdListView.setOnItemClickListener(onitemClickListener);

	}

	AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position doubles as the list index because the adapter was built on this same list.
			// The activity receives the index and the id taken from that entry before it reloads
			// with false.
			activity.studentIndex = position;
			activity.mStudentID = studentProfileListData.get(position).getID();
			Utils.showProgressDialog(getActivity(), false, getResources().getString(R.string.loading_message));
			activity.updateStudentProfileData(false);
			dismiss();
		}
	};

	public interface SelectListener
	{
	    public void onSelectCompleteListener();
	    
	}

}
