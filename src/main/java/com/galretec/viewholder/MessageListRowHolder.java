/*
 * Holds the views of one message row in a RecyclerView list, so an adapter can set the category
 * text and icon, content, play button, sound icon, status area, count, time and date without
 * searching the row again. The fields are filled when the holder is built, through the matching
 * binding class.
 */
package com.galretec.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telratro.srvschool.R;

public class MessageListRowHolder extends RecyclerView.ViewHolder
{
    @BindView(R.id.schoolListCell)
    public RelativeLayout schoolListCell;

    @BindView(R.id.messageCategoryTV)
    public TextView messageCategoryTV;

    @BindView(R.id.messageCategoryIcon)
    public ImageView messageCategoryIcon;

    @BindView(R.id.messageContentTV)
    public TextView messageContentTV;

    @BindView(R.id.playButton)
    public Button playButton;

    @BindView(R.id.soundIV)
    public ImageView soundIV;

    @BindView(R.id.statusRL)
    public RelativeLayout statusRL;

    @BindView(R.id.messageCountStatusTV)
    public TextView messageCountStatusTV;

    @BindView(R.id.timeTV)
    public TextView timeTV;
    @BindView(R.id.dateTV)
    public TextView dateTV;

    public MessageListRowHolder(View view)
    {
        super(view);
        // Looks up MessageListRowHolder_ViewBinding and runs its constructor on this row; the
        // returned Unbinder is not kept here.
        ButterKnife.bind(this, view);
    }
}
