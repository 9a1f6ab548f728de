// Stand-in for Play Services' ConnectionResult.
package com.google.android.gms.common;

/**
 * Holds only an error code; unlike Play Services' class, it offers no resolution.
 */
public class ConnectionResult {

	public static final int SUCCESS = 0;
	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
