/*
 * Plain JUnit checks, with no Android runtime, of haversine distances in metres and of the turn
 * between two headings in degrees.
 */
package com.talvaria.android.wunelliutilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The distance and heading rules that journey recording and scoring rest on. */
public class LocationUtilsTest {

	@Test
	public void haversineGivesMetresAlongAMeridianAndAcrossTheDateLine() {
		// One degree of latitude is about 111.17 km, allowed to be off by up to 100 m.
		assertEquals(111170, LocationUtils.haversineDistance(51, 0, 52, 0), 100);
		// 179 to -179 is two degrees across the date line and must equal -1 to 1.
		assertEquals(LocationUtils.haversineDistance(0, 179, 0, -179),
				LocationUtils.haversineDistance(0, -1, 0, 1), 0.001);
	}

	@Test
	public void angleDifferenceTakesTheShorterTurn() {
		// 350 and 10 are 20 apart in either order, not 340.
		assertEquals(20, LocationUtils.angleDifference(350, 10));
		assertEquals(20, LocationUtils.angleDifference(10, 350));
		assertEquals(180f, LocationUtils.angleDifference(0f, 180f), 0f);
		// 360 is the same heading as 0.
		assertEquals(0, LocationUtils.angleDifference(0, 360));
	}

	@Test(expected = IllegalArgumentException.class)
	public void angleDifferenceRefusesHeadingsOutsideACircle() {
		LocationUtils.angleDifference(-1, 10);
	}
}
