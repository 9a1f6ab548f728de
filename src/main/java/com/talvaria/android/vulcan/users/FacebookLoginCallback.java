package com.talvaria.android.vulcan.users;

import com.facebook.be;
import com.facebook.bl;

class FacebookLoginCallback implements be {
	
	final FacebookConnector owner;
	
	FacebookLoginCallback(FacebookConnector owner) {
	    this.owner = owner;
	}
	
	@Override
	public void a(com.facebook.c.j session, bl response) {
    	// Continues only if response.a() is null and a session came back; anything else reports
    	// onFacebookError.
    	if (response.a() == null && session != null) {  
    		new ProcessFacebookUserTask(owner).execute(session);
    	} else {
    		owner.listener.onFacebookError();
    	}
	}

}
