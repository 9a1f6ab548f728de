package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.dialogs.CountySelectDialogFragment;

/**
 * {@link OnFocusChangeListener} implementation for detecting when the 'County' field gains focus.
 *
 */
class CountyFocusListener implements View.OnFocusChangeListener {
	
	/**
	 * Reference to the 'owning' {@link EnterLeagueFragment}.
	 */
	final EnterLeagueFragment owner;

	/**
	 * Default Constructor
	 *
	 * @param outer
	 *            The Outer Class Instance
	 */
	CountyFocusListener(final EnterLeagueFragment outer) {
		owner = outer;
	}
	
	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		// Only gaining focus opens the dialog. Losing focus does nothing.
		if(hasFocus){
			final CountySelectDialogFragment dialog = CountySelectDialogFragment.newInstance();
			dialog.setCancelable(true);
			dialog.show(owner.getChildFragmentManager(), null);
		}
	}
}
