/*
 * Static helpers that read and write single device-profile values through the devices content
 * provider, and that start the background profile update. Each getter queries its own provider
 * URI, reads one named column from the first row and closes the cursor in a finally block. Both
 * setters send only their own column to one shared local-update URI and return whether any row
 * changed.
 */
package com.talvaria.android.vulcan.devices;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.ResultReceiver;

import com.talvaria.android.vulcan.sqlite.ProviderDevices;

public class DeviceStorage {

	//<editor-fold desc="Device ID Management">
	public static String getDeviceId(Context context) {
		// When the query gives no cursor or no rows this stays empty, whereas getPhoneName and
		// getGcmToken return null in the same case.
		String result = "";

		Cursor cursor = context.getContentResolver().query(ProviderDevices.URI_DEVICE_ID, null, null, null, null);
		try {
			if (cursor != null) {
				// Only the first row is read; any further rows the provider returns are ignored.
				if (cursor.moveToFirst()) {
					result = cursor.getString(cursor.getColumnIndex("device_id"));
				}
			}
		} finally {
			// Closing in finally releases the cursor even if the column lookup or read throws.
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}
	//</editor-fold>

	//<editor-fold desc="Local Update">
    public static void startUpdate(Context context, ResultReceiver receiver) {
        // The receiver travels inside the intent so the update service can send its result code
        // back to whoever started it.
        Intent intent = new Intent(context, ServiceUpdateDeviceProfile.class);
        intent.putExtra(ServiceUpdateDeviceProfile.EXTRA_RESULT_RECEIVER, receiver);
        context.startService(intent);
    }
	//</editor-fold>

    //<editor-fold desc="Phone Name Management">
    public static boolean setPhoneName(Context context, String deviceName) {
        boolean result = false;

        ContentValues values = new ContentValues();
        values.put("phone_name", deviceName);

        // update returns the count of affected rows, so true means at least one row took the new
        // name; no selection is passed, so which rows change is left to the provider behind this
        // URI.
        result = context.getContentResolver().update(ProviderDevices.URI_DEVICE_UPDATE_LOCAL, values, null, null) > 0;

        return

        result;
    }
    public static String getPhoneName(Context context) {
        String result = null;
        Cursor cursor = context.getContentResolver().query(ProviderDevices.URI_DEVICE_NAME, null, null, null, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex("phone_name"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    //</editor-fold>

    //<editor-fold desc="GCM Token Management">
    public static boolean setGcmToken(Context context, String gcmToken) {
        boolean result = false;

        ContentValues values = new ContentValues();
        values.put("gcm_token", gcmToken);

        // Only gcm_token is put in the values, and it goes through the same local-update URI as
        // setPhoneName, so the two setters write independently.
        result = context.getContentResolver().update(ProviderDevices.URI_DEVICE_UPDATE_LOCAL, values, null, null) > 0;

        return result;
    }
    public static String getGcmToken(Context context) {
        String result = null;
        Cursor cursor = context.getContentResolver().query(ProviderDevices.URI_DEVICE_GCM_TOKEN, null, null, null, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex("gcm_token"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
    //</editor-fold>

}
