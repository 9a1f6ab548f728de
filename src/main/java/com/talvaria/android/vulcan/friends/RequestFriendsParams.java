/*
 * Carries the Context and untyped lists of emails and nicknames into RequestFriendsTask; either
 * list may be null, but a non-null list must not be empty.
 */
package com.talvaria.android.vulcan.friends;

import android.content.Context;

import java.util.List;

public class RequestFriendsParams {
	
	private Context context;
	private List friendEmails;
	private List friendNicknames;
	
	public RequestFriendsParams(Context context, List friendEmails, List friendNicknames){
		this.context = context;
		this.friendEmails = friendEmails;
		this.friendNicknames = friendNicknames;
	}
	
	public Context getContext(){
		return context;
	}
	
	public List getFriendEmails(){
		return friendEmails;
	}
	
	public List getFriendNicknames(){
		return friendNicknames;
	}
}
