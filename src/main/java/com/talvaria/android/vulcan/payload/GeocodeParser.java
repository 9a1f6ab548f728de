/*
 * Turns a geocoding JSON response into a list of android Address objects holding the short names
 * of locality or second-level administrative area components. parseGeocodeResults walks the
 * "results" array in order and stops after the first result in which either kind appears. A null
 * response, a missing "results" key or an empty array returns an empty list. A JSONException is
 * logged and ends the walk, returning whatever was gathered so far.
 */
package com.talvaria.android.vulcan.payload;

import android.content.Context;
import android.location.Address;

import com.talvaria.android.wunelliutilities.AppLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeocodeParser {

	private static final String KEY_RESULTS = "results";
	private static final String KEY_ADDRESS_COMPONENTS = "address_components";
	private static final String KEY_TYPES = "types";
	private static final String LOCALITY_TYPE = "locality";
	private static final String ADMIN_AREA_TYPE = "administrative_area_level_2";
	private static final String KEY_SHORT_NAME = "short_name";

	/**
	 * Only the first entry of each component's "types" array is compared, ignoring case: types
	 * ["locality","political"] matches, but ["political","locality"] doesn't.
	 */
	public static ArrayList parseGeocodeResults(Context context, JSONObject jsonResult) {
	
		ArrayList error = new ArrayList();

		
		boolean hasLocality = false;
		boolean hasAdminArea = false;

		if (jsonResult != null) {
			if (jsonResult.has(KEY_RESULTS)) {
				try {
			    	JSONArray results = jsonResult.getJSONArray(KEY_RESULTS);
			    	
			    	if (results.length() > 0) {
			    		int i = 0;
				    	// Walks the results until a locality or an admin area has been found
				    	while (!(hasLocality || hasAdminArea)) {
			    			Address address;
				    		JSONObject obj = (JSONObject)results.getJSONObject(i);
				    		if (obj.has(KEY_ADDRESS_COMPONENTS)) {
				    			JSONArray addressComponents = (JSONArray)obj.getJSONArray(KEY_ADDRESS_COMPONENTS);
				    			for (int j = 0; j < addressComponents.length(); j ++) {
				    				JSONObject addressComponent = (JSONObject)addressComponents.getJSONObject(j);
									JSONArray types = null;
				    				if (addressComponent.has(KEY_TYPES)) {
				    				    types = (JSONArray)addressComponent.getJSONArray(KEY_TYPES);
									}
									if (types != null) {
										// A fresh Address is made for each component, so each
										// added entry holds either a locality or an admin area,
										// never both.
										address = new Address(null);

										if (types.getString(0).equalsIgnoreCase(LOCALITY_TYPE)) {
											AppLogger.logErrorTagged(context, GeocodeParser.class.getSimpleName(), "Has a Locality!");
											if (!hasLocality) {
												hasLocality = true;
											}
											address.setLocality(addressComponent.getString(KEY_SHORT_NAME));
				    				
										}
										if (types.getString(0).equalsIgnoreCase(ADMIN_AREA_TYPE)) {
											AppLogger.logErrorTagged(context, GeocodeParser.class.getSimpleName(), "Has a Locality!");
											if (!hasAdminArea) {
												hasAdminArea = true;
											}
											address.setAdminArea(addressComponent.getString(KEY_SHORT_NAME));
											// Admin-area addresses are added here; the check below
											// adds locality ones, because the locality stays null
											// for an admin-area component.
											error.add(address);
										}
										if (address.getLocality() != null) {
											error.add(address);
										}
									}
								}
				    		}
				    		
				    		i++;
			    		}
			    	}
			   	}
			    catch (JSONException ex) {
			    	AppLogger.logErrorTagged(context, GeocodeParser.class.getSimpleName(), "Unable to Geocode");
			    	ex.printStackTrace();
				}
			}
		}		
	
		return error;
	}
	
}
