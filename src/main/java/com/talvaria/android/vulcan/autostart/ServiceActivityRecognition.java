package com.talvaria.android.vulcan.autostart;

import android.content.Intent;
import android.os.ResultReceiver;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.talvaria.android.vulcan.journeys.ServiceRecordJourney;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

/*
 * This service handles intents from activity recognition updates
 */
public class ServiceActivityRecognition extends AsyncServiceBase {

	private static final String TAG = ServiceActivityRecognition.class.getSimpleName();
	
	/**
	 * Each recognition update reaches this service through the pending intent built in
	 * ServiceAutostart.onConnected. Only the most probable activity type is forwarded, and
	 * ServiceAutostart applies the thresholds.
	 */
	public ServiceActivityRecognition() {
		super(TAG);
	}

	/*
	 * This is called when an intent from activity recognition is received,
	 * and defines exactly what type of action should take place for each activity result
	 * 
	 * @see com.talvaria.android.wunelliutilities.base.AsyncServiceBase#processIntent(android.os.ResultReceiver, android.content.Intent)
	 */
	@Override
	protected boolean processIntent(ResultReceiver resultReceiver, Intent intent) {

		// Check that the intent has an activity result, and that the recording service isn't currently recording
		if (ActivityRecognitionResult.hasResult(intent) && !ServiceRecordJourney.isRecording()) {

			// Get the activity from the intent
			DetectedActivity detectedActivity = ActivityRecognitionResult.extractResult(intent).getMostProbableActivity();

			// Build an intent for the autostart service								
			Intent autostartIntent = new Intent(this, ServiceAutostart.class);
			
			// Add the activity as an extra to the intent
			autostartIntent.putExtra(ServiceAutostart.EXTRA_ACTIVITY, detectedActivity.getType());
			
			// Log the current state
			AppLogger.logInfoTagged(this, TAG, " hit with - " + ServiceAutostart.getActivityName(detectedActivity.getType()));
	
			// Start the autostart service with the extra
			startService(autostartIntent);
		}

		// Results that arrive while a journey is recording are dropped, so sampling cannot restart
		// a recording that is already running. The value is true whether or not anything was
		// forwarded.
		return true;
	}
}
