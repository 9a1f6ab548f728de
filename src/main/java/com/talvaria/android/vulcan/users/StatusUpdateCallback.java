/*
 * Reports each tweet's outcome: null on success, otherwise the TwitterException.
 */
package com.talvaria.android.vulcan.users;

public interface StatusUpdateCallback {

	public abstract void onUpdateFinished(Exception e);
	
}
