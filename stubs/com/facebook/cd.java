// Stand-in for the Facebook SDK 3.x Session.NewPermissionsRequest (shortened name cd).
package com.facebook;

import android.app.Activity;

import java.util.List;

public class cd {

	public cd(Activity activity, List permissions) {
	}

	/** Sets the request code. */
	public cd b(int requestCode) {
		return this;
	}
}
