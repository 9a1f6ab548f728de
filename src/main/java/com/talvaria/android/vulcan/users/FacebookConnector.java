package com.talvaria.android.vulcan.users;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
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
public class FacebookConnector implements Session.StatusCallback, ResultCallback {
	
	// Receives results from background services
	TalvariaResultReceiver resultReceiver;
	FacebookSessionListener listener;
	Activity activity;
	/**
	 * Set by ProcessFacebookUserTask on a background thread; null until a profile has been
	 * processed.
	 */
	com.facebook.model.GraphUser session;
	/**
	 * SimpleDateFormat is not thread-safe, so parseDob must not run concurrently.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
	/**
	 * Set while a login started by establishFacebookSession2 is pending; the session callback
	 * ignores state changes while it is false.
	 */
	private boolean pendingSession = false;
	private UiLifecycleHelper lifecycleHelper;

	public FacebookConnector(FacebookSessionListener o) {
		super();
        // Attempt to get a handle to our host activity as well as the Facebook listener interface created by the host activity
		this.activity = (Activity) o;
		try {
	        this.listener = (FacebookSessionListener) o;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(o.toString() + " must implement IHandlerFacebookSessionListener");
	    }
		this.lifecycleHelper = new UiLifecycleHelper(activity, (Session.StatusCallback)this);
		// new Handler() binds to the calling thread's looper. The constructor must therefore run
		// on a looper thread, normally the main thread, for service results to arrive.
		this.resultReceiver = new TalvariaResultReceiver(new Handler());
		this.resultReceiver.setListener(this);		
	}
	
	/**
	 * @return Login request for Facebook with the required read permissions
	 */
	private Session.OpenRequest createLoginRequest(Activity activity, Session.StatusCallback callback) {
		Session.OpenRequest request = new Session.OpenRequest(activity);

        // set the callback and permissions
        request.setCallback(callback);
        request.setPermissions(Arrays.asList("basic_info", "user_birthday", "email"));

        return request;
    }
	
	/**
	 * Opens a Facebook session, creating a new one if none is available.
	 * 
	 * @return Always false; the session callback continues the process
	 */
	private boolean establishFacebookSession2() {
		AppLogger.logInfoTagged(activity, getClass().getSimpleName(), "establishFacebookSession()");

		// Set before any session work, so the callback call(...) acts on the state change that
		// follows.
		pendingSession = true;
		
		// Check if there is an existing Facebook session available.
		Session currentSession = Session.getActiveSession();
        
        if (currentSession == null) {
            currentSession = Session.openActiveSessionFromCache(activity);
        }

        // Boolean tracking whether a session request is required
        boolean sessionRequestRequired = false;
        
        if (currentSession == null) {
        	sessionRequestRequired = true;
        } else {
        	// Check if the available session is already open or the user needs to login
        	if (!currentSession.isOpened() && !currentSession.isClosed()){
        		sessionRequestRequired = true;
        	} else {
        		sessionRequestRequired = false;
        	}
        }

        // There are three paths. With no session, one is built, registered through
        // Session.setActiveSession and sent a login request. A session failing both checks is sent a
        // login request. Otherwise Session.openActiveSession(activity, true, this) is used. Results
        // come back through call(...).
        if (sessionRequestRequired) {
            if (currentSession == null) {
                Session.Builder sessionBuilder = new Session.Builder(activity);
                currentSession = sessionBuilder.build();
                
                Session.setActiveSession(currentSession);
                currentSession.openForRead(createLoginRequest(activity, this));
                return false;
            } else {
                currentSession.openForRead(createLoginRequest(activity, this));
            }
        } else {
			Session.openActiveSession(activity, true, this);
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

		Session currentSession = Session.getActiveSession();
		
		if (currentSession != null) {		
			// Get Facebook profile data and process it in the login callback.
			Request.c(Request.newMeRequest(currentSession, new FacebookLoginCallback(this)));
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
			lifecycleHelper.onCreate(savedInstanceState);
		}
	}	
	
	/**
	 * Acts only while a login started here is pending, and a result clears the flag. A
	 * FacebookOperationCanceledException goes to onLoginCancelled; any other exception goes to
	 * onFacebookError. Other states without an exception keep waiting for OPENED.
	 */
	@Override
	public void call(Session session, SessionState state, Exception exception) {
				
		if (pendingSession){
			
			if (exception != null) {
				pendingSession = false;
				if (exception instanceof FacebookOperationCanceledException) {
					listener.onLoginCancelled();
				} else {
					listener.onFacebookError();
				}
			} else if (state == SessionState.OPENED){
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
			lifecycleHelper.onActivityResult(requestCode, resultCode, data);
		}
    }
 
    public void onResume() {
		if (lifecycleHelper != null){
			lifecycleHelper.onResume();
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
			lifecycleHelper.onPause();
		}
    }

    public void onSaveInstanceState(Bundle outState) {
		if (lifecycleHelper != null){
			lifecycleHelper.onSaveInstanceState(outState);
		}
    }

    public void onDestroy2() {
		AppLogger.logInfoTagged(activity, getClass().getSimpleName(), "onDestroy()");

		if (lifecycleHelper != null){
			lifecycleHelper.onDestroy();
		}
    }
    
	public void connectToFacebook() {

		if(establishFacebookSession2()){
			pendingSession = false;
			requestProfile();
		}
	}
	
	public com.facebook.model.GraphUser getSession() {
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

		Session activeSession = Session.getActiveSession(); 
	    if (activeSession != null) {
	        activeSession.closeAndClearTokenInformation();
	    }
		
		disconnectFacebook();
		
	}
}
