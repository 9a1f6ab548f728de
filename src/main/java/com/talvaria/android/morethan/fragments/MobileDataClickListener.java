/*
 * Toggles mobile data use on a row tap by passing the inverse of the cached mobileDataEnabled flag
 * to setMobileData.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class MobileDataClickListener implements View.OnClickListener {
	final SettingsFragment fragment;
	
	MobileDataClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.setMobileData(!fragment.mobileDataEnabled);
	}

}
