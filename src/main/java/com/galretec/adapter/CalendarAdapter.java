/*
 * Backs a month grid with 42 date cells. refreshDays fills the static dayString list from the
 * Sunday on or before the 1st of the shown month; getView formats each cell, greying days outside
 * the month, marking days listed in items and highlighting the selected date or, with none chosen,
 * today. setSelected moves the highlight when a cell is tapped. Call refreshDays after changing
 * month, and setItems before the grid redraws.
 */
package com.galretec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telratro.srvschool.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Month grid of the calendar: six weeks from the Sunday on or before the 1st, each cell a
 * yyyy-MM-dd string in dayString; days of the shown month with events are marked.
 */
public class CalendarAdapter extends BaseAdapter {

    /**
     * Static, so every CalendarAdapter instance and other code share one list; refreshDays in any
     * instance replaces its content.
     */
    public static List<String> dayString = new ArrayList<>();

    private final Context context;
    private final GregorianCalendar month;
    private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Taken once when the adapter is created, so today does not change while the adapter lives.
     */
    private final String today = df.format(Calendar.getInstance().getTime());
    private ArrayList<String> items = new ArrayList<>();
    private View selectedView;
    private String selectedDate;

    public CalendarAdapter(Context context, GregorianCalendar month) {
        this.context = context;
        this.month = month;
        refreshDays();
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public void refreshDays() {
        dayString.clear();
        GregorianCalendar day = (GregorianCalendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Steps back to Sunday; for example a 1st that falls on Wednesday (DAY_OF_WEEK 4) moves
        // back 4 − 1 = 3 days.
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        // Always 42 cells, six full weeks, enough for any month whatever weekday it starts on.
        for (int i = 0; i < 42; i++) {
            dayString.add(df.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public int getCount() {
        return dayString.size();
    }

    @Override
    public Object getItem(int position) {
        return dayString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_grid_item, parent, false);
        }
        String date = dayString.get(position);
        String[] parts = date.split("-");
        // Compares only the month part; the string month is 1-based while Calendar.MONTH is
        // 0-based, hence the +1.
        boolean inMonth = Integer.parseInt(parts[1]) == month.get(Calendar.MONTH) + 1;
        TextView dayView = (TextView) convertView.findViewById(R.id.date);
        dayView.setText(String.valueOf(Integer.parseInt(parts[2])));
        dayView.setTextColor(inMonth ? Color.BLACK : Color.LTGRAY);
        // Event marker only for in-month dates found in items, which must hold the same yyyy-MM-dd
        // form.
        convertView.findViewById(R.id.date_icon).setVisibility(inMonth && items.contains(date) ? View.VISIBLE : View.INVISIBLE);
        // Until setSelected is called, today's cell is the highlighted one.
        boolean selected = date.equals(selectedDate != null ? selectedDate : today);
        convertView.setBackgroundColor(selected ? Color.rgb(187, 222, 251) : Color.TRANSPARENT);
        // Kept so setSelected can clear this view's highlight when another cell is chosen.
        if (selected) selectedView = convertView;
        return convertView;
    }

    /**
     * Clears the previously highlighted view, then records and highlights the tapped view and its
     * date.
     */
    public void setSelected(View view, String date) {
        if (selectedView != null) selectedView.setBackgroundColor(Color.TRANSPARENT);
        selectedDate = date;
        selectedView = view;
        view.setBackgroundColor(Color.rgb(187, 222, 251));
    }
}
