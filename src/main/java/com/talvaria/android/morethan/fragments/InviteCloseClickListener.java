/*
 * Closes the invite screen by finishing the activity that hosts InviteFragment when its close
 * button is tapped.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class InviteCloseClickListener implements View.OnClickListener {

	final InviteFragment fragment;
	
	InviteCloseClickListener(InviteFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
		
	}

}
