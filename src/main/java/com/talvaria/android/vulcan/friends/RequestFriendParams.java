package com.talvaria.android.vulcan.friends;

import android.content.Context;

/**
 * Input for RequestFriendTask. Email or nickname may be blank, but not both. The context must
 * implement RequestFriendListener.
 */
public class RequestFriendParams {

	private Context context;
	private String email;
	private String nickname;
	
	public RequestFriendParams(Context context, String email, String nickname){
		this.context = context;
		this.email = email;
		this.nickname = nickname;
	}
	
	public Context getContext(){
		return context;
	}
	
	public String getEmail(){
		return email;
	}
	
	public String getNickname(){
		return nickname;
	}
	
}
