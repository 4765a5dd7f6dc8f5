/*
 * Binds fee payment history records to RecyclerView rows that show date, amount, invoice, remarks
 * and a status icon. onCreateViewHolder inflates the row layout, and the ViewHolder looks up its
 * five views once. onBindViewHolder then reads the record at the position and writes each field,
 * putting a dash for a missing date, amount or invoice and choosing the icon from the status flag.
 * FeePaymentAcitivityAdapter applies the same field rules to a plain ListView.
 */
package com.galretec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.model.feepayment.FeePaymentHistoryArrayList;
import com.galretec.views.TextViewWithFont;

import java.util.ArrayList;

public class FeeAdapter extends RecyclerView.Adapter<FeeAdapter.ViewHolder> {
    private final FragmentActivity activity;
    private final ArrayList<FeePaymentHistoryArrayList> feePaymentHistoryArrayLists;

    public FeeAdapter(FragmentActivity activity, ArrayList<FeePaymentHistoryArrayList> feePaymentHistoryArrayLists) {
        this.activity = activity;
        this.feePaymentHistoryArrayLists = feePaymentHistoryArrayLists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.feepayment_activity_adapter_view, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        String pay_date = feePaymentHistoryArrayLists.get(i).getPay_date();
        String pay_amount = feePaymentHistoryArrayLists.get(i).getPay_amount();
        String invoice = feePaymentHistoryArrayLists.get(i).getInvoice();
        String sflag = feePaymentHistoryArrayLists.get(i).getSflag();
        String remarks = feePaymentHistoryArrayLists.get(i).getRemarks();

        // Each field is written on every bind, so a recycled holder never keeps the previous
        // record's values; a null or empty date shows a dash.
        if (pay_date != null && !pay_date.isEmpty()) {
            viewHolder.paid_date_lbl_tv.setText(pay_date);
        } else {
            viewHolder.paid_date_lbl_tv.setText("-");
        }

        // Only the exact text "0" counts as no payment and shows a dash, so "0.00" still gets the
        // rupee sign; otherwise the sign and a space prefix the raw text, e.g. "1500" shows as "₹
        // 1500".
        if (pay_amount != null && !pay_amount.isEmpty() && !pay_amount.equals("0")) {
            viewHolder.paid_amount_lbl_tv.setText("\u20b9 " + pay_amount);
        } else {
            viewHolder.paid_amount_lbl_tv.setText("-");
        }

        if (invoice != null && !invoice.isEmpty()) {
            viewHolder.paid_invo_lbl_tv.setText(invoice);
        } else {
            viewHolder.paid_invo_lbl_tv.setText("-");
        }

        // Remarks fall back to empty text rather than a dash, which still clears an old remark on
        // a recycled holder.
        if (remarks != null && remarks != "") {
            viewHolder.paid_remarks_lbl_tv.setText(remarks);
        } else {
            viewHolder.paid_remarks_lbl_tv.setText("");
        }

        // Only a flag equal to "N" shows the bounce icon; null, empty or any other value shows the
        // paid icon.
        if (sflag != null && sflag != "" && sflag.equals("N")) {
            viewHolder.icon_image.setBackgroundResource(R.drawable.fee_bounce_icon);
        } else {
            viewHolder.icon_image.setBackgroundResource(R.drawable.fee_paid_icon);
        }

    }

    @Override
    public int getItemCount() {
        return feePaymentHistoryArrayLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type makes each position its own type, so a holder is
        // only reused for the same position it was created for.
        return position;
    }

    /**
     * Holds the row's views found once in initViews, so onBindViewHolder does no lookups.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder{
        TextViewWithFont paid_date_lbl_tv;
        TextViewWithFont paid_amount_lbl_tv;
        ImageView icon_image;
        TextViewWithFont paid_invo_lbl_tv;
        TextViewWithFont paid_remarks_lbl_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(@NonNull View itemView) {
            paid_date_lbl_tv = (TextViewWithFont) itemView.findViewById(R.id.paid_date_lbl_tv);
            paid_amount_lbl_tv = (TextViewWithFont) itemView.findViewById(R.id.paid_amount_lbl_tv);
            icon_image = (ImageView) itemView.findViewById(R.id.icon_image);
            paid_invo_lbl_tv = (TextViewWithFont) itemView.findViewById(R.id.paid_invo_lbl_tv);
            paid_remarks_lbl_tv = (TextViewWithFont) itemView.findViewById(R.id.paid_remarks_lbl_tv);
        }
    }
}
