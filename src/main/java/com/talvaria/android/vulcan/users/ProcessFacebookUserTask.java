package com.talvaria.android.vulcan.users;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.talvaria.android.vulcan.sqlite.ProviderUser;
import com.talvaria.android.wunelliutilities.AppLogger;

// Asynchronous task that links the Facebook user to the user record stored on the device.
class ProcessFacebookUserTask extends AsyncTask<com.facebook.model.GraphUser, Void, Boolean> {
	
	final FacebookConnector owner;
	private boolean newUser;
	private boolean emailMismatch;
	
	ProcessFacebookUserTask(FacebookConnector owner) {
	    this.owner = owner;
	}

	/**
	 * @return true if the Facebook user could be linked to the stored user record, false otherwise
	 */
	protected Boolean processUser(com.facebook.model.GraphUser... token) {
		
		AppLogger.logInfoTagged(owner.activity, getClass().getSimpleName(), "ProcessUserTask.doInBackground()");

		owner.session = token[0];
		
    	long fbIdCurrent = UserDataHelper.getFacebookId(owner.activity); // The Facebook ID currently stored for this device
    	// The Facebook ID must be a decimal string to compare with the stored one.
    	long fbIdLatest = Long.parseLong(owner.session.getId()); // The latest Facebook ID returned by Facebook via an enabled session
    	boolean registered = UserDataHelper.isRegistered(owner.activity); // Whether or not the user is already registered
    	
        // Check if user has already been registered with Facebook or have an existing record to associate with Facebook
	    if(fbIdCurrent <= 0){

        	if(registered){

    	    	// We can check the registered e-mail with facebook e-mail to avoid a mismatch
        		String email = UserDataHelper.getEmail(owner.activity);
        		String emailFb = (String) owner.session.asMap().get("email");

    	    	if(!emailFb.equalsIgnoreCase(email)){
    	    		emailMismatch = true;
    	    		newUser = false;
    	    		return false;
    	    	} else {
            		// Re-connect on the device and flag that we have facebook user
					ContentValues values = new ContentValues();
					values.put("facebook_id", fbIdLatest);
					values.put("facebook_connected", 1);
					values.put("logged_in", 1);
					
					UserDataHelper.startFbImageUpdate(owner.activity, owner.resultReceiver, fbIdLatest);
					
					// update database and sync user
					owner.activity.getContentResolver().update(ProviderUser.userUri, values, null, null);
					
					UserDataHelper.startUserSync(owner.activity, null);

	    	    	newUser = false;
    	    	}
        	} else {
        		// For a new user only the image update starts; nothing is written to the user
        		// record here.
        		UserDataHelper.startFbImageUpdate(owner.activity, owner.resultReceiver, fbIdLatest);
				
				newUser = true;
        	}

        	} else if (fbIdCurrent!=fbIdLatest){

        		// A Facebook account different from the stored one is rejected, and the record is
        		// left unchanged.
        		newUser = false;
        		return false;
        		
        	} else {

        		ContentValues values = new ContentValues();
        		values.put("facebook_connected", 1);
        		values.put("logged_in", 1);
        		values.put("registered", 1);

				UserDataHelper.startFbImageUpdate(owner.activity, owner.resultReceiver, fbIdLatest);
        		
        		owner.activity.getContentResolver().update(ProviderUser.userUri, values, null, null);
				
        		// registered was read before this update. A previously unregistered user is
        		// therefore still reported as new.
        		newUser = (registered)?false:true;
        	}
        
	    return true;
	}
	
	protected void onProcessComplete(Boolean result) {
		super.onPostExecute(result);
		
		AppLogger.logInfoTagged(owner.activity, getClass().getSimpleName(), "ProcessUserTask.onPostExecute()");
		
		if(result){
			if (newUser){
				owner.listener.onNewFacebookUser();
			} else {
				owner.listener.onFacebookUserLoggedIn();
			}
		} else {
			// emailMismatch is set only on the email branch, so every other false result is
			// reported as an ID mismatch.
			if (emailMismatch){ // User registration exists in our DB but e-mails mis-match.
				owner.listener.onEmailMismatch();
			} else { // The stored Facebook ID does not match this profile.
				owner.listener.onFacebookIdMismatch();
			}
		}
		
	}
	
	@Override
	protected Boolean doInBackground(com.facebook.model.GraphUser... params) {
		return processUser(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onProcessComplete(result);
	}
	
}
