package com.talvaria.android.vulcan.journeys;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.ProviderPulses;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

/**
 * Checks journey archiving and whether this journey has been flagged to be
 * archived.
 */
public class ServiceArchiveJourney extends AsyncServiceBase {
	private static final String TAG = ServiceArchiveJourney.class.getSimpleName();
	
	/** The extra key used to store the id of the journey in the intent. */
	public static final String EXTRA_JOURNEY_ID = "journey_id";
	
	/** The result code to send back to the caller upon completion of the request. */
	public static final int ARCHIVE_RESULT_CODE = 87297;
	
	
	public ServiceArchiveJourney() {
		super(TAG);
	}
	
	
	/**
	 * Nothing starts for a null context or a journey id of zero or less, so the receiver gets no
	 * result.
	 */
	public static void archiveJourney(Context context, ResultReceiver receiver, long journeyId) {
		// Don't launch this service unless there's a valid journey id.
		if (context != null && journeyId > 0) {
			final Intent intent = new Intent(context, ServiceArchiveJourney.class);
			intent.putExtra(EXTRA_RESULT_RECEIVER, receiver);
			intent.putExtra(EXTRA_JOURNEY_ID, journeyId);
			context.startService(intent);
		}
	}
	
	
	@Override
	protected boolean processIntent(ResultReceiver receiver, Intent intent) {
		final long journeyId = intent.getExtras().getLong(EXTRA_JOURNEY_ID);
		final Uri jUri = Uri.parse(ProviderJourneys.GET_URI + "/" + journeyId);
		final String[] projection = { "start_time" };
		Cursor c = getContentResolver().query(jUri, projection, null, null, null);
		// Defaults to now, so a journey with no row counts as just started and is not archived.
		long startTimeMs = System.currentTimeMillis();
		try {
			if (c != null && c.moveToFirst()) {
				startTimeMs = c.getLong(c.getColumnIndex("start_time"));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		// The window is the configured number of archive days. For example, 30 days gives
		// 30*24*60*60*1000 = 2,592,000,000 ms, which fits only in a long; the 24L keeps the
		// product in long arithmetic.
		final long thirtyDaysMs =
				SettingsStore.getArchiveDays(this) * 24L * 60 * 60 * 1000;
		final long timeSinceStart = System.currentTimeMillis() - startTimeMs;
		if (timeSinceStart > thirtyDaysMs) {
			// Archive this journey, and delete it's pulses.
			ContentValues cv = new ContentValues();
			cv.put("archived", 1);
			getContentResolver().update(jUri, cv, null, null);
			
			// Delete this journey's pulses
			final Uri pUri = Uri.parse(ProviderPulses.PULSES_URI + "/" + journeyId);
			getContentResolver().delete(pUri, null, null);
		}
		
		Bundle result = new Bundle();
		result.putLong("journey_id", journeyId);
		// The result is sent whether or not the journey was archived, so the caller can finish
		// with the journey either way.
		receiver.send(ARCHIVE_RESULT_CODE, result);

		return true;
	}
}
