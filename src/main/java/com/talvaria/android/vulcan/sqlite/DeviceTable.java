/*
 * Defines the devices table and, when the database is created, seeds it with one row describing
 * the current handset. That row holds a generated device id, the manufacturer (stored in the
 * device type column), the model and the OS release. Its phone name and token are empty strings
 * and its synced flag is 0. upgradeTable has no steps, so the table keeps the layout createTable
 * gave it.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Build;

import com.talvaria.android.wunelliutilities.AppLogger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.codec.binary.Hex;

public class DeviceTable {

    public static final String tableName = "devices";

    public static final String idColumn = "_id";
    public static final String deviceIdColumn = "device_id";
    public static final String deviceTypeColumn = "device_type";
    public static final String deviceModelColumn = "device_model";
    public static final String deviceOsColumn = "device_os";
    public static final String phoneNameColumn = "phone_name";
    public static final String gcmTokenColumn = "gcm_token";
    public static final String deviceSyncedColumn = "device_synced";

    private static final String digestAlgorithm = "MD5";

    private static final String createTableSql = "create table " +
            DeviceTable.tableName +
            "(" + DeviceTable.idColumn + " integer primary key autoincrement" + ", " +
            DeviceTable.deviceIdColumn + " text not null, " +
            DeviceTable.deviceTypeColumn + " text not null, " +
            DeviceTable.deviceModelColumn + " text not null, " +
            DeviceTable.deviceOsColumn + " text not null, " +
            DeviceTable.phoneNameColumn + " text null, " +
            DeviceTable.gcmTokenColumn + " text null, " +
            DeviceTable.deviceSyncedColumn + " integer not null" +
            ");";

    private static final String TAG = DeviceTable.class.getSimpleName();

    public static final String[] allColumns = {
            DeviceTable.idColumn,
            DeviceTable.deviceIdColumn,
            DeviceTable.deviceTypeColumn,
            DeviceTable.deviceModelColumn,
            DeviceTable.deviceOsColumn,
            DeviceTable.phoneNameColumn,
            DeviceTable.gcmTokenColumn,
            DeviceTable.deviceSyncedColumn
    };

    /**
     * Feeds the ANDROID_ID constant, the model and a 130-bit SecureRandom number written in base
     * 32 into an MD5 digest, so each call yields a different 32-character hex id. If MD5 is
     * unavailable, an error is logged and an empty id is used.
     */
    private static String generateDeviceId(Context context) {
        String id;
        try {
            SecureRandom random = new SecureRandom();
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            md.update(android.provider.Settings.Secure.ANDROID_ID.getBytes());
            md.update(Build.MODEL.getBytes());
            md.update(new BigInteger(130, random).toString(32).getBytes());
            id = new String(Hex.encodeHex(md.digest()));
        } catch (NoSuchAlgorithmException ex) {
            AppLogger.logErrorTagged(context, TAG, "text");
            id = "";
        }
        return id;
    }

    public static void createTable(Context context, SQLiteDatabase database) {
        // This runs inside DatabaseHelper.onCreate, so after a fresh create or a full rebuild the
        // table holds exactly one default row.
        database.execSQL(createTableSql);
        insertDefaultDevice(context, database);
    }

    public static void upgradeTable(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static void insertDefaultDevice(Context context, SQLiteDatabase database) {

        // The id is wrapped in single quotes by hand, which needs no escaping because it holds
        // only hex digits or nothing. Each value carries its own trailing comma so the pieces join
        // into the VALUES list.
        String id = "'" + generateDeviceId(context) + "',";
        // sqlEscapeString adds the surrounding quotes and doubles any single quote inside the
        // value, so a manufacturer, model or release containing an apostrophe still forms valid
        // SQL.
        String manufacturer = DatabaseUtils.sqlEscapeString(Build.MANUFACTURER) + ",";
        String model = DatabaseUtils.sqlEscapeString(Build.MODEL) + ",";
        String os = DatabaseUtils.sqlEscapeString(Build.VERSION.RELEASE) + ",";
        // The column order here must line up with the values: id, manufacturer, model, OS release,
        // then the empty phone name, the empty token and device_synced 0.
        String query = "INSERT INTO " + tableName + "(" + deviceIdColumn + "," + deviceTypeColumn + "," + deviceModelColumn + "," + deviceOsColumn + "," + phoneNameColumn + "," + gcmTokenColumn + "," + deviceSyncedColumn + ") " +
                "VALUES (" + id + manufacturer + model + os + "'','',0)";

        database.execSQL(query);

    }
}
