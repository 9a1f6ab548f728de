/*
 * Closes the journey screen by finishing the activity that hosts JourneyFragment when its close
 * button is tapped.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class JourneyCloseClickListener implements View.OnClickListener {

	final JourneyFragment fragment;
	
	JourneyCloseClickListener(JourneyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
		
	}

}
