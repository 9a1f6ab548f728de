/*
 * Declares the documents table, whose rows pair an integer document type with an integer status,
 * and the SQL that DatabaseHelper runs to create it. The upgrade method has no steps, so an
 * existing table keeps its created layout across version changes.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class DocumentTable {

    public static final String tableName = "documents";

    public static final String idColumn = "_id";
    public static final String documentTypeColumn = "document_type";
    public static final String documentStatusColumn = "document_status";

    /**
     * Both data columns are NOT NULL, so every insert must supply a type and a status.
     */
    private static final String createTableSql = "create table " +
            tableName +
            "(" +
            idColumn + " integer primary key autoincrement" + ", " +
            documentTypeColumn + " integer not null, " +
            documentStatusColumn + " integer not null" +
            ");";

    public static final String TAG = DocumentTable.class.getSimpleName();

    public static final String[] allColumns = {
            idColumn,
            documentTypeColumn,
            documentStatusColumn
    };

    public static void upgradeTable(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void createTable(SQLiteDatabase database) {
        database.execSQL(createTableSql);
    }
}
