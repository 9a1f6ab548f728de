/*
 * Exposes a journeys table, a statistics table and two aggregate reads of journey distance through
 * content URIs under an authority read from resources. onCreate must run first: it sets the
 * authority, the public URIs and the matcher, loads SQLCipher's native libraries and gets the
 * shared DatabaseHelper that the other methods use. Each method maps the URI to a code and runs
 * that code's statement. Known codes it does not handle are no-ops, and unknown URIs throw. Writes
 * always notify observers, and non-null cursors are registered for change notification.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.talvaria.android.vulcan.AppResources;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class ProviderJourneys extends ContentProvider{
		
 	private static final int CODE_JOURNEY = 1;
 	private static final int CODE_NEW = 2;
 	private static final int CODE_JOURNEY_BY_ID = 3;
 	private static final int CODE_STATISTICS = 6;
 	private static final int CODE_DISTANCE_BY_DAY = 7;
 	private static final int CODE_DAILY_DISTANCE = 8;
	
 	/**
 	 * Set in onCreate and null before; static, so shared by every instance of this class.
 	 */
 	private static String authority = null;
 	
	private static final String JOURNEY_PATH = "journey";
	
	public static Uri JOURNEY_URI = null;
	public static Uri NEW_URI = null;
	public static Uri GET_URI = null;
	public static Uri STATISTICS_URI = null;
	public static Uri DISTANCE_BY_DAY_URI = null;
	public static Uri DAILY_DISTANCE_URI = null;
	
	private UriMatcher uriMatcher;
	private DatabaseHelper dbHelper;
	
    /**
     * Must run after authority is set, since every path is registered under it. The # matches one
     * numeric segment: journey/get/42 gives CODE_JOURNEY_BY_ID, while journey/get/abc gives
     * NO_MATCH and so an IllegalArgumentException.
     */
    private UriMatcher buildUriMatcher() 
    {  
    	uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    	uriMatcher.addURI(authority, "journey", CODE_JOURNEY);
    	uriMatcher.addURI(authority, "journey/new", CODE_NEW);
    	uriMatcher.addURI(authority, "journey/get/#", CODE_JOURNEY_BY_ID);
    	uriMatcher.addURI(authority, "journey/statistics", CODE_STATISTICS);
    	uriMatcher.addURI(authority, "journey/distancebyday", CODE_DISTANCE_BY_DAY);
    	uriMatcher.addURI(authority, "journey/dailydistance", CODE_DAILY_DISTANCE);
    	return uriMatcher;
    }
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		int state = 0;
		SQLiteDatabase database = dbHelper.openWritableDatabase();
		
			switch(uriMatcher.match(uri))
			{
				case CODE_JOURNEY:
					break;
					
				case CODE_NEW:
					break;
					
				case CODE_JOURNEY_BY_ID:
					// The caller's selection is not used; journey/get/42 removes journey_id 42.
					state = database.delete("journeys", "journey_id = "+uri.getLastPathSegment(), null);
					break;
					
				case CODE_STATISTICS:
					break;
					
				case CODE_DISTANCE_BY_DAY:
					break;
					
				case CODE_DAILY_DISTANCE:
					break;
					
				default:
					throw new IllegalArgumentException("Unknown URI: " + uri);
				
			}
		
		// Runs even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		
		return state;	
	}

	@Override
	public String getType(Uri uri)
	{	
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		Uri uriReturn = null;
		
		SQLiteDatabase database = dbHelper.openWritableDatabase();
		long rowId = 0;
		
		switch(uriMatcher.match(uri))
		{
			case CODE_JOURNEY:
				break;
				
			case CODE_NEW:
				rowId = database.insert("journeys", null, values);
				// Relative, such as journey/17, with no scheme or authority; a failed insert
				// returns -1, giving journey/-1.
				uriReturn = Uri.parse(JOURNEY_PATH + "/" + rowId);
				break;
				
			case CODE_JOURNEY_BY_ID:
				break;
				
			case CODE_STATISTICS:
				break;
				
			case CODE_DISTANCE_BY_DAY:
				break;
				
			case CODE_DAILY_DISTANCE:
				break;
				
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
				
		}
		
		// Notifies the list URI rather than the one used, and runs even after a failed insert or a
		// no-op path.
		getContext().getContentResolver().notifyChange(JOURNEY_URI, null);
		
		return uriReturn;
	}
	
	@Override
	public boolean onCreate()
	{
		
		authority = getContext().getString(AppResources.journey_authority);
		
		JOURNEY_URI = Uri.parse("content://"+authority+"/journey");
		NEW_URI = Uri.parse("content://"+authority+"/journey/new");
		GET_URI = Uri.parse("content://"+authority+"/journey/get");
		STATISTICS_URI = Uri.parse("content://"+authority+"/journey/statistics");
		DISTANCE_BY_DAY_URI = Uri.parse("content://"+authority+"/journey/distancebyday");
		DAILY_DISTANCE_URI = Uri.parse("content://"+authority+"/journey/dailydistance");
		
		uriMatcher = buildUriMatcher();
		
		// SQLCipher's native libraries must be loaded before the helper opens a database.
		SQLiteDatabase.loadLibs(getContext());
		dbHelper = DatabaseHelper.getInstance(getContext());	
		
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		Cursor cursor = null;
		
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		SQLiteDatabase database = dbHelper.openWritableDatabase();
		builder.setTables("journeys");
		
		switch(uriMatcher.match(uri))
		{
			case CODE_JOURNEY:
				cursor = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
				break;
				
			case CODE_NEW:
				break;
				
			case CODE_JOURNEY_BY_ID:
				// Selection and order come only from the path; a null projection falls back to
				// JourneysTable.columns.
				cursor = builder.query(database, (projection == null) ? JourneysTable.columns : projection, "journey_id = "+uri.getLastPathSegment(), null, null, null, null);
				break;
				
			case CODE_STATISTICS:
				// Swaps the table set above; LIMIT rides in the order string, so only the row with
				// the lowest _id is returned.
				builder.setTables("statistics");
				cursor = builder.query(database, (projection == null) ? StatisticsTable.COLUMNS : projection, null, null, null, null, "_id ASC LIMIT 1");
				break;
				
			case CODE_DISTANCE_BY_DAY:
				// Integer division by 86400000 (24*60*60*1000) groups journey_ids into buckets,
				// and each group yields its mean distance and smallest id; 90000000 and 100000000
				// both divide to 1 and so share a row.
				cursor = builder.query(database, new String[]{"AVG(journey_distance)","MIN(journey_id)"}, null, null, "journey_id / 86400000", null, null);
				break;
				
			case CODE_DAILY_DISTANCE:
				// One row: total distance divided by the count of distinct buckets, e.g. 30 across
				// 2 buckets gives 15; with no journeys the result is NULL.
				cursor = builder.query(database, new String[]{"SUM(journey_distance)/COUNT(DISTINCT(journey_id / 86400000))"}, null, null, null, null, null);
				break;
				
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
				
		}
		
		// Null for known paths without a read, such as journey/new.
		if (cursor != null)
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		
		return cursor;

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		int state = 0;
		
		SQLiteDatabase database = dbHelper.openWritableDatabase();
		
		switch(uriMatcher.match(uri))
		{
			case CODE_JOURNEY:
				state = database.update("journeys", values, selection, selectionArgs);
				break;
				
			case CODE_NEW:
				break;
				
			case CODE_JOURNEY_BY_ID:
				state = database.update("journeys", values, "journey_id = "+uri.getLastPathSegment(), null);
				break;
				
			case CODE_STATISTICS:
				// No where clause, so every statistics row gets the values.
				state = database.update("statistics", values, null, null);
				break;
				
			case CODE_DISTANCE_BY_DAY:
				break;
				
			case CODE_DAILY_DISTANCE:
				break;
				
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	
		//notify observers of the change so they can refresh
		getContext().getContentResolver().notifyChange(uri, null);
		
		return state;

	
	}
}
