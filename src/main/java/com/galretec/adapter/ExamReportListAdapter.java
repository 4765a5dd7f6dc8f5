/*
 * ListView adapter for exam report documents, where each row shows the report name, its timestamp
 * text and its reference, plus a PDF icon chosen by position. getView inflates one of three row
 * layouts by screen density only when no recycled view is passed in. It stores the row's views in
 * a ViewHolder tag and rebinds every field on each call.
 */
package com.galretec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telratro.srvschool.R;
import com.galretec.constants.ViewConstants;
import com.galretec.model.exam.ExamReportDataList;
import com.galretec.utils.Utils;

import java.util.ArrayList;

public class ExamReportListAdapter extends BaseAdapter {

    private final ArrayList<ExamReportDataList> examReportDataLists;


    private final Activity activity;

    public ExamReportListAdapter(FragmentActivity activity, ArrayList<ExamReportDataList> examReportDataLists) {

        this.activity = activity;
        this.examReportDataLists = examReportDataLists;

    }

    @Override
    public int getCount() {
        return examReportDataLists.size();
    }

    @Override
    public Object getItem(int arg0) {
        return examReportDataLists.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = convertView;
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {

            // At or above X_HIGH_LEVEL uses the xlarge row, strictly between HIGH_LEVEL and
            // X_HIGH_LEVEL uses the large row, and at or below HIGH_LEVEL uses the default row.
            float density = Utils.getScreenDensity(activity);
            if (density >= ViewConstants.X_HIGH_LEVEL) {
                rowView = inflater.inflate(R.layout.exam_report_single_row_xlarge, null);
            } else if (density > ViewConstants.HIGH_LEVEL
                    && density < ViewConstants.X_HIGH_LEVEL) {
                rowView = inflater.inflate(R.layout.exam_report_single_row_large, null);
            } else {
                rowView = inflater.inflate(R.layout.exam_report_single_row, null);
            }

            viewHolder.doc_name = (TextView) rowView.findViewById(R.id.doc_name);
            viewHolder.doc_date = (TextView) rowView.findViewById(R.id.doc_date);
            viewHolder.doc_no = (TextView) rowView.findViewById(R.id.doc_no);
            viewHolder.doc_icon = (ImageView) rowView.findViewById(butterknife.R.id.icon);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        viewHolder.doc_name.setText(examReportDataLists.get(position).getRep_name());
        // The timestamp is shown as the raw string from the data, without date formatting.
        viewHolder.doc_date.setText(examReportDataLists.get(position).getRep_tmstamp());
        viewHolder.doc_no.setText(examReportDataLists.get(position).getRep_ref());

        // Positions 0, 1 and 2 get pdf1, pdf2 and pdf3; every later position, for example 5, gets
        // pdf1. Each branch sets an icon, so recycled rows never keep an old one.
        if (position == 0) {
            viewHolder.doc_icon.setImageResource(R.mipmap.pdf1);
        } else if (position == 1) {
            viewHolder.doc_icon.setImageResource(R.mipmap.pdf2);
        } else if (position == 2) {
            viewHolder.doc_icon.setImageResource(R.mipmap.pdf3);
        } else {
            viewHolder.doc_icon.setImageResource(R.mipmap.pdf1);
        }
        return rowView;
    }

    /**
     * Holds the three text views and the icon found once per inflated row.
     */
    public class ViewHolder {
        TextView doc_name, doc_date, doc_no;
        ImageView doc_icon;
    }
}
