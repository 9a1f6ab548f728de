/*
 * Reads every row of the all-badges content URI through a background loader and hands the rows to
 * a BadgesListener as a list of BadgesDataObject. A caller builds it with an activity and a
 * listener, then calls load(), which registers it with the activity's support LoaderManager under
 * id 0. The framework calls onCreateLoader to build the CursorLoader and later onLoadFinished with
 * the cursor, which readCursor turns into the list. Each finished load replaces the badges field
 * with a new list rather than appending to it.
 */
package com.talvaria.android.vulcan.loaders;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.talvaria.android.vulcan.dataobjects.BadgesDataObject;
import com.talvaria.android.vulcan.sqlite.ProviderBadges;

import java.util.ArrayList;

public class BadgesLoader implements LoaderManager.LoaderCallbacks {

	// Members
	ArrayList badges;
	FragmentActivity activity;  
	BadgesListener listener;

	// Constructors
	public BadgesLoader(FragmentActivity activity, BadgesListener listener){  
		this.activity = activity;
		this.listener = listener;
	}

	// Public Methods
	@Override  
	public Loader onCreateLoader(int loaderId, Bundle bundle) {  
		return new CursorLoader(activity, ProviderBadges.URI_BADGES_ALL, null, null, null, null);	
	}

	public void load() {
		// initLoader reuses a loader already registered under id 0, so a repeat call reconnects to
		// that loader rather than creating a second query.
		activity.getSupportLoaderManager().initLoader(0 , null, this);  
	}

	@Override  
	public void onLoaderReset(Loader loader) {

	}

	public void readCursor(Loader loader, Cursor cursor){

		// Read cursor records
	    badges = new ArrayList();
		// moveToFirst returns false for an empty cursor, so an empty list is still delivered
		// below.
		if (cursor.moveToFirst()){
			while (!cursor.isAfterLast()){

				int badge_id = cursor.getInt(cursor.getColumnIndex("badge_id"));
				int badge_journey = cursor.getInt(cursor.getColumnIndex("badge_journey"));
				int badge_shared = cursor.getInt(cursor.getColumnIndex("badge_shared"));
				int badge_autoshared = cursor.getInt(cursor.getColumnIndex("badge_autoshared"));
				int badge_level = cursor.getInt(cursor.getColumnIndex("badge_level"));
				int badge_maxlevel = cursor.getInt(cursor.getColumnIndex("badge_maxlevel"));
				 
				badges.add(new BadgesDataObject(badge_id, badge_journey, badge_shared, badge_autoshared, badge_level, badge_maxlevel));
				cursor.moveToNext();
			}	
		} 
		
		// Deliver the object to the controller
	    if ((listener != null) && (activity != null) ){
	    	listener.deliver(badges);
	    }
	}

	@Override  
	public void onLoadFinished(Loader loader, Object obj){
		readCursor(loader, (Cursor)obj); 
	}
}
