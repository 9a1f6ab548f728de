/*
 * Assembles one JourneyDetails for a given journey id from up to six separate content queries and
 * delivers it to a JourneyListener once every requested part has arrived. Each query runs as its
 * own loader. start() stores the id and six want flags, creates an empty JourneyDetails, and calls
 * initLoader for each wanted part using ids 1 to 6. As each cursor finishes, readCursor fills the
 * matching part of the shared journey object and sets that part's loaded flag, then deliverIfReady
 * checks the flags. Parts that were not requested are never queried and never hold up delivery.
 */
package com.talvaria.android.vulcan.loaders;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.talvaria.android.vulcan.dataobjects.JourneyDetails;
import com.talvaria.android.vulcan.dataobjects.MeasurementRecord;
import com.talvaria.android.vulcan.sqlite.ContentProviderVulcan;
import com.talvaria.android.vulcan.sqlite.EventTable;
import com.talvaria.android.vulcan.sqlite.ProviderBadges;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.ProviderPulses;
import com.talvaria.android.wunelliui.maps.RoutePoint;

import java.util.ArrayList;

/**
 * Loads journey details from the database and delivers a JourneyDetails object to the activity
 */
public class JourneyLoader implements LoaderManager.LoaderCallbacks {

	// Members
	private static final int PULSES_LOADER  = 1;
	private static final int EVENTS_LOADER    = 2;
	private static final int DISTANCE_LOADER = 3;
	private static final int JOURNEY_LOADER = 4;
	private static final int BADGES_LOADER = 5;
	private static final int FEEDBACK_LOADER = 6;
	
	/**
	 * This single JourneyDetails is shared by every part: start() replaces it, and each readCursor
	 * branch sets only its own fields on it.
	 */
	JourneyDetails journey;
	FragmentActivity activity;  
	JourneyListener listener;  

	/**
	 * onCreateLoader reads journeyId, so start() must set it before the loaders are created, which
	 * it does.
	 */
	private long journeyId;
	/**
	 * Each want flag records whether start() requested that part, and each loaded flag becomes
	 * true once that part's cursor has been read; together they decide when deliverIfReady sends
	 * the journey.
	 */
	private boolean wantPulses = false;
	private boolean wantEvents = false;
	private boolean wantDistance = false;
	private boolean wantJourney = false;
	private boolean wantBadges = false;
	private boolean wantFeedback = false;
	private boolean pulsesLoaded = false;
	private boolean eventsLoaded = false;
	private boolean distanceLoaded = false;
	private boolean journeyLoaded = false;
	private boolean badgesLoaded = false;
	private boolean feedbackLoaded = false;
	
    // Constructors
	public JourneyLoader(FragmentActivity activity, JourneyListener listener){  
		this.activity = activity;
		this.listener = listener;
	}
	
	// Public methods
	@Override  
	public Loader onCreateLoader(int loaderId, Bundle bundle) {  

		// An id outside 1 to 6 falls through the switch and returns a null loader.
		CursorLoader cursor = null;
		switch (loaderId)
		{
		case PULSES_LOADER:
			String [] columns = { "_id", "created_date" , "latitude", "longitude" };
			// Pulses are ordered oldest first by created_date, so the record that readCursor skips
			// is the earliest one.
			cursor = new CursorLoader(activity, Uri.parse(ProviderPulses.PULSES_URI + "/" + journeyId), columns, null, null , "created_date ASC");	
			break;
		case EVENTS_LOADER:
			// Events and feedback filter by the journey id in the selection text, while the other
			// parts append the id to the URI path.
			cursor = new CursorLoader(activity, ContentProviderVulcan.URI_EVENTS, EventTable.allColumns, "journeyid=" + journeyId, null , null);	
			break;
		case DISTANCE_LOADER:
			// The distance query passes no projection; readCursor reads only column 0 of its first
			// row.
			cursor = new CursorLoader(activity, Uri.parse(ProviderPulses.AVG_URI + "/" + journeyId), null, null, null, null);	
			break;
		case JOURNEY_LOADER:
			String [] journey_columns = { "start_time", "start_timezone", "start_locality", "end_time", "end_timezone", "end_locality", "journey_time", "journey_distance", 
					                      "start_point", "end_point", "is_business", "score_familiarity", "score_pace", "score_smoothness", "score_speeding" };
			cursor = new CursorLoader(activity, Uri.parse(ProviderJourneys.GET_URI + "/" + journeyId), journey_columns, null, null , null);	
			break;
		case BADGES_LOADER:
			cursor = new CursorLoader(activity, Uri.parse(ProviderBadges.URI_BADGES_JOURNEY_ID + "/" + journeyId), null, null, null, null);	
			break;
		case FEEDBACK_LOADER:
			String [] columns2 = { "feedback_text" };
            String selection2 = "journey_id=" + journeyId;
			cursor = new CursorLoader(activity, ContentProviderVulcan.URI_FEEDBACK, columns2, selection2, null , null);	
			break;
		}
		return cursor;
	}

    /**
     * Delivers only when, for each of the six parts, the part was either not requested or has
     * already loaded. For example, with only pulses and journey requested, finishing pulses leaves
     * journeyLoaded false and nothing is sent; finishing journey then delivers. The flags are not
     * cleared after delivery, so any later readCursor call, such as a reload of one part, delivers
     * the same object again.
     */
    public void deliverIfReady(){
    	synchronized (this) {
    		if (!(wantPulses && !pulsesLoaded) && (!(wantEvents && !eventsLoaded)) && (!(wantDistance && !distanceLoaded)) && (!(wantJourney && !journeyLoaded)) && (!(wantBadges && !badgesLoaded)) && (!(wantFeedback && !feedbackLoaded)) ) {
    			if ((listener != null) && (activity != null) ){
    				listener.deliver(journey);
    			}
    		}     	
    	}    	
    }
    
	public void start(long journeyId, boolean wantPulses, boolean wantEvents, boolean wantDistance, boolean wantJourney, boolean wantBadges, boolean wantFeedback) {
		this.journeyId = journeyId;
		this.wantPulses = wantPulses;
		this.wantEvents = wantEvents;
		this.wantDistance = wantDistance;
		this.wantJourney = wantJourney;
		this.wantBadges = wantBadges;
		this.wantFeedback = wantFeedback;
		
		// Create the journey object
		journey = new JourneyDetails();

		// If no part is wanted, no loader starts and readCursor never runs, so nothing is
		// delivered.
		if (this.wantPulses) {
			activity.getSupportLoaderManager().initLoader(PULSES_LOADER , null, this);  			
		}
		if (this.wantEvents) {
			activity.getSupportLoaderManager().initLoader(EVENTS_LOADER , null, this);  			
		}
		if (this.wantDistance) {
			activity.getSupportLoaderManager().initLoader(DISTANCE_LOADER , null, this);
		}
		if (this.wantJourney)  {
			activity.getSupportLoaderManager().initLoader(JOURNEY_LOADER , null, this);  			
		}
		if (this.wantBadges) {
			activity.getSupportLoaderManager().initLoader(BADGES_LOADER , null, this);  			
		}
		if (this.wantFeedback) {
			activity.getSupportLoaderManager().initLoader(FEEDBACK_LOADER , null, this);  			
		}
	}

	@Override  
	public void onLoaderReset(Loader loader) {
	}

	public void readCursor(Loader loader, Cursor cursor){

		// With a null activity no part is read or marked loaded, but deliverIfReady is still
		// called.
		if (activity != null) {
			switch (loader.getId())
			{
			case PULSES_LOADER:
				// Read cursor records
				ArrayList route = new ArrayList();
				// At least two rows are needed, because the earliest pulse is always dropped. Rows
				// at exactly latitude 0 and longitude 0 are also dropped, while a row with only
				// one coordinate at zero is kept. For example, rows A, then B at (0,0), then C
				// give a route containing only C.
				if ((cursor.getCount() > 1) && (cursor.moveToFirst())){
					cursor.moveToNext();  // skip the first record
					while (!cursor.isAfterLast()){

						long pulse_date = cursor.getLong(cursor.getColumnIndex("created_date"));
						double pulse_lat = cursor.getDouble(cursor.getColumnIndex("latitude"));
						double pulse_lng = cursor.getDouble(cursor.getColumnIndex("longitude"));

						if ((pulse_lat != 0) || (pulse_lng != 0)) {
							route.add(new RoutePoint(pulse_date, pulse_lat, pulse_lng));
						}

						cursor.moveToNext();
					}
				} 
				journey.setEvents((ArrayList<RoutePoint>) route);
				pulsesLoaded = true;
				break;

			case EVENTS_LOADER:
				// Read cursor records
				ArrayList feedback = new ArrayList();
				if ((cursor.getCount() > 0) && (cursor.moveToFirst())){
					while (!cursor.isAfterLast()){

						long event_date = cursor.getLong(cursor.getColumnIndex("dtm"));
						double event_lat = cursor.getDouble(cursor.getColumnIndex("lat"));
						double event_lng = cursor.getDouble(cursor.getColumnIndex("lng"));
						double event_limit = cursor.getDouble(cursor.getColumnIndex("eventlimit"));
						double event_actual = cursor.getDouble(cursor.getColumnIndex("eventactual"));
						
						feedback.add(new MeasurementRecord(event_date, event_lat, event_lng, event_limit, event_actual));
						cursor.moveToNext();
					}
				} 
				journey.setFeedback((ArrayList<MeasurementRecord>) feedback);
				eventsLoaded = true;
				break;
			
			case DISTANCE_LOADER:
				if (cursor != null){
					if (cursor.moveToFirst()){
						// Only the first column of the first row is used; an empty cursor leaves
						// the weight unset but still marks the part as loaded.
						journey.setWeight(cursor.getFloat(0));
					}
				}
				distanceLoaded = true;
				break;

			case JOURNEY_LOADER:
				if (cursor != null){
					if (cursor.moveToFirst()){
						journey.setEndLabel(cursor.getString(cursor.getColumnIndex("start_locality")));
						journey.setCode(cursor.getString(cursor.getColumnIndex("end_locality")));
	
						// Fall back to the start/end point if the locality is null
						if (journey.getEndLabel() == null){
							journey.setEndLabel(cursor.getString(cursor.getColumnIndex("start_point")));
						}
						
						if (journey.getCode() == null){
							journey.setCode(cursor.getString(cursor.getColumnIndex("end_point")));
						}
	
						journey.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
						journey.setName(cursor.getString(cursor.getColumnIndex("start_timezone")));
	
						journey.setEndTime(cursor.getLong(cursor.getColumnIndex("end_time")));
						journey.setNotes(cursor.getString(cursor.getColumnIndex("end_timezone")));
	
						journey.setDistance((double) cursor.getLong(cursor.getColumnIndex("journey_time")));
						journey.setAverageSpeed(cursor.getDouble(cursor.getColumnIndex("journey_distance")));
						journey.setDeleted((cursor.getInt(cursor.getColumnIndex("is_business")) == 1) ? true : false);
						
						journey.setScorePace(cursor.getDouble(cursor.getColumnIndex("score_familiarity")));
						journey.setScoreSmoothness(cursor.getDouble(cursor.getColumnIndex("score_pace")));
						journey.setScoreFamiliarity(cursor.getDouble(cursor.getColumnIndex("score_smoothness")));
						journey.setScoreSpeeding(cursor.getDouble(cursor.getColumnIndex("score_speeding")));
					}
				}
				journeyLoaded = true;
				break;
			case BADGES_LOADER:
				if (cursor != null){
					// Only the number of badge rows for this journey is kept, not their contents.
					journey.setPointCount(cursor.getCount());
				}
				badgesLoaded = true;
				break;
			case FEEDBACK_LOADER:
				// Read cursor records
				ArrayList points = new ArrayList();
				// Each feedback_text value is added as it is, so a null column produces a null
				// entry in the list.
				if (cursor.moveToFirst()){
					while (!cursor.isAfterLast()){

						String point = cursor.getString(cursor.getColumnIndex("feedback_text"));
						points.add(point);
						cursor.moveToNext();
					}
				} 
				journey.setPoints((ArrayList<String>) points);
				feedbackLoaded = true;
				break;
			}
		}
		
        // Deliver the object when all data finishes loading
    	deliverIfReady();
	}

	@Override  
	public void onLoadFinished(Loader loader, Object obj){
		readCursor(loader, (Cursor)obj);  
	}	
}
