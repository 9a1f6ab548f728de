// Stand-in for the Facebook SDK 3.x Request (shortened name aw). Plain stand-in: no Graph API server
// is reachable, so every request reports a client error to its callback.
package com.facebook;

import android.os.Bundle;

public class aw {

	private final bc callback;

	public aw(bp session, String graphPath, Bundle parameters, an httpMethod, bc callback) {
		this.callback = callback;
	}

	/** @return a request for the signed-in user's profile */
	public static aw a(bp session, be callback) {
		return new aw(session, "me", null, null, response -> callback.a(null, response));
	}

	/** Runs the request. */
	public static void c(aw request) {
		request.callback.a(new bl(new ae(ag.CLIENT)));
	}
}
