/*
 * Static logging helpers. Errors and exceptions go straight to Android's Log, while writeLogEntry
 * and appendLocation append pipe-separated text lines to files in the application's external cache
 * directory. The log-file helpers build the same LOG_FILE_NAME path from getExternalCacheDir on
 * each call, so they all act on one shared file. Location fixes go to a separate
 * LOCATION_FILE_NAME file. Each public method takes a Context, which is used to resolve paths,
 * tags and UI. No state is kept beyond constants and the mutable fileLoggingEnabled flag.
 */
package com.talvaria.android.wunelliutilities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppLogger {
    public static final boolean ENABLE_LOGGING = true;
    public static final boolean VERBOSE_LOGGING = false;
    public static final boolean TRACE_LOGGING = false;
    public static final boolean METRICS_LOGGING = false;
    public static final boolean NETWORK_LOGGING = false;
    public static final boolean PROFILE_LOGGING = false;

    /**
     * These numeric levels are read only by levelToString, which turns them into the prefix at the
     * start of each log-file line.
     */
    private static final int LEVEL_ERROR = 1;
    private static final int LEVEL_DEBUG = 2;
    private static final int LEVEL_WARN = 3;
    private static final int LEVEL_INFO = 4;
    private static final int LEVEL_EXCEPTION = 5;
    private static final int LEVEL_VERBOSE = 6;

    /**
     * Both files sit directly in the external cache directory, joined to its path with "/".
     */
    private static final String LOG_FILE_NAME = "vulcan_log.backup";
    private static final String LOCATION_FILE_NAME = "vulcan_locations.backup";
    private static final boolean FILE_LOGGING_ENABLED = true;
    public static boolean fileLoggingEnabled = true;
    private static final String TAG = AppLogger.class.getSimpleName();

    /**
     * Maps a level to its file prefix. Any value without a case, including LEVEL_INFO (4), falls
     * through to the default "i". LEVEL_EXCEPTION gives the two-letter "ex".
     */
    private static String levelToString(int level) {
        String value = "i";
        switch (level) {
            case LEVEL_DEBUG:
                value = "d";
                break;
            case LEVEL_ERROR:
                value = "e";
                break;
            case LEVEL_WARN:
                value = "w";
                break;
            case LEVEL_EXCEPTION:
                value = "ex";
                break;
            case LEVEL_VERBOSE:
                value = "v";
        }
        return value;
    }

    /**
     * Deletes the shared log file only when the external cache is writable. Any exception, such as
     * a null cache directory inside isExternalCacheWritable, goes to logExceptionTagged instead of
     * being thrown.
     */
    public static void deleteLogFile(Context context) {
        try {
            if (isExternalCacheWritable(context)) {
                File logFile = new File(context.getApplicationContext().getExternalCacheDir().getPath() + "/" + LOG_FILE_NAME);
                if (logFile.exists()) {
                    logWarningTagged(context, TAG, "Deleting Log File...");
                    logFile.delete();
                }
            }
        } catch (Exception e) {
            logExceptionTagged(context, TAG, "Unable to delete log", e);
        }
    }

    /**
     * Appends one line of the form level|timestamp|tag|message, e.g.
     * "e|<timestamp>|FileCrypto|Invalid Key". The file is created on first use, and an IOException
     * while creating it is printed and the write is still attempted.
     */
    private static void writeLogEntry(Context context, int level, String tag, String message) {
        try {
            if (isExternalCacheWritable(context)) {
                File logFile = new File(context.getApplicationContext().getExternalCacheDir().getPath() + "/" + LOG_FILE_NAME);
                if (!logFile.exists()) {
                    try {
                        logFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // A new formatter is built on each call in the default locale. SSS adds
                    // milliseconds and Z adds the numeric zone offset, such as +0100.
                    String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.getDefault()).format(new Date());
                    // The true argument opens the FileWriter in append mode, so earlier entries
                    // are kept.
                    BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true));
                    writer.append(levelToString(level) + "|" + now + "|" + tag + "|" + message);
                    writer.newLine();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void appendLocation(Context context, Location location) {
        // Only builds with FLAG_DEBUGGABLE in their application flags record locations. Other
        // builds return without touching storage.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            if (isExternalCacheWritable(context)) {
                File logFile = new File(context.getApplicationContext().getExternalCacheDir().getPath() + "/" + LOCATION_FILE_NAME);
                if (!logFile.exists()) {
                    try {
                        logFile.createNewFile();
                    } catch (IOException e) {
                        Log.e(TAG, "Error creating Vulcan Log File");
                        e.printStackTrace();
                    }
                }
                try {
                    // The timestamp comes from the fix's own time through UnitConverter.formatUtc,
                    // not the wall clock, so rows reflect when each fix was taken.
                    String timestamp = UnitConverter.formatUtc(location.getTime(), Locale.getDefault());
                    BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true));
                    // Row layout is LOC|time|latitude|longitude|speed|bearing|accuracy|altitude,
                    // with each number in Java's default string form.
                    writer.append("LOC|" + timestamp + "|" + location.getLatitude() + "|" + location.getLongitude() + "|" + location.getSpeed() + "|" + location.getBearing() + "|" + location.getAccuracy() + "|" + location.getAltitude());
                    writer.newLine();
                    writer.close();
                } catch (IOException e) {
                    Log.e(TAG, "IO Exception Appending Location File");
                    e.printStackTrace();
                }
            }
        }
    }

    public static void logDebug(Context context, String message) {
    }

    public static void logDebugTagged(Context context, String tag, String message) {
    }

    public static void emailLogFile(Context context, String emailAddress, String subject, String body) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {emailAddress});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + context.getApplicationContext().getExternalCacheDir().getPath() + "/" + LOG_FILE_NAME));
        context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * A null tag falls back to the simple class name of the context, which is the same tag
     * logException always uses.
     */
    public static void logExceptionTagged(Context context, String tag, String message, Throwable ex) {
        if (tag == null) {
            tag = getContextName(context);
        }
        Log.e(tag, message, ex);
    }

    public static void logException(Context context, String message, Throwable ex) {
        String tag = getContextName(context);
        Log.e(tag, message, ex);
    }

    public static void logInfo(Context context, String message) {
    }

    public static void logInfoTagged(Context context, String tag, String message) {
    }

    /**
     * Unlike deleteLogFile, this skips the writability check and shows a Toast to the user. It
     * returns false only when the file did not exist when checked.
     */
    public static boolean clearLogFile(Context context) {
        boolean fileDeleted = true;
        File logFile = new File(context.getApplicationContext().getExternalCacheDir().getPath() + "/" + LOG_FILE_NAME);
        if(logFile.exists()) {
            logFile.delete();
            Toast.makeText(context, "Log deleted", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "Log does not exist", Toast.LENGTH_LONG).show();
            fileDeleted = false;
        }
        return fileDeleted;
    }

    public static void logWarning(Context context, String message) {
    }

    public static void logWarningTagged(Context context, String tag, String message) {
    }

    public static boolean logFileExists(Context context) {
        File logFile = new File(context.getApplicationContext().getExternalCacheDir().getPath() + "/" + LOG_FILE_NAME);
        return logFile.exists();
    }

    /**
     * The tag comes from the runtime class, so each Activity or Service subclass logs under its
     * own name.
     */
    private static String getContextName(Context context) {
        return context.getClass().getSimpleName();
    }

    public static void logVerbose(Context context, String message) {
    }

    public static void logVerboseTagged(Context context, String tag, String message) {
    }

    public static void logError(Context context, String message) {
        String tag = getContextName(context);
        Log.e(tag, message);
    }

    public static void logErrorTagged(Context context, String tag, String message) {
        if (tag == null) {
            tag = getContextName(context);
        }
        Log.e(tag, message);
    }

    /**
     * getExternalCacheDir can return null when shared storage is unavailable. In that case this
     * line throws a NullPointerException instead of returning false.
     */
    private static boolean isExternalCacheWritable(Context context) {
        return context.getApplicationContext().getExternalCacheDir().canWrite();
    }
}
