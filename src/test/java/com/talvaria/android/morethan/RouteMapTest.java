/*
 * Tests the route map screen for a journey that setUp inserts. Each test opens ActivityRouteMap
 * with only that journey's id. It then reads either the GoogleMap inside the nested
 * SupportMapFragment or the mobile-data dialog shown in its place. The first test seeds pulses and
 * a speeding event and checks the polyline and the three markers drawn. The second test turns
 * mobile data off and checks that confirming the dialog opens settings and leaves no map.
 */
package com.talvaria.android.morethan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.wunelliui.ViewIds;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The route map draws a journey's stored route, its start and stop, and its speeding events. */
@RunWith(RobolectricTestRunner.class)
public class RouteMapTest {

	/**
	 * JID is both the journey id and the base time for pulse and event rows, so pulse i is stamped
	 * JID + i * 1000 and the event JID + 3000.
	 */
	private static final long JID = 1425290400000L;

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		// The journey row must exist before open() is called, because the activity is given only
		// the id and loads the rest itself.
		JourneyRows.journey(app, JID, 1200, 16093, 0.5, 0.5, 0.5, "Fine");
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	private ActivityRouteMap open() {
		Intent intent = new Intent(app, ActivityRouteMap.class).putExtra("journey_id", JID);
		// setup() runs create, start and resume, so the fragments are attached by the time the
		// activity is returned.
		return Robolectric.buildActivity(ActivityRouteMap.class, intent).setup().get();
	}

	/** The map of the nested map fragment RouteMapFragment shows, once it is there. */
	private static GoogleMap map(ActivityRouteMap activity) {
		// The map fragment is a child of whatever fragment sits in the default container, found by
		// tag. When that child is absent, as when the data dialog shows, this returns null rather
		// than a map.
		SupportMapFragment mapFragment = (SupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.activity_default_fragment_container).getChildFragmentManager()
				.findFragmentByTag("RouteMapFragment");
		return mapFragment == null ? null : mapFragment.getMap();
	}

	@Test
	public void routeMapDrawsRouteEndsAndSpeedingMarkers() throws Exception {
		// The first pulse is not drawn; a pulse at 0,0 has no fix.
		double[][] pulses = {{51.0, -1.0}, {51.001, -1.0}, {0, 0}, {51.002, -1.001}, {51.003, -1.002}};
		for (int i = 0; i < pulses.length; i++) {
			JourneyRows.pulse(app, JID, JID + i * 1000L, pulses[i][0], pulses[i][1]);
		}
		JourneyRows.event(app, JID, JID + 3000L, 51.002, -1.001, 13.4, 17.9);
		ActivityRouteMap activity = open();
		// The map and its markers are filled in after resume, so the test waits until all three
		// markers (start, stop, speeding) are there instead of reading the map at once.
		AppHost.waitUntil(() -> map(activity) != null && map(activity).markers.size() == 3);
		GoogleMap map = map(activity);

		assertEquals(1, map.polylines.size());
		List<LatLng> line = map.polylines.get(0).points;
		// Of the five pulses, the first is skipped and the one at 0,0 dropped, which leaves the
		// three points 51.001, 51.002 and 51.003.
		assertEquals(3, line.size());
		assertEquals(51.001, line.get(0).latitude, 0);
		assertEquals(51.003, line.get(2).latitude, 0);
		List<Marker> markers = map.markers;
		// The start marker sits on the first drawn point, 51.001, not on the first stored pulse at
		// 51.0.
		assertEquals(R.drawable.ic_map_marker_start, markers.get(0).options.icon.resourceId);
		assertEquals(51.001, markers.get(0).options.position.latitude, 0);
		assertEquals(R.drawable.ic_map_marker_stop, markers.get(1).options.icon.resourceId);
		assertEquals(51.003, markers.get(1).options.position.latitude, 0);
		assertEquals("Speeding", markers.get(2).options.title);
		assertEquals(51.002, markers.get(2).options.position.latitude, 0);
		assertTrue(markers.get(2).options.snippet.endsWith("in a 30 mph limit"));
	}

	@Test
	public void withoutAllowedDataTheMapOffersSettings() throws Exception {
		// With mobile data switched off in the settings store, the route fragment puts a confirm
		// dialog where the map would be.
		SettingsStore.setUseMobileData(app, false);
		ActivityRouteMap activity = open();
		Fragment offer = activity.getSupportFragmentManager().findFragmentById(R.id.activity_default_fragment_container)
				.getChildFragmentManager().findFragmentByTag("tag_mobile_data_dialog");
		offer.getView().findViewById(ViewIds.wdialogconfirm_positive).performClick();
		// The settings screen is started after a delay, so the clock is moved on two seconds
		// before the started-activity queue is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ActivitySettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(map(activity));
	}
}
