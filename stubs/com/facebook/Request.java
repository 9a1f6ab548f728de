// Stand-in for the Facebook SDK 3.x Request. Plain stand-in: no Graph API server
// is reachable, so every request reports a client error to its callback.
package com.facebook;

import android.os.Bundle;

public class Request {

	// Stand-in for the Facebook SDK 3.x Request.Callback.
	public interface Callback {

		void onCompleted(Response response);
	}

	// Stand-in for the Facebook SDK 3.x Request.GraphUserCallback.
	public interface GraphUserCallback {

		void onCompleted(com.facebook.model.GraphUser user, Response response);
	}

	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.callback = callback;
	}

	/** @return a request for the signed-in user's profile */
	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, "me", null, null, response -> callback.onCompleted(null, response));
	}

	/** Runs the request. */
	public static void c(Request request) {
		request.callback.onCompleted(new Response(new FacebookRequestError(FacebookRequestError.Category.CLIENT)));
	}
}
