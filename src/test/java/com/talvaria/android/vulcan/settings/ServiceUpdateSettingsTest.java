/*
 * Runs ServiceUpdateSettings synchronously through AppHost.runService for a settings id. It then
 * checks the single thresholds row left behind, read straight from the DatabaseHelper database
 * with a SQLiteQueryBuilder. A ResultReceiver passed as EXTRA_RESULT_RECEIVER records each result
 * code together with the EXTRA_SERVICE_CALLER name, so the tests also check what AsyncServiceBase
 * sends back. The backend's settings set 1 is edited before a refresh to show the server's values
 * being stored.
 */
package com.talvaria.android.vulcan.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.sqlite.DatabaseHelper;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteQueryBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Also holds AsyncServiceBase's result contract: finished on success, error with the service's name. */
@RunWith(RobolectricTestRunner.class)
public class ServiceUpdateSettingsTest {

	private Application app;
	/**
	 * Each entry is "code caller", in the order the service reported results.
	 */
	private final List<String> results = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	private void refresh(int settingsId) throws Exception {
		AppHost.runService(new Intent(app, ServiceUpdateSettings.class).putExtra(ServiceUpdateSettings.THRESHOLD_ID_KEY, settingsId)
				.putExtra(AsyncServiceBase.EXTRA_RESULT_RECEIVER, new ResultReceiver(null) {
					@Override
					protected void onReceiveResult(int resultCode, Bundle resultData) {
						// Every result, finished or error, must carry the caller name in its data
						// bundle; without a bundle this line throws.
						results.add(resultCode + " " + resultData.getString(AsyncServiceBase.EXTRA_SERVICE_CALLER));
					}
				}));
	}

	/** The one stored thresholds row as "id|autostart|show_mph|min_journey_seconds|transmission_pulses". */
	private String storedThresholds() {
		SQLiteQueryBuilder thresholds = new SQLiteQueryBuilder();
		thresholds.setTables("thresholds");
		Cursor row = thresholds.query(DatabaseHelper.getInstance(app).openReadableDatabase(),
				new String[] {"threshold_id", "autostart", "show_mph", "min_journey_seconds", "transmission_pulses"}, null, null, null, null, null);
		// Exactly one row: a later refresh must not add a second thresholds row.
		assertEquals(1, row.getCount());
		row.moveToFirst();
		// The last two fields are read as strings, so a blank value from the server shows up as
		// empty text instead of 0.
		String stored = row.getString(0) + "|" + row.getInt(1) + "|" + row.getInt(2) + "|" + row.getString(3) + "|" + row.getString(4);
		row.close();
		return stored;
	}

	@Test
	public void refreshStoresTheServersThresholds() throws Exception {
		// Settings set 1 is the one the backend hands out when it scores a journey; the server changes it.
		AppHost.backend.settingsSets.get(1).put("show_mph", false);
		AppHost.backend.settingsSets.get(1).put("min_journey_seconds", 120);
		refresh(1);
		// This run reports ERROR_RESULT_CODE, and the stored row still holds set 1's values.
		refresh(7);

		// Threshold id 1, autostart 1, show_mph false stored as 0, the 120 seconds set above, and
		// 60 transmission pulses from set 1's unchanged value.
		assertEquals("1|1|0|120|60", storedThresholds());
		assertEquals(List.of(AsyncServiceBase.RESULT_CODE_FINISHED + " ServiceUpdateSettings",
				AsyncServiceBase.ERROR_RESULT_CODE + " ServiceUpdateSettings"), results);
	}

	@Test
	public void refreshStoresThresholdsWithBlankTrailingFields() throws Exception {
		// The server leaves the last three fields blank: "true|31.3|||".
		AppHost.backend.settingsSets.get(1).put("show_mph", "");
		AppHost.backend.settingsSets.get(1).put("min_journey_seconds", "");
		AppHost.backend.settingsSets.get(1).put("transmission_pulses", "");
		refresh(1);

		// A blank show_mph is stored as 0, while the two blank counts stay empty strings; the
		// refresh still reports finished.
		assertEquals("1|1|0||", storedThresholds());
		assertEquals(List.of(AsyncServiceBase.RESULT_CODE_FINISHED + " ServiceUpdateSettings"), results);
	}
}
