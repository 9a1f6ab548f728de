/*
 * Builds two journey lists for a JourneysListener. The first holds journeys whose status is not 5,
 * ordered by id; the second holds unarchived status-5 journeys, newest start time first. load()
 * creates a fresh ArrayListPair and starts one loader per list. As each cursor finishes,
 * readCursor clears that list, refills it through readJourneys and sets its loaded flag. The pair
 * is delivered only once both flags are set.
 */
package com.talvaria.android.vulcan.loaders;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.talvaria.android.vulcan.dataobjects.ArrayListPair;
import com.talvaria.android.vulcan.dataobjects.JourneyDetails;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;

import java.util.ArrayList;

/**
 * Description: Creates a callback used to asynchronously read journey data from the
 *              local cache and return an object to the activity, which can bind to it
 */
public class JourneysLoader implements LoaderManager.LoaderCallbacks {

	// Members
	private static final int ACTIVE_JOURNEYS_LOADER  = 1;
	private static final int COMPLETED_JOURNEYS_LOADER  = 2;

	/**
	 * Both lists live in this pair, which load() must create before any cursor is read. The first
	 * list takes rows whose status is not 5 and the second takes the status-5 rows.
	 */
	ArrayListPair journeyList;
	/**
	 * These flags stay set after a delivery and are cleared by the next readCursor call, as traced
	 * there.
	 */
	private boolean activeLoaded = false;
	private boolean completedLoaded = false;
	
	FragmentActivity activity;  
	JourneysListener listener;  

    // Constructors
	public JourneysLoader(FragmentActivity activity, JourneysListener listener){  
		this.activity = activity;
		this.listener = listener;
	}
	
	// Private methods
	private void readJourneys(Cursor cursor, int loaderId) {

		// Make sure we are not reading multiple loaders at the same time
     	synchronized (this) {
		// Read cursor records
      		
		if ((cursor != null) && cursor.moveToFirst()){
			// Filling runs under this object's lock. Every row gets its journey_id and
			// journey_status, and rows from the second loader also carry times, places, distance,
			// the is_business flag and four scores. A null or empty cursor adds nothing, which
			// leaves the list empty after the clear in readCursor.
			while (!cursor.isAfterLast()){

				// Create base attributes object
				JourneyDetails journey = new JourneyDetails();

				journey.setId(cursor.getLong(cursor.getColumnIndex("journey_id")));
				journey.setRating(cursor.getInt(cursor.getColumnIndex("journey_status")));
				
				switch (loaderId)
				{
				case ACTIVE_JOURNEYS_LOADER:
					journeyList.getFirst().add (journey);
					break;
					
				case COMPLETED_JOURNEYS_LOADER:
					journey.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
					journey.setName(cursor.getString(cursor.getColumnIndex("start_timezone")));
					journey.setEndLabel(cursor.getString(cursor.getColumnIndex("start_locality")));
					journey.setStartLabel(cursor.getString(cursor.getColumnIndex("start_point")));

					journey.setEndTime(cursor.getLong(cursor.getColumnIndex("end_time")));
					journey.setNotes(cursor.getString(cursor.getColumnIndex("end_timezone")));
					journey.setCode(cursor.getString(cursor.getColumnIndex("end_locality")));
					journey.setTag(cursor.getString(cursor.getColumnIndex("end_point")));
					
					journey.setAverageSpeed(cursor.getDouble(cursor.getColumnIndex("journey_distance")));
					journey.setDistance((double) cursor.getInt(cursor.getColumnIndex("journey_time")));
					journey.setDeleted(cursor.getInt(cursor.getColumnIndex("is_business")) == 1);
					journey.setScoreSpeeding(cursor.getDouble(cursor.getColumnIndex("score_speeding")));
					journey.setScorePace(cursor.getDouble(cursor.getColumnIndex("score_familiarity")));
					journey.setScoreFamiliarity(cursor.getDouble(cursor.getColumnIndex("score_smoothness")));
					journey.setScoreSmoothness(cursor.getDouble(cursor.getColumnIndex("score_pace")));
					
					journeyList.getSecond().add (journey);
					break;
				}
				
				cursor.moveToNext();

			}	
		}
		
     	}
	}
	
	@Override  
	public Loader onCreateLoader(int loaderId, Bundle bundle) {  

		CursorLoader cursor = null;
    

		// An id other than 1 or 2 returns a null loader.
		switch (loaderId)
		{
		case ACTIVE_JOURNEYS_LOADER:
	        // Get incomplete journeys
			String [] incomplete = { "journey_id", "journey_status" };
			// Status 5 is the split point: this query takes every other status, with only the two
			// columns the first list uses.
			cursor = new CursorLoader(activity, ProviderJourneys.JOURNEY_URI, incomplete, 
					                  "journey_status <> 5", 
					                  null, "journey_id ASC");	
			break;
			
		case COMPLETED_JOURNEYS_LOADER:
			// Do not get completed journeys which are marked as archived
			String [] completed = { "journey_id", "start_time", "start_timezone", 
					                "start_locality", "start_point", 
					                "end_time", "end_timezone", 
					                "end_locality", "end_point", "journey_time", 
					                "journey_distance", "journey_status", "is_business",
					                "score_speeding", "score_pace", 
					                "score_smoothness", "score_familiarity" };
			
			// Newest journeys come first because of the start_time DESC order.
			cursor = new CursorLoader(activity, ProviderJourneys.JOURNEY_URI, completed, 
					"journey_status = 5 AND archived = 0", 
					null, "start_time DESC");	
			break;
			
		}
			return cursor;
		
	}

	public void load() {
		// A new pair on each call discards any lists from an earlier load.
		journeyList = new ArrayListPair(new ArrayList<JourneyDetails>(), new ArrayList<JourneyDetails>());
		activity.getSupportLoaderManager().initLoader(ACTIVE_JOURNEYS_LOADER , null, this);
		activity.getSupportLoaderManager().initLoader(COMPLETED_JOURNEYS_LOADER , null, this);

	}

	@Override  
	public void onLoaderReset(Loader loader) {
	}

	public void readCursor(Loader loader, Cursor cursor) {

		// Reset the flags when loading starts again after a delivery
     	if (activeLoaded && completedLoaded) {
     		// For example, after the first delivery both flags are true. If only the first loader
     		// then reloads, both flags are cleared here and activeLoaded is set again, so delivery
     		// waits until the second loader also reports.
     		activeLoaded = false;
     		completedLoaded = false;
     	}
     	
		// With a null activity neither list is read nor flagged, so no delivery happens.
		if (activity != null) {
			switch (loader.getId())
			{
			case ACTIVE_JOURNEYS_LOADER:
				// Clearing first stops a reload from appending duplicate journeys to the list.
				journeyList.getFirst().clear();
				readJourneys(cursor, ACTIVE_JOURNEYS_LOADER);
				activeLoaded = true;
				break;

			case COMPLETED_JOURNEYS_LOADER:
				journeyList.getSecond().clear();
				readJourneys(cursor, COMPLETED_JOURNEYS_LOADER);
				completedLoaded = true;
				break;
			}
		}

        if (activeLoaded && completedLoaded) {
    		if ((listener != null) && (activity != null) ){
    			listener.deliver(journeyList);
    		}
        }
		
    }

	@Override  
	public void onLoadFinished(Loader loader, Object obj){
		readCursor(loader, (Cursor)obj);  
	}
}
