// Stand-in for the Facebook SDK 3.x SessionState (shortened name cm).
package com.facebook;

public enum cm {
	CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED
}
