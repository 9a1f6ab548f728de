package com.talvaria.android.vulcan.journeys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.ProviderPulses;
import com.talvaria.android.vulcan.sqlite.ProviderSettings;
import com.talvaria.android.wunelliutilities.UnitConverter;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each journey status takes its bulk processing step, and a failed step cancels the pass. */
@RunWith(RobolectricTestRunner.class)
public class BulkProcessTest {

	private static final long T = 1425283200000L;

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	/** A journey as recording and processing store it, with pulses the given seconds after its start. */
	private void journey(long jid, int status, int pulseStatus, int... seconds) {
		ContentValues cv = new ContentValues();
		cv.put("journey_id", jid);
		cv.put("start_time", jid);
		cv.put("has_retrieved_events", 0);
		cv.put("journey_status", status);
		cv.put("journey_viewed", 0);
		cv.put("journey_autostart", 0);
		cv.put("journey_autostop", 0);
		cv.put("attempt_time", System.currentTimeMillis());
		cv.put("retrieve_attempts", 0);
		app.getContentResolver().insert(ProviderJourneys.NEW_URI, cv);
		for (int i = 0; i < seconds.length; i++) {
			long time = jid + seconds[i] * 1000L;
			ContentValues pulse = new ContentValues();
			pulse.put("journey_id", jid);
			pulse.put("transmission_id", 1);
			pulse.put("latitude", 51.5 + i / 100.0);
			pulse.put("longitude", -0.12);
			pulse.put("created_date", time);
			pulse.put("created_local_date", UnitConverter.formatUtcInZone(time, TimeZone.getDefault(), Locale.getDefault()));
			pulse.put("speed", 13);
			pulse.put("heading", 0);
			pulse.put("horizontal_accuracy", 5);
			pulse.put("altitude", 0);
			pulse.put("vertical_accuracy", 0);
			pulse.put("pulse_status", pulseStatus);
			app.getContentResolver().insert(ProviderPulses.NEW_URI, pulse);
		}
	}

	/** The journey's status, or -1 once it is deleted. */
	private int status(long jid) {
		try (Cursor c = app.getContentResolver().query(Uri.parse(ProviderJourneys.GET_URI + "/" + jid), null, null, null, null)) {
			return c.moveToFirst() ? c.getInt(c.getColumnIndex("journey_status")) : -1;
		}
	}

	/** Runs one pass of a started bulk processor, which stops itself at its end. */
	private void pass() throws Exception {
		ServiceBulkProcess bulk = (ServiceBulkProcess) AppHost.runService(new Intent(app, ServiceBulkProcess.class));
		AppHost.waitUntil(() -> shadowOf(bulk).isStoppedBySelf());
		bulk.onDestroy();
	}

	@Test
	public void eachStatusTakesItsStep() throws Exception {
		journey(T, 1, 0, 0, 30, 65); // recorded: validated, uploaded and scored
		journey(T + 1, 1, 0, 0, 65); // two pulses: deleted
		journey(T + 2, 1, 0, 0, 20, 40); // under the minimum time: deleted
		journey(T + 3, 2, 1, 0, 30, 65); // nothing left to upload: on to scoring
		journey(T + 4, 3, 1, 0, 30, 65); // never uploaded: the backend declines to score it
		journey(T + 5, 4, 1, 0, 30, 65); // scored just now: retrieval waits
		pass();

		int[] expected = {4, -1, -1, 3, 3, 4};
		for (int i = 0; i < expected.length; i++) {
			assertEquals("journey " + i, expected[i], status(T + i));
		}
		try (Cursor pulses = app.getContentResolver().query(Uri.parse(ProviderPulses.PULSES_URI + "/" + (T + 1)), null, null, null, null)) {
			assertEquals(0, pulses.getCount());
		}
	}

	@Test
	public void refusedUploadCancelsThePass() throws Exception {
		ContentValues noKey = new ContentValues();
		noKey.put("service_password", "");
		app.getContentResolver().update(ProviderSettings.updateUri, noKey, null, null);
		journey(T, 2, 0, 0, 30, 65);
		pass();

		assertEquals(2, status(T));
		try (Cursor unsent = app.getContentResolver().query(Uri.parse(ProviderPulses.OUTSTANDING_URI + "/" + T), null, null, null, null)) {
			assertEquals(1, unsent.getCount());
		}
	}
}
