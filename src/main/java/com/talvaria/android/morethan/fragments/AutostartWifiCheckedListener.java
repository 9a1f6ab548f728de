/*
 * Forwards a change of the wifi-autostart switch to SettingsFragment.setAutostartWifi, which
 * stores it, starts the autostart service and refreshes the switches.
 */
package com.talvaria.android.morethan.fragments;

import android.widget.CompoundButton;

class AutostartWifiCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsFragment fragment;
	
	AutostartWifiCheckedListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton checkbox, boolean enabled) {
		fragment.setAutostartWifi(enabled);
	}

}
