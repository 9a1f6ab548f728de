/*
 * Closes the whole hosting activity when the tutorial's close control is tapped, ending the
 * tutorial on any page.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class TutorialCloseListener implements View.OnClickListener {
	final TutorialFragment tutorialFragment;
	
	TutorialCloseListener(TutorialFragment tutorialFragment) {
		this.tutorialFragment = tutorialFragment;
	}
	

	@Override
	public void onClick(View v) {
		tutorialFragment.getActivity().finish();
	}

}
