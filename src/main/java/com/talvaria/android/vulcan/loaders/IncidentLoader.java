/*
 * Loads one incident, the row whose _id is 1, from the incident content URI and delivers it to an
 * IncidentListener as a DetailRecord. load() registers the callbacks under loader id 0, and
 * onLoadFinished hands the cursor to readCursor, which reads only the first row. The listener
 * receives null when the cursor has no rows or when reading any of the columns throws.
 */
package com.talvaria.android.vulcan.loaders;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.talvaria.android.vulcan.dataobjects.DetailRecord;
import com.talvaria.android.vulcan.sqlite.ContentProviderVulcan;
import com.talvaria.android.vulcan.sqlite.IncidentsTable;

/**
 * Description: Creates a callback used to asynchronously read data in the
 *              local data cache
 */
public class IncidentLoader implements LoaderManager.LoaderCallbacks {

	// Members
	FragmentActivity activity;
	IncidentListener listener;

	// Constructors
	public IncidentLoader(FragmentActivity activity, IncidentListener listener){  
		this.activity = activity;
		this.listener = listener;
	}

	// Public Methods
	@Override  
	public Loader onCreateLoader(int loaderId, Bundle bundle) {  
		// The projection comes from IncidentsTable.columns, and the fixed selection limits the
		// result to the row with _id 1.
		return new CursorLoader(activity, ContentProviderVulcan.URI_INCIDENT, IncidentsTable.columns, "_id = 1", null , null);	
	}

	public void load() {
		activity.getSupportLoaderManager().initLoader(0 , null, this);
	}

	@Override  
	public void onLoaderReset(Loader loader) {
	}

	public void readCursor(Loader loader, Cursor cursor){
        
		// Read cursor records
	    DetailRecord incident = null;
		// Only the first row is read; any further rows are ignored.
		if (cursor.moveToFirst()){
			try{

 			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			String name = cursor.getString(cursor.getColumnIndex("inc_name"));
			String contact = cursor.getString(cursor.getColumnIndex("inc_contact"));
			double latitude = cursor.getDouble(cursor.getColumnIndex("inc_latitude"));
			double longitude = cursor.getDouble(cursor.getColumnIndex("inc_longitude"));
			// Literal backslash-n pairs in the notes become real line breaks. A null notes value
			// is kept as null.
			String notes = cursor.getString(cursor.getColumnIndex("inc__notes"));
			if (notes != null) notes = notes.replace("\\n", "\n");
			int status = cursor.getInt(cursor.getColumnIndex("incident_status"));
			long called = cursor.getLong(cursor.getColumnIndex("inc_success_time"));
			
			incident = new DetailRecord(id, name, contact, latitude, longitude, notes, status, called);

			} catch (Exception e) {
				// Any exception while reading the row discards it, so the listener gets null just
				// as it would for an empty cursor.
				incident = null;
			}
		}

		// Deliver the object to the controller
	    if ((listener != null) && (activity != null) ){
	    	listener.deliver(incident);
	    }
	}

	@Override  
	public void onLoadFinished(Loader loader, Object obj){
		readCursor(loader, (Cursor)obj);  
	}
}
