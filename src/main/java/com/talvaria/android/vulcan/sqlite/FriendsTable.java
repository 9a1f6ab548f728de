/*
 * Defines the friends table as name constants, a column list and a create statement, and creates
 * the table on a database handle passed in by the caller. No row is inserted at creation, and
 * upgrade makes no schema change at any version, so a new column must go both into the create
 * statement and into upgrade for databases that already exist.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class FriendsTable {

	public static final String tableName = "friends";

	public static final String idColumn = "_id";
	
	public static final String friendId = "friend_id";
	public static final String friendType = "friend_type";
	public static final String friendEmail = "friend_email";
	public static final String friendNickname = "friend_nickname";
	public static final String friendApproved = "friend_approved";
	public static final String friendScore = "friend_score";
	
	public static final int valueZero = 0; 
	public static final int valueOne = 1; 

	public static final String tag = FriendsTable.class.getSimpleName();

	/**
	 * Every column, _id first, in the same order as the create statement.
	 */
	public static final String[] columns = { idColumn, friendId, friendType, friendEmail, friendNickname, friendApproved, friendScore };
	
	// Database creation sql statement
	private static final String createSql = "create table "
			+ tableName + "("
			+ idColumn + " integer primary key autoincrement, "
			+ friendId + " integer not null, "
			+ friendType + " integer not null, "
			+ friendEmail + " text not null, "
			+ friendNickname + " text not null, "
			+ friendApproved + " integer not null, "
			+ friendScore + " integer not null" 
			+ ");";

	public static void createTable(SQLiteDatabase database) {
		database.execSQL(createSql);
	}

	public static void upgrade(Context context, SQLiteDatabase database, int oldVersion, int newVersion){
		    
	}
	
}
