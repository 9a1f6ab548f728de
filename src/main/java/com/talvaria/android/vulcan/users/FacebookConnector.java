package com.talvaria.android.vulcan.users;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.ad;
import com.facebook.aw;
import com.facebook.bp;
import com.facebook.cc;
import com.facebook.ce;
import com.facebook.ch;
import com.facebook.cm;
import com.facebook.dc;
import com.talvaria.android.vulcan.sqlite.ProviderUser;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.ResultCallback;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Drives Facebook login for a host activity. The host passes itself, so it must be both an
 * Activity and a FacebookSessionListener. It must forward its onCreate, onResume,
 * onActivityResult, onPause, onSaveInstanceState and onDestroy calls here.
 */
public class FacebookConnector implements ch, ResultCallback {
	
	// Receives results from background services
	TalvariaResultReceiver resultReceiver;
	FacebookSessionListener listener;
	Activity activity;
	/**
	 * Set by ProcessFacebookUserTask on a background thread; null until a profile has been
	 * processed.
	 */
	com.facebook.c.j session;
	/**
	 * SimpleDateFormat is not thread-safe, so parseDob must not run concurrently.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
	/**
	 * Set while a login started by establishFacebookSession2 is pending; the session callback
	 * ignores state changes while it is false.
	 */
	private boolean pendingSession = false;
	private dc lifecycleHelper;

	public FacebookConnector(FacebookSessionListener o) {
		super();
        // Attempt to get a handle to our host activity as well as the Facebook listener interface created by the host activity
		this.activity = (Activity) o;
		try {
	        this.listener = (FacebookSessionListener) o;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(o.toString() + " must implement IHandlerFacebookSessionListener");
	    }
		this.lifecycleHelper = new dc(activity, (ch)this);
		// new Handler() binds to the calling thread's looper. The constructor must therefore run
		// on a looper thread, normally the main thread, for service results to arrive.
		this.resultReceiver = new TalvariaResultReceiver(new Handler());
		this.resultReceiver.setListener(this);		
	}
	
	/**
	 * @return Login request for Facebook with the required read permissions
	 */
	private ce createLoginRequest(Activity activity, ch callback) {
		ce request = new ce(activity);

        // set the callback and permissions
        request.b(callback);
        request.b(Arrays.asList("basic_info", "user_birthday", "email"));

        return request;
    }
	
	/**
	 * Opens a Facebook session, creating a new one if none is available.
	 * 
	 * @return Always false; the session callback continues the process
	 */
	private boolean establishFacebookSession2() {
		AppLogger.logInfoTagged(activity, getClass().getSimpleName(), "establishFacebookSession()");

		// Set before any session work, so the callback a(...) acts on the state change that
		// follows.
		pendingSession = true;
		
		// Check if there is an existing Facebook session available.
		bp currentSession = bp.k();
        
        if (currentSession == null) {
            currentSession = bp.a(activity);
        }

        // Boolean tracking whether a session request is required
        boolean sessionRequestRequired = false;
        
        if (currentSession == null) {
        	sessionRequestRequired = true;
        } else {
        	// Check if the available session is already open or the user needs to login
        	if (!currentSession.b() && !currentSession.c()){
        		sessionRequestRequired = true;
        	} else {
        		sessionRequestRequired = false;
        	}
        }

        // There are three paths. With no session, one is built, registered through bp.a and sent a
        // login request. A session failing both checks is sent a login request. Otherwise
        // bp.a(activity, true, this) is used. Results come back through a(...).
        if (sessionRequestRequired) {
            if (currentSession == null) {
                cc sessionBuilder = new cc(activity);
                currentSession = sessionBuilder.a();
                
                bp.a(currentSession);
                currentSession.a(createLoginRequest(activity, this));
                return false;
            } else {
                currentSession.a(createLoginRequest(activity, this));
            }
        } else {
			bp.a(activity, true, this);
            return false;
        }

		return false;
	}
	
	
	/**
	 * Fetches user profile information from Facebook. If successful it will pass relevant information to a
	 * task to either register the user or log them in. If the request to Facebook fails,
	 * the listener is notified.
	 */
	private void requestProfile() {

		bp currentSession = bp.k();
		
		if (currentSession != null) {		
			// Get Facebook profile data and process it in the login callback.
			aw.c(aw.a(currentSession, new FacebookLoginCallback(this)));
		}
		
	}
	
	/**
	 * Parses a Facebook birthday in MM/dd/yyyy format.
	 */
	public long parseDob(String dob){
		
	    Date date = null;

	    if (dob != null) {
	        try {
				date = dateFormat.parse(dob);
			} catch (ParseException e) {
				AppLogger.logErrorTagged(activity, FacebookConnector.class.getSimpleName(), "Unable to parse DOB from Facebook GraphUser map");
				e.printStackTrace();
			}
	    }
	    
	    // Value returned for a missing or invalid DOB
	    return (date != null)?date.getTime():-9223372036854775807L;
		
	}
	
	// Schedules an update job to fetch the user's Facebook profile image.
	public void scheduleSync(long id){
		
    	UserDataHelper.startFbImageUpdate(activity, resultReceiver, id);
		
	}
	
	/**
	 * Writes the full registration record, marked Facebook-connected, logged in and registered.
	 * The write runs in UpdateUserTask, which calls onRegistrationComplete when it finishes, even
	 * if no row changed.
	 */
	public void registerSessionWithFacebook2(long id, String firstName, String surname, String email, long dob, String vrm, int renewalMonth){
		
		AppLogger.logInfoTagged(activity, getClass().getSimpleName(), "registerSessionWithFacebook()");

		// Set values to be set in database - facebook connected, facebook id, ...
		ContentValues values = new ContentValues();
		values.put("vrm", vrm);
		values.put("renewal_month", renewalMonth);
		values.put("first_name", firstName);
		values.put("surname", surname);
		values.put("email", email);
		// ProcessFacebookUserTask treats a stored facebook_id of 0 or less as no linked account.
		values.put("facebook_id", id);
		values.put("dob", dob);
		values.put("facebook_connected", 1);
		values.put("logged_in", 1);
		values.put("registered", 1);
		
        //fire registration task
        UpdateUserTask userTask = new UpdateUserTask(this);
        userTask.execute(values);

	}
	
	public void onCreate2(Bundle savedInstanceState) {
		AppLogger.logInfoTagged(activity, getClass().getSimpleName(), "onCreate()");

		if (lifecycleHelper != null){
			lifecycleHelper.a(savedInstanceState);
		}
	}	
	
	/**
	 * Acts only while a login started here is pending, and a result clears the flag. An ad
	 * exception goes to onLoginCancelled; any other exception goes to onFacebookError. Other
	 * states without an exception keep waiting for OPENED.
	 */
	@Override
	public void a(bp session, cm state, Exception exception) {
				
		if (pendingSession){
			
			if (exception != null) {
				pendingSession = false;
				if (exception instanceof ad) {
					listener.onLoginCancelled();
				} else {
					listener.onFacebookError();
				}
			} else if (state == cm.OPENED){
				pendingSession = false;
				
	            // If a Facebook ID is already stored for this device, refresh the profile image.
				long fbId = UserDataHelper.getFacebookId(activity);
	        	
	        	// A value of 0 or less means no linked account, so no image refresh starts here.
	        	if(fbId > 0){
		        	UserDataHelper.startFbImageUpdate(activity, resultReceiver, fbId);
	        	}
	        	
	        	requestProfile();	
			}
		}
		
	}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (lifecycleHelper != null){
			lifecycleHelper.a(requestCode, resultCode, data);
		}
    }
 
    public void onResume() {
		if (lifecycleHelper != null){
			lifecycleHelper.a();
		}
    }
    
    // Handle results passed back from the service handling the processing of Facebook user images
    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // Any other result code is ignored, and so is a finished result from another service.
        if (resultCode == 8487269) {
            listener.onProfileImageUpdateFailed();
        } else if (resultCode == AsyncServiceBase.RESULT_CODE_FINISHED && resultData != null){
        	String serviceCaller = resultData.getString(AsyncServiceBase.EXTRA_SERVICE_CALLER);
        	// The caller name is matched case-insensitively against the simple class name.
        	if(serviceCaller.equalsIgnoreCase(ServiceUpdateFBProfileImage.class.getSimpleName())){
        		listener.onProfileImageUpdated();
        	}
        }
    }
    
    public void onPause2() {
		AppLogger.logInfoTagged(activity, getClass().getSimpleName(), "onPause()");

		if (lifecycleHelper != null){
			lifecycleHelper.b();
		}
    }

    public void onSaveInstanceState(Bundle outState) {
		if (lifecycleHelper != null){
			lifecycleHelper.b(outState);
		}
    }

    public void onDestroy2() {
		AppLogger.logInfoTagged(activity, getClass().getSimpleName(), "onDestroy()");

		if (lifecycleHelper != null){
			lifecycleHelper.c();
		}
    }
    
	public void connectToFacebook() {

		if(establishFacebookSession2()){
			pendingSession = false;
			requestProfile();
		}
	}
	
	public com.facebook.c.j getSession() {
		return session;
	}
	
	/**
	 * Only the stored facebook_connected flag is cleared here. The update runs on the calling
	 * thread, before the listener is notified.
	 */
	public void disconnectFacebook(){
		
		AppLogger.logInfoTagged(activity, getClass().getSimpleName(), "disconnectSessionWithFacebook()");

		ContentValues values = new ContentValues();
		values.put("facebook_connected", 0);

		// update database
		activity.getContentResolver().update(ProviderUser.userUri, values, null, null);
		
		listener.onFacebookDisconnected();
		
	}
	
	/**
	 * Logs out of Facebook and marks the user as disconnected.
	 */
	public void closeSessionWithFacebook2() {
		
		AppLogger.logInfoTagged(activity, getClass().getSimpleName(), "closeSessionWithFacebook()");

		bp activeSession = bp.k(); 
	    if (activeSession != null) {
	        activeSession.i();
	    }
		
		disconnectFacebook();
		
	}
}
