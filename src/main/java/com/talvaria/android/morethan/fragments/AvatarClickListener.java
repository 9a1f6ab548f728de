package com.talvaria.android.morethan.fragments;

import android.view.View;

/**
 * {@link OnClickListener} implementation for when a user clicks the avatar.
 *
 */
class AvatarClickListener implements View.OnClickListener {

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
	AvatarClickListener(final EnterLeagueFragment outer) {
		owner = outer;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {
		// The fragment does nothing with the avatar itself. The listener is assigned in onAttach,
		// so a click must come after attach.
		owner.listener.onAvatarClicked();
	}
}
