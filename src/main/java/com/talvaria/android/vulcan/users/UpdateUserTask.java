/*
 * Writes a set of user columns to the user provider in the background, starts a user sync when a
 * row changed, and then tells the FacebookConnector's listener that registration is complete.
 */
package com.talvaria.android.vulcan.users;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.talvaria.android.vulcan.sqlite.ProviderUser;

// Asynchronous task to update the user record in the ProviderUser database 
class UpdateUserTask extends AsyncTask<ContentValues, Void, Void>{
	
	final FacebookConnector owner;
	
	UpdateUserTask(FacebookConnector owner) {
	    this.owner = owner;
	}

	/**
	 * Only the first ContentValues is applied; registerSessionWithFacebook2 passes one.
	 */
	protected Void updateUser(ContentValues... values) {
		
		int rows = 0;
		
		// update database and sync user
		rows = this.owner.activity.getContentResolver().update(ProviderUser.userUri, values[0], null, null);
		
        if (rows > 0){
            UserDataHelper.startUserSync(this.owner.activity, null);
        }
        
		return null;
	}
	
	/**
	 * Runs on the main thread and notifies the listener even when no row was updated.
	 */
	protected void onUpdateComplete(Void v) {
		super.onPostExecute(v);
		this.owner.listener.onRegistrationComplete();
	}

	@Override
	protected Void doInBackground(ContentValues... params) {
		return updateUser(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onUpdateComplete(result);
	}
	
}
