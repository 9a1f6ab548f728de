// Stand-in for the Facebook SDK 3.x FacebookRequestError.
package com.facebook;

public class FacebookRequestError {

	// Stand-in for the Facebook SDK 3.x FacebookRequestError.Category.
	public enum Category {
		PERMISSION, CLIENT
	}

	private final Category category;

	public FacebookRequestError(Category category) {
		this.category = category;
	}

	/** @return the error category */
	public Category getCategory() {
		return category;
	}
}
