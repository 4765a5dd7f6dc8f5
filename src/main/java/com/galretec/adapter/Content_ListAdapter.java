/*
 * Lists student entries in a ListView, one row per StudentList item, using a single row layout.
 * getView inflates a row only when no recycled view is passed in, and keeps the name text view and
 * profile image in a ViewHolder stored as the row's tag. On each bind, a row with a name shows the
 * name and hides the image. A row whose name is null or empty clears the text and shows the image.
 */
package com.galretec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telratro.srvschool.R;
import com.galretec.helpers.ClassroomActivityHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.contentlibrary.StudentList;
import com.galretec.views.TextViewWithFont;

import java.util.List;

public class Content_ListAdapter  extends BaseAdapter {

    private Activity activity;
    List<StudentList> studentIdList;
    ClassroomActivityHelper helper;



    public Content_ListAdapter(Activity activity, List<StudentList> studentIdList) {
        this.activity = activity;
        this.studentIdList = studentIdList;

    }
    @Override
    public int getCount() {
        return studentIdList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return studentIdList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView;
        rowView = convertView;
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {

                rowView = inflater.inflate(R.layout.student_id_list_single_row, null);
            viewHolder.student_id = (TextViewWithFont) rowView.findViewById(R.id.student_id);
            viewHolder.profile_img = (MenorImageView) rowView.findViewById(R.id.student_profile);



            rowView.setTag(viewHolder);
        } else {
            // A recycled row already holds its ViewHolder in the tag set when it was first
            // inflated.
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // A row with a null or empty name shows no text and shows the profile image.
        if(studentIdList.get(position).getName()!=null && studentIdList.get(position).getName().length()>0)
        {
            viewHolder.student_id.setText(studentIdList.get(position).getName());
            // The profile image is hidden for rows that show a name.
            viewHolder.profile_img.setVisibility(View.GONE);
        }
        else
        {
            // Both branches set text and visibility, so a recycled row never keeps the name or
            // image state of the position it showed before.
            viewHolder.student_id.setText("");
            viewHolder.profile_img.setVisibility(View.VISIBLE);
        }








        return rowView;
    }


    /**
     * Holds the two child views looked up once per inflated row.
     */
    public class ViewHolder {
        MenorImageView profile_img;
        TextViewWithFont student_id;

    }
}
