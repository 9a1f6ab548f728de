/*
 * Wraps org.json parsing and field reads so that failures are logged through AppLogger and turned
 * into fallback values instead of exceptions. The parsers return null on malformed text. The field
 * getters check has(key) first and fall back when the key is absent or its value can't be read as
 * the wanted type: null for objects and arrays, an empty string, -1 for int and 0 for double. A
 * caller can't tell a missing key from a stored value that equals the fallback.
 */
package com.talvaria.android.wunelliutilities;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A utility library for common json manipulation tasks
 */
public class JsonUtils {
	//Utils Class
	private final static String TAG = JsonUtils.class.getSimpleName();
	
	/**
	 * Returns null, after logging, when the text isn't a valid JSON object.
	 */
	public static JSONObject parseObject(Context context, String jsonObjectString) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonObjectString);
		} catch (JSONException e) {
			AppLogger.logErrorTagged(context, TAG, "JSONObject Decoding Exception");
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	public static JSONArray parseArray(Context context, String jsonArrayString) {
		JSONArray array = null;
		try {
			array = new JSONArray(jsonArrayString);
		} catch (JSONException e) {
			AppLogger.logErrorTagged(context, TAG, "JSONArray Decoding Exception");
			e.printStackTrace();
		}
		return array;
	}
	
	/**
	 * Always reads element 0; returns null, after logging under errTag, when that element is
	 * missing or isn't an object.
	 */
	public static JSONObject firstObject(Context context, JSONArray jsonArray, String errTag, int index) {
		JSONObject first = null;
		try {
			first = jsonArray.getJSONObject(0);
		} catch (JSONException e) {
			AppLogger.logErrorTagged(context, errTag, "Failed to parse JSON object from JSON array");
			e.printStackTrace();
		}
		return first;
	}
	
	/**
	 * A key that is present but not an object is logged under errTag; a key that is absent gives
	 * null without logging.
	 */
	public static JSONObject getObject(Context context, JSONObject jsonObject, String errTag, String key) {
		JSONObject object = null;
		if(jsonObject.has(key)) {
			try {
				object = jsonObject.getJSONObject(key);
			} catch (JSONException e) {
				AppLogger.logErrorTagged(context, errTag, "Failed to parse JSONObject: " + key + " from JSON Object");
				e.printStackTrace();
			}
		}
		return object;
	}
	
	public static String getString(Context context, JSONObject jsonObject, String errTag, String key) {
		// "" is the fallback, so an absent key and a stored empty string look the same to the
		// caller.
		String output = "";
		if(jsonObject.has(key)) {
			try {
				output = jsonObject.getString(key);
			} catch (JSONException e) {
				AppLogger.logErrorTagged(context, errTag, "Failed to parse String: " + key + " from JSON Object");
				e.printStackTrace();
			}
		}
		return output;
	}
	
	public static int getInt(Context context, JSONObject jsonObject, String errTag, String key) {
		// -1 is the fallback, indistinguishable from a stored -1.
		int output = -1;
		if(jsonObject.has(key)) {
			try {
				output = jsonObject.getInt(key);
			} catch (JSONException e) {
				AppLogger.logErrorTagged(context, errTag, "Failed to parse Int: " + key + " from JSON Object");
				e.printStackTrace();
			}
		}
		return output;
	}
	
	public static double getDouble(Context context, JSONObject jsonObject, String errTag, String key) {
		// 0 is the fallback for an absent or unreadable value.
		double output = 0;
		if(jsonObject.has(key)) {
			try {
				output = jsonObject.getDouble(key);
			} catch (JSONException e) {
				AppLogger.logErrorTagged(context, errTag, "Failed to parse Int: " + key + " from JSON Object");
				e.printStackTrace();
			}
		}
		return output;
	}
	
	public static JSONArray getArray(Context context, JSONObject jsonObject, String errTag, String key) {
		// null when the key is absent or its value isn't an array.
		JSONArray jsonArray = null;
		if(jsonObject.has(key)) {
			try {
				jsonArray = jsonObject.getJSONArray(key);
			} catch (JSONException e) {
				AppLogger.logErrorTagged(context, errTag, "Failed to parse " + key + " array from JSON Object");
				e.printStackTrace();
			}
		}
		return jsonArray;
	}
}
