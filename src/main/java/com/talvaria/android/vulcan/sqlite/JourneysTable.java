/*
 * Describes the journeys table: column name constants, a column list, a create statement plus an
 * index on journey_id, and an upgrade that adds columns introduced at database versions 23, 24 and
 * 28. createTable builds a fresh table that already has every column, while upgrade brings older
 * tables to the same set, so a new column needs both edits.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class JourneysTable {

	public static final String tableName = "journeys";
	
	public static final String idColumn = "_id";
	public static final String journeyId = "journey_id";
	public static final String startTime = "start_time";
	public static final String startTimezone = "start_timezone";
	public static final String startPoint = "start_point";
	public static final String startLocality = "start_locality";
	
	public static final String endTime = "end_time";
	public static final String endTimezone = "end_timezone";
	public static final String endPoint = "end_point";
	public static final String endLocality = "end_locality";
	public static final String journeyTime = "journey_time";
	public static final String journeyDistance = "journey_distance";
		
	public static final String hasRetrievedEvents = "has_retrieved_events";
	public static final String journeyStatus = "journey_status";
	public static final String journeyViewed = "journey_viewed";
	public static final String attemptTime = "attempt_time";
	public static final String retrieveAttempts = "retrieve_attempts";
		
	public static final String journeyAutostart = "journey_autostart";
	public static final String journeyAutostop = "journey_autostop";
	public static final String isBusiness = "is_business";
	public static final String archived = "archived";
	
	/**
	 * The four score columns are nullable reals defaulting to 0. On upgraded databases they are
	 * appended in a different order (familiarity, pace, smoothness, speeding), so reads should go
	 * by column name, not position.
	 */
	public static final String scoreSpeeding = "score_speeding";
	public static final String scoreFamiliarity = "score_familiarity";
	public static final String scoreSmoothness = "score_smoothness";
	public static final String scorePace = "score_pace";
		
	public static final String tag = JourneysTable.class.getSimpleName();
	
	/**
	 * Matches the create statement's order; on upgraded tables the physical order differs, but a
	 * query through this array gets the columns in the array's order.
	 */
	public static final String[] columns = { idColumn, journeyId, startTime, startTimezone, startPoint, startLocality, 
		endTime, endTimezone, endPoint, endLocality, journeyTime, journeyDistance, hasRetrievedEvents, 
		journeyStatus, journeyViewed, attemptTime, retrieveAttempts, journeyAutostart, journeyAutostop,
		isBusiness, archived, scoreSpeeding, scoreFamiliarity, scoreSmoothness, scorePace };
	
	// Database creation sql statement
	private static final String createSql = "create table "
			+ tableName + "("
			+ idColumn + " integer primary key autoincrement, "
			+ journeyId + " integer not null, "
			+ startTime + " real null, "
			+ startTimezone + " real null, "
			+ startPoint + " text null, "
			+ startLocality + " text null, "
			+ endTime + " real null, "
			+ endTimezone + " real null, "
			+ endPoint + " text null, "
			+ endLocality + " text null, "
			+ journeyTime + " real null, "
			+ journeyDistance + " real null, "
			+ hasRetrievedEvents + " integer not null, "
			+ journeyStatus + " integer not null, "
			+ journeyViewed + " integer not null, "
			+ attemptTime + " real null, "
			+ retrieveAttempts + " integer null, "
			+ journeyAutostart + " integer not null, "
			+ journeyAutostop + " integer not null, "
			+ isBusiness + " integer not null default 0, "
			+ archived + " integer not null default 0, "
			+ scoreSpeeding + " real default 0, "
			+ scoreFamiliarity + " real default 0, "
			+ scoreSmoothness + " real default 0, "
			+ scorePace + " real default 0"
			+ ");";
	
	public static final int codeOne = 1;
	public static final int codeTwo = 2;
	public static final int codeThree = 3;
	public static final int codeFour = 4;
	public static final int codeFive = 5;
	
	// Create journeyId_index
	private static final String createIndexSql = "create index idx_" + tableName + "_" + journeyId + " on " + tableName + "(" + journeyId + ")";
	
	/**
	 * The index is built after the table because it is defined on the table's journey_id column,
	 * so journey_id lookups are indexed from the first row.
	 */
	public static void createTable(SQLiteDatabase database) {
		database.execSQL(createSql);
		
		// Create the journeyId_index
		database.execSQL(createIndexSql);		
	}
	
	/**
	 * Each version check stands alone, so a database at version 22 runs all three blocks in turn
	 * (22 < 23, 22 < 24, 22 < 28), while one at 28 or later runs none.
	 */
	public static void upgrade(Context context, SQLiteDatabase database, int oldVersion, int newVersion){
	
		// Column added in database v23
		if (oldVersion < 23) {
			// Any exception, such as SQLite rejecting a column that already exists, is caught and
			// dropped, so the later blocks still run.
			try {
				
				// SQLite needs a non-null default to add a not null column to a table that may
				// already hold rows, hence default 0.
				database.execSQL("ALTER TABLE journeys ADD is_business integer not null default 0");
				
		    } catch (Exception ex) {
		    	
			}						
		}
		
		// Column added in database v24
		if (oldVersion < 24) {
			try {
				
				database.execSQL("ALTER TABLE journeys ADD archived integer not null default 0");
				
		    } catch (Exception ex) {
		    	
			}
		}

		// Column added in database v28
		if (oldVersion < 28) {
			// The four ALTERs share one try, so if one throws, the ones after it in this block are
			// skipped.
			try {				
				database.execSQL("ALTER TABLE journeys ADD score_familiarity real default 0");
				database.execSQL("ALTER TABLE journeys ADD score_pace real default 0");
				database.execSQL("ALTER TABLE journeys ADD score_smoothness real default 0");
				database.execSQL("ALTER TABLE journeys ADD score_speeding real default 0");
				
		    } catch (Exception ex) {
		    	
			}
		}
		    
	}
	
}
