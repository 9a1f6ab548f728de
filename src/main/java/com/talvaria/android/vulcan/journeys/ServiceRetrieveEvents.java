/*
 * Fetches the events the server computed for one journey and stores them locally. startRetrieval
 * starts the service with a receiver and journey id. processIntent builds a payload with
 * PayloadBuilder and posts it with the stored credentials to the base URL plus journey/events. If
 * the JSON reply has res 0 and an evts array, the journey's event rows are replaced with the
 * parsed ones and the journey is marked as having retrieved events. Any success with res 0 is
 * reported as MSG_EVENTS_RETRIEVED.
 */
package com.talvaria.android.vulcan.journeys;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ContentProviderVulcan;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRetrieveEvents extends AsyncServiceBase {
    public static final int MSG_EVENTS_RETRIEVED = 21248;

    public static final String JSON_RESULT_KEY = "res";
    public static final String EXTRA_JOURNEY_ID = "journey_id";

    private static final String EVENTS_PATH = "journey/events";
    private static final String JSON_EVENTS_KEY = "evts";
    private static final String TAG = ServiceRetrieveEvents.class.getSimpleName();

    public ServiceRetrieveEvents() {
        super(TAG);
    }

    /**
     * A null context or a non-positive journey id starts nothing.
     */
    public static void startRetrieval(Context context, TalvariaResultReceiver resultReceiver, long journeyid) {
        if (context != null && journeyid > 0) {
            Intent intent = new Intent(context, ServiceRetrieveEvents.class);
            intent.putExtra(EXTRA_RESULT_RECEIVER, resultReceiver);
            intent.putExtra(EXTRA_JOURNEY_ID, journeyid);

            context.startService(intent);
        }
    }

    @Override
    protected boolean processIntent(ResultReceiver resultReceiver, Intent intent) {
        boolean result = false;
        Pair<String, String> credentials = SettingsStore.getCredentials(this);
        HTTPAuthenticator credential = new HTTPAuthenticator(credentials.first, credentials.second);

        long journeyid = intent.getExtras().getLong(EXTRA_JOURNEY_ID);
        String postBody = PayloadBuilder.buildPayload(this, 6, journeyid);

        // A blank payload, or no network allowed under the wifi-only setting, ends with false and
        // no message.
        if (!StreamUtils.isBlank(postBody) && HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this))) {
            String uriString = SettingsStore.getBaseServiceUrl(this) + "/" + EVENTS_PATH;
            StreamResult response = HttpUtils.post(this, uriString, false, false, credential, postBody);
            // Only a response with no error and status 200 is parsed; anything else returns false
            // without calling the receiver.
            if (response != null && response.getError() == null) {
                if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    JSONObject json = JsonUtils.parseObject(this, StreamUtils.readString(this, response.getStream(), StreamUtils.defaultCharset));
                    if (json != null) {
                        // Starts at -1, so a missing or non-integer res counts as failure; only 0
                        // means success.
                        int resultCode = -1;
                        if (json.has(JSON_RESULT_KEY)) {
                            try {
                                resultCode = json.getInt(JSON_RESULT_KEY);
                            } catch (JSONException e) {
                                AppLogger.logErrorTagged(this, TAG, "Unable to Cast Result Code from JSON Object to Int");
                                e.printStackTrace();
                            }
                        }
                        // On success the receiver gets MSG_EVENTS_RETRIEVED even when evts is
                        // missing, though in that case has_retrieved_events is not set.
                        if (resultCode == 0) {
                            JSONArray events = null;
                            try {
                                events = json.getJSONArray(JSON_EVENTS_KEY);
                            } catch (JSONException e) {
                                AppLogger.logErrorTagged(this, TAG, "Unable to Create Event Array from JSON Object");
                                e.printStackTrace();
                            }
                            if (events != null) {
                                // Old rows are deleted only when new events arrived, so an empty
                                // array keeps existing events but still marks the journey as
                                // retrieved.
                                if (events.length() > 0) {
                                    // delete events for this journey from DB
                                    String where = "journeyid = " + journeyid;

                                    getContentResolver().delete(ContentProviderVulcan.URI_EVENTS, where, null);

                                    // load events into DB
                                    String dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS";

                                    // The pattern is applied in the device's default time zone and
                                    // locale, and a parse failure leaves eventTime at -1 so that
                                    // event is skipped.
                                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());

                                    for (int count = 0; count < events.length(); count++) {
                                        // break the string into time stamp, type id, latitude, longitude, limit and actual value
                                        String eventString = null;
                                        try {
                                            eventString = events.getString(count);
                                        } catch (JSONException e) {
                                            AppLogger.logErrorTagged(this, TAG, "Unable to Create Event String from JSON Array Item");
                                            e.printStackTrace();
                                        }
                                        if (eventString != null) {
                                            // split takes a regex, so the pipe is escaped. The
                                            // parts are time, type id, latitude, longitude, limit
                                            // and actual value; only time and coordinates are
                                            // converted, and the rest are stored as the strings
                                            // received.
                                            String[] segments = eventString.split("\\|");
                                            long eventTime = -1;
                                            try {
                                                eventTime = sdf.parse(segments[0]).getTime();
                                            } catch (ParseException e) {
                                                AppLogger.logErrorTagged(this, TAG, "Unable to Parse Date String from JSON Point String");
                                                e.printStackTrace();
                                            }
                                            if (eventTime != -1) {
                                                double latitude = Double.valueOf(segments[2]);
                                                double longitude = Double.valueOf(segments[3]);
                                                ContentValues values = new ContentValues();
                                                values.put("journeyid", journeyid);
                                                values.put("dtm", eventTime);
                                                values.put("lat", latitude);
                                                values.put("lng", longitude);
                                                values.put("typeid", segments[1]);
                                                values.put("eventlimit", segments[4]);
                                                values.put("eventactual", segments[5]);

                                                getContentResolver().insert(ContentProviderVulcan.URI_EVENTS, values);
                                            }
                                        }
                                    }
                                }
                                // Runs after the inserts, whether or not the array was empty.
                                ContentValues values = new ContentValues();
                                values.put("has_retrieved_events", 1);
                                getContentResolver().update(Uri.parse(ProviderJourneys.GET_URI + "/" + journeyid), values, null, null);
                            }
                            Bundle r = new Bundle();
                            // The bundle carries this service's tag under EXTRA_SERVICE_CALLER
                            // along with the journey id.
                            r.putString(EXTRA_SERVICE_CALLER, TAG);
                            r.putLong(EXTRA_JOURNEY_ID, journeyid);
                            sendResult(resultReceiver, MSG_EVENTS_RETRIEVED, r);
                            result = true;
                        }
                    }
                }
            }
        }

        return result;
    }
}
