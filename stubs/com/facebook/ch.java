// Stand-in for the Facebook SDK 3.x Session.StatusCallback (shortened name ch).
package com.facebook;

public interface ch {

	/** Called when the session's state changes. */
	void a(bp session, cm state, Exception exception);
}
