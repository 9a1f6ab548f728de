/*
 * Fetches the list of devices registered to the current policy. It posts an authenticated payload
 * and, on a response code of 0, parses the device list from the response. The list goes to the
 * receiver under EXTRA_DEVICE_LIST together with RESULT_DEVICE_LIST_OK.
 */
package com.talvaria.android.vulcan.policy;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.devices.RegisteredDevice;
import com.talvaria.android.vulcan.payload.DeviceParser;
import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRetrieveRegisteredDevices extends AsyncServiceBase {
	public static final int RESULT_DEVICE_LIST_OK = 34598;
	
	public static final String EXTRA_RESULT_CODE = "result_code";
	public static final String EXTRA_DEVICE_LIST = "device_list";
	

	private static final String PATH_GET_REGISTERED_DEVICES = "policy/getregistereddevices";
	
	private static final String KEY_RESULT = "res";

	private static final String LOG_TAG = ServiceRetrieveRegisteredDevices.class.getSimpleName();
	
	public ServiceRetrieveRegisteredDevices(){
		super(LOG_TAG);
	}
	
	@Override
	protected boolean processIntent(ResultReceiver receiver, Intent intent) {
		
		boolean result = false;
		
		Pair<String, String> credentials = SettingsStore.getCredentials(this);

        HTTPAuthenticator auth = new HTTPAuthenticator(credentials.first, credentials.second);
        
        // Payload type 19 is built with no subject object.
        String payload = PayloadBuilder.buildPayload(this, 19, null);
        
        // The else branch reports a blank payload or an unavailable network with 98304. A failed
        // or non-200 post returns false with no callback.
        if(!StreamUtils.isBlank(payload) 
        		&& HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this))){
        	
        	StreamResult streamRes 
        	= HttpUtils.post(this, SettingsStore.getBaseServiceUrl(this)+"/"+PATH_GET_REGISTERED_DEVICES, false, false, auth, payload);
        	
        	if(streamRes != null 
        			&& streamRes.getError() == null 
        			&& streamRes.getStatusCode() == 200){
        		
        		String rawResponse = StreamUtils.readString(this, streamRes.getStream(), StreamUtils.defaultCharset);
        		
        		JSONObject rsp = JsonUtils.parseObject(this, rawResponse);
        		
        		// get result code
    			int resultCode = -1;
    			// resultCode stays at -1 when the body did not parse, has no "res" key, or holds a
    			// value that is not an int.
    			if(rsp != null
    					&& rsp.has(KEY_RESULT)){
    				try {
						resultCode  = rsp.getInt(KEY_RESULT);
					} catch (JSONException e) {
						AppLogger.logErrorTagged(this, LOG_TAG, "Unable to Cast Result Code from JSON Object to Int");
						e.printStackTrace();
					}
    			}
    			
    			// Any non-zero code returns false with no callback, unlike the other policy
    			// services, which send an error bundle.
    			if(resultCode == 0){
	    			
	    			ArrayList<RegisteredDevice> devices = DeviceParser.parseDevices(this, rsp);
	    			
	    			Bundle resultBundle = new Bundle();
	    			// A null list from the parser still counts as success. The bundle is then sent
	    			// without the list key, so the receiver must allow for it being absent.
	    			if(devices != null){
	    				resultBundle.putParcelableArrayList(EXTRA_DEVICE_LIST, devices);
	    			}
	    			result = true;
	    			if(receiver != null){
						receiver.send(RESULT_DEVICE_LIST_OK, resultBundle);
					}
    			}
        	}
        }else{
			if(receiver != null){
				receiver.send(98304, null);
			}
		}
		
		return result;
	}
}
