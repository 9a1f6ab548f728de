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
 * Provider which avails of a SQLite DB to pass badges data between
 */
public class ProviderBadges extends ContentProvider {

    private static final String PATH_BADGES = "badges";

    /**
     * Codes for the six patterns; the '#' patterns carry a number as the last segment, which the
     * methods read with getLastPathSegment.
     */
    private static final int CODE_BADGES_NEW = 1;
    private static final int CODE_BADGES_ID = 2;
    private static final int CODE_BADGES_JOURNEY_ID = 3;
    private static final int CODE_BADGES_ACHIEVED_ID = 4;
    private static final int CODE_BADGES_ACHIEVED = 5;
    private static final int CODE_BADGES_ALL = 6;

    private static String authority = null;
    /**
     * Null until onCreate runs. URI_BADGES_ID and URI_BADGES_JOURNEY_ID lack the numeric segment,
     * so callers append it (e.g. .../journey_id/3) before use.
     */
    public static Uri URI_BADGES_NEW = null;
    public static Uri URI_BADGES_ID = null;
    public static Uri URI_BADGES_JOURNEY_ID = null;
    public static Uri URI_BADGES_ACHIEVED = null;
    public static Uri URI_BADGES_ALL = null;

    private UriMatcher uriMatcher;
    private DatabaseHelper databaseHelper;

    /**
     * Builds & returns uri matcher to match Uris with codes
     */
    private UriMatcher buildUriMatcher(){
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // '#' matches a run of digits only, so .../id/abc is not matched and leads to
        // IllegalArgumentException. The achieved and achieved/# patterns are distinct: one takes a
        // number and one does not.
        uriMatcher.addURI(authority, PATH_BADGES + "/new", CODE_BADGES_NEW);
        uriMatcher.addURI(authority, PATH_BADGES + "/id/#", CODE_BADGES_ID);
        uriMatcher.addURI(authority, PATH_BADGES + "/journey_id/#", CODE_BADGES_JOURNEY_ID);
        uriMatcher.addURI(authority, PATH_BADGES + "/achieved/#", CODE_BADGES_ACHIEVED_ID);
        uriMatcher.addURI(authority, PATH_BADGES + "/achieved", CODE_BADGES_ACHIEVED);
        uriMatcher.addURI(authority, PATH_BADGES + "/all", CODE_BADGES_ALL);

        return uriMatcher;

    } // end method buildUriMatcher

    /**
     * Deleting badges is not supported; always returns 0
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Gets the type of the uri
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts a new row to table "badges"
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.openWritableDatabase();
        long rowsInsertedId = -1;
        Uri rowsInsertedUri = null;

        // Only badges/new inserts; the other recognised URIs leave the id at -1, so nothing is
        // notified and null is returned.
        switch(uriMatcher.match(uri)){
            case CODE_BADGES_NEW:
                rowsInsertedId = sqLiteDatabase.insert("badges", null, values);
                if(rowsInsertedId != -1){
                    rowsInsertedUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_BADGES + "/" + rowsInsertedId);
                }
                break;

            case CODE_BADGES_ID:
            case CODE_BADGES_JOURNEY_ID:
            case CODE_BADGES_ACHIEVED_ID:
            case CODE_BADGES_ACHIEVED:
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);

        } // end switch

        if(rowsInsertedId != -1){
            getContext().getContentResolver().notifyChange(URI_BADGES_ALL, null);
            getContext().getContentResolver().notifyChange(URI_BADGES_ACHIEVED, null);
            // The journey URI is built from the inserted badge_journey value, so 3 gives
            // .../journey_id/3, the same URI a journey query registers; without that key the
            // segment becomes the text null.
            getContext().getContentResolver().notifyChange(Uri.parse(URI_BADGES_JOURNEY_ID + "/" + values.getAsString("badge_journey")), null);

        } // end if

        return rowsInsertedUri;

    } // end method insert

    /**
     * Loads context, creates uriMatcher and creates & loads sqlite DB
     */
    @Override
    public boolean onCreate() {
        authority = getContext().getString(R.string.badge_authority);

        URI_BADGES_NEW = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_BADGES + "/new");
        URI_BADGES_ID = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_BADGES + "/id");
        URI_BADGES_JOURNEY_ID = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_BADGES + "/journey_id");
        URI_BADGES_ACHIEVED = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_BADGES + "/achieved");
        URI_BADGES_ALL = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + PATH_BADGES + "/all");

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

        // Every case reads the badges table, so the table is set once before matching.
        sqLiteQueryBuilder.setTables("badges");

        // The caller's projection, selectionArgs and sortOrder are not used; each case fixes its
        // own columns and passes null selectionArgs, so any selection must carry its values
        // inline.
        switch(uriMatcher.match(uri)){
            case CODE_BADGES_NEW:
                break;

            case CODE_BADGES_ID:
                break;

            case CODE_BADGES_JOURNEY_ID:
                // Rows for one journey: .../journey_id/3 selects badge_journey = 3, grouped by
                // badge_id so each badge appears once.
                cursor = sqLiteQueryBuilder.query(sqLiteDatabase, BadgeTable.allColumns, "badge_journey = " + uri.getLastPathSegment(), null, "badge_id", null, null);
                break;

            case CODE_BADGES_ACHIEVED_ID:
                // Returns the badge_id of one badge if it is present, so an empty cursor means no
                // row has that id.
                cursor = sqLiteQueryBuilder.query(sqLiteDatabase, new String[]{"badge_id"}, "badge_id = " + uri.getLastPathSegment(), null, "badge_id", null, null);
                break;

            case CODE_BADGES_ACHIEVED:
                // Grouping and ordering by badge_id gives each badge once in ascending id order,
                // filtered by the caller's selection.
                cursor = sqLiteQueryBuilder.query(sqLiteDatabase, new String[]{"badge_id"}, selection, null, "badge_id", null, "badge_id");
                break;

            case CODE_BADGES_ALL:
                cursor = sqLiteQueryBuilder.query(sqLiteDatabase, BadgeTable.allColumns, selection, null, "badge_id", null, "badge_id");
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);

        } // end switch

        // For new and id the cursor stays null, so nothing is registered and null is returned.
        if(cursor != null){
            cursor.setNotificationUri(getContext().getContentResolver(), uri);

        } // end if

        return cursor;

    } // end method query

    /**
     * Updates records in table "badges".
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.openWritableDatabase();
        int rowsUpdated = 0;

        switch(uriMatcher.match(uri)){
            case CODE_BADGES_NEW:
                break;

            case CODE_BADGES_ID:
                // Updates the single badge named by the numeric segment; the caller's selection
                // and selectionArgs are not used.
                rowsUpdated = sqLiteDatabase.update("badges", values, "badge_id = " + uri.getLastPathSegment(), null);
                break;

            case CODE_BADGES_JOURNEY_ID:
            case CODE_BADGES_ACHIEVED_ID:
            case CODE_BADGES_ACHIEVED:
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);

        } // end switch

        // Observers of the exact id URI are notified, and only when a row changed.
        if(rowsUpdated > 0){
            getContext().getContentResolver().notifyChange(uri, null);

        } // end if

        return rowsUpdated;

    } // end method update

} // end class ProviderBadges
