/*
 * Extracts the current temperature in Celsius and the weather description from a weather JSON
 * response, and stores them with the current time in a single weather row keyed by _id 1. The
 * lookups go to data, then to the first current_condition entry for temp_C, then to its first
 * weatherDesc entry for value; if either value ends up blank, nothing is written.
 */
package com.talvaria.android.vulcan.payload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talvaria.android.vulcan.sqlite.ContentProviderVulcan;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherSaver {

	private static final String 
	TAG 						= WeatherSaver.class.getSimpleName(),
	VALUE_KEY					= "value",
	DATA_KEY					= "data",
	CURRENT_CONDITION_KEY		= "current_condition",
	WEATHER_DESC_KEY			= "weatherDesc",
	TEMP_C_KEY					= "temp_C";
	

	public static boolean saveWeather(Context context, JSONObject main) {

		String weatherDesc = null;
		String tempCelsius = null;
		
		boolean returnValue = false;

		// A null at any step leaves the later values null, and the blank checks below turn that
		// into a false result.
		JSONObject dataObject = JsonUtils.getObject(context, main, TAG, DATA_KEY);		
		if(dataObject != null) {
			JSONArray conditionsArray = JsonUtils.getArray(context, dataObject, TAG, CURRENT_CONDITION_KEY);
			if(conditionsArray != null) {
				JSONObject currentCondtions = JsonUtils.firstObject(context, conditionsArray, TAG, 0);
				if(currentCondtions != null) {
					tempCelsius = JsonUtils.getString(context, currentCondtions, TAG, TEMP_C_KEY);
					JSONArray weatherDescArray = JsonUtils.getArray(context, currentCondtions, TAG, WEATHER_DESC_KEY);
					if(weatherDescArray != null) {
						JSONObject weatherDescObject = JsonUtils.firstObject(context, weatherDescArray, TAG, 0);
						if(weatherDescObject != null) {
							weatherDesc = JsonUtils.getString(context, weatherDescObject, TAG, VALUE_KEY);
						}						
					}					
				}				
			}			
		}
		
		if(StreamUtils.isBlank(tempCelsius)) {
			return false;
		}
		else {
			if(StreamUtils.isBlank(weatherDesc)) {
				return false;
			}
		}

		// <-- Something being returned - create or update DB row -->

		// Get existing records if any and determine whether to update or insert
		Cursor weatherRecord = context.getContentResolver().query(
				ContentProviderVulcan.URI_WEATHER,
				new String[] {"_id"},
				"_id = 1",
				null, null);
		
		// isInsert is true when row 1 already exists, and in that case the row is updated; when
		// the row is absent a new one is inserted.
		boolean isInsert = weatherRecord.getCount() == 1;
		
		weatherRecord.close();
		
		// Default values before updating
		ContentValues weatherValues = new ContentValues();
		weatherValues.put("last_updated", System.currentTimeMillis());
		weatherValues.put("weather_desc", weatherDesc);
		weatherValues.put("temp_celsius", tempCelsius);
		
		int operationResult = -1;

		if(isInsert){
			operationResult = context.getContentResolver().update(
					ContentProviderVulcan.URI_WEATHER,
					weatherValues,
					"_id = 1",
					null);
		}
		else{
			Uri retUri = context.getContentResolver().insert(ContentProviderVulcan.URI_WEATHER, weatherValues);
			// The inserted row's id is read from the last segment of the returned URI, while an
			// update yields the number of rows changed, so in both cases a value above 0 means
			// success; for example, one updated row gives true.
			operationResult = Integer.parseInt(retUri.getLastPathSegment());
		}
		if(operationResult > 0){
			returnValue = true;
		}
		return returnValue;
	}
}
