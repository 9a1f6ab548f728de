package com.talvaria.android.vulcan.friends;

import java.util.List;

/**
 * Result code of a multiple friend request and the names the server sorted into each list; a
 * list is null when the reply did not hold it.
 */
public class FriendRequestsResult {

	private int code;
	private List successful;
	private List nonexistent;
	private List alreadyRequested;

	public FriendRequestsResult(int code, List successful, List nonexistent, List alreadyRequested){
		this.code = code;
		this.successful = successful;
		this.nonexistent = nonexistent;
		this.alreadyRequested = alreadyRequested;
	}

	public int getCode(){
		return code;
	}

	public List getSuccessful(){
		return successful;
	}

	public List getNonexistent(){
		return nonexistent;
	}

	public List getAlreadyRequested(){
		return alreadyRequested;
	}
}
