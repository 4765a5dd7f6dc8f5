/*
 * Lists documents by title in a RecyclerView and opens OnlinePaymentActivity for the one tapped.
 * onCreateViewHolder inflates the item layout, the ViewHolder finds the title and the clickable
 * layout, and onBindViewHolder sets the title and a click listener. The listener passes the
 * document's link as "url" and the school name given to the constructor as "schoolName".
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
import com.galretec.networking.responses.DocumentResponse;

import java.util.ArrayList;

public class FeePaymentDocumentAdapter extends RecyclerView.Adapter<FeePaymentDocumentAdapter.ViewHolder> {
    private ArrayList<DocumentResponse> documentResponseArrayList;
    private Context context;
    /**
     * Passed unchanged to every opened payment screen as the "schoolName" extra.
     */
    private String schoolName;

    public FeePaymentDocumentAdapter(ArrayList<DocumentResponse> documentCategoryArrayList, Context context, String schoolName) {
        this.documentResponseArrayList = documentCategoryArrayList;
        this.context = context;
        this.schoolName = schoolName;
    }

    @NonNull
    @Override
    public FeePaymentDocumentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_document_items, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FeePaymentDocumentAdapter.ViewHolder holder, int position) {
        holder.document_title.setText(documentResponseArrayList.get(position).getTitle());
        // A new listener is set on each bind, replacing the one a recycled holder had, so a tap
        // opens the document bound to it last.
        holder.document_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OnlinePaymentActivity.class);
                // Starting an activity from a context that is not an Activity, such as the
                // application context, requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The link is read from the list when the tap happens, for the position this
                // holder was bound with.
                intent.putExtra("url", documentResponseArrayList.get(position).getLink());
                intent.putExtra("schoolName", schoolName);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return documentResponseArrayList.size();
    }

    /**
     * Finds the title and the clickable layout once per holder, so binding does no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView document_title;
        LinearLayout document_layout;

        ViewHolder(View view) {
            super(view);
            document_title = view.findViewById(R.id.document_title);
            document_layout = view.findViewById(R.id.document_layout);
        }
    }
}
