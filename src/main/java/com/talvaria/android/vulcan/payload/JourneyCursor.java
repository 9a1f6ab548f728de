/*
 * Pairs a journey id with a Cursor of point rows; PayloadBuilder reads every row but leaves
 * closing the cursor to its owner.
 */
package com.talvaria.android.vulcan.payload;

import android.database.Cursor;

public class JourneyCursor {
	
	private long journeyId;
	private Cursor cursor;
	
	public JourneyCursor(long journeyId, Cursor cursor) {
		this.journeyId = journeyId;
		this.cursor = cursor;
	}

	public long getJourneyId() {
		return journeyId;
	}

	public Cursor getCursor() {
		return cursor;
	}

}
