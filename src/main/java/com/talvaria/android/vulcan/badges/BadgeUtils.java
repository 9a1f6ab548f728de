package com.talvaria.android.vulcan.badges;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.talvaria.android.vulcan.sqlite.ProviderBadges;

/**
 * Utility Class used for Performing Common Operations for Badges
 */
public class BadgeUtils {

    /**
     * Queries How Many Achieved Badges Are Assigned to a Journey
     */
    public static int countBadgesForJourney(Context context, long journeyId) {
        // Counts the rows returned for URI_BADGES_JOURNEY_ID + "/" + journeyId. The cursor is
        // closed even if getCount throws.
        int journeyBadges = 0;
        String badgesForJourneyUriString = ProviderBadges.URI_BADGES_JOURNEY_ID + "/" + journeyId;
        Cursor badgesForJourneyCursor = context.getContentResolver().query(Uri.parse(badgesForJourneyUriString), null, null, null, null);
        try {
            journeyBadges = badgesForJourneyCursor.getCount();
        } finally {
            badgesForJourneyCursor.close();
        }
        return journeyBadges;
    }
    /**
     * Returns a Cursor object from the content provider for all badges achieved by the user
     */
    public static Cursor queryAllBadges(Context context) {
        // Parsing the string again yields an equivalent Uri on each call. The caller must close
        // the returned cursor.
        return context.getContentResolver().query(Uri.parse(ProviderBadges.URI_BADGES_ALL.toString()), null, null, null, null);
    }

    /**
     * Will execute an async service to create and transmit a badge
     */
    public static void sendBadge(Context context, int badgeId, long journeyId, boolean synced, int autoShared) {
        // The service does the insert and the upload off the caller's thread. These extra keys
        // must match the ones read in processIntent.
        Intent i = new Intent(context, ServiceCreateAndSendBadge.class);
        i.putExtra(ServiceCreateAndSendBadge.KEY_BADGE_ID, badgeId);
        i.putExtra(ServiceCreateAndSendBadge.KEY_JOURNEY_ID, journeyId);
        i.putExtra(ServiceCreateAndSendBadge.KEY_SYNCED, synced);
        i.putExtra(ServiceCreateAndSendBadge.KEY_AUTOSHARED, autoShared);
        context.startService(i);
    }

    /**
     * Will Query The Database to Check if a Badge is Stored or Not
     *
     * @param badgeId The Int Value Of The Badge ID to Check
     */
    public static boolean isBadgeStored(Context context, int badgeId) {
        boolean stored = false;
        // Create uri to Query Database About Provided Badge ID
        String uriStoredBadgeString = ProviderBadges.URI_BADGES_ACHIEVED + "/" + badgeId;
        // Any row under URI_BADGES_ACHIEVED + "/" + badgeId counts as stored.
        Cursor storedCursor = context.getContentResolver().query(Uri.parse(uriStoredBadgeString), null, null, null, null);
        try {
            if (storedCursor.getCount() > 0) {
                stored = true;
            }
        } finally {
            storedCursor.close();
        }
        return stored;
    }

    /**
     * Will Count The Number of Stored Badges in the Internal Database by Counting Cursor Entries
     */
    public static int countBadges(Context context) {
        int countedBadges = 0;
        // Query Database for All Stored Badges
        Cursor countCursor = context.getContentResolver().query(Uri.parse(ProviderBadges.URI_BADGES_ALL.toString()), null, null, null, null);
        try {
            countedBadges = countCursor.getCount();
        } finally {
            countCursor.close();
        }
        return countedBadges;

    }

    /**
     * Will Update A Badge Entry In the Content Provider with AutoShared and Shared Flags
     *
     * @param badgeId The Badge Id to Mark as Shared
     * @return boolean indicating whether or not the database was updated
     */
    public static boolean markBadgeShared(Context context, int badgeId) {
        boolean result = false;
        // Create Content Values to Mark Badge as shared
        ContentValues badgeCv = new ContentValues();
        // Both flags are set, so the badge also drops out of getUnsharedBadgeIds.
        badgeCv.put("badge_autoshared", 1);
        badgeCv.put("badge_shared", 1);
        String updateUriString = ProviderBadges.URI_BADGES_ID + "/" + badgeId;
        Uri updateUri = Uri.parse(updateUriString);
        int affectedRows = context.getContentResolver().update(updateUri, badgeCv, null, null);
        // Returns true when at least one row changed and false when no row has that id.
        if (affectedRows >= 1) {
            result = true;
        }
        return result;
    }

    /**
     * Returns the IDs of Achieved Badges Assigned to a Journey
     */
    public static int[] getBadgeIdsForJourney(Context context, long journeyId) {
        String badgesForJourneyUriString = ProviderBadges.URI_BADGES_JOURNEY_ID + "/" + journeyId;
        Cursor badgesForJourneyCursor = context.getContentResolver().query(Uri.parse(badgesForJourneyUriString), null, null, null, null);
        // The array is sized from getCount before moving, so each cursor position maps to index
        // 0..count-1. An empty cursor gives an empty array.
        int[] badgeIds = new int[badgesForJourneyCursor.getCount()];
        try {
            //Ensure database cursor is valid and contains at least one position
            if (badgesForJourneyCursor.moveToFirst()) {
                while (!badgesForJourneyCursor.isAfterLast()) {
                    int badgeId = badgesForJourneyCursor.getInt(badgesForJourneyCursor.getColumnIndex("badge_id"));
                    // The position is zero-based and stays below the count, so the index is always
                    // in range.
                    badgeIds[badgesForJourneyCursor.getPosition()] = badgeId;
                    badgesForJourneyCursor.moveToNext();
                }
            }
        } finally {
            badgesForJourneyCursor.close();
        }
        return badgeIds;
    }

    /**
     * Returns the Sum of Achieved Badge Levels as a Percentage of the Sum of Max Levels
     */
    public static int getBadgeProgressPercent(Context context) {
        // Sum of levels over sum of max levels. For example, levels 3 and 2 with max levels 5 and
        // 5 give 5/10 = 50, and 1 of 3 gives 33.
        int percentage = 0;
        int totalOfAchievedBadges = 0;
        int totalOfMaxBadges = 0;
        Cursor badgesCursor = queryAllBadges(context);
        try {
            if (badgesCursor.moveToFirst()) {
                while(!badgesCursor.isAfterLast()) {
                    int max = badgesCursor.getInt(badgesCursor.getColumnIndex("badge_maxlevel"));
                    int achieved = badgesCursor.getInt(badgesCursor.getColumnIndex("badge_level"));
                    totalOfMaxBadges = totalOfMaxBadges + max;
                    totalOfAchievedBadges = totalOfAchievedBadges + achieved;
                    badgesCursor.moveToNext();
                }
            }
        } finally {
            badgesCursor.close();
        }
        // A zero total max or a zero total achieved returns 0, which also avoids dividing by zero.
        if (totalOfMaxBadges > 0 && totalOfAchievedBadges > 0 ) {
            float result = (float) totalOfAchievedBadges / (float) totalOfMaxBadges;
            // Math.round of a double returns a long, so it is cast back to int. For example,
            // 0.333f * 100.0 rounds to 33.
            percentage = (int) Math.round(result * 100.0);
        }
        return percentage;
    }

    /**
     * Generates an Array of Integers for Unshared Badges
     */
    public static int[] getUnsharedBadgeIds(Context context) {
        // Selects only achieved badges whose badge_autoshared is 0.
        Cursor badgesForJourneyCursor = context.getContentResolver().query(ProviderBadges.URI_BADGES_ACHIEVED, null, "badge_autoshared = 0" , null, null);
        // Sized before iterating so that the cursor position indexes the array directly.
        int[] badgeIds = new int[badgesForJourneyCursor.getCount()];
        try {
            //Ensure database cursor is valid and contains at least one position
            if (badgesForJourneyCursor.moveToFirst()) {
                while (!badgesForJourneyCursor.isAfterLast()) {
                    int badgeId = badgesForJourneyCursor.getInt(badgesForJourneyCursor.getColumnIndex("badge_id"));
                    badgeIds[badgesForJourneyCursor.getPosition()] = badgeId;
                    badgesForJourneyCursor.moveToNext();
                }
            }
        } finally {
            badgesForJourneyCursor.close();
        }
        return badgeIds;
    }

    /**
     * Sets all achieved badges as shared in the database for AutoShared Badge Notification
     */
    public static void markAllAutoshared(Context context) {
        ContentValues sharedValues = new ContentValues();
        sharedValues.put("badge_autoshared", 1);
        // No selection is given, so every achieved row is updated.
        context.getContentResolver().update(ProviderBadges.URI_BADGES_ACHIEVED, sharedValues, null, null);
    }

}
