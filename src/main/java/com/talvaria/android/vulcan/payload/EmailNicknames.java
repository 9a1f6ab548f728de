package com.talvaria.android.vulcan.payload;

import java.util.List;

/**
 * Friend requests to several people, by email addresses and nicknames.
 */
public class EmailNicknames {

	private int userId;
	private List emails;
	private List nicknames;

	public EmailNicknames(int userId, List emails, List nicknames) {
		this.userId = userId;
		this.emails = emails;
		this.nicknames = nicknames;
	}

	public int getUserId() {
		return userId;
	}

	public List getEmails() {
		return emails;
	}

	public List getNicknames() {
		return nicknames;
	}
}
