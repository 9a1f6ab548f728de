/*
 * Defines the badges table, whose rows link a badge id to a journey with synced, shared and
 * autoshared flags plus a level and a maximum level, and holds the SQL that creates and migrates
 * it. DatabaseHelper calls createTable on a fresh database and upgradeTable with the stored and
 * target versions. The column constants and allColumns let other code name columns without writing
 * literal strings.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class BadgeTable {

    // table name
    public static final String tableName = "badges";

    // columns
    public static final String idColumn = "_id";
    public static final String badgeIdColumn = "badge_id";
    public static final String badgeJourneyColumn = "badge_journey";
    public static final String badgeSyncedColumn = "badge_synced";
    public static final String badgeSharedColumn = "badge_shared";
    public static final String badgeAutosharedColumn = "badge_autoshared";
    public static final String badgeLevelColumn = "badge_level";
    public static final String badgeMaxlevelColumn = "badge_maxlevel";

    // create
    private static final String createTableSql = "create table " +
            tableName +
            "(" +
            idColumn + " integer primary key autoincrement, " +
            badgeIdColumn + " integer not null, " +
            badgeJourneyColumn + " integer not null, " +
            badgeSyncedColumn + " integer not null, " +
            badgeSharedColumn + " integer not null, " +
            badgeAutosharedColumn + " integer not null," +
            badgeLevelColumn + " integer default 0," +
            badgeMaxlevelColumn + " integer default 0" +
            ");";

    /**
     * The index speeds up lookups of badges by journey. It spells out the table and column names
     * as literals, so renaming either constant means changing this string too.
     */
    private static final String createIndexSql = "create index " +
            "idx_badges_badge_journey on badges(badge_journey)";

    // unique tag for logging
    public static final String TAG = BadgeTable.class.getSimpleName();

    // all columns
    public static final String[] allColumns = {
            idColumn,
            badgeIdColumn,
            badgeJourneyColumn,
            badgeSyncedColumn,
            badgeSharedColumn,
            badgeAutosharedColumn,
            badgeLevelColumn,
            badgeMaxlevelColumn
    };


    /**
     * Each block is gated on the stored version, so it applies only to databases older than that
     * version. With oldVersion 21 the first block is skipped and the two level columns are added;
     * with 23 or later nothing changes.
     */
    public static void upgradeTable(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 20) {
            // SQLite adds a NOT NULL column only when a non-null default is given, and that
            // default of 1 also fills every existing row.
            String sql_2 = "alter table " + tableName + " add column " + badgeAutosharedColumn + " integer not null default '1'";
            db.execSQL(sql_2);
        }
        if (oldVersion < 23) {
            // add level columns, ignoring failures
            try {
                String sql = "alter table " + tableName + " add column " + badgeLevelColumn + " integer not null default '0'";
                db.execSQL(sql);
                String sql2 = "alter table " + tableName + " add column " + badgeMaxlevelColumn + " integer not null default '0'";
                db.execSQL(sql2);
            } catch (Exception ignored) {
            }
        }
    }

    public static void createTable(SQLiteDatabase database)
    {
        // The index refers to the table, so it must be created after it.
        database.execSQL(createTableSql);
        database.execSQL(createIndexSql);
    }
}
