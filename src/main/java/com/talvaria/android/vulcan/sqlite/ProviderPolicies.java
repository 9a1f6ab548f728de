/*
 * Backs a policy table and a documents table behind six literal content paths under an authority
 * read from resources. The three policy reads each return columns from the row with the lowest
 * _id. Documents support reads, inserts, updates and deletes driven by the caller's selection. Two
 * update paths rewrite policy rows: one defaults device_synced to 0, the other resets fields to
 * fixed values. onCreate sets the authority, the public URIs, the matcher, the SQLCipher libraries
 * and the shared DatabaseHelper, and it must run first. Policy updates also notify the three
 * policy read URIs so their cursors refresh.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.talvaria.android.vulcan.AppResources;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class ProviderPolicies extends ContentProvider 
{

	
	/**
	 * Set in onCreate and null before; static, so shared by every instance.
	 */
	private static String authority = null;
	
	private static final int CODE_GET_MODE = 1;
	private static final int CODE_UPDATE_LOCAL = 2;
	private static final int CODE_GET_SYNC_STATE = 3;
	private static final int CODE_GET_DETAILS = 4;
	private static final int CODE_DOCUMENTS = 5;
	private static final int CODE_RESET = 6;
	
	private static final String POLICY_PATH = "policy";
	
	public static Uri GET_MODE_URI = null;
	/**
	 * Built in onCreate; null until the provider has been created.
	 */
	public static Uri UPDATE_LOCAL_URI = null;
	public static Uri GET_SYNC_STATE_URI = null;
	public static Uri GET_DETAILS_URI = null;
	public static Uri DOCUMENTS_URI = null;
	public static Uri RESET_URI = null;
	
	private UriMatcher uriMatcher;
	private DatabaseHelper dbHelper;
	
    /**
     * No path has a # wildcard, so selection arguments choose the rows, not the URI.
     */
    private UriMatcher buildUriMatcher() 
    {   
    	uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    	uriMatcher.addURI(authority, "policy/policy_get_mode", CODE_GET_MODE);
    	uriMatcher.addURI(authority, "policy/policy_update_local", CODE_UPDATE_LOCAL);
    	uriMatcher.addURI(authority, "policy/policy_get_sync_state", CODE_GET_SYNC_STATE);
    	uriMatcher.addURI(authority, "policy/policy_get_details", CODE_GET_DETAILS);
    	uriMatcher.addURI(authority, "policy/policy_documents", CODE_DOCUMENTS);
    	uriMatcher.addURI(authority, "policy/policy_reset", CODE_RESET);

    	return uriMatcher;
    }
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		int state = 0;
		
		SQLiteDatabase database = dbHelper.openWritableDatabase();
		
			switch(uriMatcher.match(uri))
			{
				case CODE_GET_MODE:
					break;
					
				case CODE_UPDATE_LOCAL:
					break;
					
				case CODE_GET_SYNC_STATE:
					break;
					
				case CODE_GET_DETAILS:
					break;
					
				case CODE_DOCUMENTS:
					// Only the documents path deletes; a null selection removes every document.
					state = database.delete("documents", selection, selectionArgs);
					break;
					
				case CODE_RESET:
					break;
					
				default:
					throw new IllegalArgumentException("Unknown URI: " + uri);
				
			}
		
		// Runs even when nothing was deleted, and for the no-op paths.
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
		// -1 matches insert's failure value, so paths that insert nothing also skip the
		// notification below.
		long rowId = -1;
		
		switch(uriMatcher.match(uri))
		{
			case CODE_GET_MODE:
				break;
				
			case CODE_UPDATE_LOCAL:
				break;
				
			case CODE_GET_SYNC_STATE:
				break;
				
			case CODE_GET_DETAILS:
				break;
				
			case CODE_DOCUMENTS:
				rowId = database.insert("documents", null, values);
				// DOCUMENTS_URI with the new row id appended. A failed insert returns -1 and
				// skips the notification below.
				uriReturn = ContentUris.withAppendedId(DOCUMENTS_URI, rowId);
				break;
				
			case CODE_RESET:
				break;
				
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		
		if(rowId != -1)
		{
			getContext().getContentResolver().notifyChange(uriReturn, null);
		}
		
		return uriReturn;
	}

	@Override
	public boolean onCreate()
	{
		
		authority = getContext().getString(AppResources.policy_authority);
		
		GET_MODE_URI = Uri.parse("content://"+authority+"/policy/policy_get_mode");
		UPDATE_LOCAL_URI = Uri.parse("content://"+authority+"/policy/policy_update_local");
		GET_SYNC_STATE_URI = Uri.parse("content://"+authority+"/policy/policy_get_sync_state");
		GET_DETAILS_URI = Uri.parse("content://"+authority+"/policy/policy_get_details");
		DOCUMENTS_URI = Uri.parse("content://"+authority+"/policy/policy_documents");
		RESET_URI = Uri.parse("content://"+authority+"/policy/policy_reset");
		
		uriMatcher = buildUriMatcher();
		
		SQLiteDatabase.loadLibs(getContext());
		dbHelper = DatabaseHelper.getInstance(getContext());
		
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		Cursor cursor = null;
		
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		// Every path here only reads, so the readable handle is enough.
		SQLiteDatabase database = dbHelper.openReadableDatabase();
		
		switch(uriMatcher.match(uri))
		{
			case CODE_GET_MODE:
				builder.setTables("policy");
				// LIMIT rides in the order string, so only user_mode of the row with the lowest
				// _id comes back; an empty table gives an empty cursor.
				cursor = builder.query(database, new String[]{"user_mode"}, null, null, null, null, "_id ASC LIMIT 1");
				break;
				
			case CODE_UPDATE_LOCAL:
				break;
				
			case CODE_GET_SYNC_STATE:
				builder.setTables("policy");
				cursor = builder.query(database, new String[]{"device_synced"}, null, null, null, null, "_id ASC LIMIT 1");
				break;
				
			case CODE_GET_DETAILS:
				builder.setTables("policy");
				cursor = builder.query(database, PolicyTable.columns, null, null, null, null, "_id ASC LIMIT 1");
				break;
				
			case CODE_DOCUMENTS:
				builder.setTables("documents");
				// The caller's projection is replaced by DocumentTable.allColumns; selection,
				// arguments and order pass through.
				cursor = builder.query(database, DocumentTable.allColumns, selection, selectionArgs, null, null, sortOrder);
				break;
				
			case CODE_RESET:
				break;
				
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		
		if(cursor != null)
		{
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) 
	{
		int state = 0;
		
		SQLiteDatabase database = dbHelper.openWritableDatabase();
		
		switch(uriMatcher.match(uri))
		{
			case CODE_GET_MODE:
				break;
				
			case CODE_UPDATE_LOCAL:
				// The caller's ContentValues is changed in place, and device_synced is added as 0
				// unless supplied, so {user_fname: X} is written as {user_fname: X, device_synced:
				// 0}; a device_synced given by the caller is kept.
				if (values == null)
					values = new ContentValues();
				
				if (!values.containsKey("device_synced"))
					values.put("device_synced", 0);
				
				state = database.update("policy", values, selection, selectionArgs);
				break;
				
			case CODE_GET_SYNC_STATE:
				break;
				
			case CODE_GET_DETAILS:
				break;
				
			case CODE_DOCUMENTS:
				state = database.update("documents", values, selection, selectionArgs);
				break;
				
			case CODE_RESET:
				if (values == null)
					values = new ContentValues();
				// These puts override caller keys with the same names: user_mode becomes 1,
				// registered and device_synced become 0, and the other listed fields become empty
				// strings; other caller keys still go into the update.
				values.put("user_mode", 1);
				values.put("user_policy", "");
				values.put("user_vrm", "");
				values.put("user_title", "");
				values.put("user_fname", "");
				values.put("user_sname", "");
				values.put("user_gender", "");
				values.put("user_postcode", "");
				values.put("service_email", "");
				values.put("service_telephone", "");
				values.put("incident_email", "");
				values.put("incident_telephone", "");
				values.put("dashboard_url", "");
				values.put("registered", 0);
				values.put("device_synced", 0);
				// The caller's selection chooses the rows; a null selection resets every policy
				// row.
				state = database.update("policy", values, selection, selectionArgs);
				break;
				
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
				
		}
		
		// Nothing is notified when no row changed.
		if (state > 0)
		{
			getContext().getContentResolver().notifyChange(uri, null);
			// Policy updates change what the three policy read URIs return, so their observers are
			// told too; documents updates notify only the URI used.
			if (uriMatcher.match(uri) != CODE_DOCUMENTS)
			{
				getContext().getContentResolver().notifyChange(GET_MODE_URI, null);
				getContext().getContentResolver().notifyChange(GET_SYNC_STATE_URI, null);
				getContext().getContentResolver().notifyChange(GET_DETAILS_URI, null);
			}
		}
		
		return state;
	
	}
}
