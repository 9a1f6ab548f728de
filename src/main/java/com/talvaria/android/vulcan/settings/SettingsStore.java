/*
 * Static accessors for app settings kept in a settings content provider. Nearly every getter
 * queries one column of the first row at ProviderSettings.detailsUri through the private read
 * helpers. Setters write through updateUri with the put helpers, and booleans are stored as 1 and
 * 0. When the provider returns no cursor or no row, reads fall back to 0, false or an empty
 * string. A few methods differ: credentials read two columns in one query, the weather URL comes
 * from shared preferences, and marking the journey list dirty only sends a change notification.
 */
package com.talvaria.android.vulcan.settings;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.talvaria.android.vulcan.AppResources;
import com.talvaria.android.vulcan.autostart.ServiceAutostart;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.ProviderSettings;
import com.talvaria.android.vulcan.weather.ServiceUpdateWeatherFromLatLng;

public class SettingsStore {
	
	public static String getBaseServiceUrl(Context context) {
		
		// The column can hold null, and a missing row gives an empty string; both fail the check
		// below.
		String url = SettingsStore.readStringSetting(context, "base_service_url");

		// Only the prefix is checked, so http and https values are both kept, while e.g. a value
		// starting with ftp is replaced by the resource URL.
		if (url == null || !url.startsWith("http")) {
			
			url = context.getString(AppResources.webservice_url);
			// Writing the fallback back means later reads find a valid URL without falling back
			// again.
			SettingsStore.setBaseServiceUrl(context, url);
			
		}
		
		return url;
		
	}
	
	public static boolean isBatteryMonitoring(Context context) {
		return SettingsStore.readBooleanSetting(context, "use_battery_monitoring");
	}
	
	public static boolean isCallMonitoring(Context context) {
		return SettingsStore.readBooleanSetting(context, "use_call_monitoring");
	}
	
	public static float getLocationAccuracy(Context context) {
		// Stored as an integer column and widened to float, so a fractional accuracy cannot be
		// kept.
		return SettingsStore.readIntSetting(context, "location_accuracy");
	}
	
	public static boolean isUseMaps(Context context) {
		return SettingsStore.readBooleanSetting(context, "use_maps");
	}
	
	public static void setUseMaps(Context context, boolean value) {
		SettingsStore.putBooleanSetting(context, "use_maps", value);
		// Records that the user made this choice; it is set to true whichever value was chosen.
		SettingsStore.putBooleanSetting(context, "use_maps_user_set", true);
	}
	
	public static boolean isDelayAutostart(Context context) {
		return SettingsStore.readBooleanSetting(context, "delay_autostart");
	}
	
	public static void setDelayAutostart(Context context, boolean value) {
		SettingsStore.putBooleanSetting(context, "delay_autostart", value);
	}
	
	public static int getDelayAutostartInterval(Context context) {
		return SettingsStore.readIntSetting(context, "delay_autostart_interval");
	}
	
	public static void setDelayAutostartInterval(Context context, int value) {
		SettingsStore.putIntSetting(context, "delay_autostart_interval", value);
	}
	
	public static long getDelayAutostartTime(Context context) {
		return SettingsStore.readLongSetting(context, "delay_autostart_time");
	}
	
	public static void markDelayAutostartTime(Context context) {
		// Marks the current wall-clock time in milliseconds, kept whole in a long column and read
		// back by getDelayAutostartTime.
		SettingsStore.putLongSetting(context, "delay_autostart_time", System.currentTimeMillis());
	}
	
	public static boolean isShowImperial(Context context) {
		return SettingsStore.readBooleanSetting(context, "show_imperial");
	}

	public static boolean isFirstRun(Context context) {
		return SettingsStore.readBooleanSetting(context, "first_run");
	}
	
	public static void setFirstRun(Context context, boolean firstRun) {
		SettingsStore.putBooleanSetting(context, "first_run", firstRun);
	}
	
	public static int getMinJourneyTime(Context context) {
		return SettingsStore.readIntSetting(context, "min_journey_time");
	}
	
	public static int getDistanceThreshold(Context context) {
		return SettingsStore.readIntSetting(context, "distance_threshold");
	}
	
	public static boolean isAutoshare(Context context) {
		return SettingsStore.readBooleanSetting(context, "use_autoshare");
	}
	
	public static void setAutoshare(Context context, boolean value) {
		SettingsStore.putBooleanSetting(context, "use_autoshare", value);
	}
	
	public static Pair<String, String> getCredentials(Context context) {
		
		// Reads the two columns of the first row together in one query instead of going through
		// readStringSetting twice.
		Cursor creds = context.getContentResolver().query(ProviderSettings.detailsUri, new String[] {"service_username", "service_password"}, null, null, null);

		// Empty strings are returned when there is no cursor or no row, so callers always receive
		// a non-null Pair.
		String username = "";
		String password = "";
		
		if (creds != null) {

			try {

				if (creds.moveToFirst()) {

					username = creds.getString(creds.getColumnIndex("service_username"));
					password = creds.getString(creds.getColumnIndex("service_password"));

				}

			} finally {

				creds.close();

			}

		}
		
		return new Pair<String, String>(username, password);
		
	}
	
	public static String getVersionCode(Context context) {
		return SettingsStore.readStringSetting(context, "version_code");
	}
	
	public static void setVersionCode(Context context, String versionCode) {
		SettingsStore.putStringSetting(context, "version_code", versionCode);
	}
	
	public static boolean isDisableAutostartOnWifi(Context context) {
		return SettingsStore.readBooleanSetting(context, "col_use_disable_autostart_on_wifi");
	}
	
	public static void setDisableAutostartOnWifi(Context context, boolean value) {
		SettingsStore.putBooleanSetting(context, "col_use_disable_autostart_on_wifi", value);
	}
	
	public static void placeholderSetter(Context context, int interval) {

		
	}
	
	public static void setCountryCode(Context context, String countryCode) {
		SettingsStore.putStringSetting(context, "country_code", countryCode);
	}
	
	public static String getCountryCode(Context context) {
		return SettingsStore.readStringSetting(context, "country_code");
	}
	
	public static String getBluetoothAutostartDevice(Context context) {
		return SettingsStore.readStringSetting(context, "bluetooth_autostart_device");
	}
	
	public static void setBluetoothAutostartDevice(Context context, String device) {
		SettingsStore.putStringSetting(context, "bluetooth_autostart_device", device);
	}
	
	public static boolean isUseBluetoothAutostart(Context context) {
		return SettingsStore.readBooleanSetting(context, "use_bluetooth_autostart");
	}
	
	public static void setUseBluetoothAutostart(Context context, boolean value) {
		SettingsStore.putBooleanSetting(context, "use_bluetooth_autostart", value);
		// Same user-choice flag as in setUseMaps, set whichever value is chosen.
		SettingsStore.putBooleanSetting(context, "use_bluetooth_autostart_user_set", true);
	}
	
	public static void setBaseServiceUrl(Context context, String url) {
		SettingsStore.putStringSetting(context, "base_service_url", url);
	}
	
	public static boolean isFailedJourneys(Context context) {
		return SettingsStore.readBooleanSetting(context, "failed_journeys");
	}
	
	public static void setFailedJourneys(Context context, boolean value) {
		SettingsStore.putBooleanSetting(context, "failed_journeys", value);
	}
	
	public static boolean isUseMobileData(Context context) {
		return SettingsStore.readBooleanSetting(context, "use_mobile_data");
	}
	
	public static boolean isUseWifiOnly(Context context) {
		return SettingsStore.readBooleanSetting(context, "use_wifi_only");
	}
	
	public static void setUseMobileData(Context context, boolean value) {
		SettingsStore.putBooleanSetting(context, "use_mobile_data", value);
		SettingsStore.putBooleanSetting(context, "use_mobile_data_user_set", true);
	}
	
	public static void setUseWifiOnly(Context context, boolean value) {
		SettingsStore.putBooleanSetting(context, "use_wifi_only", value);
		SettingsStore.putBooleanSetting(context, "use_wifi_only_user_set", true);
	}
	
	public static int getPulsesPerTransmission(Context context) {
		return SettingsStore.readIntSetting(context, "pulses_per_transmission");
	}
	
	public static void setUseActivity(Context context, boolean value) {
		SettingsStore.putBooleanSetting(context, "use_activity", value);
		SettingsStore.putBooleanSetting(context, "use_activity_user_set", true);
		
		// Turning activity off also clears any notification under ServiceAutostart's
		// NOTIFICATION_ID_AUTOSTART_DISABLED id; turning it on leaves notifications alone.
		if (value == false) {

			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(ServiceAutostart.NOTIFICATION_ID_AUTOSTART_DISABLED);
			
		}
		
	}
	
	public static boolean isUseActivity(Context context) {
		return SettingsStore.readBooleanSetting(context, "use_activity");
	}
	
	public static long getWifiUploadAttempt(Context context) {
		return SettingsStore.readLongSetting(context, "wifi_upload_attempt");
	}
	
	public static void markWifiUploadAttempt(Context context) {
		// Same millisecond timestamp pattern as markDelayAutostartTime, read back by
		// getWifiUploadAttempt.
		SettingsStore.putLongSetting(context, "wifi_upload_attempt", System.currentTimeMillis());
	}
	
	public static int getWifiUploadInterval(Context context) {
		return SettingsStore.readIntSetting(context, "wifi_upload_interval");
	}
	
	public static int getArchiveDays(Context context) {
		return SettingsStore.readIntSetting(context, "archive_days");
	}
	
	/**
	 * The weather feed: the weather_url preference (file "vulcan") when set, else the given feed.
	 */
	public static String getWeatherUrl(Context context) {
		return context.getSharedPreferences("vulcan", Context.MODE_PRIVATE)
				.getString("weather_url", ServiceUpdateWeatherFromLatLng.WEATHER_URL);
	}
	
	public static void setSettingsId(Context context, int settingsId) {
		SettingsStore.putIntSetting(context, "settings_id", settingsId);
	}
	
	/**
	 * No column holds this: a dirty journey list is told to reload through its provider URI.
	 */
	public static void setJourneyListDirty(Context context, boolean dirty) {
		// Passing false does nothing.
		if (dirty) {
			context.getContentResolver().notifyChange(ProviderJourneys.JOURNEY_URI, null);
		}
	}
	
	private static boolean readBooleanSetting(Context context, String field) {
		// Only a stored 1 reads as true; 0, any other number or a missing row reads as false.
		return SettingsStore.readIntSetting(context, field) == 1 ? true : false;
	}
	
	private static int readIntSetting(Context context, String field) {
		
		int value = 0;
		
		// Projects just the requested column and reads it from the first row; any further rows are
		// ignored.
		Cursor data = context.getContentResolver().query(ProviderSettings.detailsUri, new String[] {field}, null, null, null);
        
        if (data != null) {
			try {
				if (data.moveToFirst()) {
					
					// getColumnIndex looks the name up in the returned columns, so field must name
					// a column the provider returns.
					value = data.getInt(data.getColumnIndex(field));
					
				}
			} finally {
				data.close();
			}
		}
        
        return value;
	}
	
	/**
	 * Same as readIntSetting but keeps the full 64-bit value, which the millisecond timestamps
	 * need.
	 */
	private static long readLongSetting(Context context, String field) {
		
		long value = 0;
		
		Cursor data = context.getContentResolver().query(ProviderSettings.detailsUri, new String[] {field}, null, null, null);
        
        if (data != null) {
			try {
				if (data.moveToFirst()) {
					
					value = data.getLong(data.getColumnIndex(field));
					
				}
			} finally {
				data.close();
			}
		}
        
        return value;
	}
	
	private static String readStringSetting(Context context, String field) {
		
		// Returned when the provider gives no cursor or no row.
		String value = "";
		
		Cursor data = context.getContentResolver().query(ProviderSettings.detailsUri, new String[] {field}, null, null, null);
        
        if (data != null) {
			try {
				if (data.moveToFirst()) {
					
					value = data.getString(data.getColumnIndex(field));
					
				}
			} finally {
				data.close();
			}
		}
        
        return value;
	}
	
	private static void putBooleanSetting(Context context, String field, boolean value) {
		ContentValues values = new ContentValues();
		// Written as 1 or 0, the values readBooleanSetting expects.
		values.put(field, (value == true) ? 1 : 0);
		// No selection is passed, so which rows change is left to the provider at updateUri, while
		// the reads always take the first row of detailsUri.
		context.getContentResolver().update(ProviderSettings.updateUri, values, null, null);
	}
	
    private static void putStringSetting(Context context, String field, String value) {
		ContentValues values = new ContentValues();
		values.put(field, value);
		context.getContentResolver().update(ProviderSettings.updateUri, values, null, null);
	}

	private static void putIntSetting(Context context, String field, int value) {
		ContentValues values = new ContentValues();
		values.put(field, value);
		context.getContentResolver().update(ProviderSettings.updateUri, values, null, null);
	}
	
	private static void putLongSetting(Context context, String field, long value) {
		ContentValues values = new ContentValues();
		values.put(field, value);
		context.getContentResolver().update(ProviderSettings.updateUri, values, null, null);
	}
	
}
