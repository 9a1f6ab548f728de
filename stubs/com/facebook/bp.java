// Stand-in for the Facebook SDK 3.x Session (shortened name bp). Plain stand-in: no sign-in
// service is reachable, so no session ever opens and an open reports CLOSED_LOGIN_FAILED.
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.List;

public class bp {

	private static bp active;
	private cm state = cm.CREATED;

	/** @return the active session, or null */
	public static bp k() {
		return active;
	}

	/** Opens the active session from a cached token; none is ever cached. */
	public static bp a(Context context) {
		return null;
	}

	/** Sets the active session. */
	public static void a(bp session) {
		active = session;
	}

	/** Opens a new active session. */
	public static bp a(Activity activity, boolean allowLoginUi, ch callback) {
		active = new bp();
		active.fail(callback);
		return active;
	}

	/** Opens this session for reading. */
	public void a(ce request) {
		fail(request.callback);
	}

	/** Asks for publish permissions; no session is ever open, so nothing is asked. */
	public void b(cd request) {
	}

	/** @return whether the session is open */
	public boolean b() {
		return state == cm.OPENED || state == cm.OPENED_TOKEN_UPDATED;
	}

	/** @return whether the session is closed */
	public boolean c() {
		return state == cm.CLOSED || state == cm.CLOSED_LOGIN_FAILED;
	}

	public cm d() {
		return state;
	}

	/** @return the granted permissions */
	public List h() {
		return Collections.emptyList();
	}

	/** Closes the session and clears its token. */
	public void i() {
		state = cm.CLOSED;
	}

	private void fail(ch callback) {
		state = cm.CLOSED_LOGIN_FAILED;
		if (callback != null) {
			callback.a(this, state, new IllegalStateException("Facebook sign-in is not available"));
		}
	}
}
