/*
 * Fills ListView rows with a fee summary: due amount, due date, paid amount, last payment date and
 * total due. All of these are read from the first status object in the list. Amounts are shown
 * with a rupee sign unless the value is null, empty or "0", in which case a dash is shown. Dates
 * are wrapped in "(As on ...)" or replaced by a dash when missing. The row count follows the list
 * size, but only a freshly inflated row has its values written.
 */
package com.galretec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import com.telratro.srvschool.R;
import com.galretec.model.feeactivity.FeeActivityGetDataStatus;
import com.galretec.views.ButtonWithCustomFont;
import com.galretec.views.TextViewWithFont;

import java.util.ArrayList;

public class FeeStatusListAdapter extends BaseAdapter {

    private final FragmentActivity activity;
    private final ArrayList<FeeActivityGetDataStatus> feeActivityGetDataStatuses;

    public FeeStatusListAdapter(FragmentActivity activity,ArrayList<FeeActivityGetDataStatus> feeActivityGetDataStatuses) {
        this.activity = activity;
        this.feeActivityGetDataStatuses = feeActivityGetDataStatuses;
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, so getView and its get(0) reads are never reached in that
        // case.
        return feeActivityGetDataStatuses.size();
    }

    @Override
    public Object getItem(int position) {
        return feeActivityGetDataStatuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = new FeeStatusListAdapter.ViewHolder();
        View rowView = convertView;
        if (rowView == null) {

            // Inflating with a null parent means layout_ attributes on the row's root element are
            // not applied against the list.
            rowView = inflater.inflate(R.layout.fee_status_fragment_list, null);
            /** find the views of the row */
            holder.due_lbl = (TextViewWithFont) rowView.findViewById(R.id.due_lbl);
            holder.due_amount = (TextViewWithFont) rowView.findViewById(R.id.due_amount);
            holder.due_date = (TextViewWithFont) rowView.findViewById(R.id.due_date);
            holder.pay_due_btn = (ButtonWithCustomFont) rowView.findViewById(R.id.pay_due_btn);
            holder.total_due_date = (TextViewWithFont) rowView.findViewById(R.id.total_due_date);
            holder.total_amount = (TextViewWithFont) rowView.findViewById(R.id.total_amount);
            holder.pay_total_btn = (ButtonWithCustomFont) rowView.findViewById(R.id.pay_total_btn);
            holder.paid_date = (TextViewWithFont) rowView.findViewById(R.id.paid_date);
            holder.paid_amount = (TextViewWithFont) rowView.findViewById(R.id.paid_amount);

            /** getting the get data status response */
            String fee_dues = feeActivityGetDataStatuses.get(0).getFee_dues();
            String fees_due = feeActivityGetDataStatuses.get(0).getFees_due();
            String fees_ddat = feeActivityGetDataStatuses.get(0).getFees_ddat();
            String fees_tdue = feeActivityGetDataStatuses.get(0).getFees_tdue();
            String fee_paid = feeActivityGetDataStatuses.get(0).getFee_paid();
            String fees_lpaydt = feeActivityGetDataStatuses.get(0).getFees_lpaydt();
            feeActivityGetDataStatuses.get(0).getOnline_pay();

            // Only the exact code "O" changes the label. Any other value, including null, leaves
            // the text the layout defines.
            if ("O".equals(fee_dues)){
                holder.due_lbl.setText("Overdue");
            }


            // The null check runs first, so equals and isEmpty are never called on null. For
            // example, "1500" becomes "₹ 1500", while "0" or "" becomes "-".
            if (fees_due != null && !fees_due.equals("0") && !fees_due.isEmpty()) {
                holder.due_amount.setText("\u20b9 " + fees_due);
            } else {
                holder.due_amount.setText("-");
            }

            // A non-empty date string is shown unchanged inside "(As on " and ")". A null or empty
            // date becomes "-".
            if (fees_ddat != null && !fees_ddat.isEmpty()) {
                holder.due_date.setText("(As on " + fees_ddat + ")");
            } else {
                holder.due_date.setText("-");
            }

            if (fee_paid != null && !fee_paid.equals("0") && !fee_paid.isEmpty()) {
                holder.paid_amount.setText("\u20b9 " + fee_paid);
            } else {
                holder.paid_amount.setText("-");
            }

            if (fees_lpaydt != null && !fees_lpaydt.isEmpty()) {
                holder.paid_date.setText("(As on " + fees_lpaydt + ")");
            } else {
                holder.paid_date.setText("-");
            }

            // The total follows the same rule as the due amount. total_due_date and both pay
            // buttons are looked up above but left as the layout defines them.
            if (fees_tdue != null && !fees_tdue.equals("0") && !fees_tdue.isEmpty()) {
                holder.total_amount.setText("\u20b9 " + fees_tdue);
            } else {
                holder.total_amount.setText("-");
            }

        } else {
            // A reused row takes its holder from the view tag and keeps whatever text was written
            // when it was first inflated.
            holder = (FeeStatusListAdapter.ViewHolder) rowView.getTag();
        }

        return rowView;
    }

    /**
     * Holds the row's views so that a row can reach them without calling findViewById again.
     */
    public class ViewHolder {

         TextViewWithFont due_lbl, due_amount, due_date, total_due_date,total_amount, paid_date, paid_amount;
         ButtonWithCustomFont pay_due_btn, pay_total_btn;

    }
}
