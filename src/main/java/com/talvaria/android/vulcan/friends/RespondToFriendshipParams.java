/*
 * Carries the Context, the other user's id and the accept-or-decline choice into
 * RespondToFriendshipTask; the Context must implement RespondToFriendshipListener.
 */
package com.talvaria.android.vulcan.friends;

import android.content.Context;

public class RespondToFriendshipParams {

	private Context context;
	private int friendId;
	private boolean accepted;
	
	public RespondToFriendshipParams(Context context, int friendId, boolean accepted){
		this.context = context;
		this.friendId = friendId;
		this.accepted = accepted;
	}
	
	public Context getContext(){
		return context;
	}
	
	public int getFriendId(){
		return friendId;
	}
	
	public boolean isAccepted(){
		return accepted;
	}
}
