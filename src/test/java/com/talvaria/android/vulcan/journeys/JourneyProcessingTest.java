package com.talvaria.android.vulcan.journeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.AppResources;
import com.talvaria.android.vulcan.autostart.ServiceAutostart;
import com.talvaria.android.vulcan.sqlite.ContentProviderVulcan;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.ProviderPulses;
import com.talvaria.android.vulcan.sqlite.ProviderSettings;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * An autostopped journey is validated, uploaded and scored by the bulk processor, retrieved
 * with its events and announced when the backend pushes that it is ready, then archived.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyProcessingTest {

	private Application app;

	private long jid;

	private ServiceRecordJourney recorder;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@After
	public void tearDown() {
		// The process ends here: a journey still recording is closed, and the autostart service stops.
		recorder.onDestroy();
		ReflectionHelpers.setStaticField(ServiceAutostart.class, "running", false);
		AppHost.stop();
	}

	private Cursor query(Uri uri) {
		Cursor c = app.getContentResolver().query(uri, null, null, null, null);
		c.moveToFirst();
		return c;
	}

	private long column(String name) {
		Cursor c = query(Uri.parse(ProviderJourneys.GET_URI + "/" + jid));
		return c.getLong(c.getColumnIndex(name));
	}

	/** What the journey-ready notification opens, or null while there is none. */
	private Intent readyIntent() {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(notifications).getAllNotifications()) {
			Intent open = shadowOf(notification.contentIntent).getSavedIntent();
			if (open.getComponent() != null
					&& app.getString(AppResources.journey_ready_class).equals(open.getComponent().getClassName())) {
				return open;
			}
		}
		return null;
	}

	/** Runs a bulk processor pass until the condition holds; stopSelf ends the service on Android, its timer with it. */
	private void bulkPass(Intent intent, BooleanSupplier condition) throws Exception {
		ServiceBulkProcess bulk = (ServiceBulkProcess) AppHost.runService(intent);
		AppHost.waitUntil(condition);
		if (shadowOf(bulk).isStoppedBySelf()) {
			bulk.onDestroy();
		}
	}

	@Test
	public void journeyIsUploadedScoredRetrievedAnnouncedAndArchived() throws Exception {
		recorder = (ServiceRecordJourney) AppHost.runService(
				new Intent(app, ServiceRecordJourney.class).putExtra(ServiceRecordJourney.EXTRA_AUTOSTART, true));
		jid = ServiceRecordJourney.getCurrentJourneyId();
		Uri pulses = Uri.parse(ProviderPulses.PULSES_URI + "/" + jid);
		// Three fixes over 65 s, the middle one over the backend's speed limit, their clock 5 s behind the phone's.
		int[] seconds = {0, 30, 65};
		for (int i = 0; i < 3; i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(51.5 + i / 100.0);
			fix.setLongitude(-0.12);
			fix.setAccuracy(5);
			fix.setSpeed(i == 1 ? 35 : 13);
			fix.setTime(jid - 5000 + seconds[i] * 1000L);
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
			int n = i + 1;
			AppHost.waitUntil(() -> query(pulses).getCount() == n);
		}
		// The start is put on the fixes' clock: the first fix's time, as it came with no time recorded before it.
		assertEquals(jid - 5000, column("start_time"));
		// 150 s without a fix stop the autostarted journey, which starts the bulk processor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
		assertFalse(ServiceRecordJourney.isRecording());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ServiceBulkProcess.class.getName(), started.getComponent().getClassName());
		bulkPass(started, () -> column("journey_status") == 4);
		assertEquals(1, column("journey_autostop"));

		// The backend's push that the journey is ready.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("TripId", String.valueOf(jid)));
		AppHost.waitUntil(() -> readyIntent() != null && column("has_retrieved_events") == 1);
		assertEquals(5, column("journey_status"));
		assertTrue(column("journey_distance") > 2000);
		assertEquals(1, query(ContentProviderVulcan.URI_EVENTS).getCount());
		assertEquals(jid, readyIntent().getLongExtra("journey_id", 0));

		// Kept for 0 days, the journey is archived by the next wifi-triggered pass, and its pulses dropped.
		ContentValues keep = new ContentValues();
		keep.put("archive_days", 0);
		app.getContentResolver().update(ProviderSettings.updateUri, keep, null, null);
		bulkPass(new Intent(app, ServiceBulkProcess.class).putExtra(ServiceBulkProcess.EXTRA_IS_WIFI_TRIGGER, true),
				() -> column("archived") == 1);
		assertEquals(0, query(pulses).getCount());
	}
}
