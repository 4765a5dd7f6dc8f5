/*
 * Lists students in a ListView, each row showing a name and a profile image loaded from the
 * student's image URL. getView inflates a row only when no recycled view is passed in. It caches
 * the looked-up views in a ViewHolder stored as the row's tag, then fills name and image for the
 * current position on every call.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telratro.srvschool.R;
import com.galretec.helpers.FeePaymentActivityHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.feepayment.FeePaymentActivityStudentList;
import com.galretec.views.TextViewWithFont;

import java.util.List;

public class FeeStudentListAdapter extends BaseAdapter {

    private Activity activity ;
    List<FeePaymentActivityStudentList> studentIdList;
    FeePaymentActivityHelper helper ;

    /**
     * The list is kept by reference, and its size drives getCount.
     */
    public FeeStudentListAdapter(Activity activity, List<FeePaymentActivityStudentList> studentIdList) {
        this.activity = activity;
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
        // Every row reports id 0, so ids do not distinguish students.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = new ViewHolder();
        View rowView = convertView;
        if (rowView == null) {

            // A null parent means layout_ attributes on the row root are not applied against the
            // list.
            rowView = inflater.inflate(R.layout.student_id_list_single_row, null);
            /** find the views of the row */
            holder.student_id = (TextViewWithFont) rowView.findViewById(R.id.student_id);
            holder.student_profile = (MenorImageView) rowView.findViewById(R.id.student_profile);

            // Storing the holder as the tag is what lets the else branch recover it for a recycled
            // row. Without it, getTag would give null and the setText calls below would throw.
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // Name and photo are set outside the inflate branch so a recycled row is overwritten with
        // this position's data. Rows with a null or empty name have their text and image cleared.
        if (studentIdList.get(position).getStu_name() != null && studentIdList.get(position).getStu_name().length()> 0) {
                studentIdList.get(position).getStu_name().split("\\s+");
                holder.student_id.setText(studentIdList.get(position).getStu_name());
                holder.student_profile.setImageUrl(studentIdList.get(position).getStu_image(), true);
        } else {
                holder.student_id.setText("");
                holder.student_profile.setImageDrawable(null);
        }


        return rowView;
    }

    public class ViewHolder {

        TextViewWithFont student_id;
        MenorImageView student_profile ;


    }
}
