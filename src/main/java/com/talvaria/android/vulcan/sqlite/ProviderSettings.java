/*
 * Serves the settings row of the encrypted database through a content provider and accepts
 * threshold rows sent by the server. onCreate resolves the authority, publishes the three URIs,
 * builds the matcher, loads SQLCipher and takes the shared DatabaseHelper, so the static URIs stay
 * null until then. Reads go through the details path and writes through the update path, and after
 * a write, observers of the details URI are told to reload.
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

public class ProviderSettings extends ContentProvider {
    // paths to settings
    private static String authority = null;
    public static Uri detailsUri = null;
    public static Uri updateUri = null;
    public static Uri thresholdsUri = null;
    /**
     * The codes only need to be distinct within this matcher and different from
     * UriMatcher.NO_MATCH.
     */
    private static final int detailsCode = 1;
    private static final int updateCode = 18;
    private static final int thresholdsCode = 19;
    // database table
    private static final String tableName = "settings";
    // matching to URI code
    private UriMatcher uriMatcher;

    private UriMatcher buildUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "settings/details", detailsCode);
        uriMatcher.addURI(authority, "settings/update", updateCode);
        uriMatcher.addURI(authority, "settings/thresholds", thresholdsCode);
        return uriMatcher;
    }

    // data source
    private DatabaseHelper databaseHelper;

    @Override
    public boolean onCreate() {
        authority = getContext().getString(AppResources.settings_authority);
        detailsUri = Uri.parse("content://" + authority + "/settings/details");
        updateUri = Uri.parse("content://" + authority + "/settings/update");
        thresholdsUri = Uri.parse("content://" + authority + "/settings/thresholds");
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
        queryBuilder.setTables(tableName);
        switch (matchCode) {
            case detailsCode:
                // Appending LIMIT 1 to the sort order returns at most the row with the lowest _id,
                // so no caller-supplied sort order is applied.
                cursor = queryBuilder.query(sqlDB, projection, selection, selectionArgs, null, null, "_id ASC LIMIT 1");
                break;
            case updateCode:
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
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the thresholds the server hands out are inserted, as rows of the thresholds table.
        if (uriMatcher.match(uri) == thresholdsCode) {
            long rowId = databaseHelper.openWritableDatabase().insert("thresholds", null, values);
            // A row id of 4 yields the thresholds URI followed by /4, while a failed insert
            // reports -1 and yields null. Any other URI also gets null.
            return rowId == -1 ? null : Uri.parse(thresholdsUri + "/" + rowId);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletion is not supported, and every call reports zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updateCount = 0;
        SQLiteDatabase sqlDB = databaseHelper.openWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case detailsCode:
                break;
            case updateCode:
                // The caller's selection decides which settings rows change, and a null selection
                // updates all of them.
                updateCount = sqlDB.update(tableName, values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        if (updateCount > 0) {
            // Readers query through detailsUri, so that URI is the one notified, even though the
            // write arrived on updateUri.
            getContext().getContentResolver().notifyChange(detailsUri, null);
        }
        return updateCount;
    }
}
