/*
 * Receives a confirm dialog's tag and answer: true only for positive.
 */
package com.talvaria.android.wunelliui.dialog;

public interface ConfirmListener {
    public void onConfirmResult(String label, boolean result);
}
