package com.talvaria.android.vulcan.users;

import com.facebook.ae;
import com.facebook.ag;
import com.facebook.bc;
import com.facebook.bl;

// Simple callback to handle the response from Facebook for a feed post.
class FeedPostCallback implements bc {
	
	final FacebookSharer owner;
	
	FeedPostCallback(FacebookSharer owner) {
	    this.owner = owner;
	}

	@Override
	public void a(bl response) {
		
		ae error = response.a();
		if (error != null) {
	        // A PERMISSION error requests publish permission again. If granted, onActivityResult
	        // posts again. Other errors report onUserSyncError.
	        if (error.c() == ag.PERMISSION) {
	            this.owner.requestPublishPermissions();
	        } else {
	        	owner.callback.onUserSyncError();
	        }
		} else {
		    // Clear the shared content once the post has been submitted.
			owner.content = null;
		    owner.callback.onUserSynced();
		}
		 
	}

}
