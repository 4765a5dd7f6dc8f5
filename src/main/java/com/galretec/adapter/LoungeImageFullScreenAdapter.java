/*
 * Pager adapter that shows one full-screen, zoomable image per DocumentData item, loaded from the
 * item's URL. Each page is inflated when the pager asks for it and removed in destroyItem. The
 * inflated layout root also serves as the page key object, so isViewFromObject compares views by
 * identity.
 */
package com.galretec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telratro.srvschool.R;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.lounge.DocumentData;

import java.util.ArrayList;

public class LoungeImageFullScreenAdapter extends PagerAdapter {

	private final Activity _activity;
	private final ArrayList<DocumentData> documentDataArrayList;
	private LayoutInflater inflater;

	public LoungeImageFullScreenAdapter(Activity activity, ArrayList<DocumentData> documentDataArrayList) {
		this._activity = activity;
		this.documentDataArrayList = documentDataArrayList;
	}

	@Override
	public int getCount() {
		return this.documentDataArrayList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The cast assumes the page layout's root is a RelativeLayout. Any other root type would
		// throw ClassCastException here and in destroyItem.
		return view == ((RelativeLayout) object);
	}

	@SuppressLint("InflateParams")
	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		// The inflater is fetched again for every page; the field only keeps the most recent one.
		this.inflater = (LayoutInflater) this._activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View imagelayout = this.inflater.inflate(R.layout.lounge_full_screen_content, container, false);
		MenorImageView imgDisplay = (MenorImageView) imagelayout.findViewById(R.id.imageView);
		imgDisplay.setImageUrl(this.documentDataArrayList.get(position).getItm_url(), false);
		imgDisplay.setMaxZoom(4f);
		((ViewPager) container).addView(imagelayout);
		// The layout root is returned as the key object that isViewFromObject and destroyItem
		// receive.
		return imagelayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}

}
