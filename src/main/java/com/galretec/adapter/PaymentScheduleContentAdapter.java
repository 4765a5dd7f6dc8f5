/*
 * Shows an installment schedule as expandable rows. Each row has a name, a reformatted due date,
 * an amount and an arrow icon. When a row is expanded, it also shows a nested list of that
 * installment's breakdown lines through PaymentScheduleSubcontentAdapter. The expanded flag lives
 * on each Installment object, not in the adapter, so it survives rebinding and recycling. A tap
 * flips that flag and redraws every row, and bind picks the arrow and the nested list's visibility
 * from it. When the breakdown flag passed in equals "N" in any case, taps do nothing and the arrow
 * is hidden.
 */
package com.galretec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.activities.AutoDebitActivity;
import com.galretec.networking.responses.GetAdInstalls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PaymentScheduleContentAdapter extends RecyclerView.Adapter<PaymentScheduleContentAdapter.ViewHolder> {

    private ArrayList<GetAdInstalls.ResDatas.Installment> paymentSchedulecontentList;
    private Context context;
    AutoDebitActivity activity;
    LinearLayoutManager linearLayoutManager;
    /**
     * Compared to "N" ignoring case, both in bind and in the click handler, so it must not be
     * null.
     */
    String installBreakup;

    public PaymentScheduleContentAdapter(ArrayList<GetAdInstalls.ResDatas.Installment> paymentSchedulecontentList, Context context,
                                         AutoDebitActivity activity, LinearLayoutManager linearLayoutManager, String instalBreakup){

        this.paymentSchedulecontentList = paymentSchedulecontentList;
        this.context = context;
        this.activity = activity;
        this.linearLayoutManager = linearLayoutManager;
        this.installBreakup = instalBreakup;
    }

    @Override
    public PaymentScheduleContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_payment_content, parent, false);

        return new PaymentScheduleContentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PaymentScheduleContentAdapter.ViewHolder holder, final int position) {

        holder.name.setText(paymentSchedulecontentList.get(position).getStrAutoDebitName());
        // String concatenation turns a null date into the text "null", which does not parse and is
        // therefore shown unchanged.
        holder.date.setText(formatDate("yyyy-MM-dd", "dd MMM yyyy", ""+paymentSchedulecontentList.get(position).getStrEmiDate()));
        holder.amount.setText("\u20B9 "+paymentSchedulecontentList.get(position).getStrInstallAmount());

        boolean expandable = paymentSchedulecontentList.get(position).isExpanded();

        // Expanded rows get the icon_down_arrow drawable and collapsed rows get icon_up_arrow;
        // getImage finds both by name.
        if (expandable){
            holder.expanded_icon.setImageResource(getImage("icon_down_arrow"));
        } else {
            holder.expanded_icon.setImageResource(getImage("icon_up_arrow"));
        }

        if (installBreakup.equalsIgnoreCase("N")) {
            holder.expanded_icon.setVisibility(View.GONE);
        } else {
            holder.expanded_icon.setVisibility(View.VISIBLE);
        }

        // Visibility is set on every bind because holders are reused across rows whose flags
        // differ.
        holder.linear_subcycle.setVisibility(expandable ? View.VISIBLE : View.GONE);

        ArrayList<GetAdInstalls.ResDatas.Installment.InstallListArray> subcontentList = new ArrayList<>();
        subcontentList.clear();

        ArrayList<GetAdInstalls.ResDatas.Installment.InstallListArray> subcontent;
        // An installment with an empty breakdown gets a fresh empty list, so the nested adapter
        // receives a list either way.
        if (paymentSchedulecontentList.get(position).getInstallListArr().size() > 0){
            subcontent = paymentSchedulecontentList.get(position).getInstallListArr();
        } else {
            subcontent = new ArrayList<>();
        }


        holder.payment_schedule_subcycle.setHasFixedSize(true);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        holder.payment_schedule_subcycle.setLayoutManager(new LinearLayoutManager(context,1,false));
        // A new nested adapter is made on each bind, so the nested list is rebuilt from the
        // current installment every time.
        holder.subcontentAdapter = new PaymentScheduleSubcontentAdapter(subcontent, context);
        holder.payment_schedule_subcycle.setAdapter(holder.subcontentAdapter);

    }

    public int getImage(String imageName) {
        // Looks up the drawable id by name at run time in this app's package; getIdentifier
        // returns 0 when no such drawable exists.
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
    }

    @Override
    public int getItemCount() {
        return paymentSchedulecontentList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, date, amount;
        ImageView expanded_icon;
        RecyclerView payment_schedule_subcycle;
        LinearLayout linear_subcycle, content_layout;

        PaymentScheduleSubcontentAdapter subcontentAdapter;

        ViewHolder(View view){
            super(view);

            name = (TextView)view.findViewById(R.id.name);
            date = (TextView)view.findViewById(R.id.date);
            amount = (TextView)view.findViewById(R.id.amount);

            expanded_icon = (ImageView)view.findViewById(R.id.expanded_icon);

            payment_schedule_subcycle = (RecyclerView)view.findViewById(R.id.payment_schedule_subcycle);

            linear_subcycle = (LinearLayout)view.findViewById(R.id.linear_subcycle);
            content_layout = (LinearLayout)view.findViewById(R.id.content_layout);

            content_layout.setOnClickListener(new View.OnClickListener() {
                // Set once per holder. getAdapterPosition reads the position at tap time, so the
                // tapped row's current installment is toggled rather than the one bound when the
                // holder was made.
                @Override
                public void onClick(View v) {
                    if (installBreakup.equalsIgnoreCase("N")) { } else {
                        GetAdInstalls.ResDatas.Installment expandable = paymentSchedulecontentList.get(getAdapterPosition());
                        expandable.setExpanded(!expandable.isExpanded());
                        // Redraws all rows, not just the tapped one, so its arrow and nested list
                        // pick up the flipped flag.
                        notifyDataSetChanged();
                    }
                }
            });

        }
    }
    /**
     * Turns a date string from one pattern into another, using the device's default locale. Text
     * that does not parse is returned as it is.
     */
    public static String formatDate(String inputPattern, String outputPattern, String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        String str = null;

        try {
            // DateFormat.parse need not consume the whole text, so any characters after a date
            // that matches the input pattern are ignored.
            date = inputFormat.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return inputDate;
        }
        str = outputFormat.format(date);

        return str;
    }
}
