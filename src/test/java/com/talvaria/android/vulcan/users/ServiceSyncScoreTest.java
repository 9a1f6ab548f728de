/*
 * Checks that the score sync started by UserDataHelper.startScoreSync stores the server's overall
 * score and its parts in the user table. The test signs up through FriendsHost and syncs with no
 * journeys. It then records two journeys for this device and syncs again, running the started
 * services after each start.
 */
package com.talvaria.android.vulcan.users;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import com.talvaria.android.AppHost;
import com.talvaria.android.morethan.FriendsHost;
import com.talvaria.android.vulcan.devices.DeviceStorage;
import com.talvaria.android.vulcan.sqlite.ProviderUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The score sync stores the server's overall score and its parts in the user table. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSyncScoreTest {

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void scoreSyncStoresTheServersScoreOnlyOnceThereIsOne() throws Exception {
		Application app = AppHost.start();
		FriendsHost.signUp(app, "Ann", "ann@example.com", "");
		UserDataHelper.startScoreSync(app, null);
		AppHost.runStartedServices();
		// With no journeys on the server, the stored score reads -1.
		assertEquals(-1, UserDataHelper.getScore(app), 0);

		// Two journeys, numbered 1 and 2, are recorded for this device's id.
		FriendsHost.drive(DeviceStorage.getDeviceId(app), 1, 20);
		FriendsHost.drive(DeviceStorage.getDeviceId(app), 2, 20);
		UserDataHelper.startScoreSync(app, null);
		AppHost.runStartedServices();
		// The overall score reads 0.875, and the parts read back as speed adherence 1 and road
		// familiarity 0.5, with the server's narrative text.
		assertEquals(0.875, UserDataHelper.getScore(app), 1e-9);
		try (Cursor c = app.getContentResolver().query(ProviderUser.scoreUri, null, null, null, null)) {
			c.moveToFirst();
			assertEquals(1, c.getDouble(c.getColumnIndex("score_speed_adherence")), 1e-9);
			assertEquals(0.5, c.getDouble(c.getColumnIndex("score_road_familiarity")), 1e-9);
			assertEquals("Over 2 journeys your weakest area is familiarity.", c.getString(c.getColumnIndex("score_narrative")));
		}
	}
}
