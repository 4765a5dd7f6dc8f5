/*
 * Shows a list of exams, each row holding the exam name, a time stamp and a nested ListView of
 * that exam's subject marks. getView picks one of three row layouts by screen density and fills
 * the header texts. It then gives the nested list a new ExamResultChildListAdapter over the exam's
 * content list and calls setListViewHeightBasedOnItems, so the nested list is tall enough to show
 * all its rows inside the outer row. The static height helper works on any ListView that already
 * has an adapter set.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telratro.srvschool.R;
import com.galretec.constants.ViewConstants;
import com.galretec.model.exam.ExamMarkContentDataList;
import com.galretec.model.exam.ExamMarkDataList;
import com.galretec.utils.Utils;

import java.util.ArrayList;

public class ExamResultListAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<ExamMarkDataList> examMarkDataLists;

    public ExamResultListAdapter(FragmentActivity activity, ArrayList<ExamMarkDataList> examMarkDataLists) {
        super();
        this.activity = activity;
        this.examMarkDataLists = examMarkDataLists;
    }

    @Override
    public int getCount() {
        return examMarkDataLists.size();
    }

    @Override
    public Object getItem(int position) {
        return examMarkDataLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            float density = Utils.getScreenDensity(activity);
            // Density at or above X_HIGH_LEVEL takes the xlarge layout, density strictly between
            // HIGH_LEVEL and X_HIGH_LEVEL the large one, and anything else, including exactly
            // HIGH_LEVEL, the normal one.
            if (density >= ViewConstants.X_HIGH_LEVEL) {
                convertView = inflater.inflate(R.layout.exam_result_adapter_view_xlarge, parent, false);
            } else if (density > ViewConstants.HIGH_LEVEL && density < ViewConstants.X_HIGH_LEVEL) {
                convertView = inflater.inflate(R.layout.exam_result_adapter_view_large, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.exam_result_adapter_view_normal, parent, false);
            }
        }
        ListView childListView = (ListView) convertView.findViewById(R.id.child_Listview);
        TextView examName = (TextView) convertView.findViewById(R.id.current_month_lbl_txt);
        TextView examTmStp = (TextView) convertView.findViewById(R.id.tmp_stmp);
        examName.setText(examMarkDataLists.get(position).getExm_name());
        examTmStp.setText(examMarkDataLists.get(position).getExm_tmstamp());
        ArrayList<ExamMarkContentDataList> examContent = examMarkDataLists.get(position).getExm_cont();
        // A new child adapter is built on every bind, also for a recycled row, so the nested list
        // shows the content of the current position.
        ExamResultChildListAdapter examResultChildListAdapter = new ExamResultChildListAdapter(activity, examContent);
        childListView.setAdapter(examResultChildListAdapter);
        // Must run after setAdapter, because the helper reads the adapter back from the list and
        // returns false without changing anything when there is none.
        setListViewHeightBasedOnItems(childListView);
        return convertView;
    }

    /**
     * Sums the measured height of every item plus the dividers between them and sets that total as
     * the list's layout height. For example, three items of 40px with a 1px divider give 40 * 3 +
     * 1 * 2 = 122.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int numberOfItems = listAdapter.getCount();
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Each item is built fresh with a null convertView and measured with unspecified
                // specs (0, 0), which yields its natural height regardless of the parent's width.
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }
            // n items have n - 1 gaps between them; for an empty adapter the product is minus one
            // divider height.
            int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            // requestLayout makes the new height take effect on the next layout pass.
            listView.requestLayout();
            return true;
        } else {
            return false;
        }
    }
}
