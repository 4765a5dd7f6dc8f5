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
import com.galretec.model.classdiary.StudentList;
import com.galretec.views.TextViewWithFont;

import java.util.List;

/**
 * Shows student names in a plain ListView. The helper field is never assigned here.
 */
public class Class_ListAdapter extends BaseAdapter {
    private Activity activity;
    List<StudentList> studentIdList;
    ClassroomActivityHelper helper;

    public Class_ListAdapter(Activity activity, List<StudentList> studentIdList) {
        this.activity = activity;
        this.studentIdList = studentIdList;
    }

    public int getCount() {
        return studentIdList.size();
    }

    public Object getItem(int paramInt) {
        return this.studentIdList.get(paramInt);
    }

    public long getItemId(int paramInt) {
        // Every item returns id 0, so ids cannot tell rows apart.
        return 0L;
    }

    public View getView(final int position, View convertView, ViewGroup paramViewGroup) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new holder is built on every call, but it is replaced by the tagged one when
        // convertView is reused.
        ViewHolder holder=new ViewHolder();

        if(convertView==null){
            // Inflating with a null parent ignores the row root's layout_* parameters.
            convertView =inflater.inflate(R.layout.student_id_list_single_row, null);

            holder.student_id= (TextViewWithFont) convertView.findViewById(R.id.student_id);
            holder.profile_img=(MenorImageView)convertView.findViewById(R.id.student_profile);
           convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();

        }

        // When the name is empty, the text is cleared and the image shown, so a reused row does
        // not show the previous student's name.
        if(studentIdList.get(position).getName()!=null&& studentIdList.get(position).getName().length()>0){
            holder.student_id.setText(studentIdList.get(position).getName());
            holder.profile_img.setVisibility(View.GONE);
        }else{
            holder.student_id.setText("");
            holder.profile_img.setVisibility(View.VISIBLE);
        }
        return convertView;

    }

    public class ViewHolder{
        TextViewWithFont student_id;
        MenorImageView profile_img;

    }

}
