/*
 * Shows one row per fee category with a four-month window of amounts, each month slot having a
 * main text, a second view and a third text. getView first resets the four main and third texts
 * and their strike-through, then works out the window's four month numbers from startMonth and
 * buttonStatus. It walks the category's month entries and fills the slot whose month matches. A
 * fully paid month shows the paid amount struck through, an unpaid one shows the fee, and a
 * part-paid one shows the balance with the fee in the third text and the second view made visible.
 */
package com.galretec.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telratro.srvschool.R;
import com.galretec.model.feeactivity.FeeActivityGetDetaliDataList;
import com.galretec.model.feeactivity.FeeCategoryArrayList;
import com.galretec.views.TextViewWithFont;

import java.util.ArrayList;

public class FeeDetailListAdapter extends BaseAdapter {
    private final FragmentActivity activity;
    private final ArrayList<FeeActivityGetDetaliDataList> feeActivityGetDetaliDataLists;
    /**
     * Selects the window: 0 keeps the start month, 1 moves it four months on and 2 moves it eight,
     * so the three values together cover twelve months; any other value behaves like 0.
     */
    private final int buttonStatus;
    /**
     * Start month as numeric text in the 0..11 scheme used below; empty text falls back to 4, and
     * non-numeric text makes Integer.parseInt throw.
     */
    private final String startMonth;

    public FeeDetailListAdapter(FragmentActivity activity, ArrayList<FeeActivityGetDetaliDataList> feeActivityGetDetaliDataLists, int buttonStatus, String startMonth) {
        super();
        this.activity = activity;
        this.feeActivityGetDetaliDataLists = feeActivityGetDetaliDataLists;
        this.buttonStatus = buttonStatus;
        this.startMonth = startMonth;
    }

    @Override
    public int getCount() {
        return feeActivityGetDetaliDataLists.size();
    }

    @Override
    public Object getItem(int position) {
        return feeActivityGetDetaliDataLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; all views below are looked up afresh on each
        // call either way.
        View rowView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.feelist_single_row, parent, false);
        } else {
            rowView = convertView;
        }
        TextViewWithFont category_lbl = (TextViewWithFont) rowView.findViewById(R.id.category_lbl);
        TextViewWithFont MonthF1 = (TextViewWithFont) rowView.findViewById(R.id.MonthF1);
        TextView MonthF2 = (TextView) rowView.findViewById(R.id.MonthF2);
        TextViewWithFont MonthF3 = (TextViewWithFont) rowView.findViewById(R.id.MonthF3);

        TextViewWithFont MonthS1 = (TextViewWithFont) rowView.findViewById(R.id.MonthS1);
        TextView MonthS2 = (TextView) rowView.findViewById(R.id.MonthS2);
        TextViewWithFont MonthS3 = (TextViewWithFont) rowView.findViewById(R.id.MonthS3);

        TextViewWithFont MonthT1 = (TextViewWithFont) rowView.findViewById(R.id.MonthT1);
        TextView MonthT2 = (TextView) rowView.findViewById(R.id.MonthT2);
        TextViewWithFont MonthT3 = (TextViewWithFont) rowView.findViewById(R.id.MonthT3);

        TextViewWithFont MonthFR1 = (TextViewWithFont) rowView.findViewById(R.id.MonthFR1);
        TextView MonthFR2 = (TextView) rowView.findViewById(R.id.MonthFR2);
        TextViewWithFont MonthFR3 = (TextViewWithFont) rowView.findViewById(R.id.MonthFR3);

        // Each slot's main and third texts and strike-through are reset before filling, so a
        // recycled row shows a dash for months with no entry instead of the last category's
        // values.
        MonthF1.setText("-");
        MonthF3.setText("");
        MonthF1.setPaintFlags(MonthF1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        MonthS1.setText("-");
        MonthS3.setText("");
        MonthS1.setPaintFlags(MonthS1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        MonthT1.setText("-");
        MonthT3.setText("");
        MonthT1.setPaintFlags(MonthT1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        MonthFR1.setText("-");
        MonthFR3.setText("");
        MonthFR1.setPaintFlags(MonthFR1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        category_lbl.setText(feeActivityGetDetaliDataLists.get(position).getFee_cat_name());
        ArrayList<FeeCategoryArrayList> fee_cat_list = feeActivityGetDetaliDataLists.get(position).getFee_cat_list();
        int futureMonth = 0;
        int month = 0;
        // The offset is added after parsing; e.g. startMonth "6" with buttonStatus 1 gives 10, and
        // with buttonStatus 2 gives 14, which the wrap below turns into 2.
        if (!startMonth.equals("")) {
            month = Integer.parseInt(startMonth);
        } else {
            month = 4;
        }

        if (buttonStatus == 0) {
        } else if (buttonStatus == 1) {
            month = month + 4;
        } else if (buttonStatus == 2) {
            month = month + 8;
        }

        // Month values run 0..11; anything above 11 wraps around. For example,
        // start 4 with status 2 gives 12, which becomes 0.
        if (month < 11 || month == 11) {
        } else {
            month = month % 12;
        }

        // The next three slot months follow by adding 1 and wrapping 11 to 0. For example, month
        // 10 gives 11, 0 and 1, and month 11 gives 0, 1 and 2.
        int secondFutureMonth = 0;
        if (month < 11) {
            secondFutureMonth = month + 1;
        } else {
            secondFutureMonth = 0;
        }
        // futureMonth holds the third slot's month, the one after secondFutureMonth, and is
        // matched against the T views.
        futureMonth = 0;
        if (secondFutureMonth < 11) {
            futureMonth = secondFutureMonth + 1;
        } else {
            futureMonth = 0;
        }
        int forthFutureMonth = 0;
        if (futureMonth < 11) {
            forthFutureMonth = futureMonth + 1;
        } else {
            forthFutureMonth = 0;
        }
        // The four window months are distinct, so each entry fills at most one slot and entries
        // whose month is outside the window are skipped; if two entries share a month, the later
        // one overwrites the texts.
        for (int i = 0; i < fee_cat_list.size(); i++) {
            // Fee_mon must be numeric text, or Integer.parseInt throws.
            int mon = Integer.parseInt(fee_cat_list.get(i).getFee_mon());
            if (mon == month) {
                String Paid_amd = fee_cat_list.get(i).getPaid_amd();
                String Fee_amt = fee_cat_list.get(i).getFee_amt();
                // Equal texts for paid and fee mean fully paid: paid "500" with fee "500" shows
                // 500 struck through. The comparison is on strings, so "500" and "500.00" count as
                // different and fall through to the later cases.
                if (Paid_amd.equals(Fee_amt)) {
                    MonthF1.setVisibility(View.VISIBLE);
                    MonthF1.setText(Paid_amd);
                    // The strike-through flag is cleared in the reset above, so a recycled row
                    // does not keep it on other amounts.
                    MonthF1.setPaintFlags(MonthF1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else if (Paid_amd.equals("0")) {
                    // Paid text of exactly "0" shows the full fee without strike-through.
                    MonthF1.setVisibility(View.VISIBLE);
                    MonthF1.setText(Fee_amt);
                } else {
                    // Otherwise the month is part-paid: the main text shows the balance, the third
                    // text the full fee, and the second view is made visible as well.
                    MonthF1.setVisibility(View.VISIBLE);
                    MonthF2.setVisibility(View.VISIBLE);
                    MonthF3.setVisibility(View.VISIBLE);
                    MonthF1.setText(fee_cat_list.get(i).getBalance_amt());
                    MonthF3.setText(fee_cat_list.get(i).getFee_amt());
                }
            } else if (mon == secondFutureMonth) {
                String Paid_amd = fee_cat_list.get(i).getPaid_amd();
                String Fee_amt = fee_cat_list.get(i).getFee_amt();
                if (Paid_amd.equals(Fee_amt)) {
                    MonthS1.setVisibility(View.VISIBLE);
                    MonthS1.setText(Paid_amd);
                    MonthS1.setPaintFlags(MonthS1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else if (Paid_amd.equals("0")) {
                    MonthS1.setVisibility(View.VISIBLE);
                    MonthS1.setText(Fee_amt);
                } else {
                    MonthS1.setVisibility(View.VISIBLE);
                    MonthS2.setVisibility(View.VISIBLE);
                    MonthS3.setVisibility(View.VISIBLE);
                    MonthS1.setText(fee_cat_list.get(i).getBalance_amt());
                    MonthS3.setText(fee_cat_list.get(i).getFee_amt());
                }
            } else if (mon == futureMonth) {
                String Paid_amd = fee_cat_list.get(i).getPaid_amd();
                String Fee_amt = fee_cat_list.get(i).getFee_amt();
                if (Paid_amd.equals(Fee_amt)) {
                    MonthT1.setVisibility(View.VISIBLE);
                    MonthT1.setText(Paid_amd);
                    MonthT1.setPaintFlags(MonthT1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else if (Paid_amd.equals("0")) {
                    MonthT1.setVisibility(View.VISIBLE);
                    MonthT1.setText(Fee_amt);
                } else {
                    MonthT1.setVisibility(View.VISIBLE);
                    MonthT2.setVisibility(View.VISIBLE);
                    MonthT3.setVisibility(View.VISIBLE);
                    MonthT1.setText(fee_cat_list.get(i).getBalance_amt());
                    MonthT3.setText(fee_cat_list.get(i).getFee_amt());
                }
            } else if (mon == forthFutureMonth) {
                String Paid_amd = fee_cat_list.get(i).getPaid_amd();
                String Fee_amt = fee_cat_list.get(i).getFee_amt();
                if (Paid_amd.equals(Fee_amt)) {
                    MonthFR1.setVisibility(View.VISIBLE);
                    MonthFR1.setText(Paid_amd);
                    MonthFR1.setPaintFlags(MonthFR1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else if (Paid_amd.equals("0")) {
                    MonthFR1.setVisibility(View.VISIBLE);
                    MonthFR1.setText(Fee_amt);
                } else {
                    MonthFR1.setVisibility(View.VISIBLE);
                    MonthFR2.setVisibility(View.VISIBLE);
                    MonthFR3.setVisibility(View.VISIBLE);
                    MonthFR1.setText(fee_cat_list.get(i).getBalance_amt());
                    MonthFR3.setText(fee_cat_list.get(i).getFee_amt());
                }
            }
        }

        return rowView;
    }
}
