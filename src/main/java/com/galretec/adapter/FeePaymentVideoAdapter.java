/*
 * Binds a list of video entries to RecyclerView rows that show each entry's title. Tapping a row
 * opens the online payment screen with that entry's link and the school name given at
 * construction. onBindViewHolder sets the title and attaches a new click listener each time a row
 * is reused, so a recycled row never keeps an earlier entry's target.
 */
package com.galretec.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.activities.OnlinePaymentActivity;
import com.galretec.networking.responses.VideoResponse;

import java.util.ArrayList;

public class FeePaymentVideoAdapter extends RecyclerView.Adapter<FeePaymentVideoAdapter.ViewHolder> {

    private ArrayList<VideoResponse> videoResponseArrayList;
    private Context context;
    private String schoolName;

    /**
     * The list is kept by reference, so its current size and contents are what getItemCount and
     * binding read.
     */
    public FeePaymentVideoAdapter(ArrayList<VideoResponse> videoResponseArrayList, Context context, String schoolName) {
        this.videoResponseArrayList = videoResponseArrayList;
        this.context = context;
        this.schoolName = schoolName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_video_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeePaymentVideoAdapter.ViewHolder holder, int position) {
        VideoResponse videoResponse = videoResponseArrayList.get(position);
        holder.video_title.setText(videoResponse.getTitle());

        holder.video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OnlinePaymentActivity.class);
                // The new-task flag lets startActivity succeed when the stored context is not an
                // Activity, such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The link is looked up again when the row is tapped, using the position captured
                // at bind time, rather than taken from the videoResponse local above.
                intent.putExtra("url", videoResponseArrayList.get(position).getLink());
                intent.putExtra("schoolName", schoolName);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return videoResponseArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView video_title;
        LinearLayout video_layout;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            video_title = itemView.findViewById(R.id.video_title);
            video_layout = itemView.findViewById(R.id.video_layout);
        }
    }

}
