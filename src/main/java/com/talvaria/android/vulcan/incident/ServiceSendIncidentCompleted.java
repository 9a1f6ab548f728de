/*
 * Sends the completion call for one incident id to the incidentcallcomplete policy endpoint with
 * the stored credentials, as the last request of the chain that ServiceIncidentProcessor drives.
 * The answer is read from the SEND_INCIDENT_COMPLETED object of the JSON response, and the reply
 * bundle names this class as caller so that failures can be attributed.
 */
package com.talvaria.android.vulcan.incident;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.devices.DeviceStorage;
import com.talvaria.android.vulcan.payload.IncidentPayload;
import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * Final step: tells the server the given incident is finished. On server code 0 it replies
 * RESULT_COMPLETED. Otherwise it replies ERROR_RESULT_CODE with the server's code and message. It sends
 * 98304 when the payload is blank or no allowed network is up.
 */
public class ServiceSendIncidentCompleted extends AsyncServiceBase {

	/**
	 * ResultReceiver codes
	 */
	public static final int RESULT_COMPLETED = 598898;

	/**
	 * Extra keys
	 */
	public static final String KEY_INCIDENT_ID = "incident_id"; //$NON-NLS-1$
	public static final String KEY_RESULT_CODE = "result_code"; //$NON-NLS-1$
	public static final String KEY_RESULT_MESSAGE = "result_message"; //$NON-NLS-1$

	/**
	 * JSON keys
	 */
	private static final String JSON_ACTION_COMPLETED = "SEND_INCIDENT_COMPLETED"; //$NON-NLS-1$
	/**
	 * Fields read inside the SEND_INCIDENT_COMPLETED object of the response.
	 */
	private static final String JSON_KEY_RESULT_CODE = "res"; //$NON-NLS-1$
	private static final String JSON_KEY_RESULT_MESSAGE = "resm"; //$NON-NLS-1$

	private static final String TAG = ServiceSendIncidentCompleted.class.getSimpleName();
	/**
	 * Appended to the base service URL after "/", e.g. base + "/policy/incidentcallcomplete",
	 * since File.separator is "/" on Android.
	 */
	private static final String POLICY_PATH = "policy" + File.separator + "incidentcallcomplete"; //$NON-NLS-1$

	public ServiceSendIncidentCompleted() {
		super(TAG);
	}

	@Override
	protected boolean processIntent(ResultReceiver callback, Intent intent) {

		// Set true once a 200 response is read, even when the server's result code reports an
		// error, so the return value reflects transport only.
		boolean success = false;

		Pair<String, String> credentials = SettingsStore.getCredentials(this);

		HTTPAuthenticator auth = new HTTPAuthenticator(credentials.first, credentials.second);

		int incidentId = intent.getExtras().getInt(KEY_INCIDENT_ID);

		String deviceId = DeviceStorage.getDeviceId(this);

		// No image is sent at this step, so the image field is null.
		String payload = PayloadBuilder.buildPayload(this,
				22, new IncidentPayload(deviceId, incidentId,
						null));

		// A blank payload or a network not allowed by the Wi-Fi-only setting both reply 98304
		// without making a request.
		if (!StreamUtils.isBlank(payload)
				&& HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this))) {

			StreamResult response = HttpUtils.post(this,
					SettingsStore.getBaseServiceUrl(this) + "/" + POLICY_PATH, false,
					false, auth, payload);

			// An error or a non-200 status sends no reply and returns false.
			if (response != null && response.getError() == null && response.getStatusCode() == 200) {

				String responseString = StreamUtils.readString(this, response.getStream(),
						StreamUtils.defaultCharset);

				success = true;

				JSONObject responseObj = null;

				responseObj = JsonUtils.parseObject(this, responseString);

				int resultCode = JsonUtils.getInt(this, responseObj, JSON_ACTION_COMPLETED,
						JSON_KEY_RESULT_CODE);
				String messageString = JsonUtils.getString(this, responseObj, JSON_ACTION_COMPLETED,
						JSON_KEY_RESULT_MESSAGE);

				Bundle callbackData = new Bundle();
				callbackData.putInt(KEY_RESULT_CODE, resultCode);
				callbackData.putString(KEY_RESULT_MESSAGE, messageString);
				callbackData.putString(AsyncServiceBase.EXTRA_SERVICE_CALLER, TAG);

				// Code 0 is the server's success; any other value goes out as ERROR_RESULT_CODE
				// with the same bundle, message included.
				if (resultCode == 0) {
					if (callback != null) {
						callback.send(RESULT_COMPLETED, callbackData);
					}
				} else {
					if (callback != null) {
						callback.send(ERROR_RESULT_CODE, callbackData);
					}
				}
			}
		} else {
			sendResult(callback, 98304, null);
		}
		return success;
	}
}
