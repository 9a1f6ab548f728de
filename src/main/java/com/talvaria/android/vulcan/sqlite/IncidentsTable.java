/*
 * Defines the incidents schema, creates the table and seeds it with one row, and adds a column to
 * tables created before database version 32. createTable must run before insertDefaultRow, which
 * writes to the new table. Upgrade acts only on existing tables, since the create statement
 * already declares incident_type.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class IncidentsTable {

	public static final String tableName = "incidents";

	public static final String idColumn = "_id";
	
	public static final String incName = "inc_name";
	public static final String incContact = "inc_contact";
	public static final String incLatitude = "inc_latitude";
	public static final String incLongitude = "inc_longitude";
	public static final String incNotes = "inc__notes";
	public static final String incidentStatus = "incident_status";
	public static final String incSuccessTime = "inc_success_time";
	public static final String incidentType = "incident_type";
	
	public static final String tag = IncidentsTable.class.getSimpleName();

	public static final String[] columns = { idColumn, incName, incContact, 
		incLatitude, incLongitude, incNotes, incidentStatus, 
		incSuccessTime, incidentType };

	// Database creation sql statement
	private static final String createSql = "create table "
			+ tableName + "("
			+ idColumn + " integer primary key autoincrement, "
			+ incName + " text not null, "
			+ incContact + " text not null, "
			+ incLatitude + " integer null, "
			+ incLongitude + " integer null, "
			+ incNotes + " text null, "
			+ incidentStatus + " integer not null, "
			+ incSuccessTime + " real null, "
			+ incidentType + " integer null"
			+ ");";

	public static void createTable(SQLiteDatabase database) {
		database.execSQL(createSql);
		
		insertDefaultRow(database);
	}

	/**
	 * Builds the insert by string concatenation over seven named columns; incident_type is left
	 * out, so the seeded row holds null there. The values give empty name, contact and notes, 255
	 * for latitude and longitude, 65 for status and System.currentTimeMillis() as success time.
	 * The value list must stay in step with the column list.
	 */
	private static void insertDefaultRow(SQLiteDatabase database){
		
		String defaultInsert	=	"INSERT INTO " + tableName + "("			
			+ incName + ","
			+ incContact + ","
			+ incLatitude + ","
			+ incLongitude + ","
			+ incNotes + ","
			+ incidentStatus + ","
			+ incSuccessTime +
			") VALUES (";		

		defaultInsert += "'','',";
		defaultInsert += "255,";
		defaultInsert += "255,";		
		defaultInsert += "'',";
		defaultInsert += "65,";
		defaultInsert += System.currentTimeMillis() + "";

		defaultInsert += ")";
		
		// Perform the query
		database.execSQL(defaultInsert);
		
	}
	
	/**
	 * A database at version 31 or below gets incident_type added. There is no try block, so a
	 * failing ALTER reaches the caller, unlike the journeys and leagues upgrades.
	 */
	public static void upgrade(Context context, SQLiteDatabase database, int oldVersion, int newVersion){
		
		// Column added in database v32
		if (oldVersion < 32) {			
			database.execSQL("ALTER TABLE incidents ADD incident_type integer null");		    		    	
		}
		    
	}
	
}
