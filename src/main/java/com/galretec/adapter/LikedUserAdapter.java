/*
 * Shows the users who liked an item as a RecyclerView list. Each row shows the like's title as a
 * name, its subtitle as a time, and the user's picture loaded by Picasso and cut to a circle, with
 * a placeholder until the picture arrives. The list passed to the constructor is used directly for
 * the item count and for binding.
 */
package com.galretec.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.helpers.CircleTransform;
import com.galretec.model.LikeListData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LikedUserAdapter extends RecyclerView.Adapter<LikedUserAdapter.ViewHolder> {

    private ArrayList<LikeListData> mLikedUserArrayList;
    private Context mContext;
    private String mBaseUrl;

    public LikedUserAdapter(Context context, ArrayList<LikeListData> likedUserArrayList) {

        mContext = context;
        mLikedUserArrayList = likedUserArrayList;
        initSharedPreferences();
    }

    /**
     * Reads the likeduserbaseurl string from the parent_app preferences, which is empty when not
     * stored.
     */
    private void initSharedPreferences() {

        SharedPreferences sharedPrefs = mContext.getSharedPreferences("parent_app", Context.MODE_PRIVATE);
        mBaseUrl = sharedPrefs.getString("likeduserbaseurl", "");
    }

    @Override
    public LikedUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent with attachToRoot false applies the list's layout params but
        // leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.liked_usr_list_item, parent, false);
        return new LikedUserAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LikedUserAdapter.ViewHolder holder, int position) {

        holder.likeTimeTextView.setText(mLikedUserArrayList.get(position).getLike_stit());
        holder.userNameTextView.setText(mLikedUserArrayList.get(position).getLike_tit());
        // Uri.parse takes the image string as given. The placeholder shows while loading, and the
        // circle transform is applied before display.
        Picasso.with(mContext)
                .load(Uri.parse(mLikedUserArrayList.get(position).getUsr_img()))
                .transform(new CircleTransform())
                .placeholder(R.mipmap.ic_simpleplaceholder)
                .into(holder.userIconImageView);
    }

    @Override
    public int getItemCount() {

        return mLikedUserArrayList.size();
    }

    /**
     * Finds the three row views once per created holder so binding does not search the row again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView userIconImageView;
        TextView userNameTextView, likeTimeTextView;

        public ViewHolder(View itemView) {

            super(itemView);

            userIconImageView = (ImageView) itemView.findViewById(R.id.liked_usr_list_item_UserIcon_ImageView);
            userNameTextView = (TextView) itemView.findViewById(R.id.liked_usr_list_item_UserName_TextView);
            likeTimeTextView = (TextView) itemView.findViewById(R.id.liked_usr_list_item_Time_TextView);
        }
    }
}
