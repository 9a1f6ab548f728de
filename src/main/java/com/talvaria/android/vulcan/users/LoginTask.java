/*
 * Checks login details against the stored user row on a background thread, marks the user logged
 * in when they match, and reports the outcome to the owning session's listener on the UI thread.
 */
package com.talvaria.android.vulcan.users;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;

import com.talvaria.android.vulcan.sqlite.ProviderUser;
import com.talvaria.android.wunelliutilities.StreamUtils;

class LoginTask extends AsyncTask {
	
	final HandlerVulcanSession owner;
	
	LoginTask (final HandlerVulcanSession pOwner){
		owner = pOwner;
	}

	protected Boolean authenticate(String... params) {
		
		// Parameters arrive in the order email, password, reset flag, each as a string.
		String email = (String) params[0];
		String password = (String) params[1];
		Boolean resetPassword = Boolean.parseBoolean((String)params[2]);
		
		// On reset, the given password is stored first, so the comparison below passes whenever
		// the stored email matches.
		if(resetPassword){
			// store the new password locally before checking it
			ContentValues cv = new ContentValues();
			cv.put("password", password);
			owner.activity.getContentResolver().update(ProviderUser.userUri, cv, null, null);
		}
		
		// check current password
		Cursor c = owner.activity.getContentResolver().query(
				ProviderUser.userUri, 
				new String[]{"email", "password"}, 
				null, null, null);
		boolean found = false;
		try {
			// Only the first row is checked; both stored values must be non-blank and equal the
			// input exactly, with case counted.
			if(c!= null && c.moveToFirst()){
				String currentEmail = c.getString(c.getColumnIndex("email"));
				String currentPassword = c.getString(c.getColumnIndex("password"));
				if(!StreamUtils.isBlank(currentEmail) && currentEmail.equals(email) && !StreamUtils.isBlank(currentPassword) && currentPassword.equals(password)){
					// all details match
					ContentValues cv = new ContentValues();
					cv.put("logged_in", 1);
					owner.activity.getContentResolver().update(ProviderUser.userUri, cv, null, null);
					found = true;
				}
			}
		} finally {
			if (c != null) c.close();
		}
		
		return found;
	}
	
	protected void onLoginResult(Boolean result) {
		super.onPostExecute(result);
		if (result)
			owner.listener.onLoginSucceeded();
		else 
			owner.listener.onLoginFailed();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast succeeds because execute receives a String array.
		return authenticate((String[]) params);
	}

	@Override
	protected void onPostExecute(Object params) {
		onLoginResult((Boolean) params);
	}

}
