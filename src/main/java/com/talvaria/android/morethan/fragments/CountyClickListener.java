package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.dialogs.CountySelectDialogFragment;

/**
 * {@link OnClickListener} implementation for when a user clicks on the County field.
 *
 */
class CountyClickListener implements View.OnClickListener {

	/**
	 * Reference to the 'owning' {@link EnterLeagueFragment}.
	 */
	final EnterLeagueFragment owner;

	/**
	 * Default constructor.
	 *
	 * @param outer
	 *            The {@link EnterLeagueFragment} who owns this
	 *            {@link OnClickListener}.
	 */
	CountyClickListener(final EnterLeagueFragment outer) {
		owner = outer;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {

		// A new dialog instance is built on each click.
		final CountySelectDialogFragment countyDialog = CountySelectDialogFragment.newInstance();
		countyDialog.setCancelable(true);
		// The same dialog is also opened from CountyFocusListener, so a click and a focus gain
		// both lead here.
		countyDialog.show(owner.getChildFragmentManager(), null);

	}
}
