// Stand-in for Play Services' ActivityRecognitionClient. Connecting always succeeds; the pending
// intent asked for updates is kept, and results reach it as ActivityRecognitionResult extras.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient;

public class ActivityRecognitionClient {

	public PendingIntent pendingIntent;
	public long intervalMillis;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private boolean connected;

	public ActivityRecognitionClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
	}

	/** Connects. */
	public void connect() {
		connected = true;
		callbacks.onConnected(null);
	}

	public void disconnect() {
		connected = false;
	}

	/** @return whether connected */
	public boolean isConnected() {
		return connected;
	}

	public void requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
		intervalMillis = detectionIntervalMillis;
		pendingIntent = callbackIntent;
	}

	public void removeActivityUpdates(PendingIntent callbackIntent) {
		pendingIntent = null;
	}
}
