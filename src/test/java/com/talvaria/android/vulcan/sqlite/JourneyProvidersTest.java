/*
 * Exercises ProviderJourneys and ProviderPulses through the ContentResolver. uri() appends ids to
 * a base URI as path segments. read() joins the first column of every returned row. pulse()
 * inserts a pulse for the fixed journey with all location columns zeroed. Each assertion is
 * therefore a URI paired with its expected first-column values. The journey test inserts, updates,
 * reads and deletes by id and checks that a non-numeric id is refused. The pulse test checks each
 * lookup before and after one transmission is submitted.
 */
package com.talvaria.android.vulcan.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.talvaria.android.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ProviderJourneys and ProviderPulses serve the URIs recording and processing use. */
@RunWith(RobolectricTestRunner.class)
public class JourneyProvidersTest {

	/**
	 * Fixed journey_id used for every journey and pulse row these tests write.
	 */
	private static final long JID = 1425283200000L;

	private ContentResolver resolver;

	@Before
	public void setUp() throws Exception {
		resolver = AppHost.start().getContentResolver();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	private Uri uri(Uri base, Object... ids) {
		StringBuilder path = new StringBuilder(base.toString());
		for (Object id : ids) {
			// Each id is added as its own segment, so uri(base, JID, 2) gives base/JID/2.
			path.append('/').append(id);
		}
		return Uri.parse(path.toString());
	}

	/** The first column of each row, joined by commas. */
	private String read(Uri uri, String... projection) {
		StringBuilder values = new StringBuilder();
		// An empty projection is passed as null, which asks the provider for all of its columns.
		try (Cursor c = resolver.query(uri, projection.length == 0 ? null : projection, null, null, null)) {
			while (c.moveToNext()) {
				// getString returns a numeric column as text, so aggregates are parsed with
				// Double.parseDouble below.
				values.append(values.length() > 0 ? "," : "").append(c.getString(0));
			}
		}
		return values.toString();
	}

	private Uri pulse(int transmission, int speed, int status, long created) {
		ContentValues cv = new ContentValues();
		for (String column : new String[] {"latitude", "longitude", "heading", "horizontal_accuracy", "altitude", "vertical_accuracy"}) {
			cv.put(column, 0);
		}
		cv.put("journey_id", JID);
		cv.put("transmission_id", transmission);
		cv.put("created_date", created);
		cv.put("created_local_date", "");
		cv.put("speed", speed);
		cv.put("pulse_status", status);
		return resolver.insert(ProviderPulses.NEW_URI, cv);
	}

	@Test
	public void journeyRowsGoInByNewAndAreReachedById() {
		ContentValues cv = new ContentValues();
		for (String column : new String[] {"has_retrieved_events", "journey_viewed", "journey_autostart", "journey_autostop"}) {
			cv.put(column, 0);
		}
		cv.put("journey_id", JID);
		cv.put("journey_status", 1);
		// The returned URI carries the new row's id, 1, not the JID used as journey_id.
		assertEquals("journey/1", resolver.insert(ProviderJourneys.NEW_URI, cv).toString());
		ContentValues status = new ContentValues();
		status.put("journey_status", 2);
		// GET_URI takes the journey_id value as its last segment and updates exactly the one
		// matching row.
		assertEquals(1, resolver.update(uri(ProviderJourneys.GET_URI, JID), status, null, null));
		assertEquals("2", read(uri(ProviderJourneys.GET_URI, JID), "journey_status"));
		// With no projection, the first column of the single journey row reads 1.
		assertEquals("1", read(ProviderJourneys.JOURNEY_URI));
		assertEquals(1, resolver.delete(uri(ProviderJourneys.GET_URI, JID), null, null));
		// After the delete, the same id returns no rows, so read gives an empty string.
		assertEquals("", read(uri(ProviderJourneys.GET_URI, JID)));
		try {
			// A non-numeric id segment makes the provider throw IllegalArgumentException instead
			// of returning an empty cursor.
			resolver.query(uri(ProviderJourneys.GET_URI, "latest"), null, null, null, null);
			fail("a journey id must be a number");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void pulsesAreFoundByJourneyAndTransmission() {
		long now = System.currentTimeMillis();
		// The first pulse comes back under ID_URI with row id 1.
		assertEquals(ProviderPulses.ID_URI + "/1", pulse(1, 10, 1, 0).toString());
		pulse(1, 20, 1, 0);
		// The four pulses are in transmissions 1, 1, 2 and 3 with speeds 10, 20, 30 and 5; the
		// first two have status 1 and time 0, the last two status 0 and the current time.
		pulse(2, 30, 0, now);
		pulse(3, 5, 0, now);
		// START_URI and END_URI read the first and last pulse ids of the journey, 1 and 4.
		assertEquals("1", read(uri(ProviderPulses.START_URI, JID)));
		assertEquals("4", read(uri(ProviderPulses.END_URI, JID)));
		// Transmission 2 holds one unsent pulse, id 3; OUTSTANDING_URI lists transmissions 2 and
		// 3, the ones whose pulses still have status 0.
		assertEquals("3", read(uri(ProviderPulses.UNSENT_URI, JID, 2)));
		assertEquals("2,3", read(uri(ProviderPulses.OUTSTANDING_URI, JID)));
		assertEquals("1", read(uri(ProviderPulses.MAX_URI, JID)));
		// AVG_URI reads 25 and AUTOSTOP_URI reads 30 for these four pulses.
		assertEquals(25, Double.parseDouble(read(uri(ProviderPulses.AVG_URI, JID))), 1e-9);
		assertEquals(30, Double.parseDouble(read(uri(ProviderPulses.AUTOSTOP_URI, JID))), 1e-9);
		// Null values are enough: the URI alone marks transmission 2 submitted, changing its one
		// pulse.
		assertEquals(1, resolver.update(uri(ProviderPulses.SUBMITTED_URI, JID, 2), null, null, null));
		assertEquals("3", read(uri(ProviderPulses.OUTSTANDING_URI, JID)));
		// Once transmission 2 is submitted, it leaves the outstanding list and MAX_URI moves from
		// 1 to 2.
		assertEquals("2", read(uri(ProviderPulses.MAX_URI, JID)));
		// The payload for transmission 1 is its two pulses, ids 1 and 2.
		assertEquals("1,2", read(uri(ProviderPulses.PAYLOAD_URI, JID, 1)));
		// Deleting by journey removes all four pulses in one call.
		assertEquals(4, resolver.delete(uri(ProviderPulses.PULSES_URI, JID), null, null));
		assertEquals("", read(uri(ProviderPulses.PULSES_URI, JID)));
	}
}
