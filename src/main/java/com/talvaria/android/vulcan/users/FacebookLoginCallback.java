package com.talvaria.android.vulcan.users;

import com.facebook.Request;
import com.facebook.Response;

class FacebookLoginCallback implements Request.GraphUserCallback {
	
	final FacebookConnector owner;
	
	FacebookLoginCallback(FacebookConnector owner) {
	    this.owner = owner;
	}
	
	@Override
	public void onCompleted(com.facebook.model.GraphUser session, Response response) {
    	// Continues only if response.getError() is null and a session came back; anything else
    	// reports onFacebookError.
    	if (response.getError() == null && session != null) {  
    		new ProcessFacebookUserTask(owner).execute(session);
    	} else {
    		owner.listener.onFacebookError();
    	}
	}

}
