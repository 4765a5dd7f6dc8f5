package com.galretec.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import com.telratro.srvschool.R;

import java.util.Calendar;

/**
 * Uses the platform DialogFragment, not the androidx one, and sets no date limit.
 */
public class DatePickerFragmentclass extends DialogFragment
        implements DatePickerDialog.OnDateSetListener
{
    private DateSetListener listener;
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);

        int month = c.get(Calendar.MONTH);

        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(),R.style.datePickerTheme, this,
                year, month, day);

    }
    @Override
    public void onDateSet(DatePicker view, int year, int month,
                          int day)
    {
        // Do something with the date chosen by the user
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
        public void setDate(Calendar calendar);
    }
    
    public DateSetListener getListener()
    {
        return listener;
    }
    
    public void setListener(DateSetListener listener)
    {
        this.listener = listener;
    }
}
