/*
 * Saves the customer's incident form into the incident row with _id 1, reads back the stored
 * location and notes, and posts them as the first request of the upload chain. On server success
 * it updates the row's status and success time. It then replies RESULT_DETAILS_SENT with the
 * server-assigned incident id that the image and completion requests use. A non-zero server code
 * replies ERROR_RESULT_CODE, and a blank payload or no allowed network replies 98304.
 */
package com.talvaria.android.vulcan.incident;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.devices.DeviceStorage;
import com.talvaria.android.vulcan.payload.Incident;
import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.policy.PolicyManager;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ContentProviderVulcan;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamUtils;

import java.io.File;

import org.json.JSONObject;

public class ServiceSendIncidentDetails extends AsyncServiceBase {
	/**
	 * ResultReceiver codes
	 */
	public static final int RESULT_DETAILS_SENT = 37428;

	/**
	 * Extra keys
	 */
	public static final String KEY_CUSTOMER_NAME = "customer_name"; //$NON-NLS-1$
	public static final String KEY_CUSTOMER_CONTACT = "customer_contact"; //$NON-NLS-1$
	public static final String KEY_CUSTOMER_NOTES = "customer_notes"; //$NON-NLS-1$
	public static final String KEY_INCIDENT_TYPE = "incident_type"; //$NON-NLS-1$
	public static final String KEY_RESULT_CODE = "result_code"; //$NON-NLS-1$
	public static final String KEY_RESULT_MESSAGE = "result_message"; //$NON-NLS-1$
	/**
	 * Carries the server's incident id, which ServiceIncidentProcessor keeps for every later step.
	 */
	public static final String KEY_RESULT_INCIDENT_ID = "result_incident_id"; //$NON-NLS-1$

	/**
	 * JSON keys
	 */
	private static final String JSON_ACTION_DETAILS = "SEND_INCIDENT"; //$NON-NLS-1$
	private static final String JSON_KEY_RESULT_CODE = "res"; //$NON-NLS-1$
	private static final String JSON_KEY_RESULT_MESSAGE = "resm"; //$NON-NLS-1$
	private static final String JSON_KEY_INCIDENT_ID = "iid"; //$NON-NLS-1$

	private static final String TAG = ServiceSendIncidentDetails.class.getSimpleName();
	private static final String POLICY_PATH = "policy" + File.separator + "incidentcalldetails"; //$NON-NLS-1$

	public ServiceSendIncidentDetails() {
		super(TAG);
	}

	@Override
	protected boolean processIntent(ResultReceiver callback, Intent intent) {

		Pair<String, String> credentials = SettingsStore.getCredentials(this);

		HTTPAuthenticator auth = new HTTPAuthenticator(credentials.first, credentials.second);

		String customerName = intent.getExtras().getString(KEY_CUSTOMER_NAME);
		String customerContact = intent.getExtras().getString(KEY_CUSTOMER_CONTACT);
		String customerNotes = intent.getExtras().getString(KEY_CUSTOMER_NOTES);
		// -1 means no type was given; both the stored row and the payload then leave the type out.
		int incidentType = -1;
		if (intent.getExtras().containsKey(KEY_INCIDENT_TYPE)) {
			incidentType = intent.getExtras().getInt(KEY_INCIDENT_TYPE);
		}

		ContentValues incidentValues = new ContentValues();
		incidentValues.put("inc_name", customerName); //$NON-NLS-1$
		incidentValues.put("inc_contact", customerContact); //$NON-NLS-1$
		// A two-character backslash-n sequence in the notes becomes a real newline before storing.
		incidentValues.put("inc__notes", customerNotes.replace("\\n", "\n")); //$NON-NLS-1$

		// The status is reset on every save and changes to 66 below only after the server accepts
		// the details.
		incidentValues.put("incident_status", 65); //$NON-NLS-1$

		if (incidentType != -1) {
			incidentValues.put("incident_type", incidentType); //$NON-NLS-1$
		}

		// Updates the row with _id 1 if present, otherwise inserts one, leaving _id to the
		// provider.
		String[] idSelection = { "_id" }; //$NON-NLS-1$
		Cursor existsCursor = this.getContentResolver().query(ContentProviderVulcan.URI_INCIDENT,
				idSelection, "_id = 1", null, null); //$NON-NLS-1$
		// getCount needs no cursor move, and the cursor is closed before the write below.
		boolean incidentExists = existsCursor.getCount() > 0;
		existsCursor.close();

		if (incidentExists) {
			this.getContentResolver()
					.update(ContentProviderVulcan.URI_INCIDENT, incidentValues,
							"_id = 1", null); //$NON-NLS-1$
		} else {
			this.getContentResolver().insert(ContentProviderVulcan.URI_INCIDENT, incidentValues);
		}

		// Latitude and longitude are not in the form; they come from what the row already holds,
		// and the notes are reread to get the converted text.
		String[] selection = { "inc_latitude", //$NON-NLS-1$
				"inc_longitude", "inc__notes" }; //$NON-NLS-1$
		Cursor altCursor = this.getContentResolver().query(ContentProviderVulcan.URI_INCIDENT,
				selection, "_id = 1", null, null); //$NON-NLS-1$

		// 255 marks a location that has not been set
		double latitude = 255;
		double longitude = 255;

		try {
			// If no row can be read, the 255 markers and the form's own notes stay in use.
			if (altCursor.moveToFirst()) {
				latitude = altCursor.getDouble(altCursor
						.getColumnIndex("inc_latitude")); //$NON-NLS-1$
				longitude = altCursor.getDouble(altCursor
						.getColumnIndex("inc_longitude")); //$NON-NLS-1$

				customerNotes = altCursor.getString(altCursor
						.getColumnIndex("inc__notes")); //$NON-NLS-1$
			}
		} finally {
			altCursor.close();
		}

		boolean success = false;

		// Only the first contact value from the policy goes into the payload.
		Pair<String, String> contactInfo = PolicyManager.getIncidentContacts(this);

		Incident payload = new Incident(DeviceStorage.getDeviceId(this),
				customerName, customerContact, contactInfo.first);
		// A blank stored value leaves the notes out of the payload.
		if (!StreamUtils.isBlank(customerNotes)) {
			payload.setNotes(customerNotes);
		}
		// 255L widens to 255.0, so only the unset marker is skipped; a real latitude such as 51.5
		// is sent.
		if (latitude != 255L) {
			payload.setLatitude(latitude);
		}
		if (longitude != 255L) {
			payload.setLongitude(longitude);
		}
		if (incidentType != -1) {
			payload.setIncidentType(incidentType);
		}

		String jsonPayload = PayloadBuilder.buildPayload(this,
				20, payload);

		if (!StreamUtils.isBlank(jsonPayload)
				&& HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this))) {
			StreamResult response = HttpUtils.post(this,
					SettingsStore.getBaseServiceUrl(this) + "/" + POLICY_PATH, false,
					false, auth, jsonPayload);

			// Any other outcome returns false without replying.
			if (response != null && response.getError() == null && response.getStatusCode() == 200) {

				String responseString = StreamUtils.readString(this, response.getStream(),
						StreamUtils.defaultCharset);

				success = true;

				JSONObject responseObj = JsonUtils.parseObject(this, responseString);
				int resultCode = JsonUtils.getInt(this, responseObj, JSON_ACTION_DETAILS,
						JSON_KEY_RESULT_CODE);
				String messageString = JsonUtils.getString(this, responseObj, JSON_ACTION_DETAILS,
						JSON_KEY_RESULT_MESSAGE);
				int incidentId = JsonUtils.getInt(this, responseObj, JSON_ACTION_DETAILS,
						JSON_KEY_INCIDENT_ID);

				Bundle callbackData = new Bundle();
				callbackData.putInt(KEY_RESULT_CODE, resultCode);
				callbackData.putInt(KEY_RESULT_INCIDENT_ID, incidentId);
				callbackData.putString(KEY_RESULT_MESSAGE, messageString);
				callbackData.putString(AsyncServiceBase.EXTRA_SERVICE_CALLER, ServiceSendIncidentDetails.TAG);

				// Only code 0 sets status 66 and the current time in milliseconds; a server error
				// leaves the status at 65.
				if (resultCode == 0) {
					ContentValues updateCpv = new ContentValues();
					updateCpv.put("incident_status", 66); //$NON-NLS-1$
					updateCpv.put("inc_success_time", System //$NON-NLS-1$
							.currentTimeMillis());
					this.getContentResolver().update(ContentProviderVulcan.URI_INCIDENT, updateCpv,
							"_id = 1", null); //$NON-NLS-1$

					if (callback != null) {
						callback.send(RESULT_DETAILS_SENT, callbackData);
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
