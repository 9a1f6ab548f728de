/*
 * Sends a finished journey's summary to the server's score endpoint and records the outcome.
 * processIntent reads, in order, the transmission id from the pulse MAX_URI query, the call counts
 * from the phone activity table, and the start and end times and auto flags from the journey row,
 * then combines them into a JourneySummary for PayloadBuilder. The payload is posted with the
 * stored credentials when an allowed network is available. A server result of 0 saves the returned
 * tid as the settings id and resets the journey's retrieve-attempt fields that
 * ServiceRetrieveJourney reads, while results 0 and -3 are reported to the receiver.
 */
package com.talvaria.android.vulcan.journeys;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.JourneySummary;
import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ContentProviderVulcan;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.ProviderPulses;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceScoreJourney extends AsyncServiceBase {

    private static final String TAG = ServiceScoreJourney.class.getSimpleName();

    // Score Journey Endpoint and JSONObject Keys
    private static final String ENDPOINT_SCORE_JOURNEY = "journey/score";
    /**
     * The server's "res" value is read as an int; 0 and -3 are the only values handled as
     * outcomes, and anything else fails the task.
     */
    private static final String KEY_RESULT = "res";
    private static final String KEY_TID = "tid";

    // Intent Extras
    public static final String EXTRA_JOURNEY_ID = "journey_id";
    /**
     * Carries the server result to the receiver, so it can tell a 0 result from a -3 result.
     */
    public static final String EXTRA_RESULT_CODE = "result_code";

    // Score Journey Result Codes
    public static final int RESULT_SCORE_JOURNEY = 21760;

    /**
     * Only a non-null context and a positive journey id start the service.
     */
    public static void enqueue(Context ctx, TalvariaResultReceiver result_receiver, long journey_id) {
        if (ctx != null && journey_id > 0) {
            Intent enqueue = new Intent(ctx, ServiceScoreJourney.class);
            enqueue.putExtra(EXTRA_RESULT_RECEIVER, result_receiver);
            enqueue.putExtra(EXTRA_JOURNEY_ID, journey_id);
            ctx.startService(enqueue);
        }
    }

    public ServiceScoreJourney() {
        super(TAG);
    }

    @Override
    protected boolean processIntent(ResultReceiver receiver, Intent intent) {
        boolean task_result = false;
        Pair<String, String> auth_credentials = SettingsStore.getCredentials(this);
        HTTPAuthenticator authenticator = new HTTPAuthenticator(auth_credentials.first, auth_credentials.second);
        long journey_id = intent.getExtras().getLong(EXTRA_JOURNEY_ID);

        // Read in the transmission ID
        int transmission_id = -1;
        // transmission_id stays -1 when this query returns no rows; only the first row is read.
        Cursor transmission_cursor = getContentResolver().query(Uri.parse(ProviderPulses.MAX_URI + "/" + journey_id), null, null, null, null);
        try {
            if (transmission_cursor.moveToFirst())
                transmission_id = transmission_cursor.getInt(transmission_cursor.getColumnIndex("transmission_id"));
        } finally {
            transmission_cursor.close();
        }

        // Read in the call metrics for this journey so they can be added to the journey score payload.
        int made_calls = 0;
        int received_calls = 0;
        // Both call counts stay 0 when the phone activity table has no row for this journey; only
        // the first matching row is used.
        String[] protection = {"received_calls", "made_calls"};
        String been_here = "journey_id = " + journey_id;
        Cursor metrics_cursor = getContentResolver().query(ContentProviderVulcan.URI_PHONE_ACTIVITY, protection, been_here, null, null);
        try {
            if (metrics_cursor != null && metrics_cursor.moveToFirst()) {
                made_calls = metrics_cursor.getInt(metrics_cursor.getColumnIndex("made_calls"));
                received_calls = metrics_cursor.getInt(metrics_cursor.getColumnIndex("received_calls"));
            }
        } finally {
            if (metrics_cursor != null) metrics_cursor.close();
        }

        // Read in the journey record into the JourneySummary payload object - including the transmission ID
        // and the call metrics for this journey
        JourneySummary summary = null;
        // Without a journey row the summary stays null, so no payload is built and the task
        // returns false.
        Cursor journey_cursor = getContentResolver().query(Uri.parse(ProviderJourneys.GET_URI + "/" + journey_id), null, null, null, null);
        try {
            if (journey_cursor != null && journey_cursor.moveToFirst()) {
                // The autostart and autostop columns are stored as ints, and only the value 1
                // counts as true.
                summary = new JourneySummary(journey_id,
                        journey_cursor.getLong(journey_cursor.getColumnIndex("start_time")),
                        journey_cursor.getLong(journey_cursor.getColumnIndex("end_time")),
                        transmission_id, made_calls, received_calls,
                        journey_cursor.getInt(journey_cursor.getColumnIndex("journey_autostart")) == 1,
                        journey_cursor.getInt(journey_cursor.getColumnIndex("journey_autostop")) == 1);
            }
        } finally {
            if (journey_cursor != null) journey_cursor.close();
        }

        // If the journey summary was successfully created, create the payload
        String payload = null;
        // The payload is built only when the summary exists; otherwise it stays null, which the
        // blank check below rejects.
        if (summary != null) payload = PayloadBuilder.buildPayload(this, 8, summary);

        // If the payload is not blank and a network is available, send the journey info to the server
        if (!StreamUtils.isBlank(payload)) {
            boolean network_status = HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this));
            if (network_status) {

                // Perform the request and store the StreamResult
                StreamResult result = HttpUtils.post(this, SettingsStore.getBaseServiceUrl(this) + "/" + ENDPOINT_SCORE_JOURNEY, false, false, authenticator, payload);
                if (result != null && result.getError() == null) {

                    // If the response was successful, read the json result into a string.
                    if (result.getStatusCode() == 200) {

                        // The response was successful, parse the json result
                        String response = StreamUtils.readString(this, result.getStream(), StreamUtils.defaultCharset);
                        JSONObject json = JsonUtils.parseObject(this, response);

                        // Retrieve the result code from the json response
                        int result_code = -1;
                        // A missing or non-integer "res" leaves result_code at -1, which falls
                        // through to the failure branch.
                        if (json != null && json.has(KEY_RESULT)) {
                            try {
                                result_code = json.getInt(KEY_RESULT);
                            } catch (JSONException e) {
                                AppLogger.logErrorTagged(this, TAG, "Unable to Cast Result Code from JSON Object to Int");
                                e.printStackTrace();
                            }
                        }

                        // If successful, read the tid value and update the settings.
                        if (result_code == 0) {
                            int tid = -1;
                            try {
                                // If tid is missing or not an int, -1 is still passed to
                                // setSettingsId.
                                tid = json.getInt(KEY_TID);
                            } catch (JSONException e) {
                                AppLogger.logErrorTagged(this, TAG, "Unable to Cast Settings ID from JSON Object to Int");
                                e.printStackTrace();
                            }
                            SettingsStore.setSettingsId(this, tid);

                            // Reset the retrieve attempts, update the journey status and set the retrieve attempt timestamp to
                            // the current time.
                            ContentValues cv = new ContentValues();
                            // The status value 4 is written together with the attempt reset in the
                            // same update.
                            cv.put("journey_status", 4);
                            cv.put("attempt_time", System.currentTimeMillis());
                            // Setting retrieve_attempts to 0 and attempt_time to now means
                            // ServiceRetrieveJourney, unless called from a push, waits its initial
                            // two-minute delay before retrieving. For example, a score at time T
                            // allows a retrieval only after T + 120000 ms.
                            cv.put("retrieve_attempts", 0);
                            int update_rows = getContentResolver().update(Uri.parse(ProviderJourneys.GET_URI + "/" + journey_id), cv, null, null);
                            // The receiver is notified only when the update touched a row; if no
                            // row matched, the task fails and no result is sent.
                            if (update_rows > 0) {
                                task_result = true;

                                // Create the result data for return to receiver
                                Bundle result_data = new Bundle();
                                result_data.putString(EXTRA_SERVICE_CALLER, TAG);
                                result_data.putLong(EXTRA_JOURNEY_ID, journey_id);
                                result_data.putInt(EXTRA_RESULT_CODE, result_code);
                                sendResult(receiver, RESULT_SCORE_JOURNEY, result_data);
                            } else {
                                task_result = false;
                            }
                        } else if (result_code == -3) {
                            task_result = true;

                            // Create the result data for return to receiver
                            Bundle result_data = new Bundle();
                            result_data.putString(EXTRA_SERVICE_CALLER, TAG);
                            result_data.putLong(EXTRA_JOURNEY_ID, journey_id);
                            result_data.putInt(EXTRA_RESULT_CODE, result_code);
                            sendResult(receiver, RESULT_SCORE_JOURNEY, result_data);
                        } else {
                            // Any other result code fails the task without notifying the receiver.
                            task_result = false;
                        }
                    } else {
                        task_result = false;
                    }
                } else {
                    task_result = false;
                }
            } else {
                task_result = false;
            }
        } else {
            task_result = false;
        }
        // The value is returned to AsyncServiceBase; the result was sent to the receiver only in
        // the two success branches.
        return task_result;
    }
}
