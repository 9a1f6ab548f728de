/*
 * An immutable record of one journey's counters and start and stop flags; every field is set once
 * in the constructor and is only read through getters.
 */
package com.talvaria.android.vulcan.payload;

/**
 * Journey summary sent when a journey is scored.
 */
public class JourneySummary {

	private long journeyId;
	/**
	 * Both press times are longs supplied by the caller; this class does not check that the stop
	 * time follows the start time.
	 */
	private long startPressTime;
	private long stopPressTime;
	private int transmissionCount;
	private int phoneCallsMade;
	private int phoneCallsReceived;
	private boolean autoStart;
	private boolean autoStop;

	/**
	 * Three longs, three ints and two booleans in a fixed order; swapping two values of the same
	 * type still compiles, so callers must keep this order.
	 */
	public JourneySummary(long journeyId, long startPressTime, long stopPressTime, int transmissionCount,
			int phoneCallsMade, int phoneCallsReceived, boolean autoStart, boolean autoStop) {
		this.journeyId = journeyId;
		this.startPressTime = startPressTime;
		this.stopPressTime = stopPressTime;
		this.transmissionCount = transmissionCount;
		this.phoneCallsMade = phoneCallsMade;
		this.phoneCallsReceived = phoneCallsReceived;
		this.autoStart = autoStart;
		this.autoStop = autoStop;
	}

	public long getJourneyId() {
		return journeyId;
	}

	public long getStartPressTime() {
		return startPressTime;
	}

	public long getStopPressTime() {
		return stopPressTime;
	}

	public int getTransmissionCount() {
		return transmissionCount;
	}

	public int getPhoneCallsMade() {
		return phoneCallsMade;
	}

	public int getPhoneCallsReceived() {
		return phoneCallsReceived;
	}

	public boolean isAutoStart() {
		return autoStart;
	}

	public boolean isAutoStop() {
		return autoStop;
	}
}
