/*
 * Feeds a list widget with one row per Student entry from LiveClassResponseData, each row holding
 * a name text view and a profile image view. The constructor's list is read directly by the count,
 * item and view methods, so changes to it appear on the next redraw. getView inflates the
 * single-row layout only when no recycled view arrives. It caches the two child views in a
 * ViewHolder kept as the view's tag, then sets the name text and image visibility from the entry
 * at that position.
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
import com.galretec.model.liveclass.LiveClassResponseData;
import com.galretec.views.TextViewWithFont;

import java.util.List;

public class S_ListAdapter extends BaseAdapter {
    private Activity activity;
    List<LiveClassResponseData.Student> studentIdList;
    ClassroomActivityHelper helper;

    public S_ListAdapter(Activity activity, List<LiveClassResponseData.Student> studentIdList) {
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
        // All positions share id 0, so rows have no distinct ids.
        return 0;
    }

    public class ViewHolder {
        TextViewWithFont student_id;
        MenorImageView profile_img;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Discarded when a recycled view arrives, since that view's tagged holder replaces it.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            // No parent is given, so the row XML's root layout params are not applied.
            convertView = inflater.inflate(R.layout.student_id_list_single_row, null);


            holder.student_id = (TextViewWithFont) convertView.findViewById(R.id.student_id);
            holder.profile_img = (MenorImageView) convertView.findViewById(R.id.student_profile);
            convertView.setTag(holder);
        } else {
            // Works only for views this method built, since those are the ones tagged with a
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        // Only a non-empty name is written, and only then is the image hidden; for an item with
        // no name the text is cleared and the image is shown.
        if (studentIdList.get(position).getName() != null && studentIdList.get(position).getName().length() > 0) {
            holder.student_id.setText(studentIdList.get(position).getName());
            holder.profile_img.setVisibility(View.GONE);

        } else {
            holder.student_id.setText("");
            holder.profile_img.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

}
