package com.pelleren;

import android.os.AsyncTask;

/**
 * Sends the crash saved on an earlier run, in the background.
 */
class CrashSubmitTask extends AsyncTask<String, Void, String> {
	final PellerenSDK sdk;

	CrashSubmitTask(PellerenSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	protected String doInBackground(String... params) {
		return sdk.submitSavedCrash();
	}
}
