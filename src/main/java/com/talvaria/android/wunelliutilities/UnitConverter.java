/*
 * Static conversions between metres, feet and miles, and between metres per second, km/h, mph and
 * knots. It also offers a speed band lookup and UTC timestamp formatting and parsing, all sharing
 * one date pattern. Each reverse conversion divides by the factor its forward conversion
 * multiplies by, so a round trip returns the input up to floating-point rounding.
 */
package com.talvaria.android.wunelliutilities;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UnitConverter {
    private static final String TAG = UnitConverter.class.getSimpleName();

    private static final double METRES_TO_FEET = 3.2808399;
    private static final double METRES_TO_MILES = 0.000621371192;
    private static final double MPS_TO_KMH = 3.6;
    private static final double MPS_TO_MPH = 2.2369363;
    private static final double MPS_TO_KNOTS = 1.9438444924406;

    /**
     * SimpleDateFormat treats the seven S letters as a millisecond count padded to seven digits,
     * so 123 ms prints as 0000123. When parsing, the same field is read back as milliseconds. Z
     * writes an offset such as +0000.
     */
    private static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ";

    public static double metresToFeet(double metres) {
        return metres * METRES_TO_FEET;
    }

    public static double metresToMiles(double metres) {
        return metres * METRES_TO_MILES;
    }

    public static double feetToMetres(double feet) {
        return feet / METRES_TO_FEET;
    }

    public static double milesToMetres(double miles) {
        return miles / METRES_TO_MILES;
    }

    public static double mpsToKmh(double mps) {
        return mps * MPS_TO_KMH;
    }

    public static double mpsToMph(double mps) {
        return mps * MPS_TO_MPH;
    }

    public static double kmhToMps(double kmh) {
        return kmh / MPS_TO_KMH;
    }

    public static double mphToMps(double mph) {
        return mph / MPS_TO_MPH;
    }

    public static double mpsToKnots(double mps) {
        return mps * MPS_TO_KNOTS;
    }

    public static double knotsToMps(double knots) {
        return knots / MPS_TO_KNOTS;
    }

    /**
     * Maps a speed in m/s to a band value. Below 11.1 gives 20.0, and each following range up to
     * 29.1 adds 10.0. A speed of 29.1 or more, or NaN, gives 70.0. For example, 16.0 falls in
     * [15.6, 20.1) and returns 40.0.
     */
    public static double classifySpeedBand(double mps){
        if( mps < 11.1)
           return 20.0;
           
        if( mps >= 11.1 && mps < 15.6)
           return 30.0;
           
        if( mps >= 15.6 && mps < 20.1)
           return 40.0;
           
        if( mps >= 20.1 && mps < 24.8)
           return 50.0;
           
        if( mps >= 24.8 && mps < 29.1)
           return 60.0;
           
        return 70.0;
    }


    /**
     * Formats epoch milliseconds in UTC with the shared pattern. A new SimpleDateFormat is created
     * on each call, so no formatter is shared across threads.
     */
    public static String formatUtc(long timestamp, Locale locale) {
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_PATTERN, locale);
        sdf.setTimeZone(timeZone);
        return sdf.format(timestamp);
    }

    public static String formatUtcInZone(long timestamp, TimeZone timeZone, Locale locale) {
        SimpleDateFormat fmt = new SimpleDateFormat(DATE_FORMAT_PATTERN, locale);
        fmt.setTimeZone(timeZone);
        return fmt.format(timestamp);
    }

    /**
     * Parses a string in the shared pattern into epoch milliseconds. The zone comes from the
     * string's Z offset. A parse failure returns -1, which is also the value of the instant one
     * millisecond before the epoch.
     */
    public static long parseUtcString(Context context, String dateString, Locale locale) {
        long milliseconds = -1;
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_PATTERN, locale);
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            AppLogger.logErrorTagged(context, TAG, "Error parsing UTC String: " + dateString);
            e.printStackTrace();
        }
        if (date != null) {
            milliseconds = date.getTime();
        }
        return milliseconds;
    }

}
