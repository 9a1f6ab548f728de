/*
 * Defines the settings table in a SQLCipher database: its column names, the CREATE statement, and
 * the list of columns to read back. onCreate builds the table and then inserts one row whose
 * values come partly from integer and string resources read through the Context and partly from
 * fixed literals. onUpgrade adds the columns that databases older than a given schema version
 * lack, each with a default so the existing row stays valid. The same column constants feed the
 * create statement, the column list and the insert, so a new column has to be added to all three,
 * and to onUpgrade for existing installs.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import com.talvaria.android.vulcan.AppResources;
import com.talvaria.android.vulcan.IntegerResources;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Every member is static, so the class keeps no per-instance state beyond its constants.
 */
public class SettingsTable {
    public static final String TAG = SettingsTable.class.getSimpleName();

    // Table name
    public static final String TABLE_NAME = "settings";

    /* Column name constants */
    //Primary key
    public static final String ID = "_id";
    //App specific settings_id
    public static final String SETTINGS_ID = "settings_id";

    //Settings for service
    public static final String SERVICE_USERNAME = "service_username";
    /**
     * Both service columns are not-null text and are filled on create from string resources
     * wrapped in single quotes.
     */
    public static final String SERVICE_PASSWORD = "service_password";

    /**
     * FIRST_RUN is set to the literal 1 in the default row, while the other columns in this group
     * take their values from integer resources.
     */
    public static final String FIRST_RUN = "first_run";
    public static final String SHOW_IMPERIAL = "show_imperial";
    public static final String DISTANCE_THRESHOLD = "distance_threshold";
    public static final String MIN_JOURNEY_TIME = "min_journey_time";
    public static final String PULSES_PER_TRANSMISSION = "pulses_per_transmission";

    public static final String LOCATION_ACCURACY = "location_accuracy";

    public static final String USE_BATTERY_MONITORING = "use_battery_monitoring";

    public static final String USE_CALL_MONITORING = "use_call_monitoring";

    public static final String USE_MAPS = "use_maps";
    /**
     * Each *_USER_SET column pairs with the flag above it and starts at 0 in the default row,
     * while the flag itself takes its resource value; onCreate sets none of these pairs to 1.
     */
    public static final String USE_MAPS_USER_SET = "use_maps_user_set";

    public static final String USE_MOBILE_DATA = "use_mobile_data";
    public static final String USE_MOBILE_DATA_USER_SET = "use_mobile_data_user_set";

    public static final String USE_WIFI_ONLY = "use_wifi_only";
    public static final String USE_WIFI_ONLY_USER_SET = "use_wifi_only_user_set";

    public static final String WIFI_UPLOAD_INTERVAL = "wifi_upload_interval";
    /**
     * WIFI_UPLOAD_ATTEMPT starts at -1, the only negative default in this table, while
     * WIFI_UPLOAD_INTERVAL comes from a resource.
     */
    public static final String WIFI_UPLOAD_ATTEMPT = "wifi_upload_attempt";

    public static final String USE_ACTIVITY = "use_activity";
    public static final String USE_ACTIVITY_USER_SET = "use_activity_user_set";

    public static final String USE_BLUETOOTH_AUTOSTART = "use_bluetooth_autostart";
    public static final String USE_BLUETOOTH_AUTOSTART_USER_SET = "use_bluetooth_autostart_user_set";

    /**
     * Declared text not null, so the default row stores an empty string here rather than null.
     */
    public static final String BLUETOOTH_AUTOSTART_DEVICE = "bluetooth_autostart_device";

    public static final String USE_AUTOSHARE = "use_autoshare";

    /**
     * All three delay columns start at 0 and have no resource default.
     */
    public static final String DELAY_AUTOSTART = "delay_autostart";
    public static final String DELAY_AUTOSTART_INTERVAL = "delay_autostart_interval";
    public static final String DELAY_AUTOSTART_TIME = "delay_autostart_time";

    /**
     * Declared integer, and the default row stores 0.
     */
    public static final String COUNTRY_CODE = "country_code";

    /**
     * BASE_SERVICE_URL and VERSION_CODE are both text and start as empty strings.
     */
    public static final String BASE_SERVICE_URL = "base_service_url";

    public static final String VERSION_CODE = "version_code";

    //Number of failed journeys
    public static final String FAILED_JOURNEYS = "failed_journeys";

    //Archive data after X days
    public static final String ARCHIVE_DAYS = "archive_days";

    // Row named col_* is appended to the end of the selectable table columns list
    public static final String COL_USE_DISABLE_AUTOSTART_ON_WIFI = "col_use_disable_autostart_on_wifi";

    //Create table query
    private static final String CREATE_TABLE_SQL =
            "create table "
                    + TABLE_NAME + "("
                    + ID + " integer primary key autoincrement, "
                    + SETTINGS_ID + " integer not null, "
                    + SERVICE_USERNAME + " text not null, "
                    + SERVICE_PASSWORD + " text not null, "
                    + FIRST_RUN + " integer not null, "
                    + SHOW_IMPERIAL + " integer not null, "
                    + DISTANCE_THRESHOLD + " integer not null, "
                    + MIN_JOURNEY_TIME + " integer not null, "
                    + PULSES_PER_TRANSMISSION + " integer not null, "
                    + LOCATION_ACCURACY + " integer not null, "
                    + USE_BATTERY_MONITORING + " integer not null, "
                    + USE_CALL_MONITORING + " integer not null, "
                    + USE_MAPS + " integer not null, "
                    + USE_MAPS_USER_SET + " integer not null, "
                    + USE_MOBILE_DATA + " integer not null, "
                    + USE_MOBILE_DATA_USER_SET + " integer not null, "
                    + USE_WIFI_ONLY + " integer not null, "
                    + USE_WIFI_ONLY_USER_SET + " integer not null, "
                    + WIFI_UPLOAD_INTERVAL + " integer not null, "
                    + WIFI_UPLOAD_ATTEMPT + " integer not null, "
                    + USE_ACTIVITY + " integer not null, "
                    + USE_ACTIVITY_USER_SET + " integer not null, "
                    + USE_BLUETOOTH_AUTOSTART + " integer not null, "
                    + USE_BLUETOOTH_AUTOSTART_USER_SET + " integer not null, "
                    + BLUETOOTH_AUTOSTART_DEVICE + " text not null, "
                    + USE_AUTOSHARE + " integer not null, "
                    + DELAY_AUTOSTART + " integer not null, "
                    + DELAY_AUTOSTART_INTERVAL + " integer not null, "
                    + DELAY_AUTOSTART_TIME + " integer not null, "
                    + COUNTRY_CODE + " integer not null, "
                    + BASE_SERVICE_URL + " text not null, "
                    + VERSION_CODE + " text not null, "
                    + FAILED_JOURNEYS + " integer not null, "
                    + ARCHIVE_DAYS + " integer not null, "
                    + COL_USE_DISABLE_AUTOSTART_ON_WIFI + " integer not null default 1);";

    //Array of columns that outside classes will need to query
    public static final String[] ALL_COLUMNS = {
            ID,
            SETTINGS_ID,
            SERVICE_USERNAME,
            SERVICE_PASSWORD,
            FIRST_RUN,
            SHOW_IMPERIAL,
            DISTANCE_THRESHOLD,
            MIN_JOURNEY_TIME,
            PULSES_PER_TRANSMISSION,
            LOCATION_ACCURACY,
            USE_BATTERY_MONITORING,
            USE_CALL_MONITORING,
            USE_MAPS,
            USE_MAPS_USER_SET,
            USE_MOBILE_DATA,
            USE_MOBILE_DATA_USER_SET,
            USE_WIFI_ONLY,
            USE_WIFI_ONLY_USER_SET,
            WIFI_UPLOAD_INTERVAL,
            WIFI_UPLOAD_ATTEMPT,
            USE_ACTIVITY,
            USE_ACTIVITY_USER_SET,
            USE_BLUETOOTH_AUTOSTART,
            USE_BLUETOOTH_AUTOSTART_USER_SET,
            BLUETOOTH_AUTOSTART_DEVICE,
            USE_AUTOSHARE,
            DELAY_AUTOSTART,
            DELAY_AUTOSTART_INTERVAL,
            DELAY_AUTOSTART_TIME,
            COUNTRY_CODE,
            BASE_SERVICE_URL,
            VERSION_CODE,
            FAILED_JOURNEYS,
            ARCHIVE_DAYS,
            COL_USE_DISABLE_AUTOSTART_ON_WIFI,
    };

    //Create table and insert defaults
    public static void onCreate(Context ctx, SQLiteDatabase db) {
        // The table has to exist before insertDefaults runs, and the insert must name every
        // not-null column because only the last column in the create statement has a default.
        db.execSQL(CREATE_TABLE_SQL);
        // Adds the single starting row, with settings_id 0 and _id assigned by autoincrement.
        insertDefaults(ctx, db);
    }

    //On upgrade
    public static void onUpgrade(Context ctx,
                                 SQLiteDatabase db,
                                 int oldVersion,
                                 int newVersion) {
        // The checks are separate ifs rather than else-ifs, so an older database runs each later
        // step in order: from 23 both columns are added, from 24 only the second, from 25 or later
        // neither.
        if (oldVersion < 24) {
            // SQLite accepts a NOT NULL column on ALTER TABLE ADD only with a non-null default,
            // which also fills the existing row; that default is the archive_days resource as read
            // at upgrade time, and the value stored then stays even if the resource later changes.
            db.execSQL("ALTER TABLE "
                            + TABLE_NAME + " ADD "
                            + ARCHIVE_DAYS + " integer not null default "
                            + ctx.getResources().getInteger(IntegerResources.archive_days)
            );
        }
        if (oldVersion < 25) {
            // Uses the same default of 1 as the create statement, so new and upgraded databases
            // start with the same value.
            db.execSQL("ALTER TABLE "
                            + TABLE_NAME + " ADD "
                            + COL_USE_DISABLE_AUTOSTART_ON_WIFI + " integer not null default 1"
            );
        }


    }

    //Insert defaults
    private static void insertDefaults(Context ctx, SQLiteDatabase db) {

        // The resource text is placed between single quotes to make a SQL text literal, and every
        // prepared piece carries its own trailing comma so the VALUES list below can be joined
        // without separators.
        String service_username = "'" + ctx.getResources().getString(AppResources.service_user) + "',";
        String service_password = "'" + ctx.getResources().getString(AppResources.service_key) + "',";
        // Integer resources become text by concatenation; for example a resource value of 5
        // becomes the fragment "5,".
        String show_imperial = ctx.getResources().getInteger(IntegerResources.show_imperial) + ",";
        String distance_threshold = ctx.getResources().getInteger(IntegerResources.distance_threshold) + ",";
        String min_journey_time = ctx.getResources().getInteger(IntegerResources.minimum_journey_time) + ",";
        String pulses_per_transmission = ctx.getResources().getInteger(IntegerResources.pulse_per_transmission) + ",";
        String location_accuracy = ctx.getResources().getInteger(IntegerResources.location_accuracy) + ",";
        String use_battery_monitoring = ctx.getResources().getInteger(IntegerResources.use_battery_monitoring) + ",";
        String use_call_monitoring = ctx.getResources().getInteger(IntegerResources.use_call_monitoring) + ",";
        String use_maps = ctx.getResources().getInteger(IntegerResources.use_maps) + ",";
        String use_mobile_data = ctx.getResources().getInteger(IntegerResources.use_mobile_data) + ",";
        String use_wifi_only = ctx.getResources().getInteger(IntegerResources.use_wifi_only) + ",";
        String wifi_upload_interval = ctx.getResources().getInteger(IntegerResources.wifi_upload_interval) + ",";
        // Read from the use_activity_recognition resource, this fills the USE_ACTIVITY column.
        String use_activity = ctx.getResources().getInteger(IntegerResources.use_activity_recognition) + ",";
        String use_bluetooth_autostart = ctx.getResources().getInteger(IntegerResources.use_bluetooth_autostart) + ",";
        String use_autoshare = ctx.getResources().getInteger(IntegerResources.use_autoshare) + ",";
        // The same resource onUpgrade uses as the column default, so new and upgraded databases
        // get the same starting value.
        String archive_days = ctx.getResources().getInteger(IntegerResources.archive_days) + ",";

        // Values are matched to the column list by position, not by name: 34 names and 34 values,
        // so adding or moving a column in one list without the other shifts every later value.
        // Because the expression is already a String, + 0 appends the text 0 rather than adding,
        // and -1 appears as -1. The last value, 1 for COL_USE_DISABLE_AUTOSTART_ON_WIFI, closes
        // the list with no comma.
        db.execSQL(
                "INSERT INTO " + TABLE_NAME + "("
                        + SETTINGS_ID + ","
                        + SERVICE_USERNAME + ","
                        + SERVICE_PASSWORD + ","
                        + FIRST_RUN + ","
                        + SHOW_IMPERIAL + ","
                        + DISTANCE_THRESHOLD + ","
                        + MIN_JOURNEY_TIME + ","
                        + PULSES_PER_TRANSMISSION + ","
                        + LOCATION_ACCURACY + ","
                        + USE_BATTERY_MONITORING + ","
                        + USE_CALL_MONITORING + ","
                        + USE_MAPS + ","
                        + USE_MAPS_USER_SET + ","
                        + USE_MOBILE_DATA + ","
                        + USE_MOBILE_DATA_USER_SET + ","
                        + USE_WIFI_ONLY + ","
                        + USE_WIFI_ONLY_USER_SET + ","
                        + WIFI_UPLOAD_INTERVAL + ","
                        + WIFI_UPLOAD_ATTEMPT + ","
                        + USE_ACTIVITY + ","
                        + USE_ACTIVITY_USER_SET + ","
                        + USE_BLUETOOTH_AUTOSTART + ","
                        + USE_BLUETOOTH_AUTOSTART_USER_SET + ","
                        + BLUETOOTH_AUTOSTART_DEVICE + ","
                        + USE_AUTOSHARE + ","
                        + DELAY_AUTOSTART + ","
                        + DELAY_AUTOSTART_INTERVAL + ","
                        + DELAY_AUTOSTART_TIME + ","
                        + COUNTRY_CODE + ","
                        + BASE_SERVICE_URL + ","
                        + VERSION_CODE + ","
                        + FAILED_JOURNEYS + ","
                        + ARCHIVE_DAYS + ","
                        + COL_USE_DISABLE_AUTOSTART_ON_WIFI
                        + ") VALUES ("
                        + 0 + ","
                        + service_username
                        + service_password
                        + 1 + ","
                        + show_imperial
                        + distance_threshold
                        + min_journey_time
                        + pulses_per_transmission
                        + location_accuracy
                        + use_battery_monitoring
                        + use_call_monitoring
                        + use_maps
                        + 0 + ","
                        + use_mobile_data
                        + 0 + ","
                        + use_wifi_only
                        + 0 + ","
                        + wifi_upload_interval
                        + -1 + ","
                        + use_activity
                        + 0 + ","
                        + use_bluetooth_autostart
                        + 0 + ","
                        + "''" + ","
                        + use_autoshare
                        + 0 + ","
                        + 0 + ","
                        + 0 + ","
                        + 0 + ","
                        + "''" + ","
                        + "''" + ","
                        + 0 + ","
                        + archive_days
                        + 1 + ")");
    }
}
