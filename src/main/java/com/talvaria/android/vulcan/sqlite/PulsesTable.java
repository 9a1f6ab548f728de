/*
 * Defines the pulses table. Each row holds position, speed, heading, accuracy and creation time
 * under a journey_id and a transmission_id, along with device-state columns such as battery,
 * screen and call state. createTable makes the table and then an index on journey_id. Upgrade
 * makes no change for any version.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class PulsesTable {

    public static final String tableName = "pulses";
    public static final String idColumn = "_id";
    public static final String journeyId = "journey_id";
    public static final String transmissionId = "transmission_id";
    public static final String latitude = "latitude";
    public static final String longitude = "longitude";
    /**
     * Stored as an integer, while created_local_date beside it is held as text.
     */
    public static final String createdDate = "created_date";
    public static final String createdLocalDate = "created_local_date";
    public static final String speed = "speed";
    public static final String heading = "heading";
    public static final String horizontalAccuracy = "horizontal_accuracy";
    public static final String altitude = "altitude";
    public static final String verticalAccuracy = "vertical_accuracy";
    public static final String pulseStatus = "pulse_status";
    /**
     * The nine columns from here to sms_sent are not null with default '-1'. SQLite's integer
     * affinity stores that quoted literal as the integer -1, so rows inserted without these values
     * read back as -1.
     */
    public static final String batteryLevel = "battery_level";
    public static final String batteryCharging = "battery_charging";
    public static final String batteryChargingType = "battery_charging_type";
    public static final String batteryHealth = "battery_health";
    public static final String screenOn = "screen_on";
    public static final String callingState = "calling_state";
    /**
     * Queries should go through this constant, because the stored column name is spelled
     * differently from the field name.
     */
    public static final String accessoryConnected = "accesory_connected";
    public static final String smsReceived = "sms_received";
    public static final String smsSent = "sms_sent";
    public static final String tag = PulsesTable.class.getSimpleName();
    /**
     * Every column in create-statement order, twenty-two counting _id.
     */
    public static final String[] columns = {idColumn, journeyId, transmissionId, latitude, longitude, createdDate, createdLocalDate,
            speed, heading, horizontalAccuracy, altitude, verticalAccuracy, pulseStatus,
            batteryLevel, batteryCharging, batteryChargingType, batteryHealth, screenOn, callingState, accessoryConnected, smsReceived, smsSent};

    // Database creation sql statement
    private static final String createSql = "create table "
            + tableName + "("
            + idColumn + " integer primary key autoincrement, "
            + journeyId + " integer not null, "
            + transmissionId + " integer not null,"
            + latitude + " real not null, "
            + longitude + " real not null, "
            + createdDate + " integer not null, "
            + createdLocalDate + " text not null, "
            + speed + " real not null, "
            + heading + " real not null, "
            + horizontalAccuracy + " integer not null, "
            + altitude + " integer not null, "
            + verticalAccuracy + " integer not null, "
            + pulseStatus + " integer not null, "
            + batteryLevel + " integer not null default '-1', "
            + batteryCharging + " integer not null default '-1', "
            + batteryChargingType + " integer not null default '-1', "
            + batteryHealth + " integer not null default '-1', "
            + screenOn + " integer not null default '-1', "
            + callingState + " integer not null default '-1', "
            + accessoryConnected + " integer not null default '-1', "
            + smsReceived + " integer not null default '-1', "
            + smsSent + " integer not null default '-1'"
            + " );";

    // Create journeyId_index
    private static final String createIndexSql = "create index idx_" + tableName + "_" + journeyId + " on " + tableName + "(" + journeyId + ")";

    /**
     * Numeric codes 0 and 1. These differ from the journeys table's constants of the same names,
     * which start at 1.
     */
    public static final int codeOne = 0;
    public static final int codeTwo = 1;

    /**
     * The index must follow the table, since it is built on the table's journey_id column.
     */
    public static void createTable(SQLiteDatabase database) {
        database.execSQL(createSql);

        // Create the journeyId_index
        database.execSQL(createIndexSql);
    }

    /**
     * Empty, so a version change leaves pulses as it is; a new column needs an ALTER here as well
     * as an entry in the create statement.
     */
    public static void upgrade(Context context, SQLiteDatabase database, int oldVersion, int newVersion) {

    }

}
