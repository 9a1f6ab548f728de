package com.talvaria.android.morethan.fragments;

/**
 * Interface holding callback methods to allow {@link EnterLeagueFragment} and its parent
 * {@link Activity} to communicate.
 *
 */
public interface EnterLeagueListener {

	/**
	 * The user has clicked the avatar.
	 */
	 public void onAvatarClicked();
	/**
	 * Receives the nickname text and the chosen county. The Add button calls this only when both
	 * are non-blank.
	 */
	public void onSubmit(String nickname, String county);
}
