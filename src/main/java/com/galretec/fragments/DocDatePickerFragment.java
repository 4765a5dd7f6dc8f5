/*
 * Opens a date picker at a date given beforehand through setdate and reports the chosen day as a
 * Calendar to a set listener, or else to a host activity that implements DateSetListener. setdate
 * must be called before the dialog is built, because the fields start at 0, which would pass year
 * 0 and month -1.
 */
package com.galretec.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import com.telratro.srvschool.R;

import java.util.Calendar;

public class DocDatePickerFragment  extends DialogFragment
        implements DatePickerDialog.OnDateSetListener
{
    /**
     * The month is stored 1-based, as passed to setdate.
     */
    int year,month,day;
    private DateSetListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Calendar c = Calendar.getInstance();
 
        c.add(Calendar.MONTH, 1);

        // month set through setdate is 1-based
        return new DatePickerDialog(getActivity(), R.style.datePickerTheme, this,
                year, month-1, day);

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        // The Calendar keeps the current time of day. The month from the dialog is 0-based and is
        // set as it is.
        Calendar calender = Calendar.getInstance();
        calender.set(Calendar.YEAR, year);
        calender.set(Calendar.MONTH, month);
        calender.set(Calendar.DAY_OF_MONTH, day);
        // Falls back to the host activity when no listener was set, e.g. after recreation.
        DateSetListener dateListener = getListener();
        if (dateListener == null && getActivity() instanceof DateSetListener)
        {
            dateListener = (DateSetListener) getActivity();
        }
        if (dateListener != null)
        {
            dateListener.setDate(calender);
        }
    }

    public interface DateSetListener
    {
        void setDate(Calendar calendar);
    }

    public DateSetListener getListener()
    {
        return listener;
    }

    public void setListener(DateSetListener listener)
    {
        this.listener = listener;
    }
    /**
     * Expects a 1-based month: for example, month 3 opens the picker at month index 2.
     */
    public void setdate(int year,int month,int day){
        this.year=year;
        this.month=month;
        this.day=day;
    }
}
