/*
 * Student switcher dialog for TransportTripDataActivitity, built in code rather than from a
 * fragment view. onCreateDialog creates an untitled full-screen Dialog, binds its ListView, fills
 * it from the activity's transportStudentProfileDatas, and shows it. Choosing a row copies its
 * index and getStud_id into the activity's studentIndex and studId, then calls setupStudentList
 * and dismisses. The activity holds the selection state, not this fragment.
 */
package com.galretec.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telratro.srvschool.R;
import com.galretec.activities.TransportTripDataActivitity;
import com.galretec.adapter.TransStudentListAdapter;
import com.galretec.model.transhistory.TransportStudentProfileData;

import java.util.ArrayList;

public class TransStudentSwitchFragment extends DialogFragment {
    private SelectListener listener;
    private ListView studentIdListView;
    private ArrayList<TransportStudentProfileData> transportStudentProfileDatas;
    TransportTripDataActivitity activity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        transportStudentProfileDatas = new ArrayList<TransportStudentProfileData>();
        // The cast ties this dialog to TransportTripDataActivitity, whose fields the click handler
        // reads and writes.
        activity = (TransportTripDataActivitity) getActivity();
        Dialog mDialog = new Dialog(getActivity());
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The full-screen flag hides the status bar while the dialog is up.
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.setContentView(R.layout.student_list_dialog);
        initViews(mDialog);

        setUpView();

        // A transparent window background means only the layout's own drawing shows.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base implementation returns no view; the dialog built in onCreateDialog is used
        // instead.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    private void initViews(Dialog mDialog) {
        studentIdListView = (ListView) mDialog.findViewById(R.id.studentListView);
    }

    private void setUpView() {
        transportStudentProfileDatas = activity.transportStudentProfileDatas;
        // Null or empty lists leave the ListView without an adapter; the click listener is still
        // set.
        if (transportStudentProfileDatas != null && transportStudentProfileDatas.size() > 0) {
            TransStudentListAdapter mAdapter = new TransStudentListAdapter(getActivity(), transportStudentProfileDatas);
            studentIdListView.setAdapter(mAdapter);
        }
        studentIdListView.setOnItemClickListener(onitemClickListener);
    }

    AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Index and id are written before setupStudentList, which runs while the dialog is
            // still showing.
            activity.studentIndex = position;
            activity.studId = transportStudentProfileDatas.get(position).getStud_id();
            activity.setupStudentList();
            dismiss();
        }
    };

    public interface SelectListener {
        public void onSelectCompleteListener();
    }

    public SelectListener getListener() {
        return listener;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }
}
