/*
 * Closes the whole hosting activity when the settings close control is tapped, leaving already
 * stored settings as they are.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class SettingsCloseListener implements View.OnClickListener {
	final SettingsFragment fragment;
	
	SettingsCloseListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}

}
