/*
 * RecyclerView adapter for the notification list. Each row shows a circle-cropped user avatar, the
 * user name and notification text as one styled line, and the time. Binding the last row of a list
 * of at least ten items calls the scroll listener's onScrollEnd. Tapping a row whose nb_id is not
 * "0" calls loadSpecificActiviity on NotificationActivity with that id.
 */
package com.galretec.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.activities.NoticeboardActivity;
import com.galretec.activities.NotificationActivity;
import com.galretec.helpers.CircleTransform;
import com.galretec.model.noticeboard.NoticeboardScrollListener;
import com.galretec.model.notification.NotificationResponseDatas;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {

	/**
	 * Used both as the Context for inflation, Picasso and resources, and as the target of row
	 * taps.
	 */
	private NotificationActivity mContext;
	private ArrayList<NotificationResponseDatas> mItems;
	private NoticeboardScrollListener mScrollListener;
	private NoticeboardActivity activity;
	private String mBaseUrl;

	public NotificationListAdapter(NotificationActivity context, ArrayList<NotificationResponseDatas> items, NoticeboardScrollListener scrollListener) {
		mContext = context;
		mItems = items;
		mScrollListener = scrollListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.notification_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final NotificationResponseDatas item = mItems.get(position);
		// Loads the avatar URL cropped to a circle, showing the placeholder icon until the image
		// arrives.
		Picasso.with(mContext)
		.load(item.getUsr_img())
		.transform(new CircleTransform())
		.placeholder(R.mipmap.ic_simpleplaceholder)
		.into(holder.iconImageView);
		holder.nameTextView.setText(getNotificationText(item.getUsr_name(), item.getNot_text()));
		holder.timeTextView.setText(item.getNot_time());
		// Fires only when position is at least 9 and is the last index. With 10 items it fires at
		// position 9; with 5 items it never fires, because position 4 fails the first test. It
		// fires again every time the last row is rebound.
		if (position >= 9) {
			if (position == mItems.size() - 1) {
				mScrollListener.onScrollEnd();
			}
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is captured at bind time, so this check keeps get from throwing if
				// the list has shrunk since then. The "0" test reads the current entry at that
				// position, while the id passed on comes from the item captured at bind.
				if (position < mItems.size()) {
					if (!mItems.get(position).getNb_id().equalsIgnoreCase("0")) {
						mContext.loadSpecificActiviity(item.getNb_id());
					}
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	/**
	 * Looks up its three views once, when the holder is created, so binding only sets their
	 * content.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView iconImageView;
		private TextView   nameTextView;
		private TextView   timeTextView;

		public ViewHolder(View view) {
			super(view);
			initViews(view);
		}

		private void initViews(View view) {
			iconImageView = (ImageView) view.findViewById(R.id.notificationItem_icon_ImageView1);
			nameTextView = (TextView) view.findViewById(R.id.notificationItem_name_TextView1);
			timeTextView = (TextView) view.findViewById(R.id.notificationItem_time_TextView1);
		}
	}

	/**
	 * Builds one line from both parts. The name gets one font; the text follows after a single
	 * space in another font and gray #595959. Name "Ana" with text "replied" yields "Ana replied".
	 * A null name leaves a leading space before the text; both null yields an empty builder.
	 */
	private SpannableStringBuilder getNotificationText(String name, String text) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
		if (name != null) {
			SpannableString nameSpannableString = new SpannableString(name);
			CalligraphyTypefaceSpan robotoBoldCalligraphyTypefaceSpan = new CalligraphyTypefaceSpan(
					TypefaceUtils.load(mContext.getAssets(), mContext.getResources().getString(R.string.font_AndadaSC_Regular)));
			nameSpannableString.setSpan(robotoBoldCalligraphyTypefaceSpan, 0, nameSpannableString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableStringBuilder.append(nameSpannableString);
		}
		if (text != null) {
			SpannableString textSpannableString = new SpannableString(text);
			CalligraphyTypefaceSpan robotoLightCalligraphyTypefaceSpan = new CalligraphyTypefaceSpan(
					TypefaceUtils.load(mContext.getAssets(), mContext.getResources().getString(R.string.font_AndadaSC_Regular_otf)));
			textSpannableString.setSpan(robotoLightCalligraphyTypefaceSpan, 0, textSpannableString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#595959")), 0,
					textSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableStringBuilder.append(" ");
			spannableStringBuilder.append(textSpannableString);
		}
		return spannableStringBuilder;
	}


}
