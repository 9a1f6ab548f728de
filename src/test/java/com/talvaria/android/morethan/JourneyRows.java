package com.talvaria.android.morethan;

import android.content.ContentValues;
import android.content.Context;

import com.talvaria.android.vulcan.payload.JourneySaver;
import com.talvaria.android.vulcan.sqlite.ContentProviderVulcan;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.ProviderPulses;
import com.talvaria.android.vulcan.sqlite.ProviderUser;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Stores what the app stores for a user and a journey, through its content providers: the row
 * recording inserts, its pulses, the scored journey JourneySaver writes from the backend's
 * answer, and speeding events as ServiceRetrieveEvents writes them.
 */
final class JourneyRows {

	private JourneyRows() {
	}

	/** A registered user with the score ServiceSyncScore stores (0 to 1). */
	static void user(Context context, double score) {
		ContentValues values = new ContentValues();
		values.put("registered", 1);
		values.put("score", score);
		context.getContentResolver().update(ProviderUser.userNoSyncUri, values, null, null);
	}

	/** A finished, scored journey starting at jid ms (UTC), with one feedback line. */
	static void journey(Context context, long jid, int seconds, int metres, double speeding,
			double smoothness, double pace, String feedback) throws Exception {
		ContentValues cv = new ContentValues();
		cv.put("journey_id", jid);
		cv.put("start_time", jid);
		cv.put("has_retrieved_events", 0);
		cv.put("journey_status", 1);
		cv.put("journey_viewed", 0);
		cv.put("journey_autostart", 0);
		cv.put("journey_autostop", 0);
		context.getContentResolver().insert(ProviderJourneys.NEW_URI, cv);
		String line = jid + "|" + time(jid) + "|" + time(jid + seconds * 1000L) + "|Elm Road|Oak Lane|" + seconds
				+ "|" + metres + "|" + feedback;
		JourneySaver.saveJourney(context, line, jid, new JSONObject().put("speeding", speeding)
				.put("smoothness", smoothness).put("pace", pace).put("familiarity", 0.5));
	}

	private static String time(long ms) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'GMT+00:00'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(ms);
	}

	static void pulse(Context context, long jid, long time, double lat, double lng) {
		ContentValues cv = new ContentValues();
		cv.put("journey_id", jid);
		cv.put("transmission_id", 1);
		cv.put("latitude", lat);
		cv.put("longitude", lng);
		cv.put("created_date", time);
		cv.put("created_local_date", "");
		cv.put("speed", 20);
		cv.put("heading", 0);
		cv.put("horizontal_accuracy", 5);
		cv.put("altitude", 0);
		cv.put("vertical_accuracy", 0);
		cv.put("pulse_status", 1);
		context.getContentResolver().insert(ProviderPulses.NEW_URI, cv);
	}

	/** A speeding event; limit and actual speed in m/s. */
	static void event(Context context, long jid, long time, double lat, double lng, double limit, double actual) {
		ContentValues cv = new ContentValues();
		cv.put("journeyid", jid);
		cv.put("dtm", time);
		cv.put("lat", lat);
		cv.put("lng", lng);
		cv.put("typeid", "1");
		cv.put("eventlimit", String.valueOf(limit));
		cv.put("eventactual", String.valueOf(actual));
		context.getContentResolver().insert(ContentProviderVulcan.URI_EVENTS, cv);
	}
}
