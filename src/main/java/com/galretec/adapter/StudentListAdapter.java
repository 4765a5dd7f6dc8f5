/*
 * Feeds a list widget with one row per student, showing the student's name and profile image.
 * getView reuses an existing row view through the holder stored in its tag, and inflates a new row
 * only when none is passed in.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telratro.srvschool.R;
import com.galretec.helpers.ClassroomActivityHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.studentlist.StudentProfileListData;
import com.galretec.views.TextViewWithFont;

import java.util.List;

public class StudentListAdapter extends BaseAdapter {

    private Activity activity;
    ClassroomActivityHelper helper;
    List<StudentProfileListData> studentIdList;

    /**
     * The caller's list is kept as given, and getCount and getView read from it directly.
     */
    public StudentListAdapter(Activity activity, List<StudentProfileListData> StudentIdList) {
        this.activity = activity;
        this.studentIdList = StudentIdList;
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
        // Every row reports the same id, 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched from the activity on each call.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // The row is inflated with no parent, so the root layout params from the row XML are
            // not applied by the inflater.
            convertView = inflater.inflate(R.layout.student_id_list_single_row, null);
            holder.student_id = (TextViewWithFont) convertView.findViewById(R.id.student_id);
            holder.profile_img =  (MenorImageView) convertView.findViewById(R.id.student_profile);
            // The holder is stored in the tag so the else branch can recover the looked-up views
            // when the row is recycled.
            convertView.setTag(holder);
        } else {
            // The holder created above is replaced by the stored one, so both branches bind
            // through the same two views.
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows with a null or empty name have their text and image cleared.
        if(studentIdList.get(position).getStu_name() !=null && studentIdList.get(position).getStu_name().length()>0){
            holder.student_id.setText(studentIdList.get(position).getStu_name());
            holder.profile_img.setImageUrl(studentIdList.get(position).getStu_image(),true);
        }else{
            holder.student_id.setText("");
            holder.profile_img.setImageDrawable(null);
        }

        return convertView;
    }



    public class ViewHolder {
        TextViewWithFont student_id;
        MenorImageView profile_img;
    }


}
