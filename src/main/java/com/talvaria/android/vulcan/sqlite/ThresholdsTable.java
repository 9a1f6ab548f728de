/*
 * Defines a thresholds table whose value columns, apart from threshold_id, may hold null, and
 * creates it empty, since no default row is inserted here. onUpgrade creates the table for
 * databases older than schema version 33 by reusing onCreate, so an upgraded schema matches a
 * fresh install.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class ThresholdsTable {
    //TAG
    public static final String TAG = ThresholdsTable.class.getSimpleName();

    // Table Name
    public static final String TABLE_NAME = "thresholds";

    /* Column name constants */
    //Primary key
    public static final String ID = "_id";

    /**
     * The only column besides _id declared not null, so every insert has to supply it.
     */
    public static final String THRESHOLD_ID = "threshold_id";

    public static final String AUTOSTART = "autostart";
    public static final String SCORING_THRESHOLD = "scoring_threshold";

    public static final String SHOW_MPH = "show_mph";
    public static final String MIN_JOURNEY_SECONDS = "min_journey_seconds";
    public static final String TRANSMISSION_PULSES = "transmission_pulses";

    //Database creation SQL statement
    private static final String CREATE_TABLE_SQL =
            "create table "
                    + TABLE_NAME + "("
                    + ID + " integer primary key autoincrement, "
                    + THRESHOLD_ID + " integer not null, "
                    + AUTOSTART + " integer null, "
                    + SCORING_THRESHOLD + " integer null, "
                    + SHOW_MPH + " integer null, "
                    + MIN_JOURNEY_SECONDS + " integer null, "
                    + TRANSMISSION_PULSES + " integer null);";

    //Array of columns that outside classes will need to query
    public static final String[] COLUMNS = {
            ID,
            THRESHOLD_ID,
            AUTOSTART,
            SCORING_THRESHOLD,
            SHOW_MPH,
            MIN_JOURNEY_SECONDS,
            TRANSMISSION_PULSES,
    };

    //Create table
    public static void onCreate(SQLiteDatabase db)
    {
        // Leaves the table empty; a read before any insert finds no row.
        db.execSQL(CREATE_TABLE_SQL);
    }

    //On upgrade
    public static void onUpgrade(Context ctx,
                                 SQLiteDatabase db,
                                 int oldVersion,
                                 int newVersion)
    {
        // The table came with version 33.
        if (oldVersion < 33) {
            // Calls onCreate instead of a separate statement, so the table definition lives in one
            // place.
            onCreate(db);
        }
    }
}
