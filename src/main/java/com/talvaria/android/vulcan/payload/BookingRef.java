/*
 * Pair of a booking id and a journey id, set once in the constructor; the booking payload includes
 * the journey id only when it is positive.
 */
package com.talvaria.android.vulcan.payload;

public class BookingRef {

	private int bookingId;
	private long journeyId;
	
	public BookingRef(int bookingId, long journeyId) {
		this.bookingId = bookingId;
		this.journeyId = journeyId;
	}
	
	public int getBookingId() {
		return bookingId;
	}

	public long getJourneyId() {
		return journeyId;
	}
}
