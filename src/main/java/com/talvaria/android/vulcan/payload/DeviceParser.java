/*
 * Turns a JSON response into a list of RegisteredDevice objects built from each entry's id and
 * nickname. A failure at any step is logged and handled here instead of thrown, so the caller gets
 * null, an empty list or a partial list rather than an exception.
 */
package com.talvaria.android.vulcan.payload;

import android.content.Context;

import com.talvaria.android.vulcan.devices.RegisteredDevice;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.StreamUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceParser {

	private static final String TAG = DeviceParser.class.getSimpleName();

	private static final String DEVICES_KEY	= "devices";
	private static final String DEVICE_ID_KEY 	= "did";
	private static final String NICKNAME_KEY	= "dnn";
	
	/**
	 * Returns null when main is null, when the devices array cannot be read, or when it is empty;
	 * otherwise returns a list, which is empty if no entry has a non-blank id.
	 */
	public static ArrayList parseDevices(Context context, JSONObject main) {		
		if(main != null) {				
			JSONArray deviceArray = null;
			JSONObject deviceObject = null;
			
			try {
				deviceArray = main.getJSONArray(DEVICES_KEY);
			}
			catch (JSONException e) {
				AppLogger.logErrorTagged(context, TAG, "Unable to parse Device Objects from JSONArray");
				e.printStackTrace();
			}
			if(deviceArray != null && deviceArray.length() > 0) {
				ArrayList<RegisteredDevice> deviceList = new ArrayList<RegisteredDevice>();
				
				for(int i = 0; i < deviceArray.length(); i++) {
					// Reset on each pass so that an entry which is not an object is skipped
					// instead of reusing the previous entry.
					deviceObject = null;
					try {
						deviceObject = deviceArray.getJSONObject(i);
					}
					catch (JSONException e) {
						AppLogger.logErrorTagged(context, TAG, "Unable to parse Device Object from JSON");
						e.printStackTrace();
					}
					if(deviceObject != null) {
						
						String deviceID = "";
						try{
							deviceID = deviceObject.getString(DEVICE_ID_KEY);
						} catch (JSONException e){
							AppLogger.logErrorTagged(context, TAG, "Unable to parse Device ID from JSON");
							e.printStackTrace();
						}
						// Nickname falls back to the empty string when missing, so a device with
						// an id but no nickname is still added; entries whose id is blank are
						// dropped.
						String nickname = "";
						try{
							nickname = deviceObject.getString(NICKNAME_KEY);
						} catch(JSONException e){
							AppLogger.logErrorTagged(context, TAG, "Unable to parse Device Nickname from JSON");
							e.printStackTrace();
						}
						
						if(!StreamUtils.isBlank(deviceID)) {
							deviceList.add(new RegisteredDevice(deviceID, nickname));
						}
					}
				}				
				return deviceList;					
			}
			
		}
		return null;		
	}
}
