/*
 * Binds a list of payment-history entries to a RecyclerView, one row per entry showing the invoice
 * name, paid date and amount. onCreateViewHolder inflates each row and ViewHolder looks up its
 * three text views once. onBindViewHolder then fills those views from the entry at the bound
 * position.
 */
package com.galretec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.networking.responses.PaymentHistoryResponse;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.ViewHolder> {

    private ArrayList<PaymentHistoryResponse.ResDatas.PaymentHistoryList> paymentHistoryArrayList;
    private Context context;

    public PaymentHistoryAdapter(ArrayList<PaymentHistoryResponse.ResDatas.PaymentHistoryList> paymentHistoryArrayList, Context context){
        this.paymentHistoryArrayList = paymentHistoryArrayList;
        this.context = context;

    }

    @Override
    public PaymentHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's XML layout params are kept
        // and RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_new_payment_history, parent, false);

        return new PaymentHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PaymentHistoryAdapter.ViewHolder holder, final int position) {

        holder.payment_inv.setText(paymentHistoryArrayList.get(position).getStrInvoiceName());
        holder.payment_date_time.setText(paymentHistoryArrayList.get(position).getStrPaidDate());
        // The amount follows the rupee sign and a space exactly as the entry gives it, with no
        // number formatting.
        holder.payment_amount.setText("\u20B9 "+paymentHistoryArrayList.get(position).getStrAmount());

    }
    @Override
    public int getItemCount() {
        // Reads the size of the list passed in, so the adapter needs a non-null list.
        return paymentHistoryArrayList.size();
    }

    /**
     * Holds the three text views found once per inflated row, so binding does no view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView payment_inv, payment_date_time, payment_amount;

        ViewHolder(View view){
            super(view);

            payment_inv = (TextView)view.findViewById(R.id.payment_inv);
            payment_date_time = (TextView)view.findViewById(R.id.payment_date_time);
            payment_amount = (TextView)view.findViewById(R.id.payment_amount);

        }
    }
}
