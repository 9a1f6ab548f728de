// Stand-in for the Facebook SDK 3.x FacebookRequestError (shortened name ae).
package com.facebook;

public class ae {

	private final ag category;

	public ae(ag category) {
		this.category = category;
	}

	/** @return the error category */
	public ag c() {
		return category;
	}
}
