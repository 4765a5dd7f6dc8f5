/*
 * Holds the index, name and location text views and the cell layout of one school row in a
 * RecyclerView list, so an adapter can set them directly; the fields are filled at construction by
 * SchoolListRowHolder_ViewBinding through ButterKnife.bind.
 */
package com.galretec.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telratro.srvschool.R;

public class SchoolListRowHolder extends RecyclerView.ViewHolder
{
    @BindView(R.id.schoolListIndexTV)
    public TextView schoolListIndexTV;

    @BindView(R.id.schoolNameTV)
    public TextView schoolNameTV;

    @BindView(R.id.schoolLocTV)
    public TextView schoolLocTV;

    @BindView(R.id.schoolListCell)
    public RelativeLayout schoolListCell;

    public SchoolListRowHolder(View view)
    {
        super(view);
        ButterKnife.bind(this, view);
    }
}
