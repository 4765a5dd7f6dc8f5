/*
 * A full-screen dialog with no title lists the students held by the host FeePaymentActivity and
 * switches the fee screen to the student tapped. onCreateDialog casts the host, builds the dialog,
 * finds the list view, then binds the host helper's student list. A tap writes the chosen index
 * and id back into the host, asks it to reload fee data and closes the dialog. The host must be a
 * FeePaymentActivity, since the cast and every later field access depend on it.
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
import com.galretec.activities.FeePaymentActivity;
import com.galretec.adapter.FeeStudentListAdapter;
import com.galretec.model.feepayment.FeePaymentActivityStudentList;

import java.util.ArrayList;

public class FeeStudentSwitchFragment extends DialogFragment {
    private ListView studentIdListView;
    private ArrayList<FeePaymentActivityStudentList> studentProfileListData;
    FeePaymentActivity activity;


    /**
     * The tapped position indexes the same list the adapter was built from, so row n maps to
     * element n of studentProfileListData.
     */
    AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener()  {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            activity.studentIndex = position;
            activity.studId = studentProfileListData.get(position).getStu_id();
            // The host fields are set first because updateStudentFeeData runs right after and
            // reads the new selection.
            activity.updateStudentFeeData();
            dismiss();
        }
    };
    private SelectListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        studentProfileListData = new ArrayList<>();
        activity = (FeePaymentActivity) getActivity();
        Dialog dialog = new Dialog(getActivity());
        // requestFeature must come before setContentView, because Android rejects window features
        // once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.student_list_dialog);
        initViews(dialog);
        setUpView();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is shown here as well as being returned to the framework.
        dialog.show();
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews(Dialog dialog) {

        studentIdListView = (ListView) dialog.findViewById(R.id.studentListView);
    }

    private void setUpView() {
        // This is the host helper's own list and replaces the empty one made in onCreateDialog. If
        // it is null or empty, the list view gets no adapter, so there are no rows to tap.
        studentProfileListData = activity.helper.feePaymentActivityStudentListArrayList;

        if (studentProfileListData != null
                && studentProfileListData.size() > 0) {

            FeeStudentListAdapter studentListAdapter = new FeeStudentListAdapter(
                    getActivity(), studentProfileListData);
            studentIdListView.setAdapter(studentListAdapter);

        }

        studentIdListView.setOnItemClickListener(onitemClickListener);
    }


    public SelectListener getListener() {
        return listener;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * Callback type stored through setListener and returned by getListener.
     */
    public interface SelectListener{
        void onSelectCompleteListener();
    }

}
