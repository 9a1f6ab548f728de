package com.talvaria.android.vulcan.users;

/**
 * Callbacks from HandlerVulcanSession and its login and logout tasks to the host activity.
 */
public interface HandlerVulcanSessionListener {
	public void onUserSynced();
	public void onDuplicateNickname();
	public void onUserSyncError();
	public void onLoginSucceeded();
	public void onLoginFailed();
	public void onLogoutSucceeded();
	public void onLogoutFailed();
}
