package com.talvaria.android.wunelliui.dialog;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceSelectDialogFragment dialog;

    DeviceItemClickListener(DeviceSelectDialogFragment dlg) {
        dialog = dlg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the device stored by DeviceListAdapter. A null tag skips the callback, but
        // dismiss() is still called.
        BluetoothDevice device = (BluetoothDevice) view.getTag();

        if (device != null) {
            dialog.listener.onDeviceSelected(device.getAddress());
        }

        dialog.dismiss();
    }
}
