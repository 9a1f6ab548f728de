// Stand-in for the Facebook SDK 3.x Session.OpenRequest (shortened name ce).
package com.facebook;

import android.app.Activity;

import java.util.List;

public class ce {

	ch callback;

	public ce(Activity activity) {
	}

	/** Sets the status callback. */
	public ce b(ch callback) {
		this.callback = callback;
		return this;
	}

	/** Sets the read permissions. */
	public ce b(List permissions) {
		return this;
	}
}
