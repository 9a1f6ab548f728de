package com.talvaria.android.vulcan.badges;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.BookingRef;
import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderBadges;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background service that stores a badge row and, unless it is already synced, posts it to the
 * assign-badge endpoint, reporting RESULT_BADGE_SYNCED on success.
 */
public class ServiceCreateAndSendBadge extends AsyncServiceBase {

    //Result Keys
    private static final String TAG = ServiceCreateAndSendBadge.class.getSimpleName();
    private static final String ASSIGN_BADGE_PATH = "journey/assignbadge";
    private static final String RESULT_KEY = "res";
    public static final String KEY_BADGE_ID = "badge_id";
    public static final String KEY_JOURNEY_ID = "journey_id";
    public static final String KEY_SYNCED = "synced";
    public static final String KEY_AUTOSHARED = "autoshared";


    // Public Result Codes
    /**
     * Result Code Identifying that Badge Was Synced Correctly and Update Badge Synced Status
     */
    public static final int RESULT_BADGE_SYNCED = 491809;

    public ServiceCreateAndSendBadge() {
        super(TAG);
    }

    @Override
    protected boolean processIntent(ResultReceiver callback, Intent i) {

        // Result Reporting
        boolean isSuccess = false;
        // Stays -1 when the response has no "res" or it is not an int, so the badge is then left
        // unsynced.
        int resultCode = -1;

        //Get User Settings
        Pair<String, String> credentials = SettingsStore.getCredentials(this);

        //Instantiate New HTTP Authenticator
        HTTPAuthenticator auth = new HTTPAuthenticator(credentials.first, credentials.second);

        // Get Extras
        int badgeId = i.getExtras().getInt(KEY_BADGE_ID);
        // Missing extras read as 0, 0L or false, so a missing synced flag takes the upload path.
        long journeyId = i.getExtras().getLong(KEY_JOURNEY_ID);
        boolean synced = i.getExtras().getBoolean(KEY_SYNCED);
        int autoShared = i.getExtras().getInt(KEY_AUTOSHARED);

        //Create Content Values to Enter Unsynced Badge
        ContentValues unsyncedBadgeCv = new ContentValues();
        unsyncedBadgeCv.put("badge_id", badgeId);
        unsyncedBadgeCv.put("badge_journey", journeyId);
        unsyncedBadgeCv.put("badge_synced", synced);
        unsyncedBadgeCv.put("badge_shared", 0);
        unsyncedBadgeCv.put("badge_autoshared", autoShared);

        // The row is inserted before any network call, so the badge is kept locally even when the
        // upload fails. A null URI ends handling with false and no result is sent.
        Uri createdBadgeUri = getContentResolver().insert(ProviderBadges.URI_BADGES_NEW, unsyncedBadgeCv);

        //If the Badge Was Created Successfully We Continue to Upload it to the Server If Not Synced
        if (createdBadgeUri != null) {
            //If Already Synced, Report Success; If Not, Try Upload
            if (synced) {
                // An already synced badge needs no server call.
                sendResult(callback, RESULT_BADGE_SYNCED, null);
                isSuccess = true;
            } else {
                //Create the JSON Payload we Need to Post and Ensure its Not Blank
                String payload = PayloadBuilder.buildPayload(this, 25, new BookingRef(badgeId, journeyId));
                // A blank payload or no usable network (Wi-Fi only when that setting is on) skips
                // the upload and returns false, leaving badge_synced as it was passed in.
                if (!StreamUtils.isBlank(payload) &&
                    HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this))
                ) {
                    // Build the Assign Badge Endpoint
                    String endpoint = SettingsStore.getBaseServiceUrl(this) + "/" + ASSIGN_BADGE_PATH;
                    // Only a non-null result with no error and status 200 is read any further.
                    StreamResult result = HttpUtils.post(this, endpoint, false, false, auth, payload);

                    //Check that the Result Frame is Valid and that the Response Code is 200
                    if (result != null && result.getError() == null && result.getStatusCode() == 200) {

                        //Generate Our JSONObject from the Response String
                        String jsonString = StreamUtils.readString(this, result.getStream(), StreamUtils.defaultCharset);
                        JSONObject jsonObject = JsonUtils.parseObject(this, jsonString);

                        //If We have a Result Code - Get it from the JSONObject
                        if (jsonObject != null && jsonObject.has(RESULT_KEY)) {
                            try {
                                resultCode = jsonObject.getInt(RESULT_KEY);
                            } catch (JSONException e) {
                                AppLogger.logErrorTagged(this, TAG, "Unable to Cast Result Code from JSON Object to Int");
                                e.printStackTrace();
                            }
                        }

                        //With No Error Code, Mark the Badge as Synced
                        if (resultCode == 0) {

                            //Update Local Badge Store with Sync Status
                            // Create Content Values to Update Value
                            ContentValues updateBadgeSyncCv = new ContentValues();
                            // Only server code 0 flips the local row to synced.
                            updateBadgeSyncCv.put("badge_synced", 1);
                            // The badge id is appended as a path segment, so badge 12 gives
                            // URI_BADGES_ID + "/12".
                            String updateUriString = ProviderBadges.URI_BADGES_ID + "/" + badgeId;
                            Uri updateBadgeSyncUri = Uri.parse(updateUriString);
                            int updatedRows = getContentResolver().update(updateBadgeSyncUri, updateBadgeSyncCv, null, null);
                            // Success is reported only if the update touched a row. A
                            // server-accepted badge with no matching local row still returns
                            // false.
                            if (updatedRows > 0) {
                                sendResult(callback, RESULT_BADGE_SYNCED, null);
                                isSuccess = true;
                            }

                        }

                    }

                }
            }
        }
        //Return Result of Service Intent Handler
        return isSuccess;

    }

}
