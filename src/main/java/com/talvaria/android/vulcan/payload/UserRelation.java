/*
 * Holds two user ids and a sharing flag, set once in the constructor; the user-relation payload
 * sends them as "uid", "ruid" and "a".
 */
package com.talvaria.android.vulcan.payload;

public class UserRelation {

	private int userId;
	private int relatedUserId;
	private boolean sharing;
	
	public UserRelation(int userId, int relatedUserId, boolean sharing) {
		this.userId = userId; 
		this.relatedUserId = relatedUserId; 
		this.sharing = sharing;
	}

	public int getUserId() {
		return userId;
	}

	public int getRelatedUserId() {
		return relatedUserId;
	}

	public boolean isSharing() {
		return sharing;
	}
}
