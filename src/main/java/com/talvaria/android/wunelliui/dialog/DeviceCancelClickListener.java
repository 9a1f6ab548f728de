/*
 * Close-button handler for device selection: reports a null address to the listener, then
 * dismisses the dialog.
 */
package com.talvaria.android.wunelliui.dialog;

import android.view.View;

class DeviceCancelClickListener implements View.OnClickListener {
    final DeviceSelectDialogFragment dialog;

    DeviceCancelClickListener(DeviceSelectDialogFragment dlg) {
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onDeviceSelected(null);
        dialog.dismiss();
    }
}
