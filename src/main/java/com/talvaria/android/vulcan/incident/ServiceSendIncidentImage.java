/*
 * Uploads one cached incident image as the middle step of the chain. It reads <external
 * cache>/Docs/<imageId>.jpeg through FileCrypto, Base64-encodes it and posts it with the incident
 * id to the incidentcallimage endpoint. Server replies carry the image id, so
 * ServiceIncidentProcessor can drop it from its queue, and they carry the caller tag so failures
 * can be attributed.
 */
package com.talvaria.android.vulcan.incident;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.util.Base64;
import android.util.Pair;

import com.talvaria.android.vulcan.devices.DeviceStorage;
import com.talvaria.android.vulcan.payload.IncidentPayload;
import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;
import com.talvaria.android.wunelliutilities.FileCrypto;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * Posts one cached image for an incident, read through FileCrypto and Base64-encoded. Replies:
 * RESULT_IMAGE_SENT or ERROR_RESULT_CODE carry the image id. RESULT_IMAGE_MISSING means no file or
 * empty content. 98304 means external storage is not available.
 */
public class ServiceSendIncidentImage extends AsyncServiceBase {

	/**
	 * ResultReceiver codes
	 */
	public static final int RESULT_IMAGE_SENT = 37430;
	public static final int RESULT_IMAGE_MISSING = 37431;

	/**
	 * Extra keys
	 */
	public static final String KEY_INCIDENT_ID = "incident_id"; //$NON-NLS-1$
	public static final String KEY_INCIDENT_IMAGE_ID = "incident_image_id"; //$NON-NLS-1$
	public static final String KEY_RESULT_CODE = "result_code"; //$NON-NLS-1$
	public static final String KEY_RESULT_MESSAGE = "result_message"; //$NON-NLS-1$

	/**
	 * JSON keys
	 */
	private static final String JSON_ACTION_IMAGE = "SEND_INCIDENT_IMAGE"; //$NON-NLS-1$
	private static final String JSON_KEY_RESULT_CODE = "res"; //$NON-NLS-1$
	private static final String JSON_KEY_RESULT_MESSAGE = "resm"; //$NON-NLS-1$

	private static final String TAG = ServiceSendIncidentImage.class.getSimpleName();
	/**
	 * Appended to the base service URL after "/", giving base + "/policy/incidentcallimage".
	 */
	private static final String POLICY_PATH = "policy" + File.separator + "incidentcallimage"; //$NON-NLS-1$

	public ServiceSendIncidentImage() {
		super(TAG);
	}

	@Override
	protected boolean processIntent(ResultReceiver callback, Intent intent) {

		boolean success = false;

		Pair<String, String> credentials = SettingsStore.getCredentials(this);

		HTTPAuthenticator auth = new HTTPAuthenticator(credentials.first, credentials.second);

		// Both ids come from extras; a missing key reads as 0.
		int incidentId = intent.getExtras().getInt(KEY_INCIDENT_ID);
		int incidentImageId = intent.getExtras().getInt(KEY_INCIDENT_IMAGE_ID);

		String deviceId = DeviceStorage.getDeviceId(this);

		String base64Image = null;
		String fsStatus = Environment.getExternalStorageState();
		// Only reading is needed here, so read-only media is accepted, unlike the store service,
		// which requires read-write.
		if (Environment.MEDIA_MOUNTED.equals(fsStatus)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(fsStatus)) {
			String path = this.getExternalCacheDir().getPath() + File.separator + "Docs" + File.separator; //$NON-NLS-1$

			File cacheDir = new File(path);
			cacheDir.mkdirs();
			File imageFile = new File(cacheDir, Integer.toString(incidentImageId) + ".jpeg"); //$NON-NLS-1$

			if (imageFile.exists()) {
				byte[] fileBytes = FileCrypto.readFileBytes(this, imageFile);
				// Base64.DEFAULT wraps lines every 76 characters; stripping all whitespace leaves
				// one unbroken string for the payload.
				base64Image = Base64.encodeToString(fileBytes, Base64.DEFAULT).replaceAll("\\s", ""); //$NON-NLS-1$
			}
		} else {
			sendResult(callback, 98304, null);
			// Returns false at once, and this reply has no bundle, so it carries no image id or
			// caller tag.
			return success;
		}

		// Blank covers both a missing file and empty content, and both are answered as
		// RESULT_IMAGE_MISSING.
		if (!StreamUtils.isBlank(base64Image)) {

			String payload = PayloadBuilder.buildPayload(this,
					21, new IncidentPayload(deviceId, incidentId,
							base64Image));

			if (!StreamUtils.isBlank(payload)
					&& HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this))) {

				StreamResult response = HttpUtils.post(this,
						SettingsStore.getBaseServiceUrl(this) + "/" + POLICY_PATH, true,
						false, auth, payload);

				// An error, a non-200 status, a blank payload or an unavailable network all return
				// false without any reply.
				if (response != null && response.getError() == null
						&& response.getStatusCode() == 200) {

					String responseString = StreamUtils.readString(this, response.getStream(),
							StreamUtils.defaultCharset);

					success = true;

					JSONObject responseObj = JsonUtils.parseObject(this, responseString);
					int resultCode = JsonUtils.getInt(this, responseObj, JSON_ACTION_IMAGE,
							JSON_KEY_RESULT_CODE);
					String messageString = JsonUtils.getString(this, responseObj, JSON_ACTION_IMAGE,
							JSON_KEY_RESULT_MESSAGE);

					Bundle callbackData = new Bundle();
					callbackData.putInt(KEY_RESULT_CODE, resultCode);
					// Echoes the image id, which ServiceIncidentProcessor uses to find and remove
					// the entry from its queue.
					callbackData.putInt(KEY_INCIDENT_IMAGE_ID, incidentImageId);
					callbackData.putString(KEY_RESULT_MESSAGE, messageString);
					callbackData.putString(AsyncServiceBase.EXTRA_SERVICE_CALLER, TAG);

					if (resultCode == 0) {
						if (callback != null) {
							callback.send(RESULT_IMAGE_SENT, callbackData);
						}
					} else {
						if (callback != null) {
							callback.send(ERROR_RESULT_CODE, callbackData);
						}
					}
				}
			}
		} else {
			Bundle callbackData = new Bundle();
			callbackData.putString(AsyncServiceBase.EXTRA_SERVICE_CALLER, TAG);
			sendResult(callback, RESULT_IMAGE_MISSING, callbackData);
			// A missing image counts as handled, so true is returned.
			success = true;
		}
		return success;
	}
}
