package com.talvaria.android.wunelliutilities;

public class NumberUtils {
    // Routines
    public static double roundTo(double value, int places) {
        // Calculate the power of 10 where power is the number of decimal places including place 1
        double powerOf10 = Math.pow(10, places);
        // places must be 0 or more. For example, roundTo(1.2345, 2): 123.45 rounds to 123, giving
        // 1.23.
        long powerOf10long = Math.round(powerOf10);

        // Multiply number to power of 10, using long as value could be infinity if too large
        long result = Math.round(value * powerOf10long);
        // Math.round caps a very large product at the long range.
        return (double) result / powerOf10long;
    }

    public static int toInt(long value) {
        // The narrowing cast keeps only the low 32 bits, so any value outside the int range comes
        // back changed.
        int intOfLong = (int) value;

        // Check the value survived the cast unchanged
        if (intOfLong != value) {
            throw new IllegalArgumentException(value + " cannot be cast to int without changing its value.");
        }

        // Otherwise return value
        return intOfLong;
    }

    public static String roundToString(double value) {
        return Long.toString(Math.round(value));
    }

    public static String formatValue(double value, double largeValue, int smallPrecision) {
        // For example, (12.345, 10, 1) gives "12", and (3.14159, 10, 2) gives "3.14".
        String valueString = value >= largeValue ? Long.toString(Math.round(value)) : Double.toString(roundTo(value, smallPrecision));
        return valueString;
    }

    public static int roundToInt(double value) {
        return (int) Math.round(value);
    }
}
