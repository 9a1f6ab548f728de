/*
 * Callback that receives RequestFriendsTask's FriendRequestsResult on the main thread.
 */
package com.talvaria.android.vulcan.friends;

public interface RequestFriendsListener {
	public void onFriendsRequested(FriendRequestsResult result);
}
