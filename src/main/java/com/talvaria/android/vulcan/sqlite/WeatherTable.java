/*
 * Declares the weather table, which caches a last-updated time, a description and a Celsius
 * temperature, and the SQL that DatabaseHelper runs to create it. The upgrade method has no steps.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class WeatherTable {
    // table name
    public static final String tableName = "weather";
    // columns
    public static final String idColumn = "_id";
    /**
     * All three data columns allow null, so a row may hold only some of the values. last_updated
     * is stored as a real and temp_celsius as text.
     */
    public static final String lastUpdatedColumn = "last_updated";
    public static final String weatherDescColumn = "weather_desc";
    public static final String tempCelsiusColumn = "temp_celsius";
    // create sql
    private static final String createTableSql = "create table " +
            tableName +
            "(" + idColumn + " integer primary key autoincrement, " +
            lastUpdatedColumn + " real null, " +
            weatherDescColumn + " text null, " +
            tempCelsiusColumn + " text null" +
            ");";
    // tag used in logging
    public static final String TAG = WeatherTable.class.getSimpleName();
    // all columns in table
    public static final String[] allColumns = {
            idColumn,
            lastUpdatedColumn,
            weatherDescColumn,
            tempCelsiusColumn
    };

    public static void upgradeTable(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void createTable(SQLiteDatabase database) {
        database.execSQL(createTableSql);
    }
}
