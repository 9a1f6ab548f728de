/*
 * Plain JUnit checks of unit round trips, speed banding and the UTC time format.
 */
package com.talvaria.android.wunelliutilities;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/** The unit rules the home, history and route map screens and the payloads rest on. */
public class UnitConverterTest {

	@Test
	public void distancesAndSpeedsConvert() {
		// A mile is 1609.344 m, so 804672 m is exactly 500 miles.
		assertEquals(500, Math.round(UnitConverter.metresToMiles(804672)));
		assertEquals(804672, UnitConverter.milesToMetres(500), 1);
		// 10 m/s times 2.2369 gives about 22.37 mph.
		assertEquals(22.37, UnitConverter.mpsToMph(10), 0.01);
		assertEquals(10, UnitConverter.mphToMps(UnitConverter.mpsToMph(10)), 1e-9);
		// 10 m/s times 3.6 is 36 km/h.
		assertEquals(36, UnitConverter.mpsToKmh(10), 1e-9);
		assertEquals(10, UnitConverter.kmhToMps(36), 1e-9);
		assertEquals(3.28, UnitConverter.metresToFeet(1), 0.01);
		assertEquals(1, UnitConverter.feetToMetres(UnitConverter.metresToFeet(1)), 1e-9);
	}

	@Test
	public void speedBandsRiseWithSpeed() {
		double[] speeds = {5, 13, 18, 22, 27, 31};
		for (int i = 0; i < speeds.length; i++) {
			// Bands climb in steps of 10 from 20, e.g. 5 gives 20 and 31 gives 20 + 10 * 5 = 70.
			assertEquals(20 + 10 * i, UnitConverter.classifySpeedBand(speeds[i]), 0);
		}
	}

	@Test
	public void utcTimesFormatAndParseBack() {
		// The epoch is written with seven fractional digits and a +0000 offset.
		assertEquals("1970-01-01T00:00:00.0000000+0000", UnitConverter.formatUtc(0, Locale.UK));
		long time = 1425290400123L;
		// The 123 ms survive the round trip, so the fraction is parsed back as milliseconds.
		assertEquals(time, UnitConverter.parseUtcString(null, UnitConverter.formatUtc(time, Locale.UK), Locale.UK));
	}
}
