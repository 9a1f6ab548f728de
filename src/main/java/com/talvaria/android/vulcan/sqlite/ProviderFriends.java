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
 * Provider which avails of a SQLite DB to pass friend data between
 */
public class ProviderFriends extends ContentProvider {

    private static final String PATH_FRIENDS = "friends";

    /**
     * Codes for the four patterns; only id carries a numeric segment.
     */
    private static final int CODE_FRIENDS_NEW = 1;
    private static final int CODE_FRIENDS_ID = 2;
    private static final int CODE_FRIENDS_ALL = 3;
    private static final int CODE_FRIENDS_DELETE = 4;

    private static String authority = null;
    public static Uri URI_FRIENDS_NEW = null;
    /**
     * URI_FRIENDS_ID has no number; callers append the friend id before use.
     */
    public static Uri URI_FRIENDS_ID = null;
    public static Uri URI_FRIENDS_ALL = null;
    public static Uri URI_FRIENDS_DELETE = null;

    private UriMatcher uriMatcher;
    private DatabaseHelper databaseHelper;

    /**
     * Builds & returns uri matcher to match Uris with codes
     */
    private UriMatcher buildUriMatcher(){
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(authority, PATH_FRIENDS + "/new", CODE_FRIENDS_NEW);
        // '#' accepts digits only, so a non-numeric id segment does not match and throws.
        uriMatcher.addURI(authority, PATH_FRIENDS + "/id/#", CODE_FRIENDS_ID);
        uriMatcher.addURI(authority, PATH_FRIENDS + "/all", CODE_FRIENDS_ALL);
        uriMatcher.addURI(authority, PATH_FRIENDS + "/delete", CODE_FRIENDS_DELETE);

        return uriMatcher;

    } // end method buildUriMatcher

    /**
     * Deletes all rows from table "friends"
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int deletedRows = 0;
        SQLiteDatabase sqLiteDatabase = databaseHelper.openWritableDatabase();

        switch(uriMatcher.match(uri)){
            case CODE_FRIENDS_DELETE:
                // The caller's selection and arguments are ignored; the whole table is emptied.
                deletedRows = sqLiteDatabase.delete("friends", null, null);
                break;

            case CODE_FRIENDS_NEW:
            case CODE_FRIENDS_ID:
            case CODE_FRIENDS_ALL:
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);

        } // end switch

        // Notifies the lists' "all" URI for every matched URI, including "new", "id" and "all",
        // which delete nothing. It also notifies when the table was already empty.
        getContext().getContentResolver().notifyChange(URI_FRIENDS_ALL, null);
        return deletedRows;

    } // end method delete

    /**
     * Gets the type of the uri
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts a new row to table "friends"
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.openWritableDatabase();
        long rowsInsertedId = -1;
        Uri rowsInsertedUri = null;

        switch(uriMatcher.match(uri)){
            case CODE_FRIENDS_NEW:
                rowsInsertedId = sqLiteDatabase.insert("friends", null, values);
                // The result is a path with no scheme or authority, e.g. friends/7, with -1 as the
                // id if the insert failed.
                rowsInsertedUri = Uri.parse(PATH_FRIENDS + "/" + rowsInsertedId);
                break;

            // These paths insert nothing, leaving the id at -1 and the result null.
            case CODE_FRIENDS_ID:
            case CODE_FRIENDS_ALL:
            case CODE_FRIENDS_DELETE:
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);

        } // end switch

        // notifyChange to trigger registered observers
        if(rowsInsertedId != -1){
            getContext().getContentResolver().notifyChange(URI_FRIENDS_ALL, null);

        } // end if

        return rowsInsertedUri;

    } // end method insert

    /**
     * Loads context, creates uriMatcher and creates & loads sqlite DB
     */
    @Override
    public boolean onCreate() {
        authority = getContext().getString(R.string.friends_authority);

        URI_FRIENDS_NEW = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_FRIENDS + "/new");
        URI_FRIENDS_ID = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_FRIENDS + "/id");
        URI_FRIENDS_ALL = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_FRIENDS + "/all");
        URI_FRIENDS_DELETE = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_FRIENDS + "/delete");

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

        // All reads use the friends table, so it is set once before matching.
        sqLiteQueryBuilder.setTables("friends");

        switch(uriMatcher.match(uri)){
            case CODE_FRIENDS_NEW:
                break;

            case CODE_FRIENDS_ID:
                // Selects the friend whose friend_id equals the numeric segment, grouped by
                // friend_id so duplicates collapse to one row.
                cursor = sqLiteQueryBuilder.query(sqLiteDatabase, FriendsTable.columns, "friend_id = " + uri.getLastPathSegment(), null, "friend_id", null, null);
                break;

            case CODE_FRIENDS_ALL:
                // Honours the caller's selection and sortOrder, but passes null selectionArgs and
                // ignores the projection, returning all FriendsTable columns.
                cursor = sqLiteQueryBuilder.query(sqLiteDatabase, FriendsTable.columns, selection, null, null, null, sortOrder);
                break;

            case CODE_FRIENDS_DELETE:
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
     * Updates records in table "friends".
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.openWritableDatabase();
        int rowsUpdated = 0;

        switch(uriMatcher.match(uri)){
            case CODE_FRIENDS_ID:
                // Changes the row with that friend_id; the caller's selection and selectionArgs
                // are not used.
                rowsUpdated = sqLiteDatabase.update("friends", values, "friend_id = " + uri.getLastPathSegment(), null);
                break;

            case CODE_FRIENDS_NEW:
            case CODE_FRIENDS_ALL:
            case CODE_FRIENDS_DELETE:
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);

        } // end switch

        // notifyChange to trigger registered observers
        if(rowsUpdated > 0){
            getContext().getContentResolver().notifyChange(uri, null);

        } // end if
        return rowsUpdated;

    } // end method update

} // end class ProviderFriends
