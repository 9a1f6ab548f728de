// Stand-in for Play Services' ActivityRecognitionResult, carried as an intent extra.
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;

/**
 * Serializable here, so it rides as a serializable extra; Play Services' class is Parcelable.
 */
public class ActivityRecognitionResult implements Serializable {

	public static final String EXTRA_ACTIVITY_RESULT = "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT";
	private final DetectedActivity mostProbableActivity;

	public ActivityRecognitionResult(DetectedActivity mostProbableActivity) {
		this.mostProbableActivity = mostProbableActivity;
	}

	public static boolean hasResult(Intent intent) {
		return intent != null && intent.hasExtra(EXTRA_ACTIVITY_RESULT);
	}

	/** @return the result the intent carries, or null */
	public static ActivityRecognitionResult extractResult(Intent intent) {
		return hasResult(intent) ? (ActivityRecognitionResult) intent.getSerializableExtra(EXTRA_ACTIVITY_RESULT) : null;
	}

	public DetectedActivity getMostProbableActivity() {
		return mostProbableActivity;
	}
}
