// Stand-in for Play Services' PlusShare.Builder: builds a plain ACTION_SEND intent.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;

public class PlusShare {

	public static class Builder {

		private final Intent intent = new Intent(Intent.ACTION_SEND);

		/**
		 * Activity ignored; unlike the library's, this intent names no Google+ app.
		 */
		public Builder(Activity activity) {
		}

		public Builder setText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Builder setType(String mimeType) {
			intent.setType(mimeType);
			return this;
		}

		public Intent getIntent() {
			return intent;
		}
	}
}
