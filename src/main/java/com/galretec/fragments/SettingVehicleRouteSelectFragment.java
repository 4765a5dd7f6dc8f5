/*
 * Shows a full-screen, untitled dialog listing the vehicle routes held by a
 * TransportAllLiveViewActivity, with a search box that narrows the list. onCreateDialog reads the
 * route list, builds the window and finds the list and search field. setUpView then binds the
 * adapter and connects the text watcher to it. Each text change passes the whole current text to
 * the adapter's filter.
 */
package com.galretec.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telratro.srvschool.R;
import com.galretec.activities.TransportAllLiveViewActivity;
import com.galretec.adapter.SettingVehicleListAdapter;
import com.galretec.model.tripdata.SettingVehicleRouteListData;
import com.galretec.views.EditTextWithFont;

import java.util.ArrayList;

public class SettingVehicleRouteSelectFragment extends DialogFragment{

	private SettingVehicleListAdapter adapter;
	private ArrayList<SettingVehicleRouteListData> settingVehicleRouteListData;

	private ListView vehicleListView;
	private EditTextWithFont groupSearch_ET;
	private SelectListener listener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The routes are the host activity's list; setUpView builds the adapter when it holds any.
		settingVehicleRouteListData = ((TransportAllLiveViewActivity) getActivity()).settingVehicleRouteListData;
		Dialog dialog = new Dialog(getActivity());
		// Window features have to be requested before setContentView, so the no-title request
		// comes first.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.vehicle_list_dialog);

		initViews(dialog);
		setUpView();
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Delegates to the default, because the dialog's content comes from onCreateDialog.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initViews(Dialog dialog) {
		vehicleListView = (ListView) dialog.findViewById(R.id.vechListView);
		groupSearch_ET = (EditTextWithFont) dialog.findViewById(R.id.groupSearchET);
	}

	private void setUpView() {
		if (settingVehicleRouteListData != null && settingVehicleRouteListData.size() > 0) {
			// The adapter is kept in a field because the text watcher registered below filters
			// through it.
			adapter = new SettingVehicleListAdapter(getActivity(), settingVehicleRouteListData);
			vehicleListView.setAdapter(adapter);
		}
		vehicleListView.setOnItemClickListener(onitemClickListener);
		groupSearch_ET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// With no routes there is no adapter, and typing has no effect.
				if (adapter != null) {
					// Filter.filter does its work asynchronously and publishes results on the UI
					// thread. Each call passes the full current text, so clearing the box back to
					// an empty string is also sent as a filter request.
					adapter.getFilter().filter(s.toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});

	}

	AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	public SelectListener getListener() {
		return listener;
	}

	public void setListener(SelectListener listener) {
		this.listener = listener;
	}

	public interface SelectListener {
		void onSelectCompleteListener();
	}

}
