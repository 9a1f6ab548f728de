/*
 * Background service that tells the server whether a journey is a business trip and, once the
 * server accepts, stores the same flag in the local journey row. startSetBusinessTrip packs the
 * receiver, journey id and flag into an intent; processIntent posts a payload of type 33 and
 * reports RESULT_BUSINESS_TRIP_CODE only on success. The local row is never changed when the
 * request fails.
 */
package com.talvaria.android.vulcan.journeys;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.BusinessTripInfo;
import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;
import com.talvaria.android.wunelliutilities.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class ServiceSetBusinessTrip extends AsyncServiceBase{
    /**
     * Result code sent after the server accepted the change and the local row was updated.
     */
    public static final int RESULT_BUSINESS_TRIP_CODE = 22272;
    public static final String JSON_RESULT_KEY = "res";
    public static final String JOURNEY_ID_KEY = "journey_id";
    public static final String IS_BUSINESS_KEY = "isbusiness";
    private static final String SET_BUSINESS_TRIP_PATH = "journey/setbusinesstrip";
    private static final String TAG = ServiceSetBusinessTrip.class.getSimpleName();

    public ServiceSetBusinessTrip(){
        super(TAG);
    }

    public static void startSetBusinessTrip(Context context, TalvariaResultReceiver resultReceiver, long journeyId, boolean isBusiness){
        // Requests with a null context or a journey id of zero or less are dropped without
        // starting the service.
        if (context == null || journeyId <= 0 ){
            return;
        }
        Intent serviceIntent = new Intent(context, ServiceSetBusinessTrip.class);
        serviceIntent.putExtra(EXTRA_RESULT_RECEIVER, resultReceiver);
        serviceIntent.putExtra(JOURNEY_ID_KEY, journeyId);
        serviceIntent.putExtra(IS_BUSINESS_KEY, isBusiness);
        context.startService(serviceIntent);
    }

    @Override
    protected boolean processIntent(ResultReceiver resultReceiver, Intent intent) {
        boolean updatedSuccessfully = false;
        // Stored credentials authenticate the POST.
        Pair<String, String> credentials = SettingsStore.getCredentials(this);
        HTTPAuthenticator auth = new HTTPAuthenticator(credentials.first, credentials.second);
        long journeyId = intent.getExtras().getLong(JOURNEY_ID_KEY);
        boolean isBusinessTrip = intent.getExtras().getBoolean(IS_BUSINESS_KEY);

        // The payload wraps the flag and the journey id; a blank payload skips the request.
        String payload = PayloadBuilder.buildPayload(this, 33,
                new BusinessTripInfo(isBusinessTrip, journeyId));
        // The network check honours the Wi-Fi-only setting; without network the method returns
        // false.
        if (!StreamUtils.isBlank(payload) && HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this))){
            String url = SettingsStore.getBaseServiceUrl(this) + "/" + SET_BUSINESS_TRIP_PATH;
            StreamResult result = HttpUtils.post(this, url, false, false, auth, payload);
            // Anything other than an error-free HTTP 200 leaves the local row untouched and
            // returns false.
            if(result != null && result.getError() == null && result.getStatusCode() == HttpURLConnection.HTTP_OK){
                String responseString = StreamUtils.readString(this, result.getStream(), StreamUtils.defaultCharset);
                JSONObject jsonObject = JsonUtils.parseObject(this, responseString);
                if (jsonObject != null){
                    // Stays -1 when res is absent or not an integer, which counts as rejection.
                    int respCode = -1;
                    if (jsonObject.has(JSON_RESULT_KEY)){
                        try{
                            respCode = jsonObject.getInt(JSON_RESULT_KEY);
                        }catch (JSONException e){
                            AppLogger.logErrorTagged(this, TAG, "Unable to Cast Result Code from JSON Object to Int");
                            e.printStackTrace();
                        }
                    }
                    // Only res 0 means acceptance; the local is_business column is then written so
                    // it matches the server.
                    if (respCode == 0){
                        ContentValues journeyUpdate = new ContentValues();
                        journeyUpdate.put("is_business", isBusinessTrip);
                        // The update's row count is not checked, so the result is sent even if no
                        // row matched.
                        getContentResolver().update(Uri.parse(ProviderJourneys.GET_URI + "/" + journeyId), journeyUpdate, null, null);

                        Bundle resultBundle = new Bundle();
                        // The bundle names this service as caller and carries the journey id for
                        // the receiver.
                        resultBundle.putString(EXTRA_SERVICE_CALLER, TAG);
                        resultBundle.putLong(JOURNEY_ID_KEY, journeyId);
                        sendResult(resultReceiver, RESULT_BUSINESS_TRIP_CODE, resultBundle);
                        updatedSuccessfully = true;
                    }
                }
            }
        }

        return updatedSuccessfully;
    }
}
