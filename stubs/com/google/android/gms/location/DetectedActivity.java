// Stand-in for Play Services' DetectedActivity.
package com.google.android.gms.location;

import java.io.Serializable;

/**
 * Holds no confidence, unlike Play Services' class.
 */
public class DetectedActivity implements Serializable {

	public static final int IN_VEHICLE = 0;
	private final int type;

	public DetectedActivity(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
