/*
 * Fills one list row per assignment student. The row shows the student's name, or the profile
 * image instead when the name is null or empty. Each row's child views are looked up once and
 * cached in a ViewHolder stored as the row's tag.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telratro.srvschool.R;
import com.galretec.helpers.ClassroomActivityHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.Assigement.AssignmentResponseData;
import com.galretec.views.TextViewWithFont;

import java.util.List;

public class Ass_ListAdapter extends BaseAdapter {

	private Activity activity;
	List<AssignmentResponseData.Student> studentIdList;
	ClassroomActivityHelper helper;

	public Ass_ListAdapter(Activity context, List<AssignmentResponseData.Student> studentIdList) {
		this.activity = context;
		this.studentIdList = studentIdList;
	}

	@Override
	public int getCount() {
		return studentIdList.size();
	}

	@Override
	public Object getItem(int position) {
		return studentIdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new holder is allocated on each call, but for a recycled view it is immediately
		// replaced by the one from the tag.
		ViewHolder holder = new ViewHolder();

		if (view == null) {

			view = inflater.inflate(R.layout.student_id_list_single_row, null);

			holder.student_id = (TextViewWithFont) view.findViewById(R.id.student_id);
			holder.profile_img = (MenorImageView) view.findViewById(R.id.student_profile);

			// Storing the holder on the view lets later binds of this recycled row skip
			// findViewById.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Rows with a null or empty name have their text cleared and the profile image shown.
		if (studentIdList.get(position).getName() != null && studentIdList.get(position).getName().length() > 0) {
			// Both branches set the text and the visibility, so a recycled row never keeps the
			// previous student's name or image state.
			holder.student_id.setText(studentIdList.get(position).getName());
			holder.profile_img.setVisibility(View.GONE);
		} else {
			holder.student_id.setText("");
			holder.profile_img.setVisibility(View.VISIBLE);
		}

		return view;
	}

	public class ViewHolder {
		TextViewWithFont student_id;
		MenorImageView profile_img;
	}
}
