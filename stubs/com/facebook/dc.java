// Stand-in for the Facebook SDK 3.x UiLifecycleHelper (shortened name dc). Plain stand-in: with no
// session ever open, its lifecycle calls do nothing.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class dc {

	public dc(Activity activity, ch callback) {
	}

	/** onCreate */
	public void a(Bundle savedInstanceState) {
	}

	/** onResume */
	public void a() {
	}

	/** onActivityResult */
	public void a(int requestCode, int resultCode, Intent data) {
	}

	/** onPause */
	public void b() {
	}

	/** onSaveInstanceState */
	public void b(Bundle outState) {
	}

	/** onDestroy */
	public void c() {
	}
}
