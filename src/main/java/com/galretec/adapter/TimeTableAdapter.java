/*
 * Lays out a day's timetable in a list, choosing one of three row layouts per entry from its
 * period type: break, lunch or teaching period. A teaching row shows the period number, subject
 * and teacher name on a background colour picked by period number from a string-array resource.
 * Break and lunch rows show only the teacher-name field as their label.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.telratro.srvschool.R;
import com.galretec.activities.TimeTableActivity;
import com.galretec.model.timetable.TimeTableList;
import com.galretec.views.TextViewWithFont;

import java.util.ArrayList;

public class TimeTableAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Loaded once in the constructor from R.array.timetable_color. Entries are passed to
     * Color.parseColor, so each must be a colour string it accepts, such as "#RRGGBB".
     */
    private String timetable_color[];
    ArrayList<TimeTableList> timeTableLists;

    public TimeTableAdapter(TimeTableActivity activity,
                            ArrayList<TimeTableList> timeTableLists) {
        this.activity = activity;
        this.timeTableLists = timeTableLists;
        Resources res = activity.getResources();
        timetable_color = res.getStringArray(R.array.timetable_color);
    }

    @Override
    public int getCount() {
        return timeTableLists.size();
    }

    @Override
    public Object getItem(int position) {
        return timeTableLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    // "N" = break, "L" = lunch, anything else = teaching period
    @Override
    public int getItemViewType(int position) {
        // equals is called on the period type itself, so a null type throws NullPointerException.
        return (timeTableLists.get(position).getPer_typ().equals("N") ? 0 : (timeTableLists.get(position).getPer_typ().equals("L") ? 1 : 2));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {


        int type = getItemViewType(position);

        // A new view is inflated on every call and the passed view argument is overwritten, so no
        // row view is reused.
        LayoutInflater view_inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (type == 0) {
            view = view_inflater.inflate(
                    R.layout.timetable_break_adapter_view, parent, false);
        } else if (type == 1) {
            view = view_inflater.inflate(
                    R.layout.timetable_lunch_adapter_view, parent, false);
        } else {
            view = view_inflater.inflate(
                    R.layout.timetable_teacher_adapter_view, parent, false);
        }

        if (type == 2) {
            LinearLayout timetable_bg = (LinearLayout) view.findViewById(R.id.cnt_ll);
            TextViewWithFont period_lbl = (TextViewWithFont) view
                    .findViewById(R.id.period_lbl);
            TextViewWithFont sub_lbl = (TextViewWithFont) view
                    .findViewById(R.id.sub_lbl);
            TextViewWithFont class_lbl = (TextViewWithFont) view
                    .findViewById(R.id.class_lbl);
            // Period names are read as 1-based numbers: "3" gives index 2, the third colour. A
            // non-numeric name throws NumberFormatException, and a number below 1 or above the
            // array length throws ArrayIndexOutOfBoundsException.
            int color_cnt = Integer.parseInt(timeTableLists.get(position).getPer_nm()) - 1;
            timetable_bg.setBackgroundColor(Color.parseColor(timetable_color[color_cnt]));

            period_lbl.setText(timeTableLists.get(position).getPer_nm());
            sub_lbl.setText(timeTableLists.get(position).getSub_nm());
            class_lbl.setText(timeTableLists.get(position).getTeach_nm());
        } else if (type == 1) {
            TextViewWithFont lunch_lbl = (TextViewWithFont) view
                    .findViewById(R.id.lunch_lbl);
            // Lunch and break rows use the teacher-name field as their display text.
            lunch_lbl.setText(timeTableLists.get(position).getTeach_nm());
        } else if (type == 0) {
            TextViewWithFont break_lbl = (TextViewWithFont) view
                    .findViewById(R.id.break_lbl);
            break_lbl.setText(timeTableLists.get(position).getTeach_nm());
        }
        return view;
    }
}
