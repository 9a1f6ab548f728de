// Stand-in for the Facebook SDK 3.x UiLifecycleHelper. Plain stand-in: with no
// session ever open, its lifecycle calls do nothing.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	/** onCreate */
	public void onCreate(Bundle savedInstanceState) {
	}

	/** onResume */
	public void onResume() {
	}

	/** onActivityResult */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** onPause */
	public void onPause() {
	}

	/** onSaveInstanceState */
	public void onSaveInstanceState(Bundle outState) {
	}

	/** onDestroy */
	public void onDestroy() {
	}
}
