/*
 * Receives requestOAuthToken's result: the token with null, or null with the exception.
 */
package com.talvaria.android.vulcan.users;

import twitter4j.auth.RequestToken;

public interface RequestTokenCallback {
	
	public abstract void onTokenReceived(RequestToken requestToken, Exception e);
	
}
