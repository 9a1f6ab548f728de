/*
 * Gives read and write access to the user table through a content provider, with fixed paths for
 * the logged-in flag, the registered flag, the full user row and the score fields. onCreate
 * resolves the authority, publishes the URIs, builds the matcher, loads SQLCipher and takes the
 * shared DatabaseHelper, and the static URIs stay null until then. The query paths read only the
 * first row by _id, and writes update the table without a where clause. Inserts return null and
 * deletes return zero.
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

public class ProviderUser extends ContentProvider {

    // paths to user data
    private static String authority = null;
    public static Uri loggedInUri = null;
    public static Uri registeredUri = null;
    public static Uri userUri = null;
    public static Uri scoreUri = null;
    public static Uri userNoSyncUri = null;
    // matching for URI codes
    private static final int loggedInCode = 1;
    private static final int registeredCode = 3;
    private static final int userCode = 4;
    private static final int scoreCode = 5;
    private static final int userNoSyncCode = 6;
    private static final String tableName = "users";
    // matching to URI code
    private UriMatcher uriMatcher;

    private UriMatcher buildUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "users/get_logged_in", loggedInCode);
        uriMatcher.addURI(authority, "users/get_registered", registeredCode);
        uriMatcher.addURI(authority, "users/get_user", userCode);
        uriMatcher.addURI(authority, "users/get_score", scoreCode);
        uriMatcher.addURI(authority, "users/get_user_no_sync", userNoSyncCode);
        return uriMatcher;
    }

    // database
    private DatabaseHelper databaseHelper;

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        authority = getContext().getString(AppResources.user_authority);
        loggedInUri = Uri.parse("content://" + authority + "/users/get_logged_in");
        registeredUri = Uri.parse("content://" + authority + "/users/get_registered");
        userUri = Uri.parse("content://" + authority + "/users/get_user");
        scoreUri = Uri.parse("content://" + authority + "/users/get_score");
        userNoSyncUri = Uri.parse("content://" + authority + "/users/get_user_no_sync");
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
        SQLiteDatabase sqlDB = databaseHelper.openWritableDatabase();
        int matchCode = uriMatcher.match(uri);
        switch (matchCode) {
            case loggedInCode:
                // The logged-in and registered cases ignore the caller's projection and return a
                // single column from the first row, so callers read it at index 0.
                queryBuilder.setTables("user");
                projection = new String[]{
                        "logged_in"
                };
                // The sort order "_id ASC LIMIT 1" both orders by _id and caps the result at one
                // row. The caller's selection, arguments and sort order are not used in any case.
                cursor = queryBuilder.query(sqlDB, projection, null, null, null, null, "_id ASC LIMIT 1");
                break;
            case registeredCode:
                queryBuilder.setTables("user");
                projection = new String[]{
                        "registered"
                };
                cursor = queryBuilder.query(sqlDB, projection, null, null, null, null, "_id ASC LIMIT 1");
                break;
            case userCode:
                queryBuilder.setTables("user");
                if (projection == null) {
                    // If no projection is given, the full UserTable.COLUMNS list is returned.
                    projection = UserTable.COLUMNS;
                }
                cursor = queryBuilder.query(sqlDB, projection, null, null, null, null, "_id ASC LIMIT 1");
                break;
            case scoreCode:
                queryBuilder.setTables("user");
                // The score path returns the overall score, its narrative and the six component
                // scores, in this order.
                projection = new String[]{
                        "score",
                        "score_narrative",
                        "score_consistency",
                        "score_road_familiarity",
                        "score_road_type",
                        "score_smoothness",
                        "score_speed_adherence",
                        "score_time_of_day"
                };
                cursor = queryBuilder.query(sqlDB, projection, null, null, null, null, "_id ASC LIMIT 1");
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updateCount = 0;
        SQLiteDatabase sqlDB = databaseHelper.openWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case loggedInCode:
                break;
            case registeredCode:
                break;
            case userCode:
                // A null values map on the user path becomes an empty map, so that the update
                // below writes only the score_synced flag.
                if (values == null) values = new ContentValues();
                // Unless the caller sets score_synced itself, a write on the user or score path
                // resets it to 0. The no-sync path writes the values exactly as given and leaves
                // that flag as it is.
                if (!values.containsKey("score_synced")) {
                    values.put("score_synced", 0);
                }
                // With a null where clause, every row in the user table is updated, and the
                // returned count is the number of rows changed.
                updateCount = sqlDB.update("user", values, null, null);
                break;
            case scoreCode:
                if (!values.containsKey("score_synced")) {
                    values.put("score_synced", 0);
                }
                updateCount = sqlDB.update("user", values, null, null);
                break;
            case userNoSyncCode:
                // On the no-sync path, a null values map updates nothing and returns 0, so no
                // notification is sent.
                if (values != null) {
                    updateCount = sqlDB.update("user", values, null, null);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        if (updateCount > 0) {
            // After any write that changes a row, both the user and score URIs are notified,
            // because the user path can change score columns too. Observers of the logged-in and
            // registered URIs are not notified.
            getContext().getContentResolver().notifyChange(userUri, null);
            getContext().getContentResolver().notifyChange(scoreUri, null);
        }
        return updateCount;
    }
}
