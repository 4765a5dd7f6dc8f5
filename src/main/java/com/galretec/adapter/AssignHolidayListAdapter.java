/*
 * Binds a list of TTDayAssignListData entries to rows of the assignholiday_adapter_view layout,
 * each row showing three text values from its entry. Rows are recycled: a row view is inflated
 * only when none is passed in, and its label lookups are kept in a ViewHolder stored as the view's
 * tag. Each bind sets an alternating background and the three texts by position.
 */
package com.galretec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.telratro.srvschool.R;
import com.galretec.activities.TimetableAssignedDayActivity;
import com.galretec.model.timetable.TTDayAssignListData;
import com.galretec.utils.Utils;
import com.galretec.views.TextViewWithFont;

import java.util.List;

public class AssignHolidayListAdapter extends BaseAdapter
{
    /**
     * The caller's list is held as is, not copied, so its size and order at each call decide
     * getCount, getItem and what each row shows.
     */
    List<TTDayAssignListData> ttDayAssignListDatas;
    /**
     * Gives access to the layout inflater service and to the resources for the row colors.
     */
    private TimetableAssignedDayActivity activity;

    public AssignHolidayListAdapter(TimetableAssignedDayActivity activity,List<TTDayAssignListData> ttDayAssignListDatas) {
        this.activity    = activity;
        this.ttDayAssignListDatas = ttDayAssignListDatas;
    }

    @Override
    public int getCount()
    {
        return ttDayAssignListDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return ttDayAssignListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AssignHolidayListAdapter.ViewHolder mViewHolder = null;
        // Only a new row view is inflated and searched with findViewById; a recycled one returns
        // its ViewHolder from the tag, so each row view runs these lookups once.
        if (convertView == null)
        {
            convertView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.assignholiday_adapter_view, parent, false);
            mViewHolder = new AssignHolidayListAdapter.ViewHolder();

            mViewHolder.assigneddayLbl         = (TextViewWithFont) convertView.findViewById(R.id.assigned_day_lbl);
            mViewHolder.assigneddateLbl        = (TextViewWithFont) convertView.findViewById(R.id.assigned_date_lbl);
            mViewHolder.assignDayLbl           = (TextViewWithFont) convertView.findViewById(R.id.assign_day_lbl);
            mViewHolder.adapterllcontainer     = (LinearLayout) convertView.findViewById(R.id.timetbl_assignlist_cnt_ll);
            convertView.setTag(mViewHolder);
        }
        else
        {
            mViewHolder = (AssignHolidayListAdapter.ViewHolder) convertView.getTag();
        }
       // alternating row background
        if(position%2==0){
            // Even positions get white and odd ones gray, for example position 3 gives 3 % 2 = 1,
            // so gray. The color is set on every bind because a recycled view may still carry the
            // other one.
            Utils.setLLBackgroundImage(mViewHolder.adapterllcontainer, activity.getResources().getDrawable(R.color.white));
        }else{
            Utils.setLLBackgroundImage(mViewHolder.adapterllcontainer, activity.getResources().getDrawable(R.color.bg_list_gray));
        }
        // All three texts are set on every bind, so a recycled row never keeps text from the entry
        // it showed before.
        mViewHolder.assignDayLbl.setText(ttDayAssignListDatas.get(position).getHol_nam());
        mViewHolder.assigneddayLbl.setText(ttDayAssignListDatas.get(position).getDay_nam());
        mViewHolder.assigneddateLbl.setText(ttDayAssignListDatas.get(position).getDay_dte());
        return convertView;
    }

    /**
     * View Holder for list view
     *
     */
    private static class ViewHolder
    {
        TextViewWithFont  assigneddayLbl, assigneddateLbl,assignDayLbl;
        LinearLayout adapterllcontainer;

    }
}
