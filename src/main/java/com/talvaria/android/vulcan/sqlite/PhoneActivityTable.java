/*
 * Defines the phone_activity schema, with a journey_id column and two call counts, all nullable,
 * and creates it on the caller's database; it has no index, no seed row and no upgrade step.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class PhoneActivityTable {

	public static final String tableName = "phone_activity";
	
	public static final String idColumn = "_id";
	/**
	 * Plain integer column; the create statement declares no foreign key to the journeys table.
	 */
	public static final String journeyId = "journey_id";
	public static final String receivedCalls = "received_calls";
	public static final String madeCalls = "made_calls";
		
	public static final String tag = PhoneActivityTable.class.getSimpleName();
	
	/**
	 * Same order as the create statement.
	 */
	public static final String[] columns = { idColumn, journeyId, receivedCalls, madeCalls }; 
	
	// Database creation sql statement
	private static final String createSql = "create table "
			+ tableName + "("
			+ idColumn + " integer primary key autoincrement, "
			+ journeyId + " integer null, "
			+ receivedCalls + " integer null, "
			+ madeCalls + " integer null"
			+ ");";
	
	public static void createTable(SQLiteDatabase database) {
		database.execSQL(createSql);
	}
	
	public static void upgrade(Context context, SQLiteDatabase database, int oldVersion, int newVersion) {
				
	}
	
}
