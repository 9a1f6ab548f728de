// Stand-in for the Facebook SDK 3.x Response.
package com.facebook;

public class Response {

	private final FacebookRequestError error;

	public Response(FacebookRequestError error) {
		this.error = error;
	}

	/** @return the error, or null */
	public FacebookRequestError getError() {
		return error;
	}
}
