package com.galretec.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.telratro.srvschool.R;
import com.galretec.helpers.CircleTransform;
import com.galretec.model.comment.CommentEditListener;
import com.galretec.model.comment.CommentListData;
import com.galretec.model.comment.CommentModifyServiceProxy;
import com.galretec.model.comment.OnCommentRemovedListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Comment list with swipe actions for edit and delete. It reads from its own list rather than
 * ArrayAdapter's storage, which is why getItem and getCount are overridden.
 */
public class CommentListAdapter extends ArrayAdapter<CommentListData>{
    private ArrayList<CommentListData> mCommentListDataArrayList;
    private OnCommentRemovedListener mCommentRemovedListener;
    private CommentEditListener mEditListener;
    private Context mContext;
    private String mBaseUrl;
    private String mAccToken;
    private String mInstKey;
    private CommentModifyServiceProxy mCommentModifyProxy;


    public CommentListAdapter(Context paramContext, ArrayList<CommentListData> paramArrayList, String paramString)
    {
        // Resource -1 is never used, because getView inflates comment_item itself.
        super(paramContext, -1);
        this.mContext = paramContext;
        this.mCommentListDataArrayList = paramArrayList;
        this.mBaseUrl = paramString;
        // Has no effect, so mAccToken and mInstKey stay null.
        initSharedPreference();
    }

    public void setCommenteditListener(CommentEditListener paramCommentEditListener)
    {
      this.mEditListener =  paramCommentEditListener;
    }

    public void setCommentRemovedListener(OnCommentRemovedListener paramOnCommentRemovedListener)
    {
        this.mCommentRemovedListener = paramOnCommentRemovedListener;
    }

    public CommentListData getItem(int paramInt)
    {
        return this.mCommentListDataArrayList.get(paramInt);
    }

    public int getCount()
    {
        return this.mCommentListDataArrayList.size();
    }

    public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        View localView;
        CommentListAdapter.ViewHolder holder;
        if (paramView == null)
        {
            holder = new CommentListAdapter.ViewHolder();
            localView = LayoutInflater.from(this.mContext).inflate(R.layout.comment_item, paramViewGroup, false);
            holder.userImageImageView = ((ImageView)localView.findViewById(R.id.comment_item_UserImage_ImageView));
            holder.userNameTextView = ((TextView)localView.findViewById(R.id.comment_item_UserName_TextView));
            holder.commentContentTextView = ((TextView)localView.findViewById(R.id.comment_item_CommentContent_TextView));
            holder.timeTextView = ((TextView)localView.findViewById(R.id.comment_item_Time_TextView));
            holder.deleteImageView = ((ImageView)localView.findViewById(R.id.comment_item_Delete_ImageView));
            holder.editImageView = ((ImageView)localView.findViewById(R.id.comment_item_Edit_ImageView));
            holder.swipeLayout = ((SwipeLayout)localView.findViewById(R.id.comment_item_SwipeLayout));
            localView.setTag(holder);
        }
        else
        {
             localView = paramView;
            holder = (CommentListAdapter.ViewHolder)localView.getTag();
        }



        // Uri.parse throws on a null image string, so every comment needs a usr_img value. Picasso
        // shows the placeholder while loading and crops the image to a circle.
        Picasso.with(this.mContext).load(Uri.parse(this.mCommentListDataArrayList.get(paramInt).getUsr_img())).transform(new CircleTransform()).placeholder(R.mipmap.ic_simpleplaceholder).into(holder.userImageImageView);
         holder.userNameTextView.setText(this.mCommentListDataArrayList.get(paramInt).getUsr_nam());
        holder.commentContentTextView.setText(this.mCommentListDataArrayList.get(paramInt).getCom_cont());
         holder.timeTextView.setText(this.mCommentListDataArrayList.get(paramInt).getCom_time());
        // Listeners are set again on every bind so they capture the current position and never
        // that of a recycled row.
        holder.editImageView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                // Editing is ignored until a listener is set. The listener receives the comment id
                // and the current content.
                if (CommentListAdapter.this.mEditListener != null) {
                    CommentListAdapter.this.mEditListener.onCommentEditInvoked(CommentListAdapter.this.mCommentListDataArrayList.get(paramInt).getCom_id(), CommentListAdapter.this.mCommentListDataArrayList.get(paramInt).getCom_cont());
                }
            }
        });
        holder.deleteImageView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                // Passes the position so removal can target this row. The method body does
                // nothing, so no request is sent and the removed listener is never called.
                CommentListAdapter.this.invokeDeleteRequest(CommentListAdapter.this.mCommentListDataArrayList.get(paramInt).getCom_id(),paramInt);
            }
        });
        return localView;

    }


    private void initSharedPreference() {


    }


    private void invokeDeleteRequest(String paramString,final int paramInt)
    {
    }

    class ViewHolder
    {
        SwipeLayout swipeLayout;
        TextView commentContentTextView;
        ImageView deleteImageView;
        ImageView editImageView;
        TextView timeTextView;
        ImageView userImageImageView;
        TextView userNameTextView;
    }
}
