package com.galretec.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.telratro.srvschool.R;
import com.galretec.activities.TransportTripDataActivitity;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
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
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),R.style.datePickerTheme, this,year, month, day);

        // Disallow picking future dates
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        return datePickerDialog;

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month,  int day)
    {
        // Do something with the date chosen by the user
        Calendar calender = Calendar.getInstance();
        calender.set(Calendar.YEAR, year);
        // month is zero-based, as DatePicker gives it.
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
     * An overload for that activity as the listener.
     */
    public void setListener(TransportTripDataActivitity listener)
    {
        this.listener = listener;
    }
}
