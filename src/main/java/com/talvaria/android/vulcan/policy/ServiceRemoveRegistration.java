/*
 * Deregisters one device on the server. The device comes from a parcelable extra, and the service
 * posts a payload built from it. The service reads the result code and message from the response
 * and returns both to the receiver in a bundle. On success, it also marks the local policy as
 * unregistered when the removed device is this one. If the extra is missing, the service returns
 * false with no callback.
 */
package com.talvaria.android.vulcan.policy;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.devices.DeviceStorage;
import com.talvaria.android.vulcan.devices.RegisteredDevice;
import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRemoveRegistration extends AsyncServiceBase {
	
	public static final int RESULT_DEREGISTER_OK = 34596;
	
	public static final String EXTRA_REGISTERED_DEVICE = "registered_device";
	
	public static final String EXTRA_RESULT_CODE = "result_code";
	public static final String EXTRA_RESULT_MESSAGE = "result_message";

	private static final String PATH_DEREGISTER_DEVICE = "policy/deregisterdevice";
	
	private static final String KEY_RESULT = "res";
	private static final String KEY_RESULT_MESSAGE = "resm";

	private static final String LOG_TAG = ServiceRemoveRegistration.class.getSimpleName();
	
	public ServiceRemoveRegistration(){
		super(LOG_TAG);
	}
	
	@Override
	protected boolean processIntent(ResultReceiver receiver, Intent intent) {
		boolean result = false;
		
		Pair<String, String> credentials = SettingsStore.getCredentials(this);

        HTTPAuthenticator auth = new HTTPAuthenticator(credentials.first, credentials.second);
        
        // With no device extra the method returns false straight away and sends no callback.
        RegisteredDevice deviceToRemove = (RegisteredDevice)intent.getParcelableExtra(EXTRA_REGISTERED_DEVICE);
        if(deviceToRemove != null){
        	
        	String payload = PayloadBuilder.buildPayload(this, 18, deviceToRemove);
	        
	        // The else branch reports a blank payload or an unavailable network with 98304. A
	        // failed or non-200 post gets no callback.
	        if(!StreamUtils.isBlank(payload) 
	        		&& HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this))){
	        	
	        	StreamResult streamRes 
	        	= HttpUtils.post(this, SettingsStore.getBaseServiceUrl(this)+"/"+PATH_DEREGISTER_DEVICE, false, false, auth, payload);
	        	
	        	if(streamRes != null 
	        			&& streamRes.getError() == null 
	        			&& streamRes.getStatusCode() == 200){
	        		
	        		String rawResponse = StreamUtils.readString(this, streamRes.getStream(), StreamUtils.defaultCharset);
	        		
	        		JSONObject rsp = JsonUtils.parseObject(this, rawResponse);
	        		
	        		// get result code
	    			int resultCode = -1;
	    			// resultCode stays at -1 when the body did not parse, has no "res" key, or
	    			// holds a value that is not an int, so any of these goes to the error branch.
	    			if(rsp != null
	    					&& rsp.has(KEY_RESULT)){
	    				try {
							resultCode  = rsp.getInt(KEY_RESULT);
						} catch (JSONException e) {
							AppLogger.logErrorTagged(this, LOG_TAG, "Unable to Cast Result Code from JSON Object to Int");
							e.printStackTrace();
						}
	    			}
	    			
	    			// extract result message to send back
	    			String resultMessage = "";
	    			if(rsp != null
	    					&& rsp.has(KEY_RESULT_MESSAGE)){
	    				try {
	    					resultMessage  = rsp.getString(KEY_RESULT_MESSAGE);
						} catch (JSONException e) {
							AppLogger.logErrorTagged(this, LOG_TAG, "Unable to Cast Result Message from JSON Object to String");
							e.printStackTrace();
						}
	    			}
	    			
	    			// prepare to send result
	        		Bundle resultBundle = new Bundle();
	        		resultBundle.putInt(EXTRA_RESULT_CODE, resultCode);
	        		resultBundle.putString(EXTRA_RESULT_MESSAGE, resultMessage);
	        		resultBundle.putString(EXTRA_SERVICE_CALLER, LOG_TAG);
	        		
	        		// handle result
	    			if(resultCode == 0){
	    				// The local state changes only when the removed device's id matches this
	    				// device's id, ignoring case. Removing another device leaves this one
	    				// registered.
	    				String deviceId = DeviceStorage.getDeviceId(this);
	    				if(deviceId.equalsIgnoreCase(deviceToRemove.getDeviceId())){
	    					PolicyManager.markUnregistered(this);
	    				}
	    				
	    				result = true;
	    				if(receiver != null){
	    					receiver.send(RESULT_DEREGISTER_OK, resultBundle);
	    				}
	    			}else{
	    				// result stays false, but the receiver still gets the server's code and
	    				// message.
	    				if(receiver != null){
	    					receiver.send(ERROR_RESULT_CODE, resultBundle);
	    				}
	    			}
	        	}
	        }else{
				if(receiver != null){
					receiver.send(98304, null);
				}
			}
        	
        }
		
		return result;
	}

}
