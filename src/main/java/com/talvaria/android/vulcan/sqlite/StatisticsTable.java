/*
 * Defines a statistics table of running totals and creates it with a single row of zeros; its
 * onUpgrade runs no statement. COLUMNS lists the four value columns but not the _id key.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class StatisticsTable
{
    //TAG
    public static final String TAG = StatisticsTable.class.getSimpleName();

    //Table Name
    public static final String TABLE_NAME = "statistics";

    /* Column name constants */
    //Primary key
    public static final String ID = "_id";

    public static final String JOURNEY_COUNT = "journey_count";
    /**
     * Declared real, unlike the other counters, so the total distance can hold fractions; the
     * other three columns are integers.
     */
    public static final String TOTAL_DISTANCE = "total_distance";
    public static final String LONGEST_JOURNEY = "longest_journey";
    public static final String TOTAL_TIME = "total_time";

    // Database creation SQL statement
    private static final String CREATE_TABLE_SQL =
            "create table "
                    + TABLE_NAME + "("
                    + ID + " integer primary key autoincrement, "
                    + JOURNEY_COUNT + " integer not null, "
                    + TOTAL_DISTANCE + " real not null, "
                    + LONGEST_JOURNEY + " integer not null, "
                    + TOTAL_TIME + " integer not null );";

    //Array of columns that outside classes will need to query
    public static final String[] COLUMNS = {
            JOURNEY_COUNT,
            TOTAL_DISTANCE,
            LONGEST_JOURNEY,
            TOTAL_TIME,
    };

    //Create table and insert defaults
    public static void onCreate(SQLiteDatabase db)
    {
        // The table must exist before the default row is inserted.
        db.execSQL(CREATE_TABLE_SQL);
        insertDefaults(db);
    }

    //On upgrade
    public static void onUpgrade(Context ctx,
                                 SQLiteDatabase db,
                                 int oldVersion,
                                 int newVersion)
    {
        // Ignore older versions
    }

    //Insert defaults
    private static void insertDefaults(SQLiteDatabase db)
    {
        // Inserts the one row of zeros, values matched to the four named columns by position, with
        // _id assigned by autoincrement.
        db.execSQL(
                "INSERT INTO " + TABLE_NAME + "("
                        + JOURNEY_COUNT + ","
                        + TOTAL_DISTANCE + ","
                        + LONGEST_JOURNEY + ","
                        + TOTAL_TIME +
                        ") VALUES ("
                        + 0 + ","
                        + 0 + ","
                        + 0 + ","
                        + 0 + ")");


    }
}
