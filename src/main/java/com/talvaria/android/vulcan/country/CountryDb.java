/*
 * Looks up and adds rows in the countries table through ContentProviderVulcan. Both lookups run
 * the same query for the single column country_id. One filters by the country code held in
 * SettingsStore and the other by a name the caller passes. Each takes only the first matching row
 * and returns 0 when there is no match or no cursor. The insert writes all four columns straight
 * from its arguments.
 */
package com.talvaria.android.vulcan.country;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ContentProviderVulcan;

public class CountryDb {

    /**
     * These ids, codes and names only line up with the lookups if the table rows were inserted
     * with the same values.
     */
    public static final int COUNTRY_ID_GREAT_BRITAIN = 1;
    public static final int COUNTRY_ID_AUSTRALIA = 2;
    public static final int COUNTRY_ID_SOUTH_AFRICA = 3;
    public static final int COUNTRY_ID_NEW_ZEALAND = 4;

    public static final String COUNTRY_CODE_GB = "GB";
    public static final String COUNTRY_CODE_AUS = "AUS";
    public static final String COUNTRY_CODE_ZA = "ZA";
    public static final String COUNTRY_CODE_NZ = "NZ";

    public static final String COUNTRY_NAME_GREAT_BRITAIN = "Great Britain";
    public static final String COUNTRY_NAME_AUSTRALIA = "Australia";
    public static final String COUNTRY_NAME_SOUTH_AFRICA = "South Africa";
    public static final String COUNTRY_NAME_NEW_ZEALAND = "New Zealand";

    public static int getCountryIdByCode(Context c) {

        int id = 0;

        // Get the country code
        String countryCode = SettingsStore.getCountryCode(c);

        String[] projection = new String[]{
                "country_id"
        };

        String where = "country_code = ?";
        // String.valueOf turns a null code into the text "null", so a missing setting searches for
        // that literal rather than matching SQL NULL.
        String[] whereArgs = new String[]{
                String.valueOf(countryCode)
        };

        Cursor cursor = c.getContentResolver().query(ContentProviderVulcan.URI_COUNTRIES, projection, where, whereArgs, null);

        // The finally block closes the cursor even if reading the row throws.
        try {
            if (cursor != null) {
                // No sort order is passed, so if several rows match, which one comes first is up
                // to the provider.
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return id;
    }

    /**
     * Matching is on the exact name text, so the caller must pass the name as stored, for example
     * "Great Britain".
     */
    public static int getCountryIdByName(Context c, String countryName) {

        int id = 0;

        String[] projection = new String[]{
                "country_id"
        };

        String where = "country_name = ?";
        String[] whereArgs = new String[]{
                String.valueOf(countryName)
        };

        Cursor cursor = c.getContentResolver().query(ContentProviderVulcan.URI_COUNTRIES, projection, where, whereArgs, null);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return id;
    }

    /**
     * The id is written as given, so the caller picks each row's country_id.
     */
    public static void insertCountry(Context context, int id, String code, String name, String url) {
        ContentValues values = new ContentValues();
        values.put("country_id", id);
        values.put("country_code", code);
        values.put("country_name", name);
        values.put("country_url", url);

        context.getContentResolver().insert(ContentProviderVulcan.URI_COUNTRIES, values);
    }
}
