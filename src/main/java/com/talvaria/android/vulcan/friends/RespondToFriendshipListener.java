/*
 * Callback that receives RespondToFriendshipTask's FriendshipResult on the main thread.
 */
package com.talvaria.android.vulcan.friends;

public interface RespondToFriendshipListener {
	public void onFriendshipResponded(FriendshipResult result);
}
