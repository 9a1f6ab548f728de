package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.wunelliutilities.HttpUtils;

/**
 * {@link OnFocusChangeListener} implementation for detecting when the 'Nickname' text field loses focus.
 *
 */
class NicknameFocusListener implements View.OnFocusChangeListener {
	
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
	NicknameFocusListener(final EnterLeagueFragment outer) {
		owner = outer;
	}
	
	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		// Runs only when focus leaves the field and the network is available. Offline, no check
		// runs and Add keeps its current state.
		if(!hasFocus && HttpUtils.isNetworkAvailable(owner.getActivity(), false)){
			owner.checkNickname(owner.nicknameInput.getText().toString());
		}
	}
}
