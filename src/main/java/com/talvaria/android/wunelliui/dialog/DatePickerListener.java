package com.talvaria.android.wunelliui.dialog;

/**
 * @summary This interface implements the listener to be register in the DatePickerDialogFragment.
 */
public interface DatePickerListener {
    // summary: are the values keyed in by the user.
    public void onDateSelected(int year, int monthOfYear, int dayOfMonth);
}
