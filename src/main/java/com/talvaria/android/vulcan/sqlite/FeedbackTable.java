/*
 * Declares the feedback table, which holds free text tied to a journey id, and the SQL that
 * DatabaseHelper runs to create it. Upgrades need no steps, so the created layout stays as it is.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class FeedbackTable {

    // table name
    public static final String tableName = "feedback";

    // columns
    public static final String idColumn = "_id";
    /**
     * Both journey_id and feedback_text are NOT NULL, so an insert missing either one fails with a
     * constraint error.
     */
    public static final String journeyIdColumn = "journey_id";
    public static final String feedbackTextColumn = "feedback_text";

    // create sql
    private static final String createTableSql = "create table " +
            tableName +
            "(" +
            idColumn + " integer primary key autoincrement, " +
            journeyIdColumn + " integer not null, " +
            feedbackTextColumn + " text not null " +
            ");";

    // unique tag for logging
    public static final String TAG = FeedbackTable.class.getSimpleName();

    // all columns
    public static final String[] allColumns = {
            idColumn,
            journeyIdColumn,
            feedbackTextColumn
    };

    public static void upgradeTable(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void createTable(SQLiteDatabase database) {
        database.execSQL(createTableSql);
    }
}
