/*
 * Shows transport students in a list, one row per profile with the student's name and a profile
 * image loaded from the record's image URL. Rows are recycled through the convertView tag, which
 * holds the row's cached views.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telratro.srvschool.R;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.transhistory.TransportStudentProfileData;
import com.galretec.views.TextViewWithFont;

import java.util.List;

public class TransStudentListAdapter extends BaseAdapter {

	private Activity activity;
	List<TransportStudentProfileData> studentIdList;

	public TransStudentListAdapter(Activity a, List<TransportStudentProfileData> studentIdList) {
		this.activity = a;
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
		// All rows report id 0.
		return 0;
	}
	public class ViewHolder
	{
		TextViewWithFont student_id;
		MenorImageView student_profile;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A holder is created on every call but kept only when a new row is inflated; a recycled
		// row swaps in the holder stored in its tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			// Inflating with a null parent means the root layout params from the XML are not
			// applied against the list.
			convertView = inflater.inflate(
					R.layout.student_id_list_single_row, null);
			holder.student_id = (TextViewWithFont) convertView
					.findViewById(R.id.student_id);
			holder.student_profile = (MenorImageView) convertView
					.findViewById(R.id.student_profile);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only a non-empty name sets the text and image. Otherwise the text and image are cleared.
		if (studentIdList.get(position).getStud_name()!=null&&
				studentIdList.get(position).getStud_name().length() > 0) {
			studentIdList.get(position).getStud_name().split("\\s+");
			holder.student_id.setText(studentIdList.get(position).getStud_name());
			
			holder.student_profile.setImageUrl(studentIdList.get(position).getStud_img(),true);
		} else {
			holder.student_id.setText("");
			holder.student_profile.setImageDrawable(null);
		}
		return convertView;
	}

}
