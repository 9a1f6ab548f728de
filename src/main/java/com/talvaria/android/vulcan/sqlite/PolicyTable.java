/*
 * Manages the policy table, which is created with one default row and, for databases older than
 * version 21, rebuilt with its data carried across. createTable takes a Context and passes it on
 * to insertDefaultRow. Upgrade reuses createTable, so the rebuilt table starts from that default
 * row, which is then overwritten column by column from the renamed copy.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class PolicyTable {

	public static final String tableName = "policy";
	
	public static final String idColumn = "_id";

	/**
	 * On a rebuild from a pre-21 table, a stored 51 becomes 2 and any other value becomes 1. For
	 * example, an old mode of 3 becomes 1. The default row holds 1.
	 */
	public static final String userMode = "user_mode";
	public static final String userPolicy = "user_policy";
	public static final String userVrm = "user_vrm";
	/**
	 * This field and the name, gender and postcode fields below are reset to empty strings when a
	 * pre-21 table is rebuilt.
	 */
	public static final String userTitle = "user_title";
	public static final String userFname = "user_fname";
	public static final String userSname = "user_sname";
	public static final String userGender = "user_gender";
	public static final String userPostcode = "user_postcode";

	public static final String serviceEmail = "service_email";
	public static final String serviceTelephone = "service_telephone";
	public static final String incidentEmail = "incident_email";
	public static final String incidentTelephone = "incident_telephone";
	
	public static final String dashboardUrl = "dashboard_url";
	
	public static final String registered = "registered";
	/**
	 * Set to 0 both in the default row and when a pre-21 table is rebuilt.
	 */
	public static final String deviceSynced = "device_synced";
	
	public static final String tag = PolicyTable.class.getSimpleName();
	
	public static final String[] columns = { idColumn, userMode, userPolicy, userVrm, userTitle, userFname, 
		userSname, userGender, userPostcode, serviceEmail, serviceTelephone, incidentEmail, 
		incidentTelephone, dashboardUrl, registered, deviceSynced };
 
	// Database creation sql statement
	private static final String createSql = "create table "
			+ tableName + "("
			+ idColumn + " integer primary key autoincrement, "
			+ userMode + " integer not null, "
			+ userPolicy + " text not null, "
			+ userVrm + " text not null, "
			+ userTitle + " text not null, "
			+ userFname + " text not null, "
			+ userSname + " text not null, "
			+ userGender + " text not null, "
			+ userPostcode + " text not null, "
			+ serviceEmail + " text not null, "
			+ serviceTelephone + " text not null, "
			+ incidentEmail + " text not null, "
			+ incidentTelephone + " text not null, "
			+ dashboardUrl + " text not null, "
			+ registered + " integer not null, "
			+ deviceSynced + " integer not null"
			+ ");";
	
	/**
	 * Creation and the default insert happen together, so any caller that builds the table,
	 * upgrade included, gets exactly one row.
	 */
	public static void createTable(Context context, SQLiteDatabase database) {
		database.execSQL(createSql);
		
		// Insert default row
		insertDefaultRow(context, database);
	}
	
	/**
	 * The steps must run in this order. The rename frees the name policy for createTable, the
	 * UPDATE reads policy_temp while it still exists, and only then is the temp table dropped. The
	 * UPDATE has no WHERE, so it writes every row of the new table, which at that point is only
	 * the default row. Each subquery takes the first policy_temp row by _id, so only that row's
	 * values are copied.
	 */
	public static void upgrade(Context context, SQLiteDatabase database, int oldVersion, int newVersion){
	
		// Rebuild the table for databases older than v21
		if (oldVersion < 21) {
			// rename the existing table
			database.execSQL("ALTER TABLE policy RENAME TO policy_temp");
		
			// create the new table
			createTable(context, database);
		
			// copy over the existing data
			database.execSQL("UPDATE policy SET "
					+ "user_mode = (SELECT case when user_mode = 51 then 2 else 1 end FROM policy_temp ORDER BY _id ASC), "
					+ "user_policy = (SELECT policy_temp.user_policy FROM policy_temp ORDER BY _id ASC), "
					+ "user_vrm = (SELECT policy_temp.user_vrm FROM policy_temp ORDER BY _id ASC), "
					+ "user_title = '', "
					+ "user_fname = '', "
					+ "user_sname = '', "
					+ "user_gender = '', "
					+ "user_postcode = '', "
					+ "service_email = (SELECT policy_temp.service_email FROM policy_temp ORDER BY _id ASC), "
					+ "service_telephone = (SELECT policy_temp.service_telephone FROM policy_temp ORDER BY _id ASC), "
					+ "incident_email = (SELECT policy_temp.incident_email FROM policy_temp ORDER BY _id ASC), "
					+ "incident_telephone = (SELECT policy_temp.incident_telephone FROM policy_temp ORDER BY _id ASC), "
					+ "dashboard_url = (SELECT policy_temp.dashboard_url FROM policy_temp ORDER BY _id ASC), "
					+ "registered = (SELECT policy_temp.registered FROM policy_temp ORDER BY _id ASC), "
					+ "device_synced = 0");		
						
			// drop the temp table
			database.execSQL("DROP TABLE IF EXISTS policy_temp");
		}
		
	}
	
	/**
	 * The value list must match the column list position by position: 1 for user_mode, then twelve
	 * empty strings for the text columns from user_policy to dashboard_url, then 0 for registered
	 * and 0 for device_synced. Every column is not null, so each needs a value here.
	 */
	private static void insertDefaultRow(Context context, SQLiteDatabase database){
		
		String defaultInsert	=	"INSERT INTO " + tableName + "(" 
			+ userMode + ","
			+ userPolicy + ","
			+ userVrm + ","
			+ userTitle + ","
			+ userFname + ","
			+ userSname + ","
			+ userGender + ","
			+ userPostcode + ","
			+ serviceEmail + ","
			+ serviceTelephone + ","
			+ incidentEmail + ","
			+ incidentTelephone + ","
			+ dashboardUrl + ","
			+ registered + ","
			+ deviceSynced 
			+ ") VALUES (";

		defaultInsert += "1,";
		defaultInsert += "'',";
		defaultInsert += "'',";
		defaultInsert += "'',";
		defaultInsert += "'',";
		defaultInsert += "'',";
		defaultInsert += "'',";
		defaultInsert += "'',";
		defaultInsert += "'',";
		defaultInsert += "'',";
		defaultInsert += "'',";
		defaultInsert += "'',";
		defaultInsert += "'',";
		defaultInsert += "0,";
		defaultInsert += "0";

		defaultInsert += ")";
		
		// Perform the query
		database.execSQL(defaultInsert);
		
	}
	
}
