package com.talvaria.android.morethan.adapters.friends;

/**
 * One approved friend as FriendsFragment lists it: placing is 1-based, and scoreLabel is already
 * formatted for display.
 */
public class FriendItem {

	private int id;
	private String nickname;
	private int placing;
	private String scoreLabel;

	public FriendItem(int id, String nickname, int placing, String scoreLabel) {
		this.id = id;
		this.nickname = nickname;
		this.placing = placing;
		this.scoreLabel = scoreLabel;
	}

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public int getPlacing() {
		return placing;
	}

	public String getScoreLabel() {
		return scoreLabel;
	}
}
