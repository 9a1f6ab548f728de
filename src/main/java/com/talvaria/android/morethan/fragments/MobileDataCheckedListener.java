/*
 * Forwards a change of the mobile-data switch to SettingsFragment.setMobileData, which stores it
 * in SettingsStore and refreshes every switch.
 */
package com.talvaria.android.morethan.fragments;

import android.widget.CompoundButton;

class MobileDataCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsFragment fragment;
	
	MobileDataCheckedListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton checkbox, boolean enabled) {
		fragment.setMobileData(enabled);
	}
	

}
