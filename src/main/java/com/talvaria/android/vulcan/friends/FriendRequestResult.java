package com.talvaria.android.vulcan.friends;

/**
 * Result code and message of one friend request, with the nickname or email it was sent to.
 */
public class FriendRequestResult {

	private int code;
	private String message;
	private String name;

	public FriendRequestResult(int code, String message, String name){
		this.code = code;
		this.message = message;
		this.name = name;
	}

	public int getCode(){
		return code;
	}

	public String getMessage(){
		return message;
	}

	public String getName(){
		return name;
	}
}
