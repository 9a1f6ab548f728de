/*
 * Background service that pushes the local device profile to the remote service, but only when the
 * stored sync flag is not set. processIntent first stores the current Build.VERSION.RELEASE if it
 * differs from the saved one, then reads device_synced. Only when that flag is not 1 does it build
 * a payload and post it to device/update with the saved credentials. A JSON reply whose res field
 * is 0 or 1 marks the local row synced and notifies the receiver. A device that is already synced
 * returns true without any network call.
 */
package com.talvaria.android.vulcan.devices;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderDevices;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceUpdateDeviceProfile extends AsyncServiceBase {

    //<editor-fold desc="Public Variables">
    public static final String EXTRA_RESULT_CODE = "result_code";
    /**
     * Sent through the receiver only after the server accepted the profile and the local sync flag
     * was written.
     */
    public static final int RESULT_DEVICE_UPDATED = 5376;
    //</editor-fold>

    //<editor-fold desc="Private Constants">
    private static final String TAG = ServiceUpdateDeviceProfile.class.getSimpleName();
    private static final String PATH_UPDATE_DEVICE = "device/update";
    /**
     * Field in the server's JSON reply that holds the numeric outcome checked by the switch below.
     */
    private static final String KEY_RESULT = "res";
    //</editor-fold>

    //<editor-fold desc="Constructors">
    public ServiceUpdateDeviceProfile() {
        super(TAG);
    }
    //</editor-fold>

    //<editor-fold desc="Private Methods">
    private boolean isOsVersionChanged() {
        // Stays false when the query gives no cursor or no rows, so a missing profile row never
        // triggers the OS-version write in processIntent.
        boolean result = false;
        Cursor cursor = this.getContentResolver().query(ProviderDevices.URI_DEVICE_GET_DETAILS, null, null, null, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Is OS Different?
                    result = !cursor.getString(cursor.getColumnIndex("device_os")).equalsIgnoreCase(Build.VERSION.RELEASE);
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

    //<editor-fold desc="Implementation Methods">
    @Override
    protected boolean processIntent(ResultReceiver receiver, Intent workIntent) {
        boolean result = false;

        // Get Credentials
        Pair credentials = SettingsStore.getCredentials(this);
        // The pair's first and second elements are cast to String and passed in that order to the
        // authenticator used by the POST below.
        HTTPAuthenticator authenticator = new HTTPAuthenticator((String) credentials.first, (String)credentials.second);

        // Check for Device OS Change
        if (this.isOsVersionChanged()) {
            ContentValues values = new ContentValues();
            values.put("device_os", Build.VERSION.RELEASE);
            // The new OS version is stored before the sync state is read, so it is saved locally
            // whether or not the remote update later succeeds.
            this.getContentResolver().update(ProviderDevices.URI_DEVICE_UPDATE_LOCAL, values, null, null);
        }

        // Read Local Details
        Cursor details = this.getContentResolver().query(ProviderDevices.URI_DEVICE_GET_SYNC_STATE, null, null, null, null);
        // Defaults to not synced, so a missing cursor or row leads to an upload attempt.
        boolean isSynced = false;
        try {
            if (details != null) {
                if (details.moveToFirst()) {
                    // Only an exact stored value of 1 counts as synced; 0 or any other value sends
                    // the profile.
                    isSynced = details.getInt(details.getColumnIndex("device_synced")) == 1;
                }
            }
        } finally {
            if (details != null) {
                details.close();
            }
        }

        // The payload is built with type 1 and no details object. If it comes back blank, or no
        // network is available (Wi-Fi only when that setting is on), no request is made and the
        // receiver gets a separate code instead.
        if (isSynced == false) {
            // Build Payload JSON Object
            final String jObject = PayloadBuilder.buildPayload(this, 1,
                    null
            );

            // Require a Payload and Network Availability (Wi-Fi Only if Configured)
            if (!StreamUtils.isBlank(jObject) && HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this))) {
                // Submit Sync Profile
                StreamResult streamResult = HttpUtils.post(this, SettingsStore.getBaseServiceUrl(this) + "/" + PATH_UPDATE_DEVICE, false, false, authenticator, jObject);
                // A null result, a transport error or any status other than 200 ends here
                // silently: result stays false and the receiver is not called.
                if (streamResult != null) {
                    if (streamResult.getError() == null) {
                        if (streamResult.getStatusCode() == 200) {
                            JSONObject notifyResult = JsonUtils.parseObject(this, StreamUtils.readString(this, streamResult.getStream(), StreamUtils.defaultCharset));
                            // -1 marks an unusable reply; it remains when the body does not parse,
                            // lacks res or holds a non-integer, and it matches no case below.
                            int nResult = -1;
                            if (notifyResult != null) {
                                if (notifyResult.has(KEY_RESULT)) {
                                    try {
                                        nResult = notifyResult.getInt(KEY_RESULT);
                                    } catch (JSONException je) {
                                        AppLogger.logErrorTagged(this, TAG, "Unable to Cast Result Code from JSON Object to Int");
                                        je.printStackTrace();
                                    }
                                }
                            }
                            // Switch Number and Take Relevant Action
                            switch (nResult) {
                                // Both 0 and 1 are accepted outcomes; any other code leaves
                                // device_synced unchanged, so the next run posts the profile
                                // again.
                                case 0:
                                case 1:
                                    ContentValues values = new ContentValues();
                                    values.put("device_synced", 1);

                                    // Setting device_synced to 1 is what makes later runs skip the
                                    // upload and return true straight away.
                                    this.getContentResolver().update(ProviderDevices.URI_DEVICE_UPDATE_LOCAL, values, null, null);
                                    result = true;

                                    if (receiver != null) {
                                        receiver.send(RESULT_DEVICE_UPDATED, null);
                                    }
                                    break;
                            }
                        }
                    }
                }
            } else {
                if (receiver != null) {
                    receiver.send(98304, null);
                }
            }
        } else {
            // An already synced profile counts as success without contacting the server or the
            // receiver.
            result = true;
        }

        return result;
    }
    //</editor-fold>


}
