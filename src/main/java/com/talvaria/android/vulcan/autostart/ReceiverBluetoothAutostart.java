package com.talvaria.android.vulcan.autostart;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * This class receives broadcasts from when bluetooth devices connect and disconnect, and starts the autostart service
 * with an extra to describe what happened.
 */
public class ReceiverBluetoothAutostart extends BroadcastReceiver {

    /**
     * The service is started for any action that carries a device, even one matching neither
     * branch. That intent has no event extra, and onStartCommand treats it as a plain start
     * request.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Store the event that fired
        String eventAction = intent.getAction();

        // Get an instance of the bluetooth device from the event intent
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        // Check we got the bluetooth device instance
        if (device != null) {

            // Build the intent to start the autostart service with
            Intent startIntent = new Intent(context, ServiceAutostart.class);

            // If the event is connect, add the device to the extra for connected
            if (eventAction.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                startIntent.putExtra(ServiceAutostart.EXTRA_BLUETOOTH_CONNECTED, device);
            }

            // Else if the event is disconnect, add the device to the extra for disconnected
            else if (eventAction.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED) || eventAction.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                // A requested disconnect is handled like a completed one, so the chosen device is
                // dropped as soon as the link starts closing.
                startIntent.putExtra(ServiceAutostart.EXTRA_BLUETOOTH_DISCONNECTED, device);
            }

            // Start the autostart service with our intent
            context.startService(startIntent);
        }
    }
}
