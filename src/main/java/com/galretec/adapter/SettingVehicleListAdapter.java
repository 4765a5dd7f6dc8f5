/*
 * Feeds vehicle route entries into a ListView, showing each route's name in a recycled row. The
 * filter searches a full-list snapshot taken on the first run. It matches the query
 * case-insensitively against the route name or refid. publishResults then replaces the public list
 * that getCount, getItem and getView read from.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.telratro.srvschool.R;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.tripdata.SettingVehicleRouteListData;
import com.galretec.views.TextViewWithFont;

import java.util.ArrayList;
import java.util.List;

public class SettingVehicleListAdapter extends BaseAdapter implements Filterable {
    private Activity activity;
    /**
     * The list is public and is replaced by publishResults. After a search it holds only the
     * matches, while mOriginalValues keeps everything.
     */
    public List<SettingVehicleRouteListData> vehicleRouteDataBeanArrayList;
    private List<SettingVehicleRouteListData> mOriginalValues;

    public SettingVehicleListAdapter(Activity activity,
									 ArrayList<SettingVehicleRouteListData> vehicleRouteDataBeanArrayList) {
        this.activity = activity;
        this.vehicleRouteDataBeanArrayList = vehicleRouteDataBeanArrayList;
    }

    @Override
    public int getCount() {
        // No null guard, so the adapter must be built with a non-null list.
        return vehicleRouteDataBeanArrayList.size();

    }

    @Override
    public Object getItem(int position) {
        return vehicleRouteDataBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The route name is written only when it is non-empty. A recycled row for an entry without a
     * name keeps the text it last showed.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		// This fresh holder is used only for a newly inflated view. For a recycled view it is
		// replaced by the stored tag.
		ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.vehicle_id_list_single_row, null);
            holder.vech_route_name = (TextViewWithFont) convertView
                    .findViewById(R.id.vech_route_name);
            holder.vehc_profile = (MenorImageView) convertView
                    .findViewById(R.id.vehc_profile);

			// Storing the holder lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
        }
		else {
            // A recycled convertView always carries a ViewHolder, because the inflate branch is
            // the only place that creates views and it sets the tag.
            holder = (ViewHolder) convertView.getTag();
        }

        /**
         * To set the route name
         */
        if (vehicleRouteDataBeanArrayList.get(position).getRv_name() != null && vehicleRouteDataBeanArrayList.get(position).getRv_name().length() > 0)
            holder.vech_route_name.setText(vehicleRouteDataBeanArrayList.get(
                    position).getRv_name());

        return convertView;
    }

    /**
     * Caches the row's views so a recycled row needs no new lookups.
     */
    public class ViewHolder {
        TextViewWithFont vech_route_name;
        MenorImageView vehc_profile;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the UI thread after performFiltering, swapping in the matched or full
                // list before the refresh.
                vehicleRouteDataBeanArrayList = (List<SettingVehicleRouteListData>) results.values; // has the filtered values
                notifyDataSetChanged();  // notifies the data with new filtered values
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                List<SettingVehicleRouteListData> FilteredArrList = new ArrayList<SettingVehicleRouteListData>();

                // The snapshot is captured before any filtered list replaces the field, so every
                // query searches all routes.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<SettingVehicleRouteListData>(vehicleRouteDataBeanArrayList); // saves the original data in mOriginalValues
                }


                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    results.count = mOriginalValues.size();
                    // An empty or null query returns the snapshot itself, restoring every route.
                    results.values = mOriginalValues;
                } else {
                    // Walks the entire snapshot in order, so matches keep their original relative
                    // order.
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        SettingVehicleRouteListData data = mOriginalValues.get(i);
                        // Case-insensitive substring match on route name or refid; a null name is
                        // skipped, a null refid throws during filtering.
                        if ((data.getRv_name() != null && data.getRv_name().toLowerCase().contains(constraint.toString().toLowerCase())) ||
								data.getRefid().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            FilteredArrList.add(data);
                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
    }


}
