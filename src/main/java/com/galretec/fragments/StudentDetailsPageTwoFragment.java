/*
 * Shows the mobile number and email of the student currently selected in the host
 * ClassroomActivity. onCreateView inflates the page layout, then initViews builds a
 * ClassroomActivityHelper and finds the two text views. setupViews then reads the shared student
 * list and selected index, so it depends on initViews running first.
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

public class StudentDetailsPageTwoFragment extends Fragment{

	private LinearLayout viewer;
	private TextView stuMob;
	private TextView stuEmail;

	ArrayList<StudentProfileListData> stuData;
	private ClassroomActivityHelper helper;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		viewer =(LinearLayout)inflater.inflate(R.layout.student_details_page2,container,false);

		initViews();

		setupViews();
		return viewer;

	}
	/**
	 * Ignores the context and returns a new fragment without arguments.
	 */
	public static Fragment newInstance(Context context) {
		StudentDetailsPageTwoFragment f = new StudentDetailsPageTwoFragment();

		return f;
	}
	public void initViews(){

		helper = new ClassroomActivityHelper(getActivity());
		stuEmail  = (TextView)viewer.findViewById(R.id.stuEmailView);
		stuMob = (TextView)viewer.findViewById(R.id.stuMobView);

	}


	public void setupViews(){
		stuData = helper.classroomActivity.helper.studentProfileListData;

		int studentIndex = helper.classroomActivity.studentIndex;
		// Writes only the entry whose position matches studentIndex; an empty list or an
		// out-of-range index leaves both views unchanged.
		for(int i =0; i < stuData.size();i++){

			if(studentIndex==i){
				stuEmail.setText(stuData.get(i).getStu_email());
				stuMob.setText(stuData.get(i).getStu_mob());
			}
		}
	}



}
