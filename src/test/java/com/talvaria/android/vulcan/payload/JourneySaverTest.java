/*
 * Feeds JourneySaver.saveJourney hand-built backend answers and reads back the row, its feedback
 * text and the services the save starts. Each answer is pipe-separated fields beginning with the
 * journey id, and the journey is stored as scored with status 4. The scores object carries one
 * number and one JSON null to show how each lands in its score column.
 */
package com.talvaria.android.vulcan.payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.journeys.JourneyStore;
import com.talvaria.android.vulcan.journeys.ServiceReverseGeocode;
import com.talvaria.android.vulcan.journeys.ServiceUpdateStatistics;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JourneySaver reads the backend's journey answer into the journey row and its feedback. */
@RunWith(RobolectricTestRunner.class)
public class JourneySaverTest {

	private static final long JID = 1425283200000L;

	/**
	 * A wall time with a one hour offset, so the stored UTC times differ from the written ones.
	 */
	private static final String START = "2015-03-02T08:00:00.0000000GMT+01:00";

	private Application app;

	private JSONObject scores;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		ContentValues scored = new ContentValues();
		scored.put("journey_id", JID);
		scored.put("has_retrieved_events", 0);
		scored.put("journey_status", 4);
		scored.put("journey_viewed", 0);
		scored.put("journey_autostart", 0);
		scored.put("journey_autostop", 0);
		app.getContentResolver().insert(ProviderJourneys.NEW_URI, scored);
		// pace is JSON null, which the first test expects to be stored as 0.0.
		scores = new JSONObject().put("speeding", 0.9).put("pace", JSONObject.NULL);
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	private Cursor journey() {
		Cursor c = app.getContentResolver().query(Uri.parse(ProviderJourneys.GET_URI + "/" + JID), null, null, null, null);
		c.moveToFirst();
		return c;
	}

	@Test
	public void answerFillsTheJourneyAndItsFeedback() throws Exception {
		assertTrue(JourneySaver.saveJourney(app, JID + "|" + START + "|2015-03-02T08:20:00.0000000GMT+01:00|51.5000,-0.1200|??|1200|16093|Smooth|Too fast", JID, scores));

		Cursor c = journey();
		// The +01:00 offset is taken off: 08:00 as written becomes JID minus 3,600,000 ms. The
		// 08:20 end lands 1,200,000 ms later, matching the 1200 s journey_time.
		assertEquals(1425279600000L, c.getLong(c.getColumnIndex("start_time")));
		assertEquals("GMT+01:00", c.getString(c.getColumnIndex("start_timezone")));
		assertEquals(1425280800000L, c.getLong(c.getColumnIndex("end_time")));
		assertEquals("51.5000,-0.1200", c.getString(c.getColumnIndex("start_point")));
		assertEquals(1200, c.getInt(c.getColumnIndex("journey_time")));
		assertEquals(16093, c.getInt(c.getColumnIndex("journey_distance")));
		// A readable answer moves the journey from status 4 to 5.
		assertEquals(5, c.getInt(c.getColumnIndex("journey_status")));
		assertEquals(0.9, c.getDouble(c.getColumnIndex("score_speeding")), 1e-9);
		assertEquals(0.0, c.getDouble(c.getColumnIndex("score_pace")), 1e-9);
		assertEquals("Smooth\n\nToo fast", JourneyStore.getFeedbackText(app, JID));
		// The end point "??" is geocoded: base flags 5 plus 8.
		Intent geocode = shadowOf(app).getNextStartedService();
		assertEquals(ServiceReverseGeocode.class.getName(), geocode.getComponent().getClassName());
		assertEquals(13, geocode.getIntExtra(ServiceReverseGeocode.EXTRA_COMPONENTS, 0));
		// Started after the geocode request, so it is second in the started-service queue. It
		// carries the distance and time just saved.
		Intent statistics = shadowOf(app).getNextStartedService();
		assertEquals(16093, statistics.getDoubleExtra(ServiceUpdateStatistics.DISTANCE_KEY, 0), 1e-9);
		assertEquals(1200, statistics.getLongExtra(ServiceUpdateStatistics.TIME_KEY, 0));
	}

	@Test
	public void unreadableAnswerLeavesTheJourney() throws Exception {
		// Both malformed answers return false. A null answer returns true yet changes nothing. In
		// all three cases the row keeps status 4 and gains no feedback.
		assertFalse(JourneySaver.saveJourney(app, JID + "|" + START + "|" + START + "|a|b|60|100", JID, scores));
		assertFalse(JourneySaver.saveJourney(app, JID + "|" + START + "|08:20|a|b|60|100|Smooth", JID, scores));
		assertTrue(JourneySaver.saveJourney(app, null, JID, scores));
		assertEquals(4, journey().getInt(journey().getColumnIndex("journey_status")));
		assertEquals("", JourneyStore.getFeedbackText(app, JID));
	}
}
