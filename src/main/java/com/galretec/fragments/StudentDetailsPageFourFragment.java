/*
 * Shows the address of the student currently selected in the host ClassroomActivity. onCreateView
 * inflates the page layout, then calls initViews and setupViews in that order. setupViews needs
 * the helper and text view that initViews creates. The student list and selected index come from
 * the activity reached through ClassroomActivityHelper.
 */
package com.galretec.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telratro.srvschool.R;
import com.galretec.helpers.ClassroomActivityHelper;
import com.galretec.model.studentlist.StudentProfileListData;

import java.util.ArrayList;

public class StudentDetailsPageFourFragment extends Fragment{
	ArrayList<StudentProfileListData> stuData;
	private LinearLayout viewer;
	private ClassroomActivityHelper helper;
	private TextView stuAddr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		viewer =(LinearLayout)inflater.inflate(R.layout.student_details_page4,container,false);

		initViews();

		setupViews();

		return viewer;
	}

	/**
	 * The context argument is not used; the fragment is created without arguments.
	 */
	public static Fragment newInstance(Context context) {
		StudentDetailsPageFourFragment f = new StudentDetailsPageFourFragment();
		return f;
	}


	public void initViews(){
		helper = new ClassroomActivityHelper(getActivity());
		stuAddr = (TextView)viewer.findViewById(R.id.stuAddrView);
	}

	public void setupViews(){
		stuData = helper.classroomActivity.helper.studentProfileListData;
		int studentIndex = helper.classroomActivity.studentIndex;
		// Only the entry whose position equals studentIndex is written. An empty list, or an index
		// outside 0 to size-1, leaves the address text unchanged.
		for(int i =0; i < stuData.size();i++){
			if(studentIndex==i){
				stuAddr.setText(stuData.get(i).getAddr());
			}
		}
	}
}
