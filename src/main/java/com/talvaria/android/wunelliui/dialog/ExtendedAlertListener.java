/*
 * Like AlertListener, plus the extra object given when the dialog was built.
 */
package com.talvaria.android.wunelliui.dialog;

public interface ExtendedAlertListener {
    public void onAlertResultWithData(String label, boolean result, Object extraData);
}
