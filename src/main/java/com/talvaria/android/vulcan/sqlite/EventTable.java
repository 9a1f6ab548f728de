/*
 * Declares the events table, which records per-journey events with latitude, longitude, a
 * timestamp, a type id, a limit and an actual value, and creates it for DatabaseHelper. No upgrade
 * steps are defined, so the table keeps the layout createTable gives it.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class EventTable {

    // table name
    public static final String tableName = "events";

    // columns
    public static final String idColumn = "_id";
    /**
     * journeyid is declared last in the create statement but second in allColumns. When allColumns
     * is used as a projection, cursor column indices follow the array's order, not the table's.
     */
    public static final String journeyIdColumn = "journeyid";
    public static final String latColumn = "lat";
    public static final String lngColumn = "lng";
    public static final String dtmColumn = "dtm";
    public static final String typeIdColumn = "typeid";
    public static final String eventLimitColumn = "eventlimit";
    public static final String eventActualColumn = "eventactual";

    public static final int schemaVersion = 1;

    // create sql
    private static final String createTableSql = "create table " +
            tableName +
            "(" +
            idColumn + " integer primary key autoincrement, " +
            latColumn + " real not null, " +
            lngColumn + " real not null, " +
            dtmColumn + " integer not null, " +
            typeIdColumn + " integer not null, " +
            eventLimitColumn + " integer not null, " +
            eventActualColumn + " integer not null, " +
            journeyIdColumn + " integer not null " +
            ");";

    // tag used in logging
    public static final String TAG = JourneysTable.class.getSimpleName();

    // all columns in table
    public static final String[] allColumns = {
            idColumn,
            journeyIdColumn,
            latColumn,
            lngColumn,
            dtmColumn,
            typeIdColumn,
            eventLimitColumn,
            eventActualColumn
    };

    public static void upgradeTable(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void createTable(SQLiteDatabase database) {
        database.execSQL(createTableSql);
    }

}
