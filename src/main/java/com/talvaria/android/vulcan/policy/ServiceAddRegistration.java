/*
 * Registers the device with a policy on the server unless the stored sync state says it is already
 * synced. The details come from the intent extras, and any blank fields are filled from the stored
 * user record. The service posts those details, then on a response code of 0 stores the server's
 * contact details and dashboard URL and marks the record registered and synced. It then flags the
 * score for syncing and starts the score sync. The receiver gets a success code, an error code
 * with the server's code and message, or a network code.
 */
package com.talvaria.android.vulcan.policy;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.payload.PersonalDetails;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderPolicies;
import com.talvaria.android.vulcan.sqlite.ProviderUser;
import com.talvaria.android.vulcan.users.UserDataHelper;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import org.json.JSONObject;

public class ServiceAddRegistration extends AsyncServiceBase {
	
	/**
	 * Sent only after the local record was updated. The bundle holds the server's result code and
	 * message.
	 */
	public static final int RESULT_REGISTRATION_OK = 34597;
	
	/**
	 * Optional extras. Any that are missing or blank are filled from the stored user details.
	 */
	public static final String EXTRA_POLICY_ID = "policy_id";
	public static final String EXTRA_VRM = "vrm";
	public static final String EXTRA_TITLE = "ttl";
	public static final String EXTRA_FIRST_NAME = "fnm";
	public static final String EXTRA_SURNAME = "snm";
	public static final String EXTRA_GENDER = "gdr";
	public static final String EXTRA_POSTCODE = "pcd";
	
	public static final String EXTRA_RESULT_CODE = "result_code";
	public static final String EXTRA_RESULT_MESSAGE = "result_message";

	private static final String PATH_ADD_REGISTRATION = "policy/addregistration";
	
	private static final String TAG_ADD_REGISTRATION = "ADD_REGISTRATION";
	
	private static final String KEY_RESULT = "res";
	private static final String KEY_RESULT_MESSAGE = "resm";
	private static final String KEY_INCIDENT_EMAIL = "ihe";
	private static final String KEY_INCIDENT_PHONE = "ihn";
	private static final String KEY_SERVICE_EMAIL = "cse";
	private static final String KEY_SERVICE_PHONE = "csn";
	private static final String KEY_DASHBOARD_URL = "durl";
	


	private static final String LOG_TAG = ServiceAddRegistration.class.getSimpleName();
	
	public ServiceAddRegistration(){
		super(LOG_TAG);
	}
	
	@Override
	protected boolean processIntent(ResultReceiver receiver, Intent intent) {
		boolean result = false;
		
		Pair<String, String> credentials = SettingsStore.getCredentials(this);

        HTTPAuthenticator auth = new HTTPAuthenticator(credentials.first, credentials.second);
        
        // An intent with no extras is treated as empty, so every field comes from the stored
        // record.
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String policyId = extras.getString(EXTRA_POLICY_ID);
        String vrm = extras.getString(EXTRA_VRM);
        String ttl = extras.getString(EXTRA_TITLE);
        String fnm = extras.getString(EXTRA_FIRST_NAME);
        String snm = extras.getString(EXTRA_SURNAME);
        String gdr = extras.getString(EXTRA_GENDER);
        String pcd = extras.getString(EXTRA_POSTCODE);
        
        boolean isSynced = false;
        
        // get sync state
		Cursor syncCrs = getContentResolver().query(ProviderPolicies.GET_SYNC_STATE_URI, null, null, null, null);
		
		try{
			if(syncCrs != null
        			&& syncCrs.moveToFirst()){
				int syncState = syncCrs.getInt(syncCrs.getColumnIndex("device_synced"));
				// Only a stored value of exactly 1 counts as synced. No row, or any other value,
				// lets registration go ahead.
				isSynced = (syncState == 1);
			}
		}finally{
			if(syncCrs != null){
				syncCrs.close();
			}
		}
        // only register when the device is not synced yet
		if(!isSynced){
			
	        // Fetch stored user data so any details that were not sent can be filled in
	        Cursor userCrs = getContentResolver().query(ProviderPolicies.GET_DETAILS_URI, null, null, null, null);
	        // When there is no stored details row, blank extras stay as they were and are sent
	        // that way.
	        try{
		        if(userCrs != null
		        		&& userCrs.moveToFirst()){
		        	
		        	// A caller-supplied value wins. For example, an extra vrm is kept, while a
		        	// blank postcode takes user_postcode from the record.
		        	if(StreamUtils.isBlank(policyId)){
		        		policyId = userCrs.getString(userCrs.getColumnIndex("user_policy"));
		        	}
		        	if(StreamUtils.isBlank(vrm)){
		        		vrm = userCrs.getString(userCrs.getColumnIndex("user_vrm"));
		        	}
		        	if(StreamUtils.isBlank(ttl)){
		        		ttl = userCrs.getString(userCrs.getColumnIndex("user_title"));
		        	}
		        	if(StreamUtils.isBlank(fnm)){
		        		fnm = userCrs.getString(userCrs.getColumnIndex("user_fname"));
		        	}
		        	if(StreamUtils.isBlank(snm)){
		        		snm = userCrs.getString(userCrs.getColumnIndex("user_sname"));
		        	}
		        	if(StreamUtils.isBlank(gdr)){
		        		gdr = userCrs.getString(userCrs.getColumnIndex("user_gender"));
		        	}
		        	if(StreamUtils.isBlank(pcd)){
		        		pcd = userCrs.getString(userCrs.getColumnIndex("user_postcode"));
		        	}
		        }
	        }finally{
	        	if(userCrs != null){
	        		userCrs.close();
	        	}
	        }


	        PersonalDetails details = new PersonalDetails(policyId, vrm, ttl, fnm, snm, gdr, pcd);
	        
	        String payload = PayloadBuilder.buildPayload(this, 17, details);
	        
	        // The else branch below covers a blank payload and an unavailable network. A failed or
	        // non-200 post falls through with no callback and returns false.
	        if(!StreamUtils.isBlank(payload) 
	        		&& HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this))){
	        	
	        	StreamResult streamRes 
	        	= HttpUtils.post(this, SettingsStore.getBaseServiceUrl(this)+"/"+PATH_ADD_REGISTRATION, false, false, auth, payload);
	        	
	        	if(streamRes != null 
	        			&& streamRes.getError() == null 
	        			&& streamRes.getStatusCode() == 200){
	        		
	        		String rawResponse = StreamUtils.readString(this, streamRes.getStream(), StreamUtils.defaultCharset);
	        		
	        		JSONObject rsp = JsonUtils.parseObject(this, rawResponse);
	        		
	        		int resultCode = JsonUtils.getInt(this, rsp, TAG_ADD_REGISTRATION, KEY_RESULT);
	        		String resultMessage = JsonUtils.getString(this, rsp, TAG_ADD_REGISTRATION, KEY_RESULT_MESSAGE);
	        		String incidentEmail = JsonUtils.getString(this, rsp, TAG_ADD_REGISTRATION, KEY_INCIDENT_EMAIL);
	        		String incidentPhone = JsonUtils.getString(this, rsp, TAG_ADD_REGISTRATION, KEY_INCIDENT_PHONE);
	        		String serviceEmail = JsonUtils.getString(this, rsp, TAG_ADD_REGISTRATION, KEY_SERVICE_EMAIL);
	        		String servicePhone = JsonUtils.getString(this, rsp, TAG_ADD_REGISTRATION, KEY_SERVICE_PHONE);
	        		String dashboardUrl = JsonUtils.getString(this, rsp, TAG_ADD_REGISTRATION, KEY_DASHBOARD_URL);
	        		
	        		// prepare to send result
	        		Bundle resultBundle = new Bundle();
	        		resultBundle.putInt(EXTRA_RESULT_CODE, resultCode);
	        		resultBundle.putString(EXTRA_RESULT_MESSAGE, resultMessage);
	        		// Tags the bundle with this service's log tag.
	        		resultBundle.putString(EXTRA_SERVICE_CALLER, LOG_TAG);
	        		
	        		// Only a code of 0 changes local data. Any other code goes to the error
	        		// branch.
	        		if(resultCode == 0){
	        			ContentValues values = new ContentValues();
	        			values.put("user_mode", 2);
	        			values.put("user_policy", policyId);
	        			values.put("user_vrm", vrm);
	        			values.put("user_title", ttl);
	        			values.put("user_fname", fnm);
	        			values.put("user_sname", snm);
	        			values.put("user_gender", gdr);
	        			values.put("user_postcode", pcd);
	        			values.put("service_email", serviceEmail);
	        			values.put("service_telephone", servicePhone);
	        			values.put("incident_email", incidentEmail);
	        			values.put("incident_telephone", incidentPhone);
	        			values.put("dashboard_url", dashboardUrl);
	        			// Because these flags are written, the next run sees device_synced == 1
	        			// and skips the request.
	        			values.put("registered", 1);
	        			values.put("device_synced", 1);
	        			
	        			int insCount = getContentResolver().update(ProviderPolicies.UPDATE_LOCAL_URI, values, null, null);
	        			
	        			// If no local row was updated, the method returns false and the receiver
	        			// hears nothing, although the server accepted the registration.
	        			if(insCount > 0){
	        				result = true;
	        				
	        				//trigger device sync score
	        				ContentValues updVals = new ContentValues();
	        				// The flag is reset before startScoreSync runs, so the sync sees the
	        				// score as not yet synced.
	        				updVals.put("score_synced", 0);
	        				getContentResolver().update(
	        						ProviderUser.userUri, 
	        						updVals, 
	        						null, 
	        						null);
	        				
	        				UserDataHelper.startScoreSync(this, receiver);
	        				
	        				// The success result is sent after the score sync has been started,
	        				// not after it has finished.
	        				if(receiver != null){
	    						receiver.send(RESULT_REGISTRATION_OK, resultBundle);
	    					}
	        			}
	        			
	        		}else{
	        			// A server rejection still returns true. The caller learns of the failure
	        			// only through ERROR_RESULT_CODE and the bundled code and message.
	        			result = true;
	        			if(receiver != null){
	    					receiver.send(ERROR_RESULT_CODE, resultBundle);
	    				}
	        		}
	        	}
	        }else{
				if(receiver != null){
					// The value used by the policy services when the request could not be
					// attempted.
					receiver.send(98304, null);
				}
			}	
		}else{
			// An already synced device counts as success, and no callback is sent.
			result = true;
		}
		
		return result;
	}

}
