/*
 * Toggles the wifi-only setting on a row tap by passing the inverse of the cached wifiEnabled flag
 * to setWifi.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class WifiClickListener implements View.OnClickListener {
	final SettingsFragment fragment;
	
	WifiClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.setWifi(!fragment.wifiEnabled);
	}

}
