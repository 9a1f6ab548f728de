/*
 * Pair of a journey id and a business-trip flag, set once in the constructor; the business-trip
 * payload sends the flag as "1" or "0".
 */
package com.talvaria.android.vulcan.payload;

public class BusinessTripInfo {

	private boolean businessTrip;
	private long journeyId;
	
	public BusinessTripInfo(boolean businessTrip, long journeyId) {
		this.businessTrip = businessTrip;
		this.journeyId = journeyId;
	}

	public boolean isBusinessTrip() {
		return businessTrip;
	}

	public long getJourneyId() {
		return journeyId;
	}
}
