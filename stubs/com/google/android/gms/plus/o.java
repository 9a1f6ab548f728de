// Stand-in for Play Services' PlusShare.Builder (shortened name o): builds a plain ACTION_SEND
// intent.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;

public class o {

	private final Intent intent = new Intent(Intent.ACTION_SEND);

	public o(Activity activity) {
	}

	/** setText */
	public o a(CharSequence text) {
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return this;
	}

	/** setType */
	public o a(String mimeType) {
		intent.setType(mimeType);
		return this;
	}

	/** getIntent */
	public Intent a() {
		return intent;
	}
}
