/*
 * Defines the leagues schema, creates the table on request, and adds the three total columns to
 * databases older than version 31. The create statement already holds those columns with default
 * 0, so upgrade only changes tables created earlier.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class LeaguesTable {

	public static final String tableName = "leagues";
	
	public static final String idColumn = "_id";
		
	public static final String leagueId = "league_id";
	public static final String nationalRanking = "league_national_ranking";
	public static final String countyRanking = "league_county_ranking";
	public static final String friendRanking = "league_friend_ranking";
	
	/**
	 * The only real column; rankings and totals are integers.
	 */
	public static final String nationalAverage = "league_national_average";
	
	public static final String countyTotal = "league_county_total";
	public static final String nationalTotal = "league_national_total";
	public static final String friendTotal = "league_friend_total";
	
	public static final String tag = LeaguesTable.class.getSimpleName();
	
	public static final String[] columns = { idColumn, leagueId, nationalRanking, countyRanking, friendRanking, nationalAverage,
			countyTotal, nationalTotal, friendTotal };
	
	// Database creation sql statement
	private static final String createSql = "create table "
			+ tableName + "("
			+ idColumn + " integer primary key autoincrement, "
			+ leagueId + " integer not null, "
			+ nationalRanking + " integer not null, "
			+ countyRanking + " integer not null, "
			+ friendRanking + " integer not null, "
			+ nationalAverage + " real not null, "
			+ countyTotal + " integer not null default 0, "
			+ nationalTotal + " integer not null default 0, "
			+ friendTotal + " integer not null default 0"
			+ ");";
	
	public static void createTable(SQLiteDatabase database) {
		database.execSQL(createSql);
	}
	
	/**
	 * A database at version 30 or below gets all three columns; one at 31 or above is left
	 * unchanged.
	 */
	public static void upgrade(Context context, SQLiteDatabase database, int oldVersion, int newVersion){
	
		// Table altered in database v31
		if (oldVersion < 31) {
			// All three ALTERs share one try, so an exception, for instance from a column that
			// already exists, stops the rest and is swallowed instead of failing the upgrade.
			try {
				
				// The not null constraint needs the default 0 so that existing rows get a value.
				database.execSQL("alter table leagues add column league_county_total integer not null default 0");
				database.execSQL("alter table leagues add column league_national_total integer not null default 0");
				database.execSQL("alter table leagues add column league_friend_total integer not null default 0");
				
		    } catch (Exception ex) {
		    	
			}
		}
		
	}
	
}
