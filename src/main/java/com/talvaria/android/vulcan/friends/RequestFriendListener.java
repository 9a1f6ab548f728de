package com.talvaria.android.vulcan.friends;

public interface RequestFriendListener {
	/**
	 * Called on the UI thread; result is never null.
	 */
	public void onFriendRequested(FriendRequestResult result);
}
