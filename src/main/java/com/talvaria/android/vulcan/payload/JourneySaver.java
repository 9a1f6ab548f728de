/*
 * Stores a finished journey received as a pipe-separated string into the journeys table, replaces
 * its feedback rows, and may record a quote URL for the user. Start and end times become epoch
 * milliseconds plus a GMT offset label, and scores come from a separate JSON object. After the
 * rows are written it queues reverse geocoding with flags that mark a missing start or end point,
 * then starts a statistics update from the journey's duration and distance.
 */
package com.talvaria.android.vulcan.payload;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.talvaria.android.vulcan.journeys.ServiceReverseGeocode;
import com.talvaria.android.vulcan.journeys.ServiceUpdateStatistics;
import com.talvaria.android.vulcan.sqlite.ContentProviderVulcan;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.ProviderUser;
import com.talvaria.android.vulcan.users.UserDataHelper;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.StreamUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JourneySaver {

	private static final String TAG = JourneySaver.class.getSimpleName();

	private static final String QURL_KEY		= "qurl";

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ"
			, Locale.getDefault());

	private static final String
	SPEEDING_KEY = "speeding",
	FAMILIARITY_KEY = "familiarity",
	SMOOTHNESS_KEY = "smoothness",
	PACE_KEY = "pace";

	/**
	 * Returns false only when the string has fewer than eight parts or a time cannot be parsed; a
	 * null journey returns true without writing anything.
	 */
	public static boolean saveJourney(Context context, String journey, long journeyID, JSONObject scores){

		if(journey != null){

			// Parts by index: 1 start time, 2 end time, 3 start point, 4 end point, 5 journey
			// time, 6 distance, 7 onward feedback texts; index 0 is not read. String.split drops
			// trailing empty fields, so empty trailing parts lower the count checked below.
			String[] journeyParts = journey.split("\\|");
			if(journeyParts.length < 8){
				AppLogger.logErrorTagged(context,TAG, "Failed to parse Journey due to NULL elements in Journey String");
				return false;
			}
			long startMills = 0, endMills = 0;
			String startZone, endZone;

			try{
				startMills = DATE_FORMAT.parse(journeyParts[1]).getTime();
				// The zone label is GMT plus the last six characters, so a time string ending in
				// +01:00 gives GMT+01:00.
				startZone = "GMT" + journeyParts[1].substring(journeyParts[1].length() - 6);
			}
			catch(ParseException pe){
				AppLogger.logErrorTagged(context, TAG, "Date String Parsing Exception on Start Time: " + journeyParts[1]);
				pe.printStackTrace();
				return false;
			}

			try{
				endMills = DATE_FORMAT.parse(journeyParts[2]).getTime();
				endZone = "GMT" + journeyParts[2].substring(journeyParts[2].length() - 6);
			}
			catch(ParseException pe){
				AppLogger.logErrorTagged(context, TAG, "Date String Parsing Exception on End Time: "+journeyParts[2]);
				pe.printStackTrace();
				return false;
			}

			ContentValues values = new ContentValues();
			values.put("journey_id", journeyID);
			values.put("start_time", startMills);
			values.put("start_timezone", startZone);
			values.put("end_time", endMills);
			values.put("end_timezone", endZone);

			// Flags for the reverse geocoder; extra bits mark a missing start or end point
			int reverseGeocodeFlags = 5;

			// Example: with both points blank or "??", the flags become 5 | 2 | 8 = 15; with only
			// the end missing they become 5 | 8 = 13.
			if(StreamUtils.isBlank(journeyParts[3]) || journeyParts[3].equals("??")){
				reverseGeocodeFlags = reverseGeocodeFlags | 2;
			}
			values.put("start_point", journeyParts[3]);

			if(StreamUtils.isBlank(journeyParts[4]) || journeyParts[4].equals("??")){
				reverseGeocodeFlags = reverseGeocodeFlags | 8;
			}
			values.put("end_point", journeyParts[4]);

			values.put("journey_time", journeyParts[5]);
			values.put("journey_distance", journeyParts[6]);
			values.put("journey_status", 5);
			values.put("has_retrieved_events", 0);
			values.put("journey_viewed", 0);

			// Scores are read in the order familiarity, pace, smoothness, speeding, and each is
			// written only if present and not null; an exception stops the remaining reads, but
			// the journey is still saved.
			try{
				if (scores.has(FAMILIARITY_KEY) && !scores.isNull(FAMILIARITY_KEY)){
					values.put("score_familiarity",scores.getDouble(FAMILIARITY_KEY));}
				if (scores.has(PACE_KEY) && !scores.isNull(PACE_KEY)){
					values.put("score_pace",scores.getDouble(PACE_KEY));}
				if (scores.has(SMOOTHNESS_KEY) && !scores.isNull(SMOOTHNESS_KEY)){
					values.put("score_smoothness",scores.getDouble(SMOOTHNESS_KEY));}
				if (scores.has(SPEEDING_KEY) && !scores.isNull(SPEEDING_KEY)){
					values.put("score_speeding",scores.getDouble(SPEEDING_KEY));}
			}
			catch(JSONException je){
				AppLogger.logErrorTagged(context, TAG, "Failed to get Score Value from Journey");
			}

			try{
				ContentValues userValues = new ContentValues();
				if (scores.has(QURL_KEY) && !scores.isNull(QURL_KEY)){
					String existingQUrl = UserDataHelper.getQuoteUrl(context);
					// A stored quote URL of at least four characters is kept; only a missing or
					// shorter one is replaced, and only by a non-empty value.
					if ((existingQUrl == null || existingQUrl.length() < 4)){
						String newQUrl = scores.getString(QURL_KEY);
						if (newQUrl.length() > 0){
							userValues.put("quote_url", newQUrl);
							context.getContentResolver().update(ProviderUser.userNoSyncUri, userValues, null, null);
						}
					}
				}
			}
			catch(JSONException je){
				AppLogger.logErrorTagged(context, TAG, "Failed to get Score Value from Journey");
			}

			context.getContentResolver().update(Uri.parse(ProviderJourneys.GET_URI+"/"+journeyID), values, null, null);

			// Old feedback for this journey is deleted first, so saving the same journey again
			// replaces its feedback instead of duplicating it.
			String where = "journey_id = "+journeyID;
			context.getContentResolver().delete(ContentProviderVulcan.URI_FEEDBACK, where, null);

			for(int i = 7; i < journeyParts.length; i++){
				ContentValues feedbackValues = new ContentValues();
				feedbackValues.put("journey_id", journeyID);
				feedbackValues.put("feedback_text", journeyParts[i]);
				context.getContentResolver().insert(ContentProviderVulcan.URI_FEEDBACK, feedbackValues);
			}

			ServiceReverseGeocode.enqueue(context, null, Locale.getDefault(), journeyID, reverseGeocodeFlags);
			ServiceUpdateStatistics.startUpdate(context, Double.parseDouble(journeyParts[6]), Long.parseLong(journeyParts[5]));
		}
		return true;
	}




}
