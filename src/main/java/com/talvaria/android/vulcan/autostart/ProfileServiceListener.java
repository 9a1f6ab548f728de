package com.talvaria.android.vulcan.autostart;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import java.util.List;

/**
 * Receives the headset and A2DP proxies requested in onStartCommand and stores them on the
 * service, so stopAutostart can close them.
 */
class ProfileServiceListener implements BluetoothProfile.ServiceListener {
	final ServiceAutostart service;

	ProfileServiceListener(ServiceAutostart service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {

		// If it was the headset foundation, store it in the service
		if (profile == BluetoothProfile.HEADSET) {

			// Only devices already connected when the proxy arrives are checked here; later
			// connections arrive through ReceiverBluetoothAutostart. The first device matching the
			// chosen address, ignoring case, is kept.
			service.headset = (BluetoothHeadset) proxy;

			List<BluetoothDevice> btDevices = service.headset.getConnectedDevices();

			// For each connected bluetooth device
			for (BluetoothDevice device : btDevices) {

				// Get the device address
				String deviceAddress = device.getAddress();

				// If the device in the list is the chosen autostart device
				if (deviceAddress.equalsIgnoreCase(service.bluetoothAddress)) {
					service.bluetoothDevice = device;
					break;
				}
			}
		}

		// If it was the a2dp foundation, store it in the service
		if (profile == BluetoothProfile.A2DP) {
			service.a2dp = (BluetoothA2dp) proxy;

			List<BluetoothDevice> btDevices = service.a2dp.getConnectedDevices();

			// For each connected bluetooth device
			for (BluetoothDevice device : btDevices) {

				// Get the device address
				String deviceAddress = device.getAddress();

				// If the device in the list is the chosen autostart device
				if (deviceAddress.equalsIgnoreCase(service.bluetoothAddress)) {
					service.bluetoothDevice = device;
					break;
				}
			}
		}
	}

	@Override
	public void onServiceDisconnected(int profile) {
		if (profile == BluetoothProfile.HEADSET) {
			// Clearing a proxy leaves bluetoothDevice as it is; only a disconnect event clears the
			// device.
			service.headset = null;
		}
		
		if (profile == BluetoothProfile.A2DP) {
			service.a2dp = null;
		}
	}
}
