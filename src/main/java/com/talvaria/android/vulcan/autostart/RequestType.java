package com.talvaria.android.vulcan.autostart;

/*
 * This enum is used by the autostart service to define what type of activity recognition update request is made
 */
public enum RequestType {
	/**
	 * Full polls every 60000 ms, sample asks for 0 ms during a period, and STOP removes updates.
	 */
	START_FULL_INTERVAL,
	START_SAMPLE_INTERVAL,
	STOP
}
