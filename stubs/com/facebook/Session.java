// Stand-in for the Facebook SDK 3.x Session. Plain stand-in: no sign-in
// service is reachable, so no session ever opens and an open reports CLOSED_LOGIN_FAILED.
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.List;

public class Session {

	// Stand-in for the Facebook SDK 3.x Session.StatusCallback.
	public interface StatusCallback {

		/** Called when the session's state changes. */
		void call(Session session, SessionState state, Exception exception);
	}

	// Stand-in for the Facebook SDK 3.x Session.Builder.
	public static class Builder {

		public Builder(Context context) {
		}

		/** @return a new, unopened session */
		public Session build() {
			return new Session();
		}
	}

	// Stand-in for the Facebook SDK 3.x Session.NewPermissionsRequest.
	public static class NewPermissionsRequest {

		public NewPermissionsRequest(Activity activity, List permissions) {
		}

		/** Sets the request code. */
		public NewPermissionsRequest setRequestCode(int requestCode) {
			return this;
		}
	}

	// Stand-in for the Facebook SDK 3.x Session.OpenRequest.
	public static class OpenRequest {

		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		/** Sets the status callback. */
		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		/** Sets the read permissions. */
		public OpenRequest setPermissions(List permissions) {
			return this;
		}
	}

	private static Session active;
	private SessionState state = SessionState.CREATED;

	/** @return the active session, or null */
	public static Session getActiveSession() {
		return active;
	}

	/** Opens the active session from a cached token; none is ever cached. */
	public static Session openActiveSessionFromCache(Context context) {
		return null;
	}

	/** Sets the active session. */
	public static void setActiveSession(Session session) {
		active = session;
	}

	/** Opens a new active session. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUi, StatusCallback callback) {
		active = new Session();
		active.fail(callback);
		return active;
	}

	/** Opens this session for reading. */
	public void openForRead(OpenRequest request) {
		fail(request.callback);
	}

	/** Asks for publish permissions; no session is ever open, so nothing is asked. */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
	}

	/** @return whether the session is open */
	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	/** @return whether the session is closed */
	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public SessionState getState() {
		return state;
	}

	/** @return the granted permissions */
	public List getPermissions() {
		return Collections.emptyList();
	}

	/** Closes the session and clears its token. */
	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
	}

	private void fail(StatusCallback callback) {
		state = SessionState.CLOSED_LOGIN_FAILED;
		if (callback != null) {
			callback.call(this, state, new IllegalStateException("Facebook sign-in is not available"));
		}
	}
}
