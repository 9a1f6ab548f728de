/*
 * Exposes the reminders table of the encrypted database through a content provider. onCreate reads
 * the authority from resources, publishes the URIs in static fields that stay null until then,
 * builds the matcher, loads SQLCipher and takes the shared DatabaseHelper. New reminders are
 * inserted through reminders/new, single reminders are read, updated and deleted by numeric id,
 * and the list is queried through reminders/all. Any other pairing of path and method does
 * nothing.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.talvaria.android.vulcan.AppResources;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class ProviderReminders extends ContentProvider {
    // path to reminders
    private static String authority = null;
    public static Uri newReminderUri = null;
    public static Uri remindersUri = null;
    public static Uri allRemindersUri = null;

    private static final int newReminderCode = 1;
    private static final int reminderIdCode = 2;
    private static final int allRemindersCode = 3;

    // database table name
    private static final String tableName = "reminders";

    // matching
    private UriMatcher uriMatcher;
    /**
     * The # wildcard matches digits only, so "new" and "all" never reach reminderIdCode. The
     * authority must already be set when this runs.
     */
    private UriMatcher buildUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "reminders/new", newReminderCode);
        uriMatcher.addURI(authority, "reminders/#", reminderIdCode);
        uriMatcher.addURI(authority, "reminders/all", allRemindersCode);
        return uriMatcher;
    }

    // database
    private DatabaseHelper databaseHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int delCount = 0;
        SQLiteDatabase sqlDB = databaseHelper.openWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case newReminderCode:
                break;
            case reminderIdCode:
                // The last path segment is the number the matcher accepted, so the where clause
                // compares _id with that number, and the caller's selection and arguments are not
                // used.
                String id = uri.getLastPathSegment();
                delCount = sqlDB.delete(tableName, "_id = " + id, null);
                break;
            case allRemindersCode:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);

        }
        // The change is reported for the given URI whether or not a row was removed, including on
        // the new and all paths, which delete nothing.
        getContext().getContentResolver().notifyChange(uri, null);
        return delCount;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowID = -1L;
        Uri insertUri = null;
        SQLiteDatabase sqlDB = databaseHelper.openWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case newReminderCode:
                rowID = sqlDB.insert(tableName, null, values);
                // The result is remindersUri with the row id appended, for example
                // .../reminders/7, which matches reminderIdCode for later reads. If the insert
                // fails it returns -1, the URI ends in -1, and no change is notified.
                insertUri = Uri.withAppendedPath(remindersUri, String.valueOf(rowID));
                break;
            case reminderIdCode:
                break;
            case allRemindersCode:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        if (rowID != -1) {
            getContext().getContentResolver().notifyChange(insertUri, null);
        }
        return insertUri;
    }

    @Override
    public boolean onCreate() {
        authority = getContext().getString(AppResources.reminders_authority);
        newReminderUri = Uri.parse("content://" + authority + "/reminders/new");
        remindersUri = Uri.parse("content://" + authority + "/reminders");
        allRemindersUri = Uri.parse("content://" + authority + "/reminders/all");
        uriMatcher = buildUriMatcher();
        // load encrypted libs
        SQLiteDatabase.loadLibs(getContext());
        databaseHelper = DatabaseHelper.getInstance(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(tableName);
        SQLiteDatabase sqlDB = databaseHelper.openReadableDatabase();

        switch (uriMatcher.match(uri)) {
            case newReminderCode:
                break;
            case reminderIdCode:
                String id = uri.getLastPathSegment();
                // If the caller asks for no columns, every column listed in RemindersTable is
                // returned.
                if (projection == null) {
                    projection = RemindersTable.columns;
                }
                cursor = queryBuilder.query(sqlDB, projection, "_id = " + id, null, null, null, null);
                break;
            case allRemindersCode:
                if (projection == null) {
                    projection = RemindersTable.columns;
                }
                // Only the all path uses the caller's selection, arguments and sort order.
                cursor = queryBuilder.query(sqlDB, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        if (cursor != null) {
            // Registering the URI means that a notifyChange on it, such as the ones from update or
            // delete, tells the cursor's observers to reload.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updateCount = 0;
        SQLiteDatabase sqlDB = databaseHelper.openWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case newReminderCode:
                break;
            case reminderIdCode:
                String id = uri.getLastPathSegment();
                updateCount = sqlDB.update(tableName, values, "_id = " + id, selectionArgs);
                break;
            case allRemindersCode:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        if (updateCount > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return updateCount;
    }
}
