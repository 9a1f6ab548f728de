/*
 * Feeds a list view with Bluetooth devices: each row shows the device name in text1 and keeps the
 * BluetoothDevice itself as the row view's tag. DeviceItemClickListener reads that tag back when a
 * row is clicked.
 */
package com.talvaria.android.wunelliui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talvaria.android.wunelliui.LayoutIds;
import com.talvaria.android.wunelliui.widgets.WTextView;

import java.util.ArrayList;

/**
 * Adapter used to show a list of Bluetooth devices.
 */
public class DeviceListAdapter extends ArrayAdapter {

    private final ArrayList devices;
    private LayoutInflater inflater;

    public DeviceListAdapter(Context context, ArrayList devices) {
        super(context, LayoutIds.wlistitem_dialog_select, android.R.id.text1, devices);
        this.devices = devices;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(LayoutIds.wlistitem_dialog_select, null);

        WTextView txtText = (WTextView) view.findViewById(android.R.id.text1);
        txtText.setText(((BluetoothDevice) devices.get(position)).getName());

        // DeviceItemClickListener casts this tag to BluetoothDevice to get its address, so the tag
        // must stay the device object.
        view.setTag(devices.get(position));

        return view;
    }
}
