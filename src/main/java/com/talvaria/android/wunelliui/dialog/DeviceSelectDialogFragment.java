/*
 * Lets the user pick one of the bonded Bluetooth devices and sends its address to the hosting
 * activity through DeviceSelectListener. onCreateView copies the default adapter's bonded set into
 * a list for DeviceListAdapter. A row click reports the address from the row's tag, while the
 * close button and cancel report null; each path then dismisses. With no Bluetooth adapter or no
 * bonded devices, the list is empty and the layout's empty element shows.
 */
package com.talvaria.android.wunelliui.dialog;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvaria.android.wunelliui.LayoutIds;
import com.talvaria.android.wunelliui.ViewIds;
import com.talvaria.android.wunelliui.adapter.DeviceListAdapter;

import java.util.ArrayList;
import java.util.Set;

public class DeviceSelectDialogFragment extends DialogFragment {

    public final static String DIALOG_TAG = "dialog_devices";
    /**
     * Package-visible so the row and close listeners can call it; set in onAttach.
     */
    DeviceSelectListener listener;

    public static DeviceSelectDialogFragment newInstance() {
        return new DeviceSelectDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // makes sure the activity is exposing a callback method.
        try {
            listener = (DeviceSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IDeviceSelectDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(LayoutIds.wdialog_itemselect, container);
        ListView listItems = (ListView) view.findViewById(ViewIds.wdialog_itemselect_listview);
        // Shown in place of the list whenever the adapter has zero devices.
        listItems.setEmptyView(view.findViewById(ViewIds.wdialog_itemselect_emptyelement));

        // Null on hardware without Bluetooth; the list then stays empty.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

        if (adapter != null) {
            // Rows follow this set's iteration order.
            Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();

            for (BluetoothDevice device : bondedDevices) {
                devices.add(device);
            }
        }

        DeviceListAdapter deviceListAdap = new DeviceListAdapter(getActivity(), devices);
        listItems.setAdapter(deviceListAdap);

        listItems.setOnItemClickListener(new DeviceItemClickListener(this));

        View btnClose = view
                .findViewById(ViewIds.wdialog_itemselect_btn_close);
        // No null check here, unlike the other dialogs' close buttons, so this layout must contain
        // the button.
        btnClose.setOnClickListener(new DeviceCancelClickListener(this));

        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener is null only before attach; in that case, cancel neither reports nor
        // dismisses.
        if (listener != null) {
            listener.onDeviceSelected(null);
            dismiss();
        }
    }
}
