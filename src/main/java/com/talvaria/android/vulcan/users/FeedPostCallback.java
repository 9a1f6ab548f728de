package com.talvaria.android.vulcan.users;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;

// Simple callback to handle the response from Facebook for a feed post.
class FeedPostCallback implements Request.Callback {
	
	final FacebookSharer owner;
	
	FeedPostCallback(FacebookSharer owner) {
	    this.owner = owner;
	}

	@Override
	public void onCompleted(Response response) {
		
		FacebookRequestError error = response.getError();
		if (error != null) {
	        // A PERMISSION error requests publish permission again. If granted, onActivityResult
	        // posts again. Other errors report onUserSyncError.
	        if (error.getCategory() == FacebookRequestError.Category.PERMISSION) {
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
