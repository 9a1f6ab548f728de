package com.talvaria.android.wunelliui.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * @summary This class is the implementation of a date picker to use with this components and
 *          catched with DatePickerListener. It is attach to a DatePickerDialog def on Android
 *          framework.
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * The host activity must implement DatePickerListener. Otherwise, attaching throws a
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // makes sure the activity is exposing a callback method.
            listener = (DatePickerListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IWDialogDatePickerListener");
        }
    }

    /**
     * The picker opens on today's date in the device's default time zone and locale.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // gets the year, month and date from the system
        Calendar c = Calendar.getInstance();
        int yy = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (March = 2), the same as DatePickerDialog. The month passes
        // through unchanged, and monthOfYear in the callback is zero-based too.
        int mm = c.get(Calendar.MONTH);
        int dd = c.get(Calendar.DAY_OF_MONTH);

        // generates an instance of the date picker dialog that uses the system year, month and date
        // by default. Uses this fragment as listener.
        return new DatePickerDialog(getActivity(), this, yy, mm, dd);
    }

    // calback that is called once the user has set a date.
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // returns to the listener the date
        listener.onDateSelected(year, monthOfYear, dayOfMonth);
    }

    // summary: member to receive the response.
    private DatePickerListener listener;

}
