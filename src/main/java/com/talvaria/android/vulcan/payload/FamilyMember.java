package com.talvaria.android.vulcan.payload;

/**
 * A friend request to one person, by email address and nickname.
 */
public class FamilyMember {

	private int userId;
	private String emailAddress;
	private String firstName;

	public FamilyMember(int userId, String emailAddress, String firstName) {
		this.userId = userId;
		this.emailAddress = emailAddress;
		this.firstName = firstName;
	}

	public int getUserId() {
		return userId;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getFirstName() {
		return firstName;
	}
}
