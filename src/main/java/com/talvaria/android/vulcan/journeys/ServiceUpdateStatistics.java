/*
 * Background service that adds one finished journey to the stored statistics. startUpdate passes
 * the journey's distance and time; processIntent reads the current totals, increments the count,
 * adds the distance and time, and rewrites longest_journey before updating the statistics row.
 */
package com.talvaria.android.vulcan.journeys;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.ResultReceiver;

import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.StatisticsTable;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

public class ServiceUpdateStatistics extends AsyncServiceBase {

    private static final String TAG = ServiceUpdateStatistics.class.getSimpleName();
    public static final String DISTANCE_KEY = "distance";
    public static final String TIME_KEY = "time";

    public ServiceUpdateStatistics(){
        super(TAG);
    }

    public static void startUpdate(Context context, double journeyDistance, long journeyTime){
        Intent intent = new Intent(context, ServiceUpdateStatistics.class);
        intent.putExtra(DISTANCE_KEY, journeyDistance);
        intent.putExtra(TIME_KEY, journeyTime);
        context.startService(intent);
    }

    @Override
    protected boolean processIntent(ResultReceiver resultReceiver, Intent intent) {
        // The intent carries no receiver extra and no result is sent; the method always returns
        // true.
        double journeyDistance = intent.getExtras().getDouble(DISTANCE_KEY);
        long journeyTime = intent.getExtras().getLong(TIME_KEY);
        Cursor cursor = getContentResolver().query(ProviderJourneys.STATISTICS_URI, StatisticsTable.COLUMNS, null, null, null);
        int journeyCount = 0;
        double totalDistance = 0;
        long longestJourney = 0;
        long totalTime = 0;
        try {
            // Without a statistics row all totals start at zero, so the first update writes a
            // count of 1.
            if (cursor != null && cursor.moveToFirst()) {
                journeyCount = cursor.getInt(cursor.getColumnIndex("journey_count"));
                totalDistance = cursor.getDouble(cursor.getColumnIndex("total_distance"));
                longestJourney = cursor.getLong(cursor.getColumnIndex("longest_journey"));
                totalTime = cursor.getLong(cursor.getColumnIndex("total_time"));
            }
        } finally {
            if (cursor != null) cursor.close();
        }

        // Appending LIMIT 1 to the sort order yields only the journey with the greatest
        // journey_distance across all statuses; its journey_id, not a distance, replaces
        // longest_journey.
        Cursor longestJourneyCursor = getContentResolver().query(ProviderJourneys.JOURNEY_URI, new String[]{"journey_id"}, null, null, "journey_distance DESC LIMIT 1");
        try {
            if (longestJourneyCursor != null && longestJourneyCursor.moveToFirst()){
                longestJourney = longestJourneyCursor.getLong(0);
            }
        }finally {
            longestJourneyCursor.close();
        }
        ContentValues values = new ContentValues();
        // Example: count 4, distance 120.5 and time 3600 plus a journey of 10.0 and 600 give 5,
        // 130.5 and 4200.
        values.put("journey_count", (journeyCount+1));
        values.put("total_distance", (totalDistance + journeyDistance));
        values.put("total_time", (totalTime + journeyTime));
        values.put("longest_journey", longestJourney);

        // With no selection, the update applies to every row at the statistics URI.
        getContentResolver().update(ProviderJourneys.STATISTICS_URI, values, null, null);
        return true;
    }
}
