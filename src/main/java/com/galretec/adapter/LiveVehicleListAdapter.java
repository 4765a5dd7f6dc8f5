/*
 * Lists live vehicle routes by name in an AdapterView and narrows that list by a typed search
 * string. getView shows each route name, in black for active routes and light grey otherwise. The
 * filter takes a snapshot of the full list on its first run and matches against that snapshot on
 * every later run. publishResults then swaps the displayed list for the matches and notifies the
 * view.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.telratro.srvschool.R;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.tripdata.LiveVehicleRouteListData;
import com.galretec.views.TextViewWithFont;

import java.util.ArrayList;
import java.util.List;

public class LiveVehicleListAdapter extends BaseAdapter implements Filterable {

    private Activity activity;
    public List<LiveVehicleRouteListData> livevehicleRouteDataBeanArrayList;
    /**
     * This stays null until the first filtering pass, then holds the full list that every later
     * filter searches.
     */
    private List<LiveVehicleRouteListData> mOriginalValues; // Original

    public LiveVehicleListAdapter(Activity activity, ArrayList<LiveVehicleRouteListData> livevehicleRouteDataBeanArrayList) {
        this.activity = activity;
        this.livevehicleRouteDataBeanArrayList = livevehicleRouteDataBeanArrayList;
    }

    @Override
    public int getCount() {
        return livevehicleRouteDataBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return livevehicleRouteDataBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so these ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call. When an existing row view is reused, it is
        // replaced by the holder stored in that view's tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent, so the layout's root layout params are not
            // applied.
            convertView = vi.inflate(R.layout.vehicle_id_list_single_row, null);

            holder.vech_route_name = (TextViewWithFont) convertView.findViewById(R.id.vech_route_name);
            holder.vehc_profile = (MenorImageView) convertView.findViewById(R.id.vehc_profile);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text and color are set only when the route name is non-empty.
        if (livevehicleRouteDataBeanArrayList.get(position).getRv_name() != null && livevehicleRouteDataBeanArrayList.get(position).getRv_name().length() > 0) {

            // Only the exact value "Y" counts as active. Any other flag, such as "N", gives the
            // grey color rgb(211, 211, 211).
            if (livevehicleRouteDataBeanArrayList.get(position).getAct_flag().equals("Y")) {
                holder.vech_route_name.setTextColor(Color.BLACK);
            } else {
                holder.vech_route_name.setTextColor(Color.rgb(211, 211, 211));
            }
            holder.vech_route_name.setText(livevehicleRouteDataBeanArrayList.get(position).getRv_name());
        }
        return convertView;
    }


    public class ViewHolder {
        MenorImageView vehc_profile;
        TextViewWithFont vech_route_name;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                // This replaces the list reference that getCount, getItem and getView read, so
                // after the notify the view shows only the matches.
                livevehicleRouteDataBeanArrayList = (List<LiveVehicleRouteListData>) results.values;
                notifyDataSetChanged();

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                List<LiveVehicleRouteListData> FilteredArrayNames = new ArrayList<>();

                // keep a copy of the full list the first time we filter
                if (mOriginalValues == null) {
                    // The copy is made once, before any filtered result is published. Later passes
                    // therefore always search the full list rather than the previous result.
                    mOriginalValues = new ArrayList<>(livevehicleRouteDataBeanArrayList);
                }
                if (constraint == null || constraint.length() == 0) {
                    // set the Original result to return
                    results.count = mOriginalValues.size();
                    results.values = mOriginalValues;
                } else {
                    // Both sides are lowercased, so matching ignores case. For example, the query
                    // "Bus" becomes "bus" and matches a route named "School BUS 2" but not "Van
                    // 4". Routes with a null name never match.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        LiveVehicleRouteListData data = mOriginalValues.get(i);
                        if (data.getRv_name() != null && data.getRv_name().toLowerCase().contains(constraint.toString()))  {
                            FilteredArrayNames.add(data);
                        }
                    }
                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;
                }
                return results;

            }
        };
    }

}
