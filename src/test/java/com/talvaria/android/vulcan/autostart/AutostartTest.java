/*
 * Tests how autostart reacts to activity recognition and to the boot, Wi-Fi and Bluetooth
 * broadcasts. Started services do not run by themselves under Robolectric. Each step takes the
 * next started-service intent with next, checks its class, and hands it to AppHost.runService, so
 * every step relies on the one before having queued exactly that service. broadcast sends an
 * intent and runs the main looper so the receivers handle it before the next check. tearDown
 * destroys any recording service and clears ServiceAutostart's static running flag so the next
 * test does not start with it set.
 */
package com.talvaria.android.vulcan.autostart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.journeys.ServiceBulkProcess;
import com.talvaria.android.vulcan.journeys.ServiceRecordJourney;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.ProviderUser;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** An in-vehicle recognition result starts recording; the boot, wifi and bluetooth receivers drive autostart. */
@RunWith(RobolectricTestRunner.class)
public class AutostartTest {

	private Application app;

	private ServiceRecordJourney recorder;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		// GPS is reported enabled before each test, ahead of any service asking for location.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@After
	public void tearDown() {
		// The process ends here: a journey still recording is closed, and the autostart service stops.
		if (recorder != null) {
			recorder.onDestroy();
		}
		ReflectionHelpers.setStaticField(ServiceAutostart.class, "running", false);
		AppHost.stop();
	}

	/**
	 * Takes the oldest started-service intent off the queue. If none was started, the null intent
	 * throws on getComponent, so a missing start fails the test.
	 */
	private Intent next(Class<?> service) {
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(service.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent wifi(NetworkInfo.State state) {
		// Builds a Wi-Fi NetworkInfo in the given state and wraps it in a network state change
		// broadcast.
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
		return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
	}

	@Test
	public void inVehicleResultStartsRecording() throws Exception {
		// An IN_VEHICLE recognition result queues ServiceAutostart rather than starting the
		// recording itself.
		AppHost.runService(new Intent(app, ServiceActivityRecognition.class).putExtra(
				ActivityRecognitionResult.EXTRA_ACTIVITY_RESULT,
				new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.IN_VEHICLE))));
		AppHost.runService(next(ServiceAutostart.class));
		// The sample period ends after 30 s, every sample of it in a vehicle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// The service object returned is kept so tearDown can destroy it and close the journey
		// still recording.
		recorder = (ServiceRecordJourney) AppHost.runService(next(ServiceRecordJourney.class));

		assertTrue(ServiceRecordJourney.isRecording());
		Cursor journey = app.getContentResolver().query(
				Uri.parse(ProviderJourneys.GET_URI + "/" + ServiceRecordJourney.getCurrentJourneyId()), null, null, null, null);
		journey.moveToFirst();
		// The journey row fetched by the current journey id must have its journey_autostart column
		// set to 1.
		assertEquals(1, journey.getInt(journey.getColumnIndex("journey_autostart")));
		journey.close();
	}

	@Test
	public void receiversStartAndStopAutostart() throws Exception {
		// Boot completion queues ServiceAutostart, and running it sets the running flag checked
		// next.
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppHost.runService(next(ServiceAutostart.class));
		assertTrue(ServiceAutostart.isRunning());

		// On wifi a registered user's journeys upload, and autostart stops with a notification saying so.
		ContentValues user = new ContentValues();
		// The user row is marked registered, through userNoSyncUri, before Wi-Fi connects.
		user.put("registered", 1);
		app.getContentResolver().update(ProviderUser.userNoSyncUri, user, null, null);
		broadcast(wifi(NetworkInfo.State.CONNECTED));
		// The bulk upload is queued before the autostart service, so next must take them in this
		// order.
		assertTrue(next(ServiceBulkProcess.class).hasExtra(ServiceBulkProcess.EXTRA_IS_WIFI_TRIGGER));
		AppHost.runService(next(ServiceAutostart.class));
		assertFalse(ServiceAutostart.isRunning());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(ServiceAutostart.NOTIFICATION_ID_AUTOSTART_DISABLED));

		// Off wifi it starts again and takes the notification away.
		broadcast(wifi(NetworkInfo.State.DISCONNECTED));
		AppHost.runService(next(ServiceAutostart.class));
		assertTrue(ServiceAutostart.isRunning());
		assertNull(shadowOf(notifications).getNotification(ServiceAutostart.NOTIFICATION_ID_AUTOSTART_DISABLED));

		// A bluetooth device's connection and disconnection are handed to the autostart service.
		BluetoothDevice car = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC");
		broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
		// The device is handed over in the intent extras, under separate keys for connection and
		// disconnection.
		assertEquals(car, next(ServiceAutostart.class).getParcelableExtra(ServiceAutostart.EXTRA_BLUETOOTH_CONNECTED));
		broadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
		assertEquals(car, next(ServiceAutostart.class).getParcelableExtra(ServiceAutostart.EXTRA_BLUETOOTH_DISCONNECTED));
	}
}
