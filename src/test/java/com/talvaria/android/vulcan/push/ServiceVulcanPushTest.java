/*
 * Exercises push messaging on Robolectric in three tests. The launcher activity starts
 * registration and the returned token reaches the backend held by AppHost. A trip message starts
 * journey retrieval. Repeated unavailable-service errors space out the retry alarm. In the last
 * two tests the broadcast only starts a service, so each idles the main looper and runs the next
 * started service itself before checking what followed.
 */
package com.talvaria.android.vulcan.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.talvaria.android.AppHost;
import com.talvaria.android.morethan.ActivityDefault;
import com.talvaria.android.vulcan.AppResources;
import com.talvaria.android.vulcan.devices.DeviceStorage;
import com.talvaria.android.vulcan.journeys.ServiceRetrieveJourney;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderUser;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ServiceVulcanPushTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	/** The launcher registers a registered user for push; Google's answer carries the token to the backend. */
	@Test
	public void launcherRegistersForPushAndTheTokenReachesBackend() throws Exception {
		ContentValues registered = new ContentValues();
		registered.put("registered", 1);
		// Marks the user registered, and the next line clears first run, so the launcher goes on
		// to push registration.
		app.getContentResolver().update(ProviderUser.userNoSyncUri, registered, null, null);
		SettingsStore.setFirstRun(app, false);
		Robolectric.buildActivity(ActivityDefault.class).setup();
		// Two seconds of main-looper time let the launcher's posted work run and start its
		// services.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent register = null;
		// Drains every started service and keeps the last one whose action is REGISTER.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			register = "com.google.android.c2dm.intent.REGISTER".equals(started.getAction()) ? started : register;
		}
		assertEquals(app.getString(AppResources.gcm_sender_id), register.getStringExtra("sender"));

		// Google's push service answers with the registration id.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-7f3a"));
		// The backend only knows the device once the token has been sent, so this waits for that
		// upload.
		AppHost.waitUntil(() -> AppHost.backend.getDevice(DeviceStorage.getDeviceId(app)) != null);

		assertEquals("reg-7f3a", DeviceStorage.getGcmToken(app));
		assertEquals("reg-7f3a", AppHost.backend.getDevice(DeviceStorage.getDeviceId(app)).optString("dt"));
	}

	@Test
	public void tripIdMessageQueuesThatJourneysRetrieval() throws Exception {
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("TripId", "1700000000123"));
		shadowOf(Looper.getMainLooper()).idle();
		// Running the service the receiver started is what queues the retrieval checked next.
		AppHost.runService(shadowOf(app).getNextStartedService());

		Intent retrieve = shadowOf(app).getNextStartedService();
		assertEquals(ServiceRetrieveJourney.class.getName(), retrieve.getComponent().getClassName());
		// The TripId string is parsed into the long journey id.
		assertEquals(1700000000123L, retrieve.getLongExtra(ServiceRetrieveJourney.EXTRA_JOURNEY_ID, 0));
		assertTrue(retrieve.getBooleanExtra(ServiceRetrieveJourney.EXTRA_FROM_PUSH, false));
	}

	/** Each SERVICE_NOT_AVAILABLE answer schedules the registration retry twice as far ahead as the last. */
	@Test
	public void unavailableServiceBacksOffRegistrationRetry() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		long[] delays = new long[2];
		for (int i = 0; i < 2; i++) {
			app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
			shadowOf(Looper.getMainLooper()).idle();
			AppHost.runService(shadowOf(app).getNextStartedService());
			// The delay from now to the newly scheduled alarm. With a first delay d, the second
			// must fall within 2d ± 1000 ms.
			delays[i] = alarms.peekNextScheduledAlarm().getTriggerAtMs() - SystemClock.elapsedRealtime();
		}
		assertEquals(2 * delays[0], delays[1], 1000);
	}
}
