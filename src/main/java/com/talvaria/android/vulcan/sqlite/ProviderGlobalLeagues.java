/*
 * Holds the global leagues table and exposes it through three fixed URIs under the global
 * authority: new for inserts, all for a ranked listing, and delete. onCreate must run before any
 * data call to set the authority, public URIs, matcher and DatabaseHelper. Any recognised URI
 * passed to delete empties the table, and both inserts and deletes notify the all URI so listing
 * cursors reload. Updates are not supported and return 0.
 */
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
 *
 * Provider which avails of a SQLite DB to pass global leagues data between
 */
public class ProviderGlobalLeagues extends ContentProvider {

    private static final String PATH_GLOBAL_LEAGUES = "globalLeagues";

    /**
     * Codes for the three paths; the values are only compared, so the gap at 2 has no effect.
     */
    private static final int CODE_GLOBAL_LEAGUES_NEW = 1;
    private static final int CODE_GLOBAL_LEAGUES_ALL = 3;
    private static final int CODE_GLOBAL_LEAGUES_DELETE = 4;

    private static String authority = null;
    /**
     * Null until onCreate runs.
     */
    public static Uri URI_GLOBAL_LEAGUES_NEW = null;
    public static Uri URI_GLOBAL_LEAGUES_ALL = null;
    public static Uri URI_GLOBAL_LEAGUES_DELETE = null;

    private UriMatcher uriMatcher;
    private DatabaseHelper databaseHelper;

    /**
     * Builds & returns uri matcher to match Uris with codes
     */
    private UriMatcher buildUriMatcher(){
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(authority, PATH_GLOBAL_LEAGUES + "/new", CODE_GLOBAL_LEAGUES_NEW);
        uriMatcher.addURI(authority, PATH_GLOBAL_LEAGUES + "/all", CODE_GLOBAL_LEAGUES_ALL);
        uriMatcher.addURI(authority, PATH_GLOBAL_LEAGUES + "/delete", CODE_GLOBAL_LEAGUES_DELETE);

        return uriMatcher;

    } // end method buildUriMatcher

    /**
     * Deletes all rows from table "global_leagues"
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase sqLiteDatabase = databaseHelper.openWritableDatabase();

        // new, all and delete each clear the table the same way; the caller's selection is
        // ignored.
        switch(uriMatcher.match(uri)){
            case CODE_GLOBAL_LEAGUES_NEW:
            case CODE_GLOBAL_LEAGUES_ALL:
            case CODE_GLOBAL_LEAGUES_DELETE:
                int deletedRows = sqLiteDatabase.delete("global_leagues", null, null);
                // Notified even when the table was already empty.
                getContext().getContentResolver().notifyChange(URI_GLOBAL_LEAGUES_ALL, null);
                return deletedRows;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);

        } // end switch

    } // end method delete

    /**
     * Gets the type of the uri
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts a new row to table "global_leagues"
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.openWritableDatabase();
        long rowsInsertedId = -1;
        Uri rowsInsertedUri = null;

        switch(uriMatcher.match(uri)){
            case CODE_GLOBAL_LEAGUES_NEW:
                rowsInsertedId = sqLiteDatabase.insert("global_leagues", null, values);
                // Produces a relative path like globalLeagues/3, with -1 as the id when the insert
                // fails.
                rowsInsertedUri = Uri.parse(PATH_GLOBAL_LEAGUES + "/" + rowsInsertedId);
                break;

            case CODE_GLOBAL_LEAGUES_ALL:
            case CODE_GLOBAL_LEAGUES_DELETE:
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        } // end switch

        // notifyChange to trigger registered observers
        if(rowsInsertedId != -1){
            getContext().getContentResolver().notifyChange(URI_GLOBAL_LEAGUES_ALL, null);

        } // end if

        return rowsInsertedUri;

    } // end method insert

    /**
     * Loads context, creates uriMatcher and creates & loads sqlite DB
     */
    @Override
    public boolean onCreate() {

        authority = getContext().getString(R.string.global_authority);

        URI_GLOBAL_LEAGUES_NEW = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_GLOBAL_LEAGUES + "/new");
        URI_GLOBAL_LEAGUES_ALL = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_GLOBAL_LEAGUES + "/all");
        URI_GLOBAL_LEAGUES_DELETE = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_GLOBAL_LEAGUES + "/delete");

        uriMatcher = buildUriMatcher();

        SQLiteDatabase.loadLibs(getContext());
        databaseHelper = DatabaseHelper.getInstance(getContext());

        return false;

    } // end method onCreate

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        SQLiteDatabase sqLiteDatabase = databaseHelper.openWritableDatabase();

        sqLiteQueryBuilder.setTables("global_leagues");

        switch(uriMatcher.match(uri)){
            case CODE_GLOBAL_LEAGUES_NEW:
                break;

            case CODE_GLOBAL_LEAGUES_ALL:
                // Ordered ascending by global_league_friend_ranking; the caller's selection is
                // applied without selectionArgs, and projection and sortOrder are ignored.
                cursor = sqLiteQueryBuilder.query(sqLiteDatabase, GlobalLeaguesTable.columns, selection, null, null, null, "global_league_friend_ranking");
                break;

            case CODE_GLOBAL_LEAGUES_DELETE:
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);

        } // end switch

        if(cursor != null){
            cursor.setNotificationUri(getContext().getContentResolver(), uri);

        } // end if
        return cursor;

    } // end method query

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is updated; 0 is returned for every URI and no observer is notified.
        return 0;
    }

} // end class ProviderGlobalLeagues
