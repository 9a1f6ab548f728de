package com.talvaria.android.vulcan.journeys;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;

import com.talvaria.android.vulcan.badges.BadgeUtils;
import com.talvaria.android.vulcan.payload.JourneySaver;
import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ContentProviderVulcan;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.ProviderPulses;
import com.talvaria.android.vulcan.sqlite.ProviderUser;
import com.talvaria.android.vulcan.users.UserDataHelper;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one journey from the server, saves it, and triggers score sync, event retrieval and
 * badge storage. Failed attempts are spaced out using attempt_time and retrieve_attempts on the
 * journey row. A push-triggered call ignores that spacing.
 */
public class ServiceRetrieveJourney extends AsyncServiceBase {

    // Service Identifier
    private static final String TAG = ServiceRetrieveJourney.class.getSimpleName();

    // Request Result Codes
    public static final int RESULT_RETRIEVE_JOURNEY = 20480;

    // Retrieve Journey Endpoint
    private static final String ENDPOINT_RETRIEVE_JOURNEY = "journey/single";

    // Retrieve Journey Intent Extra Keys
    public static final String EXTRA_JOURNEY_ID = "journey_id";
    public static final String EXTRA_FROM_PUSH = "from_push";

    // Retrieve Journey JSONObject Keys
    private static final String KEY_JOURNEY = "journey";
    private static final String KEY_BADGES = "badges";
    public static final String KEY_RESULT = "res";

    // Success Result Code
    private static final int RESULT_SUCCESS = 0;

    // Invalid Journey Result Code
    private static final int RESULT_INVALID_JOURNEY = -999;

    // Retrieve Attempt Delay Length
    private static final long INITIAL_ATTEMPT_DELAY = 2 * 60 * 1000;
    private static final long ATTEMPT_DELAY_STEP = 1 * 60 * 1000;
    private static final long MAX_ATTEMPT_DELAY = 60 * 60 * 1000;

    // Refresh Badges Count Broadcast Action
    public static final String ACTION_REFRESH_BADGES_COUNT = "tag_refresh_badges_count";

    /**
     * Does nothing when ctx is null or journey_id is not positive, so no service runs and the
     * receiver never hears back.
     */
    public static void enqueue(Context ctx, TalvariaResultReceiver resultReceiver, long journey_id, boolean from_push) {
        if (ctx != null && journey_id > 0) {
            Intent enqueue = new Intent(ctx, ServiceRetrieveJourney.class);
            enqueue.putExtra(EXTRA_RESULT_RECEIVER, resultReceiver);
            enqueue.putExtra(EXTRA_JOURNEY_ID, journey_id);
            enqueue.putExtra(EXTRA_FROM_PUSH, from_push);
            ctx.startService(enqueue);
        }
    }

    public ServiceRetrieveJourney() {
        super(TAG);
    }

    @Override
    protected boolean processIntent(ResultReceiver receiver, Intent intent) {
        boolean task_result = false;
        boolean should_attempt = false;
        Pair<String, String> auth_credentials = SettingsStore.getCredentials(this);
        HTTPAuthenticator authenticator = new HTTPAuthenticator(auth_credentials.first, auth_credentials.second);
        // A missing extra reads as 0. That id matches no journey row, so the cursor is empty.
        long journey_id = intent.getExtras().getLong(EXTRA_JOURNEY_ID);
        boolean from_push = intent.getExtras().getBoolean(EXTRA_FROM_PUSH);

        // Get the last retrieval attempt date and attempts count
        long attempt_date = -1;
        int attempts = 0;
        // If the journey row is missing, attempt_date stays -1 and attempts stays 0. The
        // initial-delay check then passes at once.
        String[] projection = {"attempt_time", "retrieve_attempts"};
        Cursor attempt_cursor = getContentResolver().query(Uri.parse(ProviderJourneys.GET_URI + "/" + journey_id), projection, null, null, null);
        long current_time = System.currentTimeMillis();
        try {
            if (attempt_cursor.moveToFirst()) {
                attempt_date = attempt_cursor.getLong(attempt_cursor.getColumnIndex("attempt_time"));
                attempts = attempt_cursor.getInt(attempt_cursor.getColumnIndex("retrieve_attempts"));
            }
        } finally {
            attempt_cursor.close();
        }

        // If attempts is 0, that means we haven't tried to retrieve this journey yet. Try once the initial delay has passed.
        if (attempts == 0 && (current_time - attempt_date > INITIAL_ATTEMPT_DELAY)) {
            // Attempts is 0 here, so the wait is INITIAL_ATTEMPT_DELAY (2 min) since attempt_time.
            // The comparison is strict, so a call at exactly 2 min still waits.
            should_attempt = true;
        }

        // If attempts is > 0, add a delay since last attempt to the time in order to stagger attempts longer.
        if (attempts > 0) {
            // The wait grows by two minutes per failed attempt: 1 attempt gives 2 min and 5 give
            // 10 min. From 30 attempts on it stays at the 60 min cap.
            long delay = ATTEMPT_DELAY_STEP * attempts * 2;
            delay = (delay >= MAX_ATTEMPT_DELAY) ? MAX_ATTEMPT_DELAY : delay;
            if (current_time - attempt_date > delay) should_attempt = true;
        }

        // If this call did not come from a push notification and we are not exceeding the attempt
        // delay, do not attempt to sync again.
        if (!from_push && !should_attempt) {
            // A skipped retrieval still reports RESULT_RETRIEVE_JOURNEY and returns true. Its
            // bundle has the same keys as a successful one.
            Bundle result_data = new Bundle();
            result_data.putString(EXTRA_SERVICE_CALLER, TAG);
            result_data.putLong(EXTRA_JOURNEY_ID, journey_id);
            sendResult(receiver, RESULT_RETRIEVE_JOURNEY, result_data);
            task_result = true;
        } else {

            // Build the payload for the request
            String payload = PayloadBuilder.buildPayload(this, 4, journey_id);
            // A blank payload, no network, a transport error or a non-200 status all end with
            // false. None of them updates the attempt count or time, so the backoff does not
            // advance.
            if (!StreamUtils.isBlank(payload)) {

                // Test if the network is available (either Wi-Fi, or Mobile if allowed) and if so, configure the request
                boolean network_status = HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this));
                if (network_status) {

                    // Perform the request and store the StreamResult
                    StreamResult result = HttpUtils.post(this, SettingsStore.getBaseServiceUrl(this) + "/" + ENDPOINT_RETRIEVE_JOURNEY, false, false, authenticator, payload);
                    if (result != null && result.getError() == null) {

                        // If the response was successful, read the json result into a string.
                        if (result.getStatusCode() == 200) {

                            // The response was successful, parse the json result
                            String response = StreamUtils.readString(this, result.getStream(), StreamUtils.defaultCharset);
                            JSONObject json = JsonUtils.parseObject(this, response);

                            // Retrieve the result code from the json response and if successful, try to update the journey appropriately
                            int result_code = -1;
                            // result_code stays -1 when "res" is absent or not an int. That value
                            // falls through to the final branch and counts as a failed attempt.
                            if (json != null && json.has(KEY_RESULT)) {
                                try {
                                    result_code = json.getInt(KEY_RESULT);
                                } catch (JSONException e) {
                                    AppLogger.logErrorTagged(this, TAG, "Unable to Cast Result Code from JSON Object to Int");
                                    e.printStackTrace();
                                }
                            }

                            if (result_code == 0) {
                                // If "journey" is absent, detail stays null. The task then returns
                                // false without counting an attempt.
                                String detail = null;
                                try {
                                    detail = json.getString(KEY_JOURNEY);
                                } catch (JSONException e) {
                                    AppLogger.logErrorTagged(this, TAG, "Unable to Create Journey String from JSON Object");
                                    e.printStackTrace();
                                }

                                // Test if the detail string exists. If so, update the journey with that string and reference values from the payload json
                                if (detail != null) {
                                    boolean save_success = JourneySaver.saveJourney(this, detail, journey_id, json);
                                    if (save_success) {

                                        // Update the user record to indicate that there is a new score for transmission
                                        ContentValues cv_user = new ContentValues();
                                        // The null selection updates every row behind
                                        // ProviderUser.userUri.
                                        cv_user.put("score_synced", 0);
                                        getContentResolver().update(ProviderUser.userUri, cv_user, null, null);

                                        // Start a new transmission of all the un-synced scores to the server
                                        UserDataHelper.startScoreSyncWithReceiver(this, null);

                                        // Start an event retrieval service request for this journey
                                        ServiceRetrieveEvents.startRetrieval(this, null, journey_id);

                                        // Create the result data for return to receiver
                                        Bundle result_data = new Bundle();
                                        result_data.putString(EXTRA_SERVICE_CALLER, TAG);
                                        result_data.putLong(EXTRA_JOURNEY_ID, journey_id);

                                        // Test for a badges array within the response from the server. If one exists, store any new badges
                                        // and broadcast a refresh of the badges count.
                                        if (json.has(KEY_BADGES)) {
                                            JSONArray badges_array = null;
                                            try {
                                                badges_array = json.getJSONArray(KEY_BADGES);
                                            } catch (JSONException e) {
                                                AppLogger.logErrorTagged(this, TAG, "Unable to Create Badges from JSON Object");
                                                e.printStackTrace();
                                            }

                                            if (badges_array != null) {
                                                int current_badge = 0;
                                                for (int j = 0; j < badges_array.length(); j++) {
                                                    // Reset for each element so a value that fails to
                                                    // parse is not mistaken for the previous badge id.
                                                    // Ids of 0 or below are skipped.
                                                    current_badge = 0;
                                                    try {
                                                        current_badge = badges_array.getInt(j);
                                                    } catch (JSONException e) {
                                                        AppLogger.logErrorTagged(this, TAG, "Unable to Create Badge ID from JSON Object");
                                                        e.printStackTrace();
                                                    }
                                                    if (current_badge > 0) {
                                                        // The autoshare setting is re-read for every badge
                                                        // and passed on as 1 or 0. Badges already stored are
                                                        // not sent again.
                                                        boolean prompt = !SettingsStore.isAutoshare(this);
                                                        if (!BadgeUtils.isBadgeStored(this, current_badge)) {
                                                            BadgeUtils.sendBadge(this, current_badge, journey_id, true, prompt ? 1 : 0);
                                                        }
                                                    }
                                                }
                                                // The refresh is broadcast whenever the array is
                                                // non-empty, even if every badge was already stored.
                                                if (badges_array.length() > 0) {
                                                    Intent badges_reset = new Intent(ACTION_REFRESH_BADGES_COUNT);
                                                    LocalBroadcastManager.getInstance(this).sendBroadcast(badges_reset);
                                                }
                                            }
                                        }
                                        // The receiver gets its result before ServiceJourneyReady
                                        // is started for push-triggered calls.
                                        sendResult(receiver, RESULT_RETRIEVE_JOURNEY, result_data);

                                        // Test if the push came in - if so start the journey intent service for processing
                                        if (from_push) ServiceJourneyReady.start(this, journey_id);

                                        task_result = true;
                                    } else {
                                        ContentValues cv = new ContentValues();
                                        cv.put("attempt_time", System.currentTimeMillis());
                                        // Uses the count read at the start of this task, so
                                        // retries grow the delay in the backoff above.
                                        cv.put("retrieve_attempts", attempts + 1);
                                        getContentResolver().update(Uri.parse(ProviderJourneys.GET_URI + "/" + journey_id), cv, null, null);
                                        task_result = false;
                                    }
                                }
                            } else if (result_code == RESULT_INVALID_JOURNEY) {

                                // The current journey is invalid - as indicated by a response code of -999 from the server
                                // Delete any stray references to the journey and the journey itself
                                String here = "journey_id = " + journey_id;
                                // Dependent rows go first and the journey row is deleted last. The
                                // feedback table is filtered on journey_id, but the events table
                                // uses journeyid.
                                getContentResolver().delete(ContentProviderVulcan.URI_FEEDBACK, here, null);
                                String metrics = "journeyid = " + journey_id;
                                getContentResolver().delete(ContentProviderVulcan.URI_EVENTS, metrics, null);
                                getContentResolver().delete(Uri.parse(ProviderPulses.PULSES_URI + "/" + journey_id), null, null);
                                getContentResolver().delete(Uri.parse(ProviderJourneys.GET_URI + "/" + journey_id), null, null);
                                SettingsStore.setJourneyListDirty(this, true);
                                // An invalid journey counts as finished work, but no result is
                                // sent to the receiver on this path.
                                task_result = true;
                            } else {
                                // Covers every other code, including -1. task_result stays false.
                                ContentValues cv = new ContentValues();
                                cv.put("attempt_time", System.currentTimeMillis());
                                cv.put("retrieve_attempts", attempts + 1);
                                getContentResolver().update(Uri.parse(ProviderJourneys.GET_URI + "/" + journey_id), cv, null, null);
                            }
                        }
                    }
                }
            }
        }
        return task_result;
    }
}
