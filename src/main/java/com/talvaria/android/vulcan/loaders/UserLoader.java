/*
 * Reads the first row of the user score URI into a MetricRecord and delivers it to a UserListener.
 * load() starts loader id 0, and onLoadFinished passes the cursor to readCursor. readCursor copies
 * seven numeric columns and one text column into the record.
 */
package com.talvaria.android.vulcan.loaders;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.talvaria.android.vulcan.dataobjects.MetricRecord;
import com.talvaria.android.vulcan.sqlite.ProviderUser;

/**
 * Creates a Loader Callback used to query the database asynchronously
 */
public class UserLoader implements LoaderManager.LoaderCallbacks {

	// Members
	FragmentActivity activity;
	UserListener listener;
	
	// Constructors
	public UserLoader(FragmentActivity activity, UserListener listener){  
		this.activity = activity;
		this.listener = listener;
	}

	// Public Methods
	@Override  
	public Loader onCreateLoader(int loaderId, Bundle bundle) {  
		// With a null projection the whole score row is requested.
		return new CursorLoader(activity, ProviderUser.scoreUri, null, null, null, null);	
	}

	public void load() {
		activity.getSupportLoaderManager().initLoader(0 , null, this);  
	}

	@Override  
	public void onLoaderReset(Loader loader) {

	}

	public void readCursor(Loader loader, Cursor cursor){
        
		// Read cursor records
		MetricRecord user = new MetricRecord();
		if ((activity != null ) && (cursor != null)){
			// Only the first row is read; any further rows are ignored.
			if (cursor.moveToFirst()){
				user.setMean(cursor.getDouble(cursor.getColumnIndex("score")));
				user.setTotal(cursor.getDouble(cursor.getColumnIndex("score_consistency")));
				user.setName(cursor.getString(cursor.getColumnIndex("score_narrative")));

				user.setVariance(cursor.getDouble(cursor.getColumnIndex("score_road_familiarity")));
				user.setMinimum(cursor.getDouble(cursor.getColumnIndex("score_road_type")));
				user.setSum(cursor.getDouble(cursor.getColumnIndex("score_smoothness")));

				user.setMaximum(cursor.getDouble(cursor.getColumnIndex("score_speed_adherence")));
				user.setMedian(cursor.getDouble(cursor.getColumnIndex("score_time_of_day")));
			}
		}

		// Deliver the object to the controller
	    if ((listener != null) && (activity != null) ){
	    	listener.deliver(user);
	    }
	}

	@Override  
	public void onLoadFinished(Loader loader, Object obj){
		readCursor(loader, (Cursor)obj);  
	}

}
