package com.talvaria.android.morethan.fragments;

import android.view.View;

/**
 * {@link OnClickListener} implementation for when a user clicks the Close button.
 *
 */
class CloseClickListener implements View.OnClickListener {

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
	CloseClickListener(final EnterLeagueFragment outer) {
		owner = outer;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {

		// Finishes the whole host activity, not only this fragment.
		owner.getActivity().finish();

	}
}
