/*
 * Holds the global_leagues schema as constants and creates the table on the caller's database;
 * every data column is not null and no row is inserted at creation. Upgrade leaves the table
 * unchanged for every version.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class GlobalLeaguesTable {

	public static final String tableName = "global_leagues";
	
	public static final String idColumn = "_id";
		
	public static final String friendEmail = "global_league_friend_email";
	public static final String friendName = "global_league_friend_name";
	/**
	 * Stored as real, unlike the integer score column of the friends table.
	 */
	public static final String friendScore = "global_league_friend_score";
	public static final String friendRanking = "global_league_friend_ranking";
		
	public static final String tag = GlobalLeaguesTable.class.getSimpleName();
	
	/**
	 * Same order as the create statement.
	 */
	public static final String[] columns = { idColumn, friendEmail, friendName, friendScore, friendRanking };
	
	// Database creation sql statement
	private static final String createSql = "create table "
			+ tableName + "("
			+ idColumn + " integer primary key autoincrement, "
			+ friendEmail + " text not null, "
			+ friendName + " text not null, "
			+ friendScore + " real not null, "
			+ friendRanking + " integer not null"
			+ ");";
	
	public static void createTable(SQLiteDatabase database) {
		database.execSQL(createSql);
	}
	
	public static void upgrade(Context context, SQLiteDatabase database, int oldVersion, int newVersion){
	
		
	}
	
}
