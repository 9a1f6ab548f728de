/*
 * Background service that uploads one transmission's unsent pulses for a journey.
 * startSendingTransmission packs the receiver, journey id and transmission id into an intent;
 * processIntent builds a payload from the unsent pulse rows, posts it with the stored credentials,
 * and on acceptance marks those pulses submitted and reports RESULT_PULSES_SENT. Each failed check
 * simply returns false without sending a result.
 */
package com.talvaria.android.vulcan.journeys;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.JourneyCursor;
import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.devices.DeviceStorage;
import com.talvaria.android.vulcan.settings.SettingsStore;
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

import java.net.HttpURLConnection;

public class ServiceSendTransmission extends AsyncServiceBase {
    private static final String TAG = ServiceSendTransmission.class.getSimpleName();
    private static final String PULSE_SEND_PATH = "pulse/send";
    private static final String JSON_RESULT_KEY = "res";
    /**
     * Result code sent when the server accepted the pulses and at least one row was marked
     * submitted.
     */
    public static final int RESULT_PULSES_SENT = 10240;
    /**
     * Used both as an intent extra key and as a result bundle key.
     */
    public static final String JOURNEY_ID_KEY = "journey_id";
    public static final String TRANSMISSION_ID_KEY = "transmission_id";
    public static final String RESULT_CODE_KEY = "result_code";

    public ServiceSendTransmission() {
        super (TAG);
    }

    public static void startSendingTransmission(Context context, TalvariaResultReceiver receiver, long journeyId, int transmissionId){
        Intent serviceIntent = new Intent (context, ServiceSendTransmission.class);
        serviceIntent.putExtra(EXTRA_RESULT_RECEIVER, receiver);
        serviceIntent.putExtra(JOURNEY_ID_KEY, journeyId);
        serviceIntent.putExtra(TRANSMISSION_ID_KEY, transmissionId);
        context.startService(serviceIntent);
    }

    @Override
    protected boolean processIntent(ResultReceiver resultReceiver, Intent intent)
    {
        boolean sent = false;

        // Credentials come from settings and authenticate the POST below.
        Pair<String, String> credentials = SettingsStore.getCredentials(this);
        HTTPAuthenticator auth = new HTTPAuthenticator(credentials.first, credentials.second);

        long journeyId = intent.getExtras().getLong(JOURNEY_ID_KEY);
        int transmissionID = intent.getExtras().getInt(TRANSMISSION_ID_KEY);
        String deviceId = DeviceStorage.getDeviceId(this);
        // Without a device id nothing is queried or sent and the method returns false.
        if (!StreamUtils.isBlank(deviceId)) {
            Uri unsubmittedUri = ProviderPulses.UNSENT_URI;
            String content = null;
            // The URI path carries the journey id then the transmission id, selecting the unsent
            // pulses of that transmission.
            Cursor cursor = getContentResolver().query(Uri.parse(unsubmittedUri + "/" + journeyId + "/" + transmissionID),
                    null, null, null, null);
            try {
                // A payload of type 2 is built only when unsent rows exist; otherwise content
                // stays null and the upload is skipped.
                if (cursor.getCount() > 0) {
                    JourneyCursor journeyCursor = new JourneyCursor(journeyId, cursor);
                    content = PayloadBuilder.buildPayload(this, 2, journeyCursor);
                }
            } finally {
                cursor.close();
            }

            // The network check honours the Wi-Fi-only setting.
            if (!StreamUtils.isBlank(content) && HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this))) {

                String url = SettingsStore.getBaseServiceUrl(this) + "/" + PULSE_SEND_PATH;
                StreamResult streamResult = HttpUtils.post(this, url, true, false, auth, content);
                // Only a result without error and with HTTP 200 is read further.
                if (streamResult != null && streamResult.getError() == null) {
                    if (streamResult.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        String jsonString = StreamUtils.readString(this, streamResult.getStream(), StreamUtils.defaultCharset);
                        JSONObject jsonObject = JsonUtils.parseObject(this, jsonString);
                        // Starts at -1 so a missing, unparsable or non-integer res value counts as
                        // failure.
                        int resultCode = -1;
                        if (jsonObject != null && jsonObject.has(JSON_RESULT_KEY)) {
                            try {
                                resultCode = jsonObject.getInt(JSON_RESULT_KEY);
                            } catch (JSONException e) {
                                AppLogger.logErrorTagged(this, TAG, "Unable to Cast Result Code from JSON Object to Int");
                                e.printStackTrace();
                            }
                        }
                        // The server signals acceptance with res equal to 0.
                        if (resultCode == 0){
                            // Mark the transmitted pulses as submitted
                            int rows = getContentResolver().update(Uri.parse(ProviderPulses.SUBMITTED_URI + "/" + journeyId + "/" + transmissionID), null, null, null);
                            // If the update changed no row, no result is sent and false is
                            // returned even though the server accepted the upload.
                            if (rows > 0) {
                                Bundle bundle = new Bundle();
                                // The bundle names this service as caller and echoes the ids and
                                // the server code for the receiver.
                                bundle.putString(EXTRA_SERVICE_CALLER, TAG);
                                bundle.putLong(JOURNEY_ID_KEY, journeyId);
                                bundle.putInt(TRANSMISSION_ID_KEY, transmissionID);
                                bundle.putInt(RESULT_CODE_KEY, resultCode);
                                sendResult(resultReceiver, RESULT_PULSES_SENT, bundle);
                                sent = true;
                            }
                        }
                    }
                }
            }
        }
        return sent;
    }
}
