/*
 * Binds school search results to RecyclerView rows, each showing a coloured circle with a running
 * number, the school name and its location. Tapping a row hands the school id to
 * SchoolListActivity. The filter matches the query against a full-list snapshot taken the first
 * time filtering runs. publishResults swaps that match list into schoolListData and refreshes the
 * rows. A separate "no data" TextView is shown only when a non-empty query matches nothing.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.activities.SchoolListActivity;
import com.galretec.model.schoollist.SchoolSearchListData;
import com.galretec.viewholder.SchoolListRowHolder;

import java.util.ArrayList;
import java.util.List;

public class SchoolListAdapter extends RecyclerView.Adapter<SchoolListRowHolder> implements Filterable {
    private SchoolListActivity activity;
    private List<SchoolSearchListData> schoolListData,mOriginalValues;
    private String [] circleColor;
    private TextView NoDataMsg;

    public SchoolListAdapter(Activity activity, ArrayList<SchoolSearchListData> schoolListData,TextView NoDataMsg) {
        this.schoolListData = schoolListData;
        // The cast requires the caller to pass a SchoolListActivity; any other Activity throws
        // ClassCastException here.
        this.activity = (SchoolListActivity) activity;
        // drawCircle indexes this array with position % 9, so it must hold at least nine strings
        // that Color.parseColor accepts.
        circleColor = activity.getResources().getStringArray(R.array.circle_color);
        Log.d("data",">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>. "+NoDataMsg);
        this.NoDataMsg = NoDataMsg;
    }

    @Override
    public SchoolListRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout_ attributes from XML are not
        // applied.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_school_list_item, null);
        SchoolListRowHolder schoolListRowHolder = new SchoolListRowHolder(item);
        return schoolListRowHolder;
    }

    @Override
    public void onBindViewHolder(final SchoolListRowHolder holder, final int position) {
        // Position indexes the current list, which is the filtered one after a search, not the
        // snapshot.
        final SchoolSearchListData schoolData = schoolListData.get(position);
        // The colour cycles every nine rows; for example, position 10 gives index 1, the same
        // colour as position 1.
        drawCircle(holder.schoolListIndexTV, position);
        holder.schoolNameTV.setText(schoolData.getSch_name());
        holder.schoolLocTV.setText(schoolData.getSch_locat());
        // Numbering follows the visible list, so rows are renumbered from 1 after every filter.
        holder.schoolListIndexTV.setText(String.valueOf(position + 1));
        holder.schoolListCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startDailyNoticeActivity(schoolData.getSch_id(), false);
            }
        });
    }

    private void drawCircle(TextView xmTextView, int position) {
        // Keeps the index in the range 0–8 for the colour array.
        int index = position % 9;
        // The gradient's start and end colours are equal, so the fill is solid even when the
        // height is still 0 before layout.
        int backgroundHeight = xmTextView.getHeight();
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, backgroundHeight,
                Color.parseColor(circleColor[index]), Color.parseColor(circleColor[index]), Shader.TileMode.REPEAT);
        shapeDrawable.getPaint().setShader(linearGradient);
        // View.setBackground exists only from API 16, so older devices use the deprecated setter.
        if(Build.VERSION.SDK_INT < 16)
        xmTextView.setBackgroundDrawable(shapeDrawable);
        else
        xmTextView.setBackground(shapeDrawable);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no list was supplied, so an empty RecyclerView renders without an
        // exception.
        return (schoolListData != null ? schoolListData.size() : 0);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Per the Filter contract this runs on the UI thread, so replacing the list and
                // notifying here is done on the thread that owns the views.
                schoolListData = (List<SchoolSearchListData>) results.values; // has the filtered values
                notifyDataSetChanged();  // notifies the data with new filtered values
            }

            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {
                FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                final List<SchoolSearchListData> filteredArrList = new ArrayList<SchoolSearchListData>();

                // The snapshot is taken lazily, before the first result replaces schoolListData.
                // Each later query then searches the full list, so shortening "ab" to "a" widens
                // the results again.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<SchoolSearchListData>(schoolListData); // saves the original data in mOriginalValues
                }

                /********
                 *
                 *  If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values
                 *  else
                 *  does the Filtering and returns filtered list(results.values)
                 *
                 *******/
                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    results.count = mOriginalValues.size();
                    // An empty query hands back the snapshot object itself, so schoolListData and
                    // mOriginalValues become the same list.
                    results.values = mOriginalValues;
                }
                else {
                    // Lowercased once, before the loop. The match is a case-insensitive substring
                    // match in the default locale.
                    String lowerConstraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        SchoolSearchListData data = mOriginalValues.get(i);
                        // A school matches if either its name or its location contains the query.
                        // Both getters must return non-null for every entry.
                        if (data.getSch_name().toLowerCase().contains(lowerConstraint) ||
                                data.getSch_locat().toLowerCase().contains(lowerConstraint)  ) {
                            filteredArrList.add(data);
                        }
                    }
                    // set the Filtered result to return
                    results.count = filteredArrList.size();
                    results.values = filteredArrList;
                }

                // performFiltering runs on a worker thread, so the visibility change is posted to
                // the TextView's UI thread.
                NoDataMsg.post(new Runnable() {

                    @Override
                    public void run() {
                        if(constraint == null || constraint.length() == 0)
                            NoDataMsg.setVisibility(View.GONE);
                        else
                            NoDataMsg.setVisibility(filteredArrList.isEmpty()?View.VISIBLE:View.GONE);
                    }
                });

                return results;
            }
        };
    }
}
