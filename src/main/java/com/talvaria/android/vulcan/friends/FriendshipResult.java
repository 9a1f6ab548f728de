/*
 * Immutable pair of a server result code and message, built by RespondToFriendshipTask and passed
 * to its listener.
 */
package com.talvaria.android.vulcan.friends;

public class FriendshipResult {

	private String message;
	private int code;
	
	public FriendshipResult(int code, String message){
		this.message = message;
		this.code = code;
	}
	
	public String getMessage(){
		return message;
	}
	
	public int getCode(){
		return code;
	}
}
