/*
 * Toggles the wifi-autostart setting on a row tap by passing the inverse of the cached
 * autostartWifiEnabled flag to setAutostartWifi.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class AutostartWifiClickListener implements View.OnClickListener {

	final SettingsFragment fragment;
	
	AutostartWifiClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.setAutostartWifi(!fragment.autostartWifiEnabled);
	}

}
