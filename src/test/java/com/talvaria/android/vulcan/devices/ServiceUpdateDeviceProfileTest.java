/*
 * Checks that a profile update started through DeviceStorage reaches the backend with the phone
 * name, OS release and model. It also checks that RESULT_DEVICE_UPDATED is reported to the
 * caller's ResultReceiver and that the device sync state reads 1. The update happens only when
 * AppHost.runStartedServices runs the queued service, so every check comes after that call.
 */
package com.talvaria.android.vulcan.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.sqlite.ProviderDevices;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceUpdateDeviceProfileTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void profileReachesBackendAndDeviceIsMarkedSynced() throws Exception {
		// Quotes in the name check that it reaches the backend unchanged.
		DeviceStorage.setPhoneName(app, "Van \"2\"");
		// CopyOnWriteArrayList because codes may be added from a thread other than the test's.
		final List<Integer> codes = new CopyOnWriteArrayList<Integer>();
		// With a null handler, ResultReceiver calls onReceiveResult directly on whichever thread
		// sends the result.
		DeviceStorage.startUpdate(app, new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				codes.add(resultCode);
			}
		});
		AppHost.runStartedServices();

		JSONObject device = AppHost.backend.getDevice(DeviceStorage.getDeviceId(app));
		assertEquals("Van \"2\"", device.getString("nn"));
		assertEquals(Build.VERSION.RELEASE, device.getString("os"));
		assertEquals(Build.MODEL, device.getString("mo"));
		assertTrue(codes.contains(ServiceUpdateDeviceProfile.RESULT_DEVICE_UPDATED));
		Cursor synced = app.getContentResolver().query(ProviderDevices.URI_DEVICE_GET_SYNC_STATE, null, null, null, null);
		synced.moveToFirst();
		// The first column of the sync state query must read 1 once the profile is sent.
		assertEquals(1, synced.getInt(0));
		synced.close();
	}
}
