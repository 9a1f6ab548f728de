/*
 * Stores pulses, which are rows keyed to a journey_id, and serves per-journey reads and writes
 * through twelve content paths. Most paths carry the journey id, and some also a transmission_id,
 * as numeric segments. Insert adds a pulse; update edits one pulse by _id or sets pulse_status 1
 * on a journey's transmission batch; delete drops a journey's pulses. Reads give the first and
 * last pulse, the status 0 rows of a batch, transmission ids that still have status 0 rows, batch
 * members, the highest status 1 transmission_id, a trimmed average speed and the recent peak
 * speed. onCreate sets the authority, URIs, matcher, SQLCipher libraries and DatabaseHelper, so it
 * must run first.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.talvaria.android.vulcan.AppResources;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class ProviderPulses extends ContentProvider
{

	private static final int CODE_NEW = 1;
	private static final int CODE_START = 2;
	private static final int CODE_END = 3;
	private static final int CODE_ID = 4;
	private static final int CODE_UNSENT = 5;
	private static final int CODE_SUBMITTED = 6;
	private static final int CODE_OUTSTANDING = 7;
	private static final int CODE_PAYLOAD = 8;
	private static final int CODE_PULSES = 9;
	private static final int CODE_MAX = 16;
	private static final int CODE_AVG = 17;
	private static final int CODE_AUTOSTOP = 18;
	
	/**
	 * Set in onCreate and null before; static, so shared by every instance.
	 */
	private static String authority = null;
	
	private static final String PULSE_PATH = "pulse";
	
	/**
	 * Built in onCreate; null until the provider has been created.
	 */
	public static Uri NEW_URI = null; 
	public static Uri START_URI = null;
	public static Uri END_URI = null; 
	public static Uri ID_URI = null;
	public static Uri UNSENT_URI = null;
	public static Uri SUBMITTED_URI = null;
	public static Uri OUTSTANDING_URI = null;
	public static Uri PAYLOAD_URI = null;
	public static Uri PULSES_URI = null;
	public static Uri MAX_URI = null;
	public static Uri AVG_URI = null; 
	public static Uri AUTOSTOP_URI = null;
	
    private UriMatcher uriMatcher;
    private DatabaseHelper dbHelper;
    
    /**
     * # matches one numeric segment. Two-# paths are read by index: pulse/unsent/7/3 has path
     * segments [pulse, unsent, 7, 3], so index 2 is journey_id 7 and index 3 is transmission_id 3.
     */
    private UriMatcher buildUriMatcher() 
    {     
    	uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    	uriMatcher.addURI(authority, "pulse/new", CODE_NEW);
    	uriMatcher.addURI(authority, "pulse/start/#", CODE_START);
    	uriMatcher.addURI(authority, "pulse/end/#", CODE_END);
    	uriMatcher.addURI(authority, "pulse/id/#", CODE_ID);
    	uriMatcher.addURI(authority, "pulse/unsent/#/#", CODE_UNSENT);
    	uriMatcher.addURI(authority, "pulse/submitted/#/#", CODE_SUBMITTED);
    	uriMatcher.addURI(authority, "pulse/outstanding/#", CODE_OUTSTANDING);
    	uriMatcher.addURI(authority, "pulse/payload/#/#", CODE_PAYLOAD);
    	uriMatcher.addURI(authority, "pulse/pulses/#", CODE_PULSES);
    	uriMatcher.addURI(authority, "pulse/max/#", CODE_MAX);
    	uriMatcher.addURI(authority, "pulse/avg/#", CODE_AVG);
    	uriMatcher.addURI(authority, "pulse/autostop/#", CODE_AUTOSTOP);
    	return uriMatcher;
    }
    
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		int state = 0;
		
		SQLiteDatabase database = dbHelper.openWritableDatabase();
		
		switch(uriMatcher.match(uri))
		{
			case CODE_NEW:
				break;
				
			case CODE_START:
				break;
				
			case CODE_END:
				break;
				
			case CODE_ID:
				break;
				
			case CODE_UNSENT:
				break;
				
			case CODE_SUBMITTED:
				break;
				
			case CODE_OUTSTANDING:
				break;
				
			case CODE_PAYLOAD:
				break;
				
			case CODE_PULSES:
				// Removes every pulse of the journey in the last segment, e.g. pulse/pulses/12
				// deletes journey 12's pulses; the caller's selection is not used.
				state = database.delete("pulses", "journey_id = "+uri.getLastPathSegment(), null);
				break;
				
			case CODE_MAX:
				break;
				
			case CODE_AVG:
				break;
				
			case CODE_AUTOSTOP:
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
		
		// -1 is insert's failure value, so no-op paths also skip the notification below.
		long rowId = -1;
		
		switch(uriMatcher.match(uri))
		{
			case CODE_NEW:
				rowId = database.insert("pulses", null, values);
				// Content URI "pulse/id/<rowId>", which the id route reads back. A failed insert
				// returns -1, which also skips the notification below.
				uriReturn = Uri.parse(ID_URI + "/" + rowId);
				break;
				
			case CODE_START:
				break;
				
			case CODE_END:
				break;
				
			case CODE_ID:
				break;
				
			case CODE_UNSENT:
				break;
				
			case CODE_SUBMITTED:
				break;
				
			case CODE_OUTSTANDING:
				break;
				
			case CODE_PAYLOAD:
				break;
				
			case CODE_PULSES:
				break;
				
			case CODE_MAX:
				break;
				
			case CODE_AVG:
				break;
				
			case CODE_AUTOSTOP:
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
		
		authority = getContext().getString(AppResources.pulse_authority);
		
		NEW_URI = Uri.parse("content://"+authority+"/pulse/new");
		// These lack their numeric segments. The matcher accepts them only with ids appended, e.g.
		// START_URI/12; used alone they match nothing, so any call with them throws.
		START_URI = Uri.parse("content://"+authority+"/pulse/start");
		END_URI = Uri.parse("content://"+authority+"/pulse/end");
		ID_URI = Uri.parse("content://"+authority+"/pulse/id");
		UNSENT_URI = Uri.parse("content://"+authority+"/pulse/unsent");
		SUBMITTED_URI = Uri.parse("content://"+authority+"/pulse/submitted");
		OUTSTANDING_URI = Uri.parse("content://"+authority+"/pulse/outstanding");
		PAYLOAD_URI = Uri.parse("content://"+authority+"/pulse/payload");
		PULSES_URI = Uri.parse("content://"+authority+"/pulse/pulses");
		MAX_URI = Uri.parse("content://"+authority+"/pulse/max");
		AVG_URI = Uri.parse("content://"+authority+"/pulse/avg");
		AUTOSTOP_URI = Uri.parse("content://"+authority+"/pulse/autostop");
		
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
		builder.setTables("pulses");
		
		// Every path here only reads, so the readable handle is enough.
		SQLiteDatabase database = dbHelper.openReadableDatabase();

		switch(uriMatcher.match(uri))
		{
			case CODE_NEW:
				break;
				
			case CODE_START:
			
				// First pulse of the journey by _id; a null projection means _id alone.
				cursor = builder.query(database, (projection == null) ? new String[]{"_id"} : projection, "journey_id = "+uri.getLastPathSegment(), null, null, null, "_id ASC LIMIT 1");
				
				break;
				
			case CODE_END:
				
				// Same filter in DESC order, giving the journey's last pulse.
				cursor = builder.query(database, (projection == null) ? new String[]{"_id"} : projection, "journey_id = "+uri.getLastPathSegment(), null, null, null, "_id DESC LIMIT 1");
				
				break;
				
			case CODE_ID:
				// The caller's projection passes through; a null projection returns all columns.
				cursor = builder.query(database, projection, "_id = "+uri.getLastPathSegment(), null, null, null, null);
				break;
				
			case CODE_UNSENT:
			{
				final List<String> pathSegments = uri.getPathSegments();
				
				// Status 0 rows of one journey and transmission, ordered by _id; the segment
				// indexes are shown at buildUriMatcher.
				cursor = builder.query(database, PulsesTable.columns,
						                         "journey_id = "+pathSegments.get(2) + " and " +
						                         "pulse_status = 0" + " and " + "transmission_id" +
								                 " = "+pathSegments.get(3),
								                 null,
								                 null,
								                 null,
								                 "_id");
			}
			break;
			
			case CODE_OUTSTANDING:
			
				// Grouping yields each transmission_id that has status 0 rows once, ascending;
				// rows with transmission_id 2, 2 and 3 give 2 then 3.
				cursor = builder.query(database, 
						               new String[]{"transmission_id"},
						               "journey_id = "+uri.getLastPathSegment()+" AND pulse_status = 0", 
						               null, 
						               "transmission_id", 
						               null, 
						               "transmission_id ASC");
				
				break;
				
			case CODE_PAYLOAD:
			{
				final List<String> pathSegments = uri.getPathSegments();
				
				// _id of every pulse in the batch, whatever its status.
				cursor = builder.query(database, 
						               new String[]{"_id"}, 
						               "journey_id = "+pathSegments.get(2)+" and transmission_id = "+pathSegments.get(3), 
						               null, 
						               null, 
						               null, 
						               null);
			}
			break;
			
			case CODE_PULSES:
				
				// The caller's projection and order pass through; the selection comes only from
				// the path.
				cursor = builder.query(database, projection, "journey_id = "+uri.getLastPathSegment(), null, null, null, sortOrder);
				
				break;
				
			case CODE_MAX:
			
				// Highest transmission_id among the journey's status 1 rows; returns one row, or
				// none when no row has status 1.
				cursor = builder.query(database, 
						                new String[]{"transmission_id"}, 
						                "journey_id = "+uri.getLastPathSegment()+" and pulse_status = 1", 
						                null, 
						                "transmission_id", 
						                null, 
						                "transmission_id DESC LIMIT 1");
				
				break;
				
			case CODE_AVG:
				
				// The subqueries drop the journey's first and last pulse by _id, so ids 10 to 14
				// average only 11, 12 and 13. With two or fewer pulses nothing qualifies, and avg
				// returns one NULL row.
				cursor = builder.query(database, 
						               new String[]{"avg(speed)"},   
						               "journey_id = "+uri.getLastPathSegment()+
						               " and _id > (select min(_id) from pulses where journey_id = "+uri.getLastPathSegment()+")"+
						               " and _id < (select max(_id) from pulses where journey_id = "+uri.getLastPathSegment()+")", 
						               null, 
						               null, 
						               null, 
						               null );
				break;
				
			case CODE_AUTOSTOP:
				// SQLiteQueryBuilder joins appendWhere and this selection with AND, so MAX(speed)
				// covers only this journey's pulses with created_date at or after the cutoff; at
				// now = 1,000,000 ms the cutoff is 850,000.
				String columns = "journey_id = "+uri.getLastPathSegment();
				// only pulses from the last 150 seconds
				long time = System.currentTimeMillis() - (150 * 1000);
				String projectionIn[] = {"MAX(speed)"};
				builder.setTables("pulses");
				builder.appendWhere("created_date >= "+time);
				
				cursor = builder.query(database,
						               projectionIn,
						               columns,
						               null,
						               null, 
						               null,
						               null );

				break;
				
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		
		// Null for no-op paths, and then returned as is.
		if(cursor != null)
		{
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		
		return cursor;
		

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) 
	{
		SQLiteDatabase database = dbHelper.openWritableDatabase();
		
		int rows = 0;
		
		switch(uriMatcher.match(uri))
		{
			case CODE_NEW:
				break;
				
			case CODE_START:
				break;
				
			case CODE_END:
				break;
				
			case CODE_ID:
				// Updates one pulse, chosen by the _id in the last segment, with the caller's
				// values.
				rows = database.update("pulses", values, "_id = "+uri.getLastPathSegment(), selectionArgs);
				break;
				
			case CODE_UNSENT:
				break;
				
			case CODE_SUBMITTED:
				{	
					// A fresh set holding only pulse_status 1, so caller values are ignored.
					// pulse/submitted/7/3 marks every pulse of journey 7 with transmission_id 3;
					// those rows then leave the unsent and outstanding reads and count for the max
					// read.
					final ContentValues lvalues = new ContentValues();
					lvalues.put("pulse_status", 1);
					
					final List<String> pathSegments = uri.getPathSegments();
					
					rows = database.update("pulses", 
							                      lvalues, 
							                      "journey_id = "+pathSegments.get(2)+" and transmission_id = "+pathSegments.get(3),
							                      selectionArgs);
				}
				break;
				
			case CODE_OUTSTANDING:
				break;
				
			case CODE_PAYLOAD:
				break;
				
			case CODE_PULSES:
				break;
				
			case CODE_MAX:
				break;
				
			case CODE_AVG:
				break;
				
			case CODE_AUTOSTOP:
				break;
				
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		
		// Nothing is notified when no pulse changed.
		if(rows > 0)
		{
			//notify observers of the change so they can refresh
			getContext().getContentResolver().notifyChange(uri, null);
		}
		
		return rows;
	}
}
