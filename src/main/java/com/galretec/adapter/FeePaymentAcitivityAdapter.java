/*
 * Binds fee payment history records to ListView rows with the same display rules as FeeAdapter:
 * date, amount and invoice fall back to a dash, remarks fall back to empty text, and the icon
 * shows bounce only for status flag "N". getView inflates the row when none is recycled, looks up
 * its five views, then writes every field so a reused row shows only the current record.
 */
package com.galretec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.telratro.srvschool.R;
import com.galretec.model.feepayment.FeePaymentHistoryArrayList;
import com.galretec.views.TextViewWithFont;

import java.util.ArrayList;

public class FeePaymentAcitivityAdapter extends BaseAdapter {
    private final FragmentActivity activity;
    private final ArrayList<FeePaymentHistoryArrayList> feePaymentHistoryArrayLists;

    public FeePaymentAcitivityAdapter(FragmentActivity activity, ArrayList<FeePaymentHistoryArrayList> feePaymentHistoryArrayLists) {
        super();
        this.activity = activity;
        this.feePaymentHistoryArrayLists = feePaymentHistoryArrayLists;
    }

    @Override
    public int getCount() {
        return feePaymentHistoryArrayLists.size();
    }

    @Override
    public Object getItem(int position) {
        return feePaymentHistoryArrayLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.feepayment_activity_adapter_view, parent, false);
        }
        // Views are looked up by id on each call, since no holder is stored on the row.
        TextViewWithFont paid_date_lbl_tv = (TextViewWithFont) convertView.findViewById(R.id.paid_date_lbl_tv);
        TextViewWithFont paid_amount_lbl_tv = (TextViewWithFont) convertView.findViewById(R.id.paid_amount_lbl_tv);
        ImageView icon_image = (ImageView) convertView.findViewById(R.id.icon_image);
        TextViewWithFont paid_invo_lbl_tv = (TextViewWithFont) convertView.findViewById(R.id.paid_invo_lbl_tv);
        TextViewWithFont paid_remarks_lbl_tv = (TextViewWithFont) convertView.findViewById(R.id.paid_remarks_lbl_tv);

        String pay_date = feePaymentHistoryArrayLists.get(position).getPay_date();
        String pay_amount = feePaymentHistoryArrayLists.get(position).getPay_amount();
        String invoice = feePaymentHistoryArrayLists.get(position).getInvoice();
        String sflag = feePaymentHistoryArrayLists.get(position).getSflag();
        String remarks = feePaymentHistoryArrayLists.get(position).getRemarks();

        if (pay_date != null && !pay_date.isEmpty()) {
            paid_date_lbl_tv.setText(pay_date);
        } else {
            paid_date_lbl_tv.setText("-");
        }

        // Only the exact text "0" counts as no amount and shows a dash; any other value gets the
        // rupee sign and a space in front, e.g. "2000" becomes "₹ 2000".
        if (pay_amount != null && !pay_amount.isEmpty() && !pay_amount.equals("0")) {
            paid_amount_lbl_tv.setText("\u20b9 " + pay_amount);
        } else {
            paid_amount_lbl_tv.setText("-");
        }

        if (invoice != null && !invoice.isEmpty()) {
            paid_invo_lbl_tv.setText(invoice);
        } else {
            paid_invo_lbl_tv.setText("-");
        }

        // Remarks are never replaced by a dash; setting empty text clears a reused row's old
        // remark.
        if (remarks != null && remarks != "") {
            paid_remarks_lbl_tv.setText(remarks);
        } else {
            paid_remarks_lbl_tv.setText("");
        }

        // Any flag other than "N", including null or empty, shows the paid icon.
        if (sflag != null && sflag != "" && sflag.equals("N")) {
            icon_image.setBackgroundResource(R.drawable.fee_bounce_icon);
        } else {
            icon_image.setBackgroundResource(R.drawable.fee_paid_icon);
        }
        return convertView;
    }
}
