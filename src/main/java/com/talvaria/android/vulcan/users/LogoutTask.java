/*
 * Clears the logged-in and social connection flags in the user provider on a background thread,
 * then reports success or failure to the owning session's listener.
 */
package com.talvaria.android.vulcan.users;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;

import com.talvaria.android.vulcan.autostart.ServiceAutostart;
import com.talvaria.android.vulcan.sqlite.ProviderUser;

class LogoutTask extends AsyncTask {
	
	final HandlerVulcanSession owner;
	
	LogoutTask (final HandlerVulcanSession pOwner){
		owner = pOwner;
	}
	
	protected Boolean performLogout(Void... none) {
		boolean didUpdate = false;
		ContentValues cv = new ContentValues();
		cv.put("logged_in", 0);
		cv.put("facebook_connected", 0);
		cv.put("twitter_connected", 0);
		int numUpdated = owner.activity.getContentResolver().update(ProviderUser.userUri, cv, null, null);
		// Success means at least one row changed; only then is the autostart service stopped.
		if(numUpdated > 0){
			didUpdate = true;
			
			// stop the autostart service
			Intent intent = new Intent(owner.activity, ServiceAutostart.class);
			owner.activity.stopService(intent);
		}
		
		return didUpdate;
	}
	
	/**
	 * Runs on the UI thread through onPostExecute.
	 */
	protected void onLogoutResult(Boolean result) {
		super.onPostExecute(result);
		if (result)
			owner.listener.onLogoutSucceeded();
		else 
			owner.listener.onLogoutFailed();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because logout passes an empty Void array.
		return performLogout((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object params) {
		onLogoutResult((Boolean) params);
	}

}
