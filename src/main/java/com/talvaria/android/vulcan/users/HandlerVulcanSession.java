/*
 * Connects a screen to the user account layer: it runs login and logout tasks, starts update and
 * sync services, and clears account flags in the user provider. One result receiver routes every
 * service result to onResult, which maps each code to a listener callback. The login and logout
 * tasks reach the activity and listener fields directly.
 */
package com.talvaria.android.vulcan.users;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.talvaria.android.vulcan.sqlite.ProviderUser;
import com.talvaria.android.wunelliutilities.ResultCallback;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

public class HandlerVulcanSession implements ResultCallback {
	
	/**
	 * The listener cast to Activity and used as the Context for the provider and services, so the
	 * listener must be an Activity.
	 */
	Activity activity;
	private TalvariaResultReceiver receiver;
	HandlerVulcanSessionListener listener;
	
	public HandlerVulcanSession(HandlerVulcanSessionListener pListener) {
		activity = (Activity) pListener;
		try {
			listener = (HandlerVulcanSessionListener) pListener;
		} catch (ClassCastException e) {
            throw new ClassCastException(pListener.toString()
                    + " must implement IHandlerVulcanSessionListener");
        }
		// The no-argument Handler binds to the calling thread's Looper, so results arrive on that
		// thread.
		receiver = new TalvariaResultReceiver(new Handler());
		receiver.setListener(this);
	}
	
	
	public void logout(){
		new LogoutTask(this).execute(new Void[0]);
	}

	@Override
	public void onResult(int pResultCode, Bundle pResultData) {
		if(pResultCode == 530456){
			// Reuses this receiver, so the sync's own result also returns here.
			UserDataHelper.startUserSync(activity, receiver);
		}
		else if(pResultCode == 200790){
			listener.onUserSynced();
		}
		else if (pResultCode == 200791) {
			Log.i(HandlerVulcanSession.class.getSimpleName(), "ServiceSyncUser.CODE_DUPLICATE_NICKNAME");
			listener.onDuplicateNickname();
		}

		else if( pResultCode == AsyncServiceBase.ERROR_RESULT_CODE){
			Log.i(HandlerVulcanSession.class.getSimpleName(), "AsyncServiceBase.ERROR_RESULT_CODE");
			if(pResultData != null){
				// work out which request failed
				String failedService = pResultData.getString(AsyncServiceBase.EXTRA_SERVICE_CALLER);
				// Only failures from the local-update or user-sync services reach the listener.
				if(failedService.equalsIgnoreCase(ServiceUpdateLocalUser.class.getSimpleName())
					|| failedService.equalsIgnoreCase(ServiceSyncUser.class.getSimpleName())){
					listener.onUserSyncError();
				}
			}
		}
	}
	
	public void updateLocalUser(String pFirstName, String pEmail, String pVrm, String pNickname, String pCounty){
		UserDataHelper.startLocalUserUpdate(activity, receiver, pFirstName, pEmail, pVrm, pNickname, pCounty);
	}
	
	public void registerUser(String firstName, String surname, String email, String vrm, String password, long dob, int promoFilter){
		// -1 goes in as the Facebook id, and promoFilter becomes the renewal preference.
		UserDataHelper.startFullUserUpdate(activity, receiver, firstName, surname, email, vrm, password, dob, promoFilter, -1);
	}
	
	public void login(String email, String password, boolean resetPassword){
		new LoginTask(this).execute(new String[]{email, password, ( resetPassword ? "true" : "false")});
	}
	
	public void resetUserFlags(){
		// undo the flags set when user logged in / signed up
		ContentValues cv = new ContentValues();
		cv.put("facebook_id", -1);
		cv.put("facebook_connected", 0);
		cv.put("twitter_id", -1);
		cv.put("twitter_connected", 0);
		cv.put("logged_in", 0);
		cv.put("registered", 0);
		// A null selection applies these values to every row under the user URI.
		activity.getContentResolver().update(ProviderUser.userUri, cv, null, null);
	}

}
