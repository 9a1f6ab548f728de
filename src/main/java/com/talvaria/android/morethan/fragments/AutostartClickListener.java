/*
 * Toggles autostart when its row is tapped by passing the inverse of the fragment's cached
 * autostartEnabled flag to setAutostart.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class AutostartClickListener implements View.OnClickListener {
	final SettingsFragment fragment;
	
	AutostartClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.setAutostart(!fragment.autostartEnabled);

	}	
}
