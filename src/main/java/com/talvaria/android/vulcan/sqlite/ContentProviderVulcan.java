/*
 * Exposes six tables of the encrypted SQLCipher database through one content provider, mapping
 * each path under the provider's authority to a table and forwarding insert, query, update and
 * delete to it. onCreate must run first: it reads the authority from resources, builds the public
 * content URIs and the static URI matcher, loads the SQLCipher native libraries and obtains the
 * DatabaseHelper, and the data methods depend on all of that state. Each data method matches the
 * URI to a code, runs the matching table call on a writable database and then notifies observers
 * of the request URI (delete always, insert and update only when something changed). Unmatched
 * URIs throw IllegalArgumentException.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.talvaria.android.vulcan.R;

import java.util.Arrays;
import java.util.HashSet;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class ContentProviderVulcan extends ContentProvider {
    /**
     * Path segments appended to the authority. Each is also the key the matcher recognises, and
     * all but "incident" equal the table name used below; that one maps to table "incidents".
     */
    private static final String PATH_FEEDBACK = "feedback";
    private static final String PATH_EVENTS = "events";
    private static final String PATH_WEATHER = "weather";
    private static final String PATH_INCIDENT = "incident";
    private static final String PATH_PHONE_ACTIVITY = "phone_activity";
    private static final String PATH_COUNTRIES = "countries";

    /**
     * Match codes returned by uriMatcher for the paths above; only their distinctness matters,
     * since the switches compare them and never store them.
     */
    private static final int CODE_FEEDBACK = 1280;
    private static final int CODE_EVENTS = 1536;
    private static final int CODE_WEATHER = 4096;
    private static final int CODE_INCIDENT = 4864;
    private static final int CODE_PHONE_ACTIVITY = 4981;
    private static final int CODE_COUNTRIES = 256;


    public static Uri URI_FEEDBACK = null;
    public static Uri URI_EVENTS = null;
    public static Uri URI_WEATHER = null;
    public static Uri URI_INCIDENT = null;
    public static Uri URI_PHONE_ACTIVITY = null;
    public static Uri URI_COUNTRIES = null;
    private DatabaseHelper databaseHelper;
    /**
     * Static, so they are shared by every instance of this class in the process and overwritten
     * whenever onCreate runs again.
     */
    private static String authority = null;
    private static UriMatcher uriMatcher = null;

    /**
     * Registers each path exactly, with no wildcards, so a URI such as .../weather/5 falls through
     * to NO_MATCH and the callers throw. It reads authority, so it must run after onCreate has set
     * it; it assigns the static field as well as returning it.
     */
    private UriMatcher buildUriMatcher(){
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, PATH_FEEDBACK, CODE_FEEDBACK);
        uriMatcher.addURI(authority, PATH_EVENTS, CODE_EVENTS);
        uriMatcher.addURI(authority, PATH_WEATHER, CODE_WEATHER);
        uriMatcher.addURI(authority, PATH_INCIDENT, CODE_INCIDENT);
        uriMatcher.addURI(authority, PATH_PHONE_ACTIVITY, CODE_PHONE_ACTIVITY);
        uriMatcher.addURI(authority, PATH_COUNTRIES, CODE_COUNTRIES);
        return uriMatcher;

    } // end method buildUriMatcher

    /**
     * Rejects a projection that names any column not in availableColumns; a null projection passes
     * and lets the query return all columns. Both arrays become sets, so order and duplicates
     * don't matter: {"a","a"} against {"a","b"} passes, {"a","x"} throws.
     */
    private void checkProjection(String[] projection, String[] availableColumns){
        if(projection != null){
            HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
            HashSet<String> availableColumnsSet = new HashSet<String>(Arrays.asList(availableColumns));
            if(!availableColumnsSet.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }

    } // end method checkProjection

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database;
        // Holds the count of deleted rows returned by database.delete, not a row id.
        int rowDeletedId = -1;

        database = databaseHelper.openWritableDatabase();

        // Each case passes the caller's selection and selectionArgs straight to its table; a null
        // selection deletes every row of that table.
        switch(uriMatcher.match(uri)){
            case CODE_FEEDBACK:
                rowDeletedId = database.delete("feedback", selection, selectionArgs);
                break;
            case CODE_PHONE_ACTIVITY:
                rowDeletedId = database.delete("phone_activity", selection, selectionArgs);
                break;
            case CODE_WEATHER:
                rowDeletedId = database.delete("weather", selection, selectionArgs);
                break;
            case CODE_INCIDENT:
                rowDeletedId = database.delete("incidents", selection, selectionArgs);
                break;
            case CODE_COUNTRIES:
                rowDeletedId = database.delete("countries", selection, selectionArgs);
                break;
            case CODE_EVENTS:
                rowDeletedId = database.delete("events", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        } // end switch

        // Observers of the request URI are notified after any matched delete, even when zero rows
        // were removed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowDeletedId;

    } // end method delete

    @Override
    public String getType(Uri uri) {
        return null;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase database;
        Uri rowsInsertedId = null;
        long rowsInserted = -1;

        // Opened before matching, so an unknown URI still opens the database before the default
        // case throws.
        database = databaseHelper.openWritableDatabase();

        //store the rows into variable which row has been inserted
        //store the path where the row has been inserted
        switch(uriMatcher.match(uri)) {
            case CODE_FEEDBACK:
                rowsInserted = database.insert("feedback", null, values);
                // The returned Uri is the path plus the new row id with no scheme or authority,
                // e.g. feedback/42; when the insert fails the id part is -1.
                rowsInsertedId = Uri.parse(PATH_FEEDBACK + "/" + rowsInserted);
                break;
            case CODE_WEATHER:
                rowsInserted = database.insert("weather", null, values);
                rowsInsertedId = Uri.parse(PATH_WEATHER + "/" + rowsInserted);
                break;
            case CODE_EVENTS:
                rowsInserted = database.insert("events", null, values);
                rowsInsertedId = Uri.parse(PATH_EVENTS + "/" + rowsInserted);
                break;
            case CODE_COUNTRIES:
                rowsInserted = database.insert("countries", null, values);
                rowsInsertedId = Uri.parse(PATH_COUNTRIES + "/" + rowsInserted);
                break;
            case CODE_INCIDENT:
                rowsInserted = database.insert("incidents", null, values);
                rowsInsertedId = Uri.parse(PATH_INCIDENT + "/" + rowsInserted);
                break;
            case CODE_PHONE_ACTIVITY:
                rowsInserted = database.insert("phone_activity", null, values);
                rowsInsertedId = Uri.parse(PATH_PHONE_ACTIVITY + "/" + rowsInserted);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        } // end switch

        // Notify only when the insert produced a row; -1 is what insert returns on failure.
        if(rowsInserted != -1) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsInsertedId;

    } // end method insert

    @Override
    public boolean onCreate() {
        // The authority comes from a string resource, so it must equal the provider's declared
        // authority for the URIs and matcher built below to resolve.
        authority = getContext().getString(R.string.providerAuthority);

        URI_FEEDBACK = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_FEEDBACK);
        URI_EVENTS = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_EVENTS);
        URI_WEATHER = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_WEATHER);
        URI_INCIDENT = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_INCIDENT);
        URI_PHONE_ACTIVITY = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_PHONE_ACTIVITY);
        URI_COUNTRIES = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_COUNTRIES);

        uriMatcher = buildUriMatcher();
        // The native SQLCipher libraries must be loaded before the helper opens any database.
        SQLiteDatabase.loadLibs(getContext());
        databaseHelper = DatabaseHelper.getInstance(getContext());

        return false;

    } // end method onCreate

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        SQLiteDatabase database;

        database = databaseHelper.openWritableDatabase();
        Cursor cursor = null;
        switch(uriMatcher.match(uri)){
            case CODE_FEEDBACK:
                // Each checked case validates the projection first, so an unknown column throws
                // before any SQL runs.
                this.checkProjection(projection, FeedbackTable.allColumns);
                sqLiteQueryBuilder.setTables("feedback");
                cursor = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_WEATHER:
                this.checkProjection(projection, WeatherTable.allColumns);
                sqLiteQueryBuilder.setTables("weather");
                cursor = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_EVENTS:
                this.checkProjection(projection, EventTable.allColumns);
                sqLiteQueryBuilder.setTables("events");
                cursor = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_COUNTRIES:
                sqLiteQueryBuilder.setTables("countries");
                // Countries skips projection checking; a null projection is replaced by every
                // CountryTable column instead of being left null.
                if(projection == null) projection = CountryTable.allColumns;
                cursor = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_INCIDENT:
                this.checkProjection(projection, IncidentsTable.columns);
                sqLiteQueryBuilder.setTables("incidents");
                cursor = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_PHONE_ACTIVITY:
                this.checkProjection(projection, PhoneActivityTable.columns);
                sqLiteQueryBuilder.setTables("phone_activity");
                cursor = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        } // end switch

        // Registers the request URI so that a later notifyChange on it, from insert, update or
        // delete here, tells the cursor its data changed.
        if(cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;

    } // end method query

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database;
        int rowsUpdated = -1;

        database = databaseHelper.openWritableDatabase();
        switch(uriMatcher.match(uri)){
            case CODE_FEEDBACK:
                rowsUpdated = database.update("feedback", values, selection, selectionArgs);
                break;
            case CODE_WEATHER:
                rowsUpdated = database.update("weather", values, selection, selectionArgs);
                break;
            case CODE_EVENTS:
                rowsUpdated = database.update("events", values, selection, selectionArgs);
                break;
            case CODE_COUNTRIES:
                rowsUpdated = database.update("countries", values, selection, selectionArgs);
                break;
            case CODE_INCIDENT:
                rowsUpdated = database.update("incidents", values, selection, selectionArgs);
                break;
            case CODE_PHONE_ACTIVITY:
                rowsUpdated = database.update("phone_activity", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        } // end switch

        // Unlike delete, observers hear about an update only if at least one row changed;
        // rowsUpdated starts at -1, but every matched case overwrites it.
        if(rowsUpdated > 0){
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;

    } // end method update

} // end class ContentProviderVulcan
