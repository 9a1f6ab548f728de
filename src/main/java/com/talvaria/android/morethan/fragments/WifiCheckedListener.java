/*
 * Forwards a change of the wifi-only switch to SettingsFragment.setWifi, which stores it and
 * refreshes every switch.
 */
package com.talvaria.android.morethan.fragments;

import android.widget.CompoundButton;

class WifiCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsFragment fragment;
	
	WifiCheckedListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton checkbox, boolean enabled) {
		fragment.setWifi(enabled);
	}

}
