/*
 * Checks that reverse geocoding of an incomplete journey fills its start and end place columns
 * from the pulses at each end. A shadowed Geocoder answers from a static list of addresses the
 * test fills. recordJourney stores the journey and its pulses through the real pulse service.
 * reverseGeocodeIncomplete then starts the geocoding, whose queued services run before the row is
 * read back. recordJourney is static, so other tests in the package reuse it.
 */
package com.talvaria.android.vulcan.journeys;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceReverseGeocodeTest.ShadowNearestGeocoder.class)
public class ServiceReverseGeocodeTest {

	/** The platform geocoder as a device has it: answers with the known address nearest the point. */
	@Implements(Geocoder.class)
	public static class ShadowNearestGeocoder {
		/**
		 * Static and so shared by every test, which is why tearDown clears it. getFromLocation
		 * needs at least one entry, since it starts from the first.
		 */
		static final List<Address> known = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address near = known.get(0);
			for (Address a : known) {
				// Plain Euclidean distance in degrees, compared strictly, so a tie keeps the
				// earlier address. For the start pulse at 51.5, -0.14 the London entry is about
				// 0.0022 away and the Bristol entry about 2.45, so London is chosen.
				if (Math.hypot(a.getLatitude() - lat, a.getLongitude() - lng) < Math.hypot(near.getLatitude() - lat, near.getLongitude() - lng)) {
					near = a;
				}
			}
			// Exactly one address whatever max asks for.
			return List.of(near);
		}
	}

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
	}

	@After
	public void tearDown() {
		ShadowNearestGeocoder.known.clear();
		AppHost.stop();
	}

	/** Stores a journey with this status as the recorder does, with one pulse per {lat, lng, speed m/s}, a second apart. */
	static void recordJourney(Context context, long jid, int status, double[]... points) throws Exception {
		ContentValues cv = new ContentValues();
		cv.put("journey_id", jid);
		cv.put("start_time", jid);
		cv.put("has_retrieved_events", 0);
		cv.put("journey_status", status);
		cv.put("journey_viewed", 0);
		cv.put("journey_autostart", 0);
		cv.put("journey_autostop", 0);
		context.getContentResolver().insert(ProviderJourneys.NEW_URI, cv);
		for (int i = 0; i < points.length; i++) {
			Location fix = new Location("gps");
			fix.setLatitude(points[i][0]);
			fix.setLongitude(points[i][1]);
			fix.setSpeed((float) points[i][2]);
			fix.setTime(jid + 1000L * i);
			// Each fix goes through the pulse service as recording would. The services it starts
			// only run at runStartedServices below.
			ServiceRecordSinglePulse.startPulse(context, null, fix, 1, jid, 0, 0, 0, false);
		}
		AppHost.runStartedServices();
	}

	private static Address address(double lat, double lng, String locality, String adminArea, String postcode) {
		Address a = new Address(Locale.UK);
		a.setLatitude(lat);
		a.setLongitude(lng);
		a.setLocality(locality);
		a.setAdminArea(adminArea);
		a.setPostalCode(postcode);
		return a;
	}

	@Test
	public void incompleteJourneyGetsStartAndEndPlaces() throws Exception {
		ShadowNearestGeocoder.known.add(address(51.501, -0.142, "London", "Greater London", "SW1A 1AA"));
		// Locality is null here, so the expected end_locality "Bristol" can only come from the
		// admin area; this checks that fallback.
		ShadowNearestGeocoder.known.add(address(51.455, -2.590, null, "Bristol", "BS1 6QF"));
		long jid = 1700000000000L;
		recordJourney(app, jid, 5, new double[] {51.5, -0.14, 0}, new double[] {51.46, -2.59, 0});

		JourneyStore.reverseGeocodeIncomplete(app, null);
		// Runs the geocoding services that reverseGeocodeIncomplete started. Without this the
		// place columns stay unset.
		AppHost.runStartedServices();

		Cursor journey = app.getContentResolver().query(Uri.parse(ProviderJourneys.GET_URI + "/" + jid),
				new String[] {"start_locality", "start_point", "end_locality", "end_point"}, null, null, null);
		journey.moveToFirst();
		assertEquals("London SW1A 1AA Bristol BS1 6QF",
				journey.getString(0) + " " + journey.getString(1) + " " + journey.getString(2) + " " + journey.getString(3));
		journey.close();
	}
}
