/*
 * Static helpers that query and modify journey, pulse and feedback rows through content providers.
 * Several helpers work on journeys whose journey_status is 5, counting them, summing their
 * distance, finding the one where the cumulative distance passes the configured threshold, or
 * queueing reverse geocoding for missing start and end data. Others set a journey's status, delete
 * a journey with its pulses, count pulses per transmission and join feedback text.
 */
package com.talvaria.android.vulcan.journeys;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ResultReceiver;

import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ContentProviderVulcan;
import com.talvaria.android.vulcan.sqlite.FeedbackTable;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.ProviderPulses;
import com.talvaria.android.wunelliutilities.StreamUtils;

import java.util.Locale;

public class JourneyStore {

    /**
     * Returns the number of journeys with status 5, querying only their _id column.
     */
    public static int countPendingJourneys(Context context) {
        Cursor cursor = context.getContentResolver().query(
                ProviderJourneys.JOURNEY_URI,
                new String[]{"_id"},
                "journey_status = 5",
                null,
                "journey_id ASC");
        int journeyCount = 0;
        if (cursor != null){
            journeyCount = cursor.getCount();
        }
        cursor.close();

        return journeyCount;
    }

    public static void setJourneyStatus(Context context, int status, long journeyId){
        // Only statuses 2, 3 and 4 are written; any other value, such as 5, is silently ignored.
        if (status == 2 || status == 3 || status == 4) {
            ContentValues values = new ContentValues();
            values.put("journey_status", status);
            context.getContentResolver().update(Uri.parse(ProviderJourneys.GET_URI + "/" + journeyId), values, null, null);
        }
    }

    public static void deleteJourneyData(Context context, long journeyId){
        // Nothing is deleted for a null context or the id -1; otherwise the journey row goes
        // first, then its pulses.
        if (context != null && journeyId != -1){
            context.getContentResolver().delete(Uri.parse(ProviderJourneys.GET_URI + "/" + journeyId), null, null);
            context.getContentResolver().delete(Uri.parse(ProviderPulses.PULSES_URI + "/" + journeyId), null, null);
        }
    }

    /**
     * Queues a reverse geocode request for every status-5 journey that lacks a start or end
     * locality or point, passing a flag saying which of the four fields to fill.
     */
    public static void reverseGeocodeIncomplete(Context context, ResultReceiver resultReceiver){
        String[] projection = {
                "_id",
                "start_point",
                "start_locality",
                "end_point",
                "end_locality",
                "journey_id",
                "journey_status"
        };
        String selection = "journey_status = 5";

        Cursor journeyCursor = context.getContentResolver().query(ProviderJourneys.JOURNEY_URI, projection, selection, null, null);
        try{
            if (journeyCursor.moveToFirst()){
                while(!journeyCursor.isAfterLast()){
                    long journeyId = journeyCursor.getLong(journeyCursor.getColumnIndex("journey_id"));
                    String startLocality = journeyCursor.getString(journeyCursor.getColumnIndex("start_locality"));
                    String endLocality = journeyCursor.getString(journeyCursor.getColumnIndex("end_locality"));
                    String startPoint = journeyCursor.getString(journeyCursor.getColumnIndex("start_point"));
                    String endPoint = journeyCursor.getString(journeyCursor.getColumnIndex("end_point"));

                    // Bit flags: 1 start locality, 2 start point, 4 end locality, 8 end point
                    int geocodeFlag = 0;
                    // A point counts as missing when blank or the literal "??". Example: a blank
                    // start locality and an end point of "??" give 1 | 8 = 9.
                    if (StreamUtils.isBlank(startLocality)){
                        geocodeFlag = 1;
                    }
                    if (StreamUtils.isBlank(startPoint) || startPoint.equals("??")){
                        geocodeFlag = geocodeFlag | 2;
                    }
                    if (StreamUtils.isBlank(endLocality)){
                        geocodeFlag = geocodeFlag | 4;
                    }
                    if (StreamUtils.isBlank(endPoint) || endPoint.equals("??")){
                        geocodeFlag = geocodeFlag | 8;
                    }

                    // Journeys with all four fields present are skipped.
                    if (geocodeFlag != 0){
                        ServiceReverseGeocode.enqueue(context, resultReceiver, Locale.getDefault(), journeyId, geocodeFlag);
                    }
                    journeyCursor.moveToNext();
                }
            }
        }finally {
            journeyCursor.close();
        }

    }

    /**
     * Reads the first column of the first row at the autostop URI for the journey and compares it
     * with distance; with no row the value is 0, so any positive distance returns true. Example:
     * 320.5 against 500 returns true.
     */
    public static boolean isPulseDistanceBelow(Context context, long journeyID, int distance){
        Cursor autoStopCursor = context.getContentResolver().query(Uri.parse(ProviderPulses.AUTOSTOP_URI + "/" + journeyID), null, null, null, null);
        try{
            double startDist = 0;
            if (autoStopCursor.moveToFirst()){
                startDist = autoStopCursor.getDouble(0);
            }
            return startDist < distance;
        }finally {
            autoStopCursor.close();
        }
    }

    /**
     * Sums journey_distance over status-5 journeys with an SQL SUM in the projection; the result
     * is 0 when the cursor has no row.
     */
    public static double totalDistance(Context context){
        final String distanceFunctName = "SUM";
        String[] projection = {distanceFunctName + "(journey_distance)"};
        String selection = "journey_status = 5";
        Cursor distCursor = context.getContentResolver().query(ProviderJourneys.JOURNEY_URI, projection, selection, null, "journey_id ASC");

        double totalDistance = 0;
        if (distCursor != null && distCursor.moveToFirst()){
            totalDistance = distCursor.getDouble(0);
        }
        distCursor.close();
        return totalDistance;
    }

    /**
     * Counts the pulse rows the payload URI returns for one journey and transmission.
     */
    public static int countPulses(Context context, long journeyID, int transmissionID){
        Cursor cursor = context.getContentResolver().query(Uri.parse(ProviderPulses.PAYLOAD_URI + "/" + journeyID + "/" +transmissionID),
                null, null, null, null);
        int pulseCount = 0;
        try{
            if (cursor != null){
                pulseCount = cursor.getCount();
            }
        }finally {
            cursor.close();
        }
        return pulseCount;
    }

    /**
     * Joins the feedback_text of every feedback row for the journey, turning each backslash-n pair
     * into a real newline and separating entries with a blank line. Example: a row holding a,
     * backslash, n, b followed by a row holding c gives "a", newline, "b", two newlines, "c"; no
     * rows give an empty string.
     */
    public static String getFeedbackText(Context context, long journeyID){
        Cursor feedbackCursor = context.getContentResolver().query(ContentProviderVulcan.URI_FEEDBACK, FeedbackTable.allColumns, "journey_id=" +journeyID, null, null);
        String feedbackString = "";
        try {
            if (feedbackCursor.moveToFirst()){
                while (!feedbackCursor.isAfterLast()){
                    String feedback = feedbackCursor.getString(feedbackCursor.getColumnIndex("feedback_text"));
                    feedback = feedback.replace("\\n", "\n");
                    feedbackString += feedback;
                    if (!feedbackCursor.isLast()){
                        feedbackString += "\n\n";
                    }
                    feedbackCursor.moveToNext();
                }
            }
        }finally {
            feedbackCursor.close();
        }

        return feedbackString;
    }

    /**
     * Walks status-5 journeys in _id order, keeping a running distance total, and returns the
     * journey_id of the first row that pushes the total strictly above the distance threshold
     * setting, or -1 if none does. Example: cutoff 100 with distances 40, 50, 30 gives totals 40,
     * 90, 120, returning the third journey's id.
     */
    public static long findJourneyIdOverDistance(Context context){
        String[] projection = {
                "journey_id",
                "journey_distance"
        };
        String selection = "journey_status = 5";
        Cursor journeyCursor = context.getContentResolver().query(ProviderJourneys.JOURNEY_URI, projection, selection, null, "_id");

        double totalDistance = 0;
        int cutoff = SettingsStore.getDistanceThreshold(context);
        long journeyId = -1;
        try{
            if (journeyCursor.moveToFirst()){
                while (!journeyCursor.isAfterLast()){
                    double thisDistance = journeyCursor.getDouble(journeyCursor.getColumnIndex("journey_distance"));
                    totalDistance += thisDistance;
                    if (totalDistance > cutoff){
                        journeyId = journeyCursor.getLong(journeyCursor.getColumnIndex("journey_id"));
                        // Returning inside try still runs the finally block, so the cursor is
                        // closed.
                        return journeyId;
                    }
                    journeyCursor.moveToNext();
                }
            }
        }finally {
            journeyCursor.close();
        }

        return -1;
    }

}
