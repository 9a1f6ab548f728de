/*
 * Defines the reminders schema, with title, time, repeat, sound and enabled value all not null,
 * and creates the table on the caller's database with no seed row. A later column must be added
 * both in the create statement and in upgrade, which currently changes nothing.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class RemindersTable {
	
	public static final String tableName = "reminders";
	
	public static final String idColumn = "_id";
	public static final String reminderTitle = "reminder_title";
	public static final String reminderTime = "reminder_time";
	public static final String reminderRepeat = "reminder_repeat";
	public static final String reminderSound = "reminder_sound";
	public static final String reminderEnabled = "reminder_enabled";
	
	public static final String tag = RemindersTable.class.getSimpleName();
	
	/**
	 * Same order as the create statement.
	 */
	public static final String[] columns = { idColumn, reminderTitle, reminderTime, reminderRepeat, 
		reminderSound, reminderEnabled};
	
	// Database creation sql statement
	private static final String createSql = "create table "
			+ tableName + "("
			+ idColumn + " integer primary key autoincrement, "
			+ reminderTitle + " text not null, "
			+ reminderTime + " integer not null, "
			+ reminderRepeat + " integer not null, "
			+ reminderSound + " text not null, "
			+ reminderEnabled + " integer not null "
			+ ");";
	
	public static void createTable(SQLiteDatabase database) {
		database.execSQL(createSql);
	}
	
	public static void upgrade(Context context, SQLiteDatabase database, int oldVersion, int newVersion){
		
	}
	
}
