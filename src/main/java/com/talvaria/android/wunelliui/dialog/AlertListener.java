/*
 * Receives an alert's outcome, keyed by the tag the dialog held at attach.
 */
package com.talvaria.android.wunelliui.dialog;

public interface AlertListener {
    public void onAlertResult(String label, boolean result);
}
