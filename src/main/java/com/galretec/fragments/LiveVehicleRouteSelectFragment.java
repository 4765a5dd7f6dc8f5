/*
 * Builds a dialog listing the live vehicle routes held by the host TransportAllLiveViewActivity,
 * through LiveVehicleListAdapter. Each change in the search box runs the adapter's filter with the
 * typed text. Tapping a row dismisses the dialog and then calls the listener set by setListener,
 * which receives no row or position.
 */
package com.galretec.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.ListView;

import com.telratro.srvschool.R;
import com.galretec.activities.TransportAllLiveViewActivity;
import com.galretec.adapter.LiveVehicleListAdapter;
import com.galretec.views.EditTextWithFont;

import java.util.ArrayList;

/**
 * Dialog listing the live vehicle routes that the activity stored before showing it, with a
 * search box that filters them; choosing a row closes it and tells the listener.
 */
public class LiveVehicleRouteSelectFragment extends DialogFragment {

	/**
	 * Uses the listener type declared by SettingVehicleRouteSelectFragment; null means a tap only
	 * closes the dialog.
	 */
	private SettingVehicleRouteSelectFragment.SelectListener listener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		// requestFeature must come before setContentView, or Android throws when the content is
		// already set.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.vehicle_list_dialog);
		ListView vehicleListView = (ListView) dialog.findViewById(R.id.vechListView);
		EditTextWithFont groupSearch_ET = (EditTextWithFont) dialog.findViewById(R.id.groupSearchET);
		// The cast requires this dialog to be shown from TransportAllLiveViewActivity; any other
		// host throws ClassCastException.
		TransportAllLiveViewActivity activity = (TransportAllLiveViewActivity) getActivity();
		// A null route list on the activity is replaced by an empty one, so the dialog then opens
		// with no rows.
		final LiveVehicleListAdapter adapter = new LiveVehicleListAdapter(activity,
				activity.liveVehicleRouteListData != null ? activity.liveVehicleRouteListData : new ArrayList<>());
		vehicleListView.setAdapter(adapter);
		vehicleListView.setOnItemClickListener((parent, view, position, id) -> {
			// Dismisses before notifying, so the listener runs with the dialog already closing.
			dismiss();
			if (listener != null) {
				listener.onSelectCompleteListener();
			}
		});
		groupSearch_ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters on every keystroke; Android's Filter works asynchronously and publishes
				// the result later.
				adapter.getFilter().filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		// Transparent window background, so only the layout's own drawn background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	/**
	 * Must be called before a row is tapped for the selection to reach anyone.
	 */
	public void setListener(SettingVehicleRouteSelectFragment.SelectListener listener) {
		this.listener = listener;
	}
}
