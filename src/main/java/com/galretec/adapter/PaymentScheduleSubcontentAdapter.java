/*
 * Binds an installment's breakdown lines into the nested list of a payment-schedule row. Each line
 * gets one row with a category name and an amount after the rupee sign. Every bind also replaces
 * the row container's layout params, so only the final line carries a bottom margin.
 */
package com.galretec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.networking.responses.GetAdInstalls;

import java.util.ArrayList;

public class PaymentScheduleSubcontentAdapter extends RecyclerView.Adapter<PaymentScheduleSubcontentAdapter.ViewHolder> {

    private ArrayList<GetAdInstalls.ResDatas.Installment.InstallListArray> installListArrays;
    private Context context;

    public PaymentScheduleSubcontentAdapter(ArrayList<GetAdInstalls.ResDatas.Installment.InstallListArray> installListArrays, Context context){
        this.installListArrays = installListArrays;
        this.context = context;

    }

    @Override
    public PaymentScheduleSubcontentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_payment_subcontent, parent, false);

        return new PaymentScheduleSubcontentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PaymentScheduleSubcontentAdapter.ViewHolder holder, final int position) {

        holder.cat_name.setText(installListArrays.get(position).getStrCatName());
        holder.amount.setText("\u20B9 "+installListArrays.get(position).getStrAmount());

        // New params on every bind set both dimensions to WRAP_CONTENT, overriding whatever the
        // layout XML gave this container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Only the last position gets a bottom margin. With three lines, position 2 gets margins
        // (1,0,1,1) while positions 0 and 1 get (1,0,1,0), all in pixels.
        if (installListArrays.size() == position+1){
            params.setMargins(1,0,1,1);
        } else {
            params.setMargins(1,0,1,0);
        }

        holder.sub_content_layout.setLayoutParams(params);

    }

    @Override
    public int getItemCount() {
        // Size of the list given to the constructor; PaymentScheduleContentAdapter passes an empty
        // list rather than none.
        return installListArrays.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView cat_name, amount;
        LinearLayout sub_content_layout;

        ViewHolder(View view){
            super(view);

            cat_name = (TextView)view.findViewById(R.id.cat_name);
            amount = (TextView)view.findViewById(R.id.amount);
            sub_content_layout = (LinearLayout)view.findViewById(R.id.sub_content_layout);

        }
    }

}
