// Stand-in for the Facebook SDK 3.x Session.Builder (shortened name cc).
package com.facebook;

import android.content.Context;

public class cc {

	public cc(Context context) {
	}

	/** @return a new, unopened session */
	public bp a() {
		return new bp();
	}
}
