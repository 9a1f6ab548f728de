/*
 * Checks that ServiceUpdateWeatherFromLatLng, started for a point, stores in the weather table the
 * backend's weather for that point, read back through URI_WEATHER.
 */
package com.talvaria.android.vulcan.weather;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import com.talvaria.android.AppHost;
import com.talvaria.android.vulcan.sqlite.ContentProviderVulcan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceUpdateWeatherFromLatLngTest {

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
	public void weatherAtThePointIsStored() throws Exception {
		AppHost.backend.addWeather(51.50, -0.12, "14", "Light rain");
		AppHost.backend.addWeather(55.95, -3.19, "9", "Fog");
		// The point 55.90, -3.20 lies nearer the second registered location than the first, so
		// that location's fog at 9 degrees is expected.
		ServiceUpdateWeatherFromLatLng.startWeatherUpdate(app, 55.90, -3.20);
		AppHost.runStartedServices();

		Cursor weather = app.getContentResolver().query(ContentProviderVulcan.URI_WEATHER, null, null, null, null);
		weather.moveToFirst();
		// Exactly one weather row is stored, not one per backend location.
		assertEquals(1, weather.getCount());
		assertEquals("Fog 9", weather.getString(weather.getColumnIndex("weather_desc")) + " " + weather.getString(weather.getColumnIndex("temp_celsius")));
		weather.close();
	}
}
