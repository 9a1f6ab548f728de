// Stand-in for the Facebook SDK 3.x Response (shortened name bl).
package com.facebook;

public class bl {

	private final ae error;

	public bl(ae error) {
		this.error = error;
	}

	/** @return the error, or null */
	public ae a() {
		return error;
	}
}
