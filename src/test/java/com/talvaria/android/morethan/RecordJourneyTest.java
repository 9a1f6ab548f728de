package com.talvaria.android.morethan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.journeys.ServiceRecordJourney;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.ProviderPulses;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

/** The home tab's record button opens the recording screen, whose fixes become pulses of a journey until its button stops it. */
@RunWith(RobolectricTestRunner.class)
public class RecordJourneyTest {

	private Application app;

	private ServiceController<ServiceRecordJourney> recorder;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
	}

	@After
	public void tearDown() {
		// The process ends: a journey still recording is closed.
		if (recorder != null) {
			recorder.destroy();
		}
		AppHost.stop();
	}

	private Cursor query(Uri uri) {
		Cursor c = app.getContentResolver().query(uri, null, null, null, null);
		c.moveToFirst();
		return c;
	}

	/** AppHost.waitUntil with the clock moving a frame at a time, as the recording screen draws on frames. */
	private static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			AppHost.runStartedServices();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void recordButtonRecordsJourneyWithPulses() throws Exception {
		ActivityMainTabs tabs = Robolectric.buildActivity(ActivityMainTabs.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		tabs.findViewById(R.id.fragment_home_score_widget_score_button_layout).performClick();
		Intent open = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ActivityRecord.class.getName(), open.getComponent().getClassName());

		// The recording screen's segments animate in an endless chain: frames run only as time passes.
		ShadowChoreographer.setPaused(true);
		// The screen starts and binds the recorder: one service instance answers both, as on Android.
		recorder = Robolectric.buildService(ServiceRecordJourney.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceRecordJourney.class),
				recorder.get().onBind(null));
		LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		AppHost.runStartedServices(); // what the main tabs started
		ActivityRecord record = Robolectric.buildActivity(ActivityRecord.class, open).setup().get();
		recorder.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
		shadowOf(app).getNextStartedService(); // the bind's intent, which the bound recorder answers
		waitFor(ServiceRecordJourney::isRecording);
		long jid = ServiceRecordJourney.getCurrentJourneyId();
		Uri pulses = Uri.parse(ProviderPulses.PULSES_URI + "/" + jid);

		long start = System.currentTimeMillis();
		for (int i = 1; i <= 3; i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(51.5 + i / 1000.0);
			fix.setLongitude(-0.12);
			fix.setAccuracy(5);
			fix.setSpeed(13);
			fix.setTime(start + i * 1000);
			shadowOf(gps).simulateLocation(fix);
			int n = i;
			waitFor(() -> query(pulses).getCount() == n);
		}
		record.findViewById(R.id.fragment_recording_record_layout).performClick();

		assertFalse(ServiceRecordJourney.isRecording());
		assertTrue(record.isFinishing());
		Cursor journey = query(Uri.parse(ProviderJourneys.GET_URI + "/" + jid));
		assertEquals(1, journey.getInt(journey.getColumnIndex("journey_status")));
		assertEquals(0, journey.getInt(journey.getColumnIndex("journey_autostart")));
		assertTrue(journey.getLong(journey.getColumnIndex("end_time")) >= jid);
		Cursor first = query(Uri.parse(ProviderPulses.START_URI + "/" + jid));
		Cursor pulse = query(Uri.parse(ProviderPulses.ID_URI + "/" + first.getLong(0)));
		assertEquals(51.501, pulse.getDouble(pulse.getColumnIndex("latitude")), 1e-9);
		assertEquals(start + 1000, pulse.getLong(pulse.getColumnIndex("created_date")));
		assertEquals(1, pulse.getInt(pulse.getColumnIndex("transmission_id")));
	}
}
