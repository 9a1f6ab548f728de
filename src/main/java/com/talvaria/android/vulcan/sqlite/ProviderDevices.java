package com.talvaria.android.vulcan.sqlite;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.talvaria.android.vulcan.R;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

/**
 *  Provider which availes of a SQLite DB to pass device data between
 */
public class ProviderDevices extends ContentProvider {

    private static final String PATH_DEVICES = "devices";

    /**
     * Codes for the six fixed action paths; none of them takes a numeric segment.
     */
    private static final int CODE_DEVICE_ID = 1;
    private static final int CODE_DEVICE_NAME = 2;
    private static final int CODE_DEVICE_GCM_TOKEN = 3;
    private static final int CODE_DEVICE_UPDATE_LOCAL = 4;
    private static final int CODE_DEVICE_GET_SYNC_STATE = 5;
    private static final int CODE_DEVICE_GET_DETAILS =6;

    private static String authority = null;
    /**
     * Null until onCreate has run.
     */
    public static Uri URI_DEVICE_ID = null;
    public static Uri URI_DEVICE_NAME = null;
    public static Uri URI_DEVICE_GCM_TOKEN = null;
    public static Uri URI_DEVICE_UPDATE_LOCAL = null;
    public static Uri URI_DEVICE_GET_SYNC_STATE = null;
    public static Uri URI_DEVICE_GET_DETAILS = null;

    private UriMatcher uriMatcher;
    private DatabaseHelper databaseHelper;

    /**
     * Builds & returns uri matcher to match Uris with codes
     */
    private UriMatcher buildUriMatcher(){
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(authority, PATH_DEVICES + "/device_id", CODE_DEVICE_ID);
        uriMatcher.addURI(authority, PATH_DEVICES + "/device_name", CODE_DEVICE_NAME);
        uriMatcher.addURI(authority, PATH_DEVICES + "/device_gcm_token", CODE_DEVICE_GCM_TOKEN);
        uriMatcher.addURI(authority, PATH_DEVICES + "/device_update_local", CODE_DEVICE_UPDATE_LOCAL);
        uriMatcher.addURI(authority, PATH_DEVICES + "/device_get_sync_state", CODE_DEVICE_GET_SYNC_STATE);
        uriMatcher.addURI(authority, PATH_DEVICES + "/device_get_details", CODE_DEVICE_GET_DETAILS);

        return uriMatcher;

    } // end method buildUriMatcher

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is deleted; 0 is returned for every URI.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows are never inserted here; null is returned for every URI.
        return null;
    }

    /**
     * Loads context, creates uriMatcher and creates & loads sqlite DB
     */
    @Override
    public boolean onCreate() {
        authority = getContext().getString(R.string.device_authority);

        URI_DEVICE_ID = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_DEVICES + "/device_id");
        URI_DEVICE_NAME = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_DEVICES + "/device_name");
        URI_DEVICE_GCM_TOKEN = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_DEVICES + "/device_gcm_token");
        URI_DEVICE_UPDATE_LOCAL = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_DEVICES + "/device_update_local");
        URI_DEVICE_GET_SYNC_STATE = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_DEVICES + "/device_get_sync_state");
        URI_DEVICE_GET_DETAILS = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_DEVICES + "/device_get_details");

        uriMatcher = buildUriMatcher();

        SQLiteDatabase.loadLibs(getContext());
        databaseHelper = DatabaseHelper.getInstance(getContext());

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        // The caller's projection, selection, selectionArgs and sortOrder are not used by any
        // case.
        SQLiteDatabase sqLiteDatabase = databaseHelper.openWritableDatabase();

        switch(uriMatcher.match(uri)){
            case CODE_DEVICE_ID:
                sqLiteQueryBuilder.setTables("devices");
                // The order string is appended after ORDER BY, so the SQL ends in ORDER BY _id ASC
                // LIMIT 1 and yields at most the first device row; an empty table gives an empty
                // cursor.
                cursor = sqLiteQueryBuilder.query(sqLiteDatabase, new String[]{"device_id"}, null, null, null, null, "_id ASC LIMIT 1");
                break;

            case CODE_DEVICE_NAME:
                sqLiteQueryBuilder.setTables("devices");
                cursor = sqLiteQueryBuilder.query(sqLiteDatabase, new String[]{"phone_name"}, null, null, null, null, "_id ASC LIMIT 1");
                break;

            case CODE_DEVICE_GCM_TOKEN:
                sqLiteQueryBuilder.setTables("devices");
                cursor = sqLiteQueryBuilder.query(sqLiteDatabase, new String[]{"gcm_token"}, null, null, null, null, "_id ASC LIMIT 1");
                break;

            case CODE_DEVICE_UPDATE_LOCAL:
                // update_local is a write path only; querying it returns null.
                break;

            case CODE_DEVICE_GET_SYNC_STATE:
                sqLiteQueryBuilder.setTables("devices");
                cursor = sqLiteQueryBuilder.query(sqLiteDatabase, new String[]{"device_synced"}, null, null, null, null, "_id ASC LIMIT 1");
                break;

            case CODE_DEVICE_GET_DETAILS:
                sqLiteQueryBuilder.setTables("devices");
                cursor = sqLiteQueryBuilder.query(sqLiteDatabase, DeviceTable.allColumns, null, null, null, null, "_id ASC LIMIT 1");
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);

        } // end switch

        if(cursor != null){
            cursor.setNotificationUri(getContext().getContentResolver(), uri);

        } // end if

        return cursor;

    } // end method query

    /**
     * Update device details
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int rowsUpdatedId = 0;
        SQLiteDatabase sqLiteDatabase = databaseHelper.openWritableDatabase();

        // Only device_update_local writes; the other recognised paths return 0 without touching
        // the database.
        switch(uriMatcher.match(uri)){
            case CODE_DEVICE_ID:
            case CODE_DEVICE_NAME:
            case CODE_DEVICE_GCM_TOKEN:
                break;

            case CODE_DEVICE_UPDATE_LOCAL:
                int setAsNotSynced = 0;

                // A null values object is replaced so the default below can still be added, and
                // the update then sets device_synced alone.
                if(values == null)
                    values = new ContentValues();

                // Any local change marks rows as not synced (0) unless the caller sets
                // device_synced itself, e.g. {phone_name: X} becomes {phone_name: X,
                // device_synced: 0}.
                if(values.containsKey("device_synced") == false){
                    values.put("device_synced", setAsNotSynced);

                } // end if

                // The caller's selection is applied as given; a null selection updates every
                // device row.
                rowsUpdatedId = sqLiteDatabase.update("devices", values, selection, selectionArgs);
                break;

            case CODE_DEVICE_GET_SYNC_STATE:
            case CODE_DEVICE_GET_DETAILS:
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);

        } // end switch

        // The update_local URI is the one notified, and only when a row changed.
        if(rowsUpdatedId > 0){
            getContext().getContentResolver().notifyChange(uri, null);

        } // end if

        return rowsUpdatedId;

    } // end method update

} // end class ProviderDevices
