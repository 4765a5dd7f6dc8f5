/*
 * Feeds a ListView with contact rows, each showing a name, a department and a call button over a
 * colored circle. getView inflates one of three row layouts, chosen by screen density, only when
 * no recycled view is passed in. It stores the row's child views in a ViewHolder kept as the row's
 * tag, then rebinds text, circle color and click handling for the current position on every call.
 * The call button checks the CALL_PHONE permission at click time: without it, the activity is
 * asked to request the permission; with it, a call intent is started for that row's number.
 */
package com.galretec.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telratro.srvschool.R;
import com.galretec.constants.ViewConstants;
import com.galretec.helpers.ContactDirectoryHelper;
import com.galretec.model.contact.ContactDirectoryListData;
import com.galretec.utils.Utils;

import java.util.List;

public class ContactDirectoryListAdapter extends BaseAdapter {

	private Activity activity;
	List<ContactDirectoryListData> contactDirectoryList;
	ContactDirectoryHelper helper;
	/**
	 * Request code passed to requestPermissions; the activity's permission-result callback
	 * receives it to tell this request apart.
	 */
	private static final int REQUEST_CALL_PHONE = 2;
	private static String[] PERMISSIONS_STORAGE = { Manifest.permission.CALL_PHONE };
	/**
	 * Filled once in the constructor from a resource array; drawCircle indexes it with position %
	 * 9, so the array needs at least nine entries that Color.parseColor accepts.
	 */
	private String[] circleColor;

	public ContactDirectoryListAdapter(Activity activity,
			List<ContactDirectoryListData> contactDirectoryList,
			ContactDirectoryHelper helper) {
		this.activity = activity;
		this.contactDirectoryList = contactDirectoryList;
		this.helper = helper;
		circleColor = activity.getResources().getStringArray(
				R.array.circle_color);
	}

	@Override
	public int getCount() {
		return contactDirectoryList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return contactDirectoryList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView;
		rowView = convertView;
		ViewHolder viewHolder = new ViewHolder();

		if (convertView == null) {

			// Density picks the layout: at or above X_HIGH_LEVEL gives the xlarge row, strictly
			// between HIGH_LEVEL and X_HIGH_LEVEL gives the large row, and anything at or below
			// HIGH_LEVEL gives the default row.
			float density = Utils.getScreenDensity(activity);
			if (density >= ViewConstants.X_HIGH_LEVEL) {
				rowView = inflater.inflate(
						R.layout.contact_directory_single_row_xlarge, null);
			} else if (density > ViewConstants.HIGH_LEVEL
					&& density < ViewConstants.X_HIGH_LEVEL) {
				rowView = inflater.inflate(
						R.layout.contact_directory_single_row_large, null);
			} else {
				rowView = inflater.inflate(
						R.layout.contact_directory_single_row, null);
			}

			viewHolder.name = (TextView) rowView.findViewById(R.id.name);
			viewHolder.department = (TextView) rowView
					.findViewById(R.id.dept_name);
			viewHolder.callButton = (ImageView) rowView
					.findViewById(R.id.call_button);
			viewHolder.callLL = (LinearLayout) rowView
					.findViewById(R.id.callLL);

			// Keeping the holder in the tag lets recycled rows skip the findViewById lookups in
			// the else branch.
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		viewHolder.name.setText(contactDirectoryList.get(position).getCon_name());
		viewHolder.department.setText(contactDirectoryList.get(position)
				.getCon_dept());
		// The position rides on the button's tag and is read back in onClick, so the call targets
		// the row as last bound; rebinding a recycled row overwrites it.
		viewHolder.callButton.setTag(Integer.valueOf(position));
		// Redrawn on every bind because a recycled row still carries the circle color of the
		// position it last showed.
		drawCircle(viewHolder.callLL, position);
		viewHolder.callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked at each click rather than once, so a permission granted or revoked later
				// takes effect on the next tap.
				if (ContextCompat.checkSelfPermission(activity,
						Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					// We don't have permission so prompt the user
					ActivityCompat.requestPermissions(activity,
							PERMISSIONS_STORAGE, REQUEST_CALL_PHONE);
				} else {
					Intent call = new Intent(Intent.ACTION_CALL);
					call.setData(Uri.parse("tel:"
							+ contactDirectoryList
							.get((Integer) v.getTag()).getCon_dphn()));
					activity.startActivity(call);
				}
			}
		});
		return rowView;
	}

	private void drawCircle(LinearLayout linearLayout, int position) {
		// Colors cycle every nine rows; for example, position 11 gives index 2, the same color as
		// position 2.
		int pathwayColor = position % 9;
		// Both gradient stops use the same color, so the oval is one solid fill whatever this
		// height is, including zero before layout.
		int height = linearLayout.getHeight();

		ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
		mDrawable.getPaint().setShader(
				new LinearGradient(0, 0, 0, height, Color
						.parseColor(circleColor[pathwayColor]), Color
						.parseColor(circleColor[pathwayColor]),
						Shader.TileMode.REPEAT));

		// show circle shape
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			linearLayout.setBackgroundDrawable(mDrawable);
		else
			linearLayout.setBackground(mDrawable);

	}

	/**
	 * Caches a row's child views so a recycled row is rebound without searching its view tree
	 * again.
	 */
	public class ViewHolder {
		TextView name;
		TextView department;
		ImageView callButton;
		LinearLayout callLL;
	}

}
