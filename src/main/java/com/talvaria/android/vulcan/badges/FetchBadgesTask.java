package com.talvaria.android.vulcan.badges;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import com.talvaria.android.vulcan.dataobjects.BadgesDataObject;
import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderBadges;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches all badges from the server, inserts or updates each one in the badges provider, and
 * passes them to the listener on the UI thread.
 */
public class FetchBadgesTask extends AsyncTask<Context, Integer, Boolean> {

    //Result Keys
    private static final String TAG = FetchBadgesTask.class.getSimpleName();
    private static final String GET_ALL_PATH = "badges/getall";
    private static final String RESULT_KEY = "res";

    //Loader Id
    public static final int BADGES_LOADER_ID = 496129;

    /**
     * Filled with BadgesDataObject entries in the background and read in onPostExecute.
     */
    ArrayList badges;
    private Context context;
    BadgesListener listener;

    public FetchBadgesTask(BadgesListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Context... params) {

        // The first Context argument is required. It is also kept so that onPostExecute can tell
        // the task ran.
        context = params[0];

        // Reset on each run, so the listener gets an empty list when the request or the parsing
        // fails.
        badges = new ArrayList();

        //Get User Settings
        Pair<String, String> credentials = SettingsStore.getCredentials(context);

        //Instantiate New HTTP Authenticator
        HTTPAuthenticator auth = new HTTPAuthenticator(credentials.first, credentials.second);

        //Create the JSON Payload we Need to Post and Ensure its Not Blank
        String payload = PayloadBuilder.buildPayload(context, 34, null);
        // The request is skipped on a blank payload or when no usable network is available.
        if (!StreamUtils.isBlank(payload) &&
            HttpUtils.isNetworkAvailable(context, SettingsStore.isUseWifiOnly(context))
        ) {
            // Build the Get All Badges Endpoint
            String endpoint = SettingsStore.getBaseServiceUrl(context) + "/" + GET_ALL_PATH;
            StreamResult result = HttpUtils.post(context, endpoint, false, false, auth, payload);
            //Check that the Result Frame is Valid and that the Response Code is 200
            if (result != null && result.getError() == null && result.getStatusCode() == 200) {

                //Define Our Result Code
                int resultCode = -1;

                //Generate Our JSONObject from the Response String
                String jsonString = StreamUtils.readString(context, result.getStream(), StreamUtils.defaultCharset);
                JSONObject jsonObject = JsonUtils.parseObject(context, jsonString);

                //If We have a Result Code - Get it from the JSONObject
                if (jsonObject != null && jsonObject.has(RESULT_KEY)) {
                    try {
                        resultCode = jsonObject.getInt(RESULT_KEY);
                    } catch (JSONException e) {
                        AppLogger.logErrorTagged(context, TAG, "Unable to Cast Result Code from JSON Object to Int");
                        e.printStackTrace();
                    }
                }

                //With No Error Code, Store the Returned Badges
                if (resultCode == 0 && context != null) {
                    //Iterate Through All of the Badges We Have Already Retrieved

                    ArrayList existingBadges = new ArrayList();

                    // Known badge ids are collected first so that each server badge can be routed
                    // to an insert or an update.
                    Cursor cursor = BadgeUtils.queryAllBadges(context);
                    try {
                        // Bail Out if No Saved Badges
                        if (cursor.moveToFirst()) {
                            // Iterate Through All Badges
                            while (!cursor.isAfterLast()) {
                                // Get Badge Id from Cursor Column
                                int badgeId = cursor.getInt(cursor.getColumnIndex("badge_id"));
                                //Store the Badge in Our List of IDs
                                existingBadges.add(badgeId);
                                cursor.moveToNext();
                            }
                        }
                    } finally {
                        // Close the Cursor
                        cursor.close();
                    }
                    // A JSON error stops the loop. Badges already written stay in the provider and
                    // in the list.
                    try {
                        JSONArray badgeArray = jsonObject.getJSONArray("badges");
                        //Iterate Through the Response ArrayList
                        for (int i = 0; i < jsonObject.getJSONArray("badges").length(); i++) {

                            //Get the Badge Object from the Array List
                            JSONObject badgeObj = (JSONObject) badgeArray.get(i);

                            //Get All the Badge Data from the JSONObject
                            int badgeTypeId = badgeObj.getInt("badgeType");
                            int badgeLevel = badgeObj.getInt("badgeLevel");
                            int badgeMaxLevel = badgeObj.getInt("maxLevel");

                            //Create Content Values to be Inserted Into the Badges Database
                            ContentValues badgeValues = new ContentValues();
                            // badge_id holds the server badgeType. Journey, synced, shared and
                            // autoshared are set to -1, and this overwrites those fields on
                            // existing rows too.
                            badgeValues.put("badge_id", badgeTypeId);
                            badgeValues.put("badge_level", badgeLevel);
                            badgeValues.put("badge_maxlevel", badgeMaxLevel);
                            badgeValues.put("badge_journey", -1);
                            badgeValues.put("badge_synced", -1);
                            badgeValues.put("badge_shared", -1);
                            badgeValues.put("badge_autoshared", -1);

                            // Uses the same -1 placeholders as the row values.
                            badges.add(new BadgesDataObject(badgeTypeId, -1, -1, -1, badgeLevel, badgeMaxLevel));
                            //Check if This is an Existing Badge, If It's a New Badge we Call New Insert To The Content Provider
                            if (!existingBadges.contains(badgeObj.getInt("badgeType"))) {
                                // existingBadges holds boxed Integers, so contains matches the
                                // autoboxed id by value.
                                context.getContentResolver().insert(ProviderBadges.URI_BADGES_NEW, badgeValues);
                            } else {
                                // Existing rows are addressed by id, so badge type 7 updates
                                // URI_BADGES_ID + "/7".
                                String updateBadgesDbUriString = ProviderBadges.URI_BADGES_ID + "/" + badgeTypeId;
                                context.getContentResolver().update(Uri.parse(updateBadgesDbUriString), badgeValues, null, null);
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }
        // onPostExecute does not use this Boolean.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The listener is not called if doInBackground never set context.
        if (context != null && listener != null) {
            listener.onBadgesLoaded(badges);
        }
    }
}
