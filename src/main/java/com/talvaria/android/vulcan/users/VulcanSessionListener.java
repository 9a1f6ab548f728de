package com.talvaria.android.vulcan.users;

/**
 * Methods relating to sessions
 */
public interface VulcanSessionListener {
	public void onUserUpdated();
	public void onUserSynced();
	public void onUserSyncError();
}
