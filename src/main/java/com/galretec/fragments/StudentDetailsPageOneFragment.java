/*
 * Shows the class, admission number and section of the student currently selected in the host
 * ClassroomActivity. onCreateView inflates the page layout, then initViews builds a
 * ClassroomActivityHelper from the host and finds the three text views. setupViews then reads the
 * student list and selected index through that helper's classroomActivity, so it must run after
 * initViews.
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

public class StudentDetailsPageOneFragment extends Fragment{
	private LinearLayout viewer;
	private TextView stuClass;
	private TextView stuAdno;
	private TextView stuSec;
	ArrayList<StudentProfileListData> stuData;
	private ClassroomActivityHelper helper;

	private static final String TAG = "ONE";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		viewer =(LinearLayout)inflater.inflate(R.layout.student_details_page1,container,false);

		initViews();

		setupViews();

		return viewer;
	}
	/**
	 * Ignores the context and returns a new fragment without arguments.
	 */
	public  static Fragment newInstance(Context context) {
		StudentDetailsPageOneFragment f = new StudentDetailsPageOneFragment();
		return f;
	}


	public void initViews(){
		helper = new ClassroomActivityHelper(getActivity());
		stuClass = (TextView)viewer.findViewById(R.id.stuClassView);
		stuAdno  = (TextView)viewer.findViewById(R.id.stuAdnoView);
		stuSec   = (TextView)viewer.findViewById(R.id.stuSecView);


	}

	public void setupViews(){
		stuData = helper.classroomActivity.helper.studentProfileListData;

		int studentIndex = helper.classroomActivity.studentIndex;
		// Scans for the selected position instead of indexing directly. With studentIndex 2 and
		// five students, only entry 2 fills the views; an out-of-range index or an empty list sets
		// nothing.
		for(int i =0; i < stuData.size();i++){

			if(studentIndex==i){
				stuClass.setText(stuData.get(i).getStu_class());
				stuAdno.setText(stuData.get(i).getStu_adm_no());
				stuSec.setText(stuData.get(i).getStu_sec());

			}
		}
	}
}
