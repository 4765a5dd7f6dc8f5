/*
 * Shows one comment per row: a circular avatar loaded by Picasso, the author's name, the text and
 * the time. Edit and delete icons sit inside a SwipeLayout. Rows are read directly from the
 * caller's list rather than from ArrayAdapter's own storage. The edit tap forwards the comment id
 * and text to an optional CommentEditListener. The delete tap passes the comment id and row
 * position to invokeDeleteRequest.
 */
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

public class SpecificCommentListAdapter extends ArrayAdapter<CommentListData> {

  private Context mContext;

  /**
   * The caller's list is held by reference, so changes to it appear only after
   * notifyDataSetChanged.
   */
  private ArrayList<CommentListData> mCommentListDataArrayList;

  private String mBaseUrl;
  private String mInstKey;
  private String mAccToken;
  private CommentEditListener mEditListener;
  private OnCommentRemovedListener mCommentRemovedListener;
  private CommentModifyServiceProxy mCommentModifyProxy;

  public SpecificCommentListAdapter(Context context, ArrayList<CommentListData> commentListDataArrayList, String baseUrl) {
    // The -1 resource is never used, because getView inflates comment_item itself. The superclass
    // list stays empty, and getCount and getItem are overridden to read the caller's list instead.
    super(context, -1);
    mContext = context;
    mCommentListDataArrayList = commentListDataArrayList;
    mBaseUrl = baseUrl;
    initSharedPreference();
  }

  /**
   * Optional; with no listener set, tapping the edit icon does nothing.
   */
  public void setCommenteditListener(CommentEditListener listener) {
    mEditListener = listener;
  }

  public void setCommentRemovedListener(OnCommentRemovedListener listener) {
    mCommentRemovedListener = listener;
  }

  private void initSharedPreference() {


  }

  @Override
  public CommentListData getItem(int position) {
    return mCommentListDataArrayList.get(position);
  }

  @Override
  public int getCount() {
    return mCommentListDataArrayList.size();
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    View rootView;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      // Inflating against the parent without attaching keeps the XML layout parameters of the row
      // root.
      rootView = LayoutInflater.from(mContext).inflate(R.layout.comment_item, parent, false);
      viewHolder.userImageImageView = (ImageView) rootView.findViewById(R.id.comment_item_UserImage_ImageView);
      viewHolder.userNameTextView = (TextView) rootView.findViewById(R.id.comment_item_UserName_TextView);
      viewHolder.commentContentTextView = (TextView) rootView.findViewById(R.id.comment_item_CommentContent_TextView);
      viewHolder.timeTextView = (TextView) rootView.findViewById(R.id.comment_item_Time_TextView);
      viewHolder.deleteImageView = (ImageView) rootView.findViewById(R.id.comment_item_Delete_ImageView);
      viewHolder.editImageView = (ImageView) rootView.findViewById(R.id.comment_item_Edit_ImageView);
      viewHolder.swipeLayout = (SwipeLayout) rootView.findViewById(R.id.comment_item_SwipeLayout);
      // The holder is stored so recycled rows reuse the cached view references.
      rootView.setTag(viewHolder);
    } else {
      rootView = convertView;
      viewHolder = (ViewHolder) rootView.getTag();
    }

    // The avatar string is parsed as a URI and loaded into the row. The placeholder shows until
    // the image loads, and CircleTransform crops the result to a circle.
    Picasso.with(mContext).load(Uri.parse((mCommentListDataArrayList.get(position).getUsr_img())))
            .transform(new CircleTransform())
            .placeholder(R.mipmap.ic_simpleplaceholder)
            .into(viewHolder.userImageImageView);

    viewHolder.userNameTextView.setText(mCommentListDataArrayList.get(position).getUsr_nam());
    viewHolder.commentContentTextView.setText(mCommentListDataArrayList.get(position).getCom_cont());
    viewHolder.timeTextView.setText(mCommentListDataArrayList.get(position).getCom_time());

    // Listeners are reassigned on every bind, so a recycled row never keeps a click handler that
    // captured an earlier position.
    viewHolder.editImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mEditListener != null) {
          // Sends both the id and the current text, so the listener can prefill an editor without
          // looking the comment up again.
          mEditListener.onCommentEditInvoked(mCommentListDataArrayList.get(position).getCom_id(), mCommentListDataArrayList.get(position).getCom_cont());
        }
      }
    });

    viewHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // The row position is passed along with the comment id so the row to act on can be located
        // in the list.
        invokeDeleteRequest(mCommentListDataArrayList.get(position).getCom_id(), position);

      }
    });
    return rootView;
  }

  private void invokeDeleteRequest(String commentId, final int pos) {

  }

  /**
   * Cached view references for one comment_item row, stored as the root view's tag.
   */
  class ViewHolder {
    ImageView userImageImageView;
    TextView userNameTextView;
    TextView commentContentTextView;
    TextView timeTextView;
    ImageView deleteImageView;
    ImageView editImageView;
    SwipeLayout swipeLayout;
  }
}
