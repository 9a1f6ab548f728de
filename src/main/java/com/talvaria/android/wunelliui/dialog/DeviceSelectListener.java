/*
 * Receives the chosen device's address, or null when nothing was chosen.
 */
package com.talvaria.android.wunelliui.dialog;

public interface DeviceSelectListener {
    public void onDeviceSelected(String deviceAddress);
}
