/*
 * Writes one row to the phone-activity content provider on a background thread. The row pairs the
 * given journey id with the made and received call counts, which are read from the listener's
 * fields when the task runs.
 */
package com.talvaria.android.vulcan.journeys;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.talvaria.android.vulcan.sqlite.ContentProviderVulcan;

class SaveJourneyTask extends AsyncTask<Long, Void, Void>{

	final CallJourneyListener tracker;
	
	SaveJourneyTask(CallJourneyListener tracker){
		this.tracker = tracker;
	}
	
	protected Void insertJourney(Long... params){
		ContentValues journeyValues = new ContentValues();
		// params[0] is the journey id. Running the task with no arguments would throw here.
		journeyValues.put("journey_id", params[0]);
		journeyValues.put("made_calls", tracker.madeCalls);
		journeyValues.put("received_calls", tracker.receivedCalls);
		
		tracker.context.getContentResolver().insert(ContentProviderVulcan.URI_PHONE_ACTIVITY, journeyValues);
		return null;
	}

	@Override
	protected Void doInBackground(Long... params) {
		return insertJourney(params);
	}
	
}
