/*
 * Date picker dialog that opens on today's date and passes the chosen date, as a Calendar, to a
 * registered DateSetListener.
 */
package com.galretec.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.telratro.srvschool.R;

import java.util.Calendar;

public class TTDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private DateSetListener listener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		int mYear, mMonth, mDay;

		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, as DatePickerDialog expects, so the value passes through
		// unchanged.
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		return new DatePickerDialog(getActivity(), R.style.datePickerTheme, this, mYear, mMonth, mDay);
	}

	@Override
	public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {

		// Starts from the current moment, so only year, month and day are replaced and the time of
		// day stays as now; picking the third month arrives as mMonth 2.
		Calendar startDate = Calendar.getInstance();
		startDate.set(Calendar.YEAR, mYear);
		startDate.set(Calendar.MONTH, mMonth);
		startDate.set(Calendar.DATE, mDay);
		// setListener must be called before a date is picked, or getListener returns null and this
		// call throws NullPointerException.
		getListener().setDate(startDate);
	}

    public interface DateSetListener {
        void setDate(Calendar startDate);
    }

    public void setListener(DateSetListener listener) {
        this.listener = listener;
    }

    public DateSetListener getListener() {
        return listener;
    }
}
