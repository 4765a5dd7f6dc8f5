/*
 * Shows the date of birth, landline and blood group of the student currently selected in the host
 * ClassroomActivity. onCreateView inflates the page layout, then initViews builds a
 * ClassroomActivityHelper and finds the three text views. setupViews then copies the matching list
 * entry into them, so it must run after initViews.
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

public class StudentDetailsPageThreeFragment extends Fragment{

	private LinearLayout viewer;
	private TextView stuDob;
	private TextView stuLand;
	private TextView stuBgrp;

	ArrayList<StudentProfileListData> stuData;
	private ClassroomActivityHelper helper;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		viewer =(LinearLayout)inflater.inflate(R.layout.student_details_page3,container,false);
		initViews();
		setupViews();
		
		return viewer;
	}
	/**
	 * Ignores the context and returns a new fragment without arguments.
	 */
	public static Fragment newInstance(Context context) {
		StudentDetailsPageThreeFragment f = new StudentDetailsPageThreeFragment();
		return f;
	}


	public void initViews(){
		
		helper = new ClassroomActivityHelper(getActivity());
		stuDob  = (TextView)viewer.findViewById(R.id.stuDobView);
		stuLand = (TextView)viewer.findViewById(R.id.stuLandView);
		stuBgrp = (TextView)viewer.findViewById(R.id.stuBgrpView);
		
	}

	public void setupViews(){
		stuData = helper.classroomActivity.helper.studentProfileListData;

		int studentIndex = helper.classroomActivity.studentIndex;
		// Only the entry at position studentIndex is copied. For example, index 0 fills the views
		// from the first student, while an index at or past the list size, or below 0, leaves all
		// three views unchanged.
		for(int i =0; i < stuData.size();i++){
			if(studentIndex==i){
				stuDob.setText(stuData.get(i).getStu_dob());
				stuLand.setText(stuData.get(i).getLand_line());
				stuBgrp.setText(stuData.get(i).getBld_grp());
			}
		}
	}
}
