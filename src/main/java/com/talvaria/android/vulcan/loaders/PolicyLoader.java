/*
 * Reads the first row of the policy details URI into a TextRecord, adds the phone name from
 * DeviceStorage, and delivers the record to a PolicyListener. load() creates an empty TextRecord
 * and starts loader id 1. onLoadFinished passes the cursor to readCursor, which copies seven
 * column values and the phone name into the record and sets loaded.
 */
package com.talvaria.android.vulcan.loaders;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.talvaria.android.vulcan.dataobjects.TextRecord;
import com.talvaria.android.vulcan.devices.DeviceStorage;
import com.talvaria.android.vulcan.sqlite.ProviderPolicies;

public class PolicyLoader implements LoaderManager.LoaderCallbacks {

	// Members
	private static final int POLICY_LOADER  = 1;
	TextRecord policy;
	FragmentActivity activity;  
	PolicyListener listener;  
	/**
	 * Once true, loaded is never cleared, so a later null or empty cursor still delivers the
	 * record that was filled earlier.
	 */
	private boolean loaded = false;
	
    // Constructors
	public PolicyLoader(FragmentActivity activity, PolicyListener listener){  
		this.activity = activity;
		this.listener = listener;
	}
	
	// Public Methods
	@Override  
	public Loader onCreateLoader(int loaderId, Bundle bundle) {  

		CursorLoader cursor = null;
		switch (loaderId)
		{
		case POLICY_LOADER:
			// A null projection asks the provider for all of its columns.
			cursor = new CursorLoader(activity, ProviderPolicies.GET_DETAILS_URI, null, null, null , null);	
			break;
		}
		
		return cursor;
	}

	public void load() {
		policy = new TextRecord();
		activity.getSupportLoaderManager().initLoader(POLICY_LOADER , null, this);  
	}

	@Override  
	public void onLoaderReset(Loader loader) {
	}

	public void readCursor(Loader loader, Cursor cursor){

		if (activity != null) {
			int id = loader.getId();
			// Read cursor records  
			if ((cursor != null) && (cursor.moveToFirst())){
				switch (id)
				{
				case POLICY_LOADER:
					policy.setCode(cursor.getString(cursor.getColumnIndex("user_policy")));
					policy.setSummary(DeviceStorage.getPhoneName(activity));
					policy.setTitle(cursor.getString(cursor.getColumnIndex("user_vrm")));
					policy.setDetail(cursor.getString(cursor.getColumnIndex("user_title")));
					policy.setNotes(cursor.getString(cursor.getColumnIndex("user_fname")));
					policy.setLabel(cursor.getString(cursor.getColumnIndex("user_sname")));
					policy.setImage(cursor.getString(cursor.getColumnIndex("user_gender")));
					policy.setLink(cursor.getString(cursor.getColumnIndex("user_postcode")));
					loaded = true;
					break;
				}
			}
		}

		// Deliver the object
		if (loaded && (listener != null) && (activity != null) ){
			// Nothing is sent until a row has been read at least once, so an empty first result
			// delivers nothing.
			listener.deliver(policy);
		}
	}

	@Override  
	public void onLoadFinished(Loader loader, Object obj){
		readCursor(loader, (Cursor)obj);  
	}
}
