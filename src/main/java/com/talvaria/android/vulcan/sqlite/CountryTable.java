/*
 * Holds the schema of the countries table, where each row has a numeric id, a code, a name and a
 * URL, all required. It also holds the SQL that creates the table and brings older databases up to
 * date; DatabaseHelper calls createTable on a new database and upgradeTable during a version
 * migration.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class CountryTable {

    // table name
    public static final String tableName = "countries";

    // table columns
    public static final String idColumn = "_id";
    public static final String countryIdColumn = "country_id";
    public static final String countryCodeColumn = "country_code";
    public static final String countryNameColumn = "country_name";
    public static final String countryUrlColumn = "country_url";

    // table create
    private static final String createTableSql = "create table " +
            CountryTable.tableName +
            "(" +
            idColumn + " integer primary key autoincrement" + ", " +
            countryIdColumn + " integer not null, " +
            countryCodeColumn + " text not null, " +
            countryNameColumn + " text not null, " +
            countryUrlColumn + " text not null);";

    // all columns as list
    public static final String[] allColumns = {
            idColumn,
            countryIdColumn,
            countryCodeColumn,
            countryNameColumn,
            countryUrlColumn
    };

    // create table sql
    public static void createTable(Context context, SQLiteDatabase database) {
        database.execSQL(createTableSql);
    }

    // upgrade table sql
    public static void upgradeTable(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {

        // This runs only when the stored version is below 20. Existing rows get a single space as
        // their name, because SQLite cannot add a NOT NULL column without a default.
        if (oldVersion < 20) {
            // add country name
            String sql_2 = "alter table " + tableName + " add column " + countryNameColumn + " text not null default ' '";

            db.execSQL(sql_2);
        }
    }

}
