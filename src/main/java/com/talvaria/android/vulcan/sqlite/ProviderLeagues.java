/*
 * Exposes a leagues table through four literal content paths under an authority read from
 * resources. The new path inserts, id reads and updates, all reads, and delete clears the table.
 * onCreate sets the authority, the public URIs, the matcher, the SQLCipher libraries and the
 * shared DatabaseHelper, and it must run first. Changes are announced on ALL_URI so list cursors
 * refresh; inserts and updates announce only when something changed, while delete always does.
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

public class ProviderLeagues extends ContentProvider{
	
	/**
	 * Set in onCreate and null before; static, so shared by every instance.
	 */
	private static String authority = null;
	
	private static final int CODE_NEW = 1;
	private static final int CODE_ID = 2;
	private static final int CODE_ALL = 3;
	private static final int CODE_DELETE = 4;
	
	private static final String LEAGUES_PATH = "leagues";
	
	public static Uri NEW_URI = null;
	public static Uri ID_URI = null;
	public static Uri ALL_URI = null;
	public static Uri DELETE_URI = null;
	
	private UriMatcher uriMatcher;
	private DatabaseHelper dbHelper;
	
    /**
     * No path carries a # wildcard, so the caller's selection decides which leagues a call
     * touches, not the URI.
     */
    private UriMatcher buildUriMatcher() 
    {   
    	uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    	uriMatcher.addURI(authority, "leagues/new", CODE_NEW);
    	uriMatcher.addURI(authority, "leagues/id", CODE_ID);
    	uriMatcher.addURI(authority, "leagues/all", CODE_ALL);
    	uriMatcher.addURI(authority, "leagues/delete", CODE_DELETE);

    	return uriMatcher;
    }

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		int rows = 0;
		
		SQLiteDatabase database = dbHelper.openWritableDatabase();
		
			switch(uriMatcher.match(uri))
			{	
				case CODE_NEW:
					break;
					
				case CODE_ID:
					break;
					
				case CODE_ALL:
					break;
					
				case CODE_DELETE:
					// A null where clause removes every league row; the caller's selection is not
					// used.
					rows = database.delete("leagues", null, null);
					break;
					
				default:
					throw new IllegalArgumentException("Unknown URI: " + uri);
			}

		// Runs even when zero rows were removed, and for the no-op paths.
		getContext().getContentResolver().notifyChange(ALL_URI, null);
		
		return rows;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		SQLiteDatabase database = dbHelper.openWritableDatabase();
		// Starts at -1, the value insert returns on failure, so the check below skips notifying
		// both on failure and for paths that insert nothing.
		long rowId = -1;
		Uri uriReturn = null;
		
		switch(uriMatcher.match(uri))
		{
			case CODE_NEW:
				rowId = database.insert("leagues", null, values);
				// Relative, such as leagues/5, with no scheme or authority.
				uriReturn = Uri.parse(LEAGUES_PATH + "/" + rowId);
				break;
				
			case CODE_ID:
				break;
				
			case CODE_ALL:
				break;
				
			case CODE_DELETE:
				break;
				
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		
		if(rowId != -1)
		{
			getContext().getContentResolver().notifyChange(ALL_URI, null);
		}
		
		return uriReturn;
	}

	@Override
	public boolean onCreate()
	{
		authority = getContext().getString(AppResources.leagues_authority);
		
		NEW_URI = Uri.parse("content://"+authority+"/leagues/new");
		ID_URI = Uri.parse("content://"+authority+"/leagues/id");
		ALL_URI = Uri.parse("content://"+authority+"/leagues/all");
		DELETE_URI = Uri.parse("content://"+authority+"/leagues/delete");
		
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
		SQLiteDatabase database = dbHelper.openWritableDatabase();
		builder.setTables("leagues");
		
		switch(uriMatcher.match(uri))
		{
			case CODE_NEW:
				break;
				
			case CODE_ID:					
                // Grouping by league_id returns each league once; the caller's projection and
                // order are replaced, and the selection picks the rows.
                cursor = builder.query(database, LeaguesTable.columns, selection, selectionArgs, "league_id", null, null);
				break;
				
			case CODE_ALL:
			
				// selectionArgs are not passed here, so any selection must carry its values
				// inline; rows come grouped and sorted by league_id.
				cursor = builder.query(database, LeaguesTable.columns, selection, null, "league_id", null, "league_id");

                break;
				
			case CODE_DELETE:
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
			case CODE_NEW:
				break;
				
			case CODE_ID:
				state = database.update("leagues", values, selection, selectionArgs);
				break;
				
			case CODE_ALL:
				break;
				
			case CODE_DELETE:
				break;
				
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		
		// Both the URI used and ALL_URI are notified, so cursors registered on either path
		// refresh.
		if(state > 0)
		{
			getContext().getContentResolver().notifyChange(uri, null);
			getContext().getContentResolver().notifyChange(ALL_URI, null);
		}
		
		return state;
	}
}
