/*
 * Posts a ShareContent item to the signed-in user's Facebook feed after making sure the active
 * session holds publish_actions. The host must be an Activity implementing VulcanSessionListener,
 * and it must forward its lifecycle calls and onActivityResult here so they reach the
 * UiLifecycleHelper. A caller sets the content with setContent and then calls
 * ensurePublishPermission. When that returns true, the caller calls postToFeed itself; otherwise a
 * permission request goes out and onActivityResult posts once it is granted. FeedPostCallback uses
 * the content and callback fields, clearing content after a successful post or asking for
 * permissions again on a permission error.
 */
package com.talvaria.android.vulcan.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class FacebookSharer implements Session.StatusCallback{
    
	/**
	 * Set by ensurePublishPermission; call(...) ignores every session change until it is true.
	 */
	private boolean sharePending;
    /**
     * Tags the publish-permission request so onActivityResult can tell its result apart from other
     * activity results.
     */
    private static final int publishRequestCode = 1;
    private static final List publishPermissions = Arrays.asList("publish_actions");
    ShareContent content;
    VulcanSessionListener callback;
    private Activity activity;
	private UiLifecycleHelper lifecycleHelper;

    /**
     * The Activity cast runs first, so a host that is not an Activity fails with a plain
     * ClassCastException before the listener check can add its message.
     */
    public FacebookSharer(VulcanSessionListener o){
        super();
        this.activity = (Activity) o;
        try {
        	this.callback = (VulcanSessionListener) o;
        } catch (ClassCastException e) {
            throw new ClassCastException(o.toString() + " must implement IHandlerFacebookSharingListener");
        }
    	this.lifecycleHelper = new UiLifecycleHelper(this.activity, (Session.StatusCallback)this);
    }
    
    /**
     * Returns true when every element of subset is also in superset, and true for an empty subset.
     * For subset [publish_actions] and superset [email, publish_actions], the single element is
     * found and the result is true.
     */
    private boolean containsAll(Collection subset, Collection superset){
    	for(String stringSubset : (Iterable<String>)subset){
    		if(!superset.contains(stringSubset)){
    			return false;
    		}
    	}
    	return true;
    }

    /**
     * Callers must ensure a current session exists, because the result of
     * Session.getActiveSession() is used without a null check.
     */
    final void requestPublishPermissions() {
    	Session session = Session.getActiveSession();
    	// The request code lets onActivityResult recognise the outcome and continue with
    	// postToFeed.
    	session.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, publishPermissions).setRequestCode(publishRequestCode));
    }

    public void onResume() {
		if (lifecycleHelper != null){
			lifecycleHelper.onResume();
		}
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper goes first so the active session handles the result before postToFeed
		// inspects its state and permissions.
		if (lifecycleHelper != null){
			lifecycleHelper.onActivityResult(requestCode, resultCode, data);
		}
     
        // For the publish request, RESULT_OK posts the content and any other result code reports
        // onUserSyncError.
        if (requestCode == publishRequestCode) {
            if(resultCode == Activity.RESULT_OK) {
                postToFeed();
            } else {
            	callback.onUserSyncError();
            }
        }
    
        
    }

    public void onCreate(Bundle savedInstanceState) {

		if (lifecycleHelper != null){
			lifecycleHelper.onCreate(savedInstanceState);
		}
    }
    
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		
		// Acts only after ensurePublishPermission has set sharePending. Exceptions of type
		// FacebookOperationCanceledException are not treated as errors.
		if (sharePending){

			// A cancellation and a null exception both fall through; only a session that exists
			// but is not open triggers another check, and that check then reports onUserUpdated.
			if (exception != null && !(exception instanceof FacebookOperationCanceledException)) {
			    // Error occurred
				callback.onUserUpdated();
			} else if (session != null && !session.isOpened()) {
			    // The session is not open - check it again
				ensurePublishPermission();
			}
			
		}
	    
	}

	public void setContent(ShareContent content){
		this.content = content;
	}

    public void onPause() {
		if (lifecycleHelper != null){
			lifecycleHelper.onPause();
		}
    }

    public void onSaveInstanceState(Bundle bundle) {
		if (lifecycleHelper != null){
			lifecycleHelper.onSaveInstanceState(bundle);
		}
    }

    public void onDestroy() {
		if (lifecycleHelper != null){
			lifecycleHelper.onDestroy();
		}
    }
    
    /**
     * Returns true only if a current session passes session.isOpened() and already holds
     * publish_actions. Otherwise either onUserUpdated is called, or a permission request is sent and
     * posting continues in onActivityResult.
     */
    public boolean ensurePublishPermission() {
    	
    	// Set before any check, so call(...) keeps reacting to later session changes even when
    	// this call ends in onUserUpdated.
    	sharePending = true;
    	
    	boolean permissionsGranted = false;
    	
    	Session session = Session.getActiveSession();
        if(session == null){
        	callback.onUserUpdated();
        } else if (!session.isOpened()) {
        	callback.onUserUpdated();
        } else {

        	List permissions = session.getPermissions();
    	    // A missing publish_actions grant starts the asynchronous request and leaves the
    	    // result false.
    	    if(!containsAll(publishPermissions, permissions)){
    	    	requestPublishPermissions();
	    	    // Need to request permissions - note this is asynchronous
    	    } else {
    	    	permissionsGranted = true;
    	    }
        }
    	
        return permissionsGranted;
        
    }

    public void postToFeed() {
    	
        // With no content set, nothing is posted and no callback is made.
        if (content != null) {
            Session session = Session.getActiveSession();

            // Either open state is accepted, since a session whose token was refreshed, as after a
            // permission grant, reports OPENED_TOKEN_UPDATED rather than OPENED.
            if (session != null && (session.getState() == SessionState.OPENED || session.getState() == SessionState.OPENED_TOKEN_UPDATED)) {
                List permissions = session.getPermissions();
                // An open session that still lacks publish_actions stops here, with neither a post
                // nor a callback.
                if (containsAll(publishPermissions, permissions)) {
                    Bundle params = new Bundle();

                    params.putString("name", content.getName());
                    params.putString("caption", content.getCaption());
                    params.putString("description",	content.getDescription());
                    params.putString("link", content.getLink());
                    params.putString("picture",	content.getPicture());

                    FeedPostCallback postCallback = new FeedPostCallback(this);

                    // Graph API POST to me/feed with the five content fields; FeedPostCallback
                    // receives the Response.
                    Request request = new Request(session, "me/feed", params, HttpMethod.POST, postCallback);

                    new RequestAsyncTask(request).execute();
                }
            } else {
            	// No session, or a session in any other state, reports onUserUpdated and leaves
            	// content in place.
            	callback.onUserUpdated();
            }
        }
    }
    
}
