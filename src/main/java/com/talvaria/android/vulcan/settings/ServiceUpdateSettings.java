/*
 * Fetches threshold settings from the web service. It builds a payload for the threshold id from
 * the intent and posts it with the stored credentials to the refresh path under the base service
 * URL. On an HTTP 200 reply whose res is 0, it splits the thld string into columns and inserts
 * them. A null payload, a network error, a missing or non-zero res, or a short string each end in
 * false with nothing written.
 */
package com.talvaria.android.vulcan.settings;

import android.content.ContentValues;
import android.content.Intent;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.sqlite.ProviderSettings;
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
 * Posts a settings-refresh payload and stores the pipe-separated threshold string of the reply as
 * a thresholds row. processIntent returns true only when that row is stored.
 */
public class ServiceUpdateSettings extends AsyncServiceBase {

	private static final String TAG = ServiceUpdateSettings.class.getSimpleName();

	public static final String REFRESH_PATH = "engine/refresh";

	public static final String THRESHOLD_ID_KEY = "threshold_ID";
	private static final String THRESHOLD_KEY = "thld";
	public static final String RESULT_KEY = "res";

	public static final int UPDATE_REQUEST_CODE = 13312;

	public ServiceUpdateSettings() {
		
		super(TAG);
	
	}

	@Override
	protected boolean processIntent(ResultReceiver receiver, Intent intent) {

		// With no details row the credentials are two empty strings, and the request is still sent
		// with them.
		Pair<String, String> credentials = SettingsStore.getCredentials(this);

		HTTPAuthenticator apiAuth = new HTTPAuthenticator(credentials.first, credentials.second);

		// -1 means no usable result; only a res of 0 read from the reply leads on to storing.
		int res = -1;

		// A missing extra reads as 0.
		int thresholdID = intent.getExtras().getInt(THRESHOLD_ID_KEY);

		String payload = PayloadBuilder.buildPayload(this, 7, thresholdID);

		if (payload == null)
			return false;

		StreamResult streamResult = HttpUtils.post(this, SettingsStore.getBaseServiceUrl(this) + "/" + REFRESH_PATH, false, false, apiAuth, payload);

		// A null result, a set error or any status other than 200 skips parsing and returns false.
		if (streamResult != null && streamResult.getError() == null && streamResult.getStatusCode() == 200) {

			String responseRaw = StreamUtils.readString(this, streamResult.getStream(), StreamUtils.defaultCharset);

			JSONObject metaJson = JsonUtils.parseObject(this, responseRaw);
			String thresholdStr = null;

			if (metaJson != null && metaJson.has(RESULT_KEY)) {

				try {
					res = metaJson.getInt(RESULT_KEY);
				} catch (JSONException e) {
					AppLogger.logErrorTagged(this, TAG, "Unable to Cast Result Code from JSON Object to Int");
					e.printStackTrace();
				}

			}

			// res can only be 0 after metaJson was parsed and contained res, so metaJson is
			// non-null inside this branch.
			if (res == 0) {

				try {
					thresholdStr = metaJson.getString(THRESHOLD_KEY);
				} catch (JSONException e) {
					AppLogger.logErrorTagged(this, TAG, "Unable to Create Threshold String from JSON Object");
					e.printStackTrace();
				}

				if (thresholdStr != null) {

					// Five fields are expected in this order:
					// autostart|scoring_threshold|show_mph|min_journey_seconds|transmission_pulses,
					// e.g. "true|50|false|120|10". split keeps trailing empty strings, so
					// "true|50|||" gives five pieces; a string with fewer than five
					// pieces is not stored.
					String[] thresholds = thresholdStr.split("\\|", -1);

					if (thresholds.length < 5)
						return false;

					// The parsed values are stored as one row of the thresholds table
					ContentValues cv = new ContentValues();
					cv.put("threshold_id", thresholdID);
					// Blank boolean fields become false and other blank fields an empty string,
					// e.g. "true||false|120|10" stores scoring_threshold as an empty string;
					// parseBoolean also gives false for any text other than true, ignoring case.
					cv.put("autostart", StreamUtils.isBlank(thresholds[0]) ? false : Boolean.parseBoolean(thresholds[0]));
					cv.put("scoring_threshold", StreamUtils.isBlank(thresholds[1]) ? "" : thresholds[1]);
					cv.put("show_mph", StreamUtils.isBlank(thresholds[2]) ? false : Boolean.parseBoolean(thresholds[2]));
					cv.put("min_journey_seconds", StreamUtils.isBlank(thresholds[3]) ? "" : thresholds[3]);
					cv.put("transmission_pulses", StreamUtils.isBlank(thresholds[4]) ? "" : thresholds[4]);
					// Success means the provider returned a URI for the inserted row.
					return getContentResolver().insert(ProviderSettings.thresholdsUri, cv) != null;

				}

			}

		}
		return false;

	}

}
