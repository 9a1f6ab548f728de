/*
 * Receives FetchAccessTokenTask's outcome: the exception on failure, or null after the credentials
 * are stored.
 */
package com.talvaria.android.vulcan.users;

public interface AccessTokenCallback {
	
	public abstract void onFailure(Exception e);
	
}
