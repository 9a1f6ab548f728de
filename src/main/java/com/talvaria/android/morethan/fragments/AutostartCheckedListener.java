/*
 * Forwards a change of the autostart switch to SettingsFragment.setAutostart with the new state,
 * which saves it and refreshes every switch.
 */
package com.talvaria.android.morethan.fragments;

import android.widget.CompoundButton;

class AutostartCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsFragment fragment;
	
	AutostartCheckedListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton checkbox, boolean enabled) {
		fragment.setAutostart(enabled);
	}

}
