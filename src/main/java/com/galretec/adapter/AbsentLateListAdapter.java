/*
 * Backs a list of absence/late records that mixes two row kinds: entries whose days value is "H"
 * become month headers, and all others become detail rows. A header row shows only the record's
 * dates text. A detail row shows days, dates and a count, and the count gets a filled oval
 * background. The oval's colour is taken from a string-array resource by list position. The row
 * layout is picked once per inflated view from the screen density.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telratro.srvschool.R;
import com.galretec.constants.ViewConstants;
import com.galretec.model.absent.AbsentLateDataDetail;
import com.galretec.utils.Utils;

import java.util.List;

public class AbsentLateListAdapter extends BaseAdapter {
	private Activity activity;
	List<AbsentLateDataDetail> absentDataList;

	/**
	 * Colour strings loaded once in the constructor. Each is passed to Color.parseColor, and at
	 * least nine entries are needed because drawCircle indexes it by position % 9.
	 */
	private String[] circleColor;

	public AbsentLateListAdapter(FragmentActivity absentLateFragment2,
			List<AbsentLateDataDetail> absentList) {
		this.activity = absentLateFragment2;
		this.absentDataList = absentList;
		circleColor = absentLateFragment2.getResources().getStringArray(
				R.array.circle_color);
	}

	@Override
	public int getCount() {
		return absentDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return absentDataList.get(position);
	}

	/** Rows whose days value is "H" are month headers (type 0); all others are entries (type 1). */
	@Override
	public int getItemViewType(int position) {
		return absentDataList.get(position).getDays().equals("H") ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the range of getItemViewType (0 and 1), so the list only hands back a
		// recycled view of the same kind.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		int type = getItemViewType(position);
		String days = absentDataList.get(position).getDays();
		// Only a fresh view is inflated here. A recycled view keeps the layout it was first
		// inflated with, even if the density bucket would differ.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			float densityLevel = Utils.getScreenDensity(activity);
			// A density equal to or above X_HIGH_LEVEL gets the xlarge entry layout. A density
			// strictly between HIGH_LEVEL and X_HIGH_LEVEL gets the large one, and anything else,
			// including exactly HIGH_LEVEL, gets the base one. Headers use the same layout in all
			// three branches.
			if (densityLevel >= ViewConstants.X_HIGH_LEVEL) {
				if (type == 0) {
					view = inflater.inflate(R.layout.absentlate_adapter_header_view,
							parent, false);
				} else {

					view = inflater.inflate(R.layout.absentlate_adapter_view_xlarge,
							parent, false);
				}
			} else if (densityLevel > ViewConstants.HIGH_LEVEL
					&& densityLevel < ViewConstants.X_HIGH_LEVEL) {
				if (type == 0) {
					view = inflater.inflate(R.layout.absentlate_adapter_header_view,
							parent, false);
				} else {
					view = inflater.inflate(R.layout.absentlate_adapter_view_large,
							parent, false);
				}
			} else {
				if (type == 0) {
					view = inflater.inflate(R.layout.absentlate_adapter_header_view,
							parent, false);
				} else {
					view = inflater.inflate(R.layout.absentlate_adapter_view, parent,
							false);
				}
			}
		}

		if (type == 0) {
			TextView header_txt = (TextView) view
					.findViewById(R.id.current_month_lbl_txt);
			header_txt.setText(absentDataList.get(position).getDates());
		} else {
			TextView days_tv = (TextView) view.findViewById(R.id.days);
			TextView dates_tv = (TextView) view.findViewById(R.id.dates);
			TextView cnt_tv = (TextView) view.findViewById(R.id.countTV);
			days_tv.setText(absentDataList.get(position).getDays());
			dates_tv.setText(absentDataList.get(position).getDates());
			cnt_tv.setText(absentDataList.get(position).getCnt());
			// Runs on every bind, recycled or not, so the circle colour follows the row's current
			// position.
			drawCircle(cnt_tv, position);
		}
		return view;
	}

	/** This method will draw Circle based on position. */
	private void drawCircle(TextView shapeTV, int position) {
		// The gradient's end point is the view's current height, which is 0 before the view has
		// been laid out.
		int radius = shapeTV.getHeight();
		// For example, position 11 gives 11 % 9 = 2, so the third colour is used. Positions 2, 11
		// and 20 share a colour.
		int color = position % 9;
		ShapeDrawable circleDraw = new ShapeDrawable(new OvalShape());
		// Both gradient ends use the same colour, so the oval draws as a solid fill.
		circleDraw.getPaint().setShader(
				new LinearGradient(0.0f, 0.0f, 0.0f, radius, Color
						.parseColor(circleColor[color]), Color
						.parseColor(circleColor[color]), Shader.TileMode.REPEAT));
		// setBackground only exists from API 16, so older versions fall back to
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			shapeTV.setBackgroundDrawable(circleDraw);
		} else {
			shapeTV.setBackground(circleDraw);
		}
	}

}
