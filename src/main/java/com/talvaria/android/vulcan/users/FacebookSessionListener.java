package com.talvaria.android.vulcan.users;

/**
 * Callbacks from FacebookConnector and its tasks to the host activity.
 */
public interface FacebookSessionListener {
	public void onLoginCancelled();
	public void onFacebookError();
	public void onFacebookDisconnected();
	public void onNewFacebookUser();
	public void onFacebookUserLoggedIn();
	public void onEmailMismatch();
	public void onFacebookIdMismatch();
	public void onRegistrationComplete();
	public void onProfileImageUpdated();
	public void onProfileImageUpdateFailed();
}
