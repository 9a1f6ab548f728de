package com.talvaria.android.morethan.adapters.friends;

/**
 * One pending friend request. A request carries no real names: the confirm message's first and
 * last name are its nickname and email.
 */
public class FriendRequest {

	private int id;
	private String email;
	private String nickname;

	public FriendRequest(int id, String email, String nickname) {
		this.id = id;
		this.email = email;
		this.nickname = nickname;
	}

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getFirstName() {
		return nickname;
	}

	public String getLastName() {
		return email;
	}
}
