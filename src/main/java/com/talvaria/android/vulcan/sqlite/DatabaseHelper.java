/*
 * Opens the app's encrypted SQLCipher database through one shared helper, deriving the password
 * from a digest so that every open reproduces the same key. onCreate builds every table in turn.
 * onUpgrade either rebuilds the whole schema or lets each table class apply its own version-gated
 * changes. The content providers load the SQLCipher native libraries, get the helper from
 * getInstance, then call openWritableDatabase or openReadableDatabase.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.apache.commons.codec.binary.Hex;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored version on the next
     * open, and each table's upgrade method compares oldVersion against its own thresholds.
     */
    public static final int DATABASE_VERSION = 33;
    private static String databaseName = "vulcan.db";
    private static String decryptedDatabaseName = "vulcan_decrypt.db";
    private static final String BACKUP_NAME = "vulcan.backup";
    /**
     * This field feeds the password digest, so changing the algorithm changes the key, and an
     * existing database file could then no longer be opened.
     */
    public static String digestAlgorithm = "MD5";
    private Context context;

    private DatabaseHelper(Context context) {
        super(context, databaseName, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * The single instance lives in a static field and is built from the application context, so it
     * does not keep alive whichever provider or activity context asked for it first.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Hashes the database file name, the ANDROID_ID constant and the device model, then
     * hex-encodes the digest; with MD5 the 16-byte digest becomes 32 lowercase characters. The
     * inputs are the same on every call, so each open gets the same key. If the algorithm is
     * unavailable, the fixed fallback string is returned instead.
     */
    public static String getDatabasePassword(Context context) {
        String password = "NoDataPoint";
        try {
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            md.update(databaseName.getBytes());
            md.update(Settings.Secure.ANDROID_ID.getBytes());
            md.update(Build.MODEL.getBytes());
            password = new String(Hex.encodeHex(md.digest()));
        } catch (NoSuchAlgorithmException ignore) {
        }
        return password;
    }

    public SQLiteDatabase openWritableDatabase() {
        String password = getDatabasePassword(context);
        // The password is worked out again on every open rather than cached. The first open calls
        // onCreate or onUpgrade when the file is new or its version is older.
        SQLiteDatabase db = getWritableDatabase(password);
        return db;
    }

    public SQLiteDatabase openReadableDatabase() {
        String password = getDatabasePassword(context);
        SQLiteDatabase db = getReadableDatabase(password);
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CountryTable.createTable(context, db);
        SettingsTable.onCreate(context, db);
        ThresholdsTable.onCreate(db);
        DeviceTable.createTable(context, db);
        UserTable.onCreate(db);
        PolicyTable.createTable(context, db);
        JourneysTable.createTable(db);
        PulsesTable.createTable(db);
        EventTable.createTable(db);
        FeedbackTable.createTable(db);
        PhoneActivityTable.createTable(db);
        DocumentTable.createTable(db);
        IncidentsTable.createTable(db);
        BadgeTable.createTable(db);
        StatisticsTable.onCreate(db);
        WeatherTable.createTable(db);
        RemindersTable.createTable(db);
        LeaguesTable.createTable(db);
        FriendsTable.createTable(db);
        GlobalLeaguesTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With a stored version of 19, every listed table is dropped and onCreate runs, leaving
        // the version-33 schema empty except for the default device row. With a stored version of
        // 22, the data is kept and every per-table upgrade runs instead.
        if (oldVersion < 20) {
            // schema older than 20: drop all tables and recreate
            ArrayList<String> statements = new ArrayList<String>();
            statements.add("DROP TABLE IF EXISTS " + CountryTable.tableName);
            // Each literal name here must match the name its table class creates. Otherwise the
            // old table survives and onCreate fails when it tries to create that table again.
            statements.add("DROP TABLE IF EXISTS settings");
            statements.add("DROP TABLE IF EXISTS " + DeviceTable.tableName);
            statements.add("DROP TABLE IF EXISTS user");
            statements.add("DROP TABLE IF EXISTS policy");
            statements.add("DROP TABLE IF EXISTS journeys");
            statements.add("DROP TABLE IF EXISTS pulses");
            statements.add("DROP TABLE IF EXISTS " + EventTable.tableName);
            statements.add("DROP TABLE IF EXISTS " + FeedbackTable.tableName);
            statements.add("DROP TABLE IF EXISTS phone_activity");
            statements.add("DROP TABLE IF EXISTS " + DocumentTable.tableName);
            statements.add("DROP TABLE IF EXISTS incidents");
            statements.add("DROP TABLE IF EXISTS " + BadgeTable.tableName);
            statements.add("DROP TABLE IF EXISTS statistics");
            statements.add("DROP TABLE IF EXISTS " + WeatherTable.tableName);
            statements.add("DROP TABLE IF EXISTS reminders");
            statements.add("DROP TABLE IF EXISTS leagues");
            statements.add("DROP TABLE IF EXISTS friends");
            statements.add("DROP TABLE IF EXISTS global_leagues");
            for (String statement : statements) {
                db.execSQL(statement);
            }
            this.onCreate(db);
        } else {
            // Every table's upgrade method is called whatever the version, and each one decides
            // from oldVersion which statements apply. A new migration step therefore belongs in
            // that table's method, gated on the version that introduces it.
            CountryTable.upgradeTable(context, db, oldVersion, newVersion);
            SettingsTable.onUpgrade(context, db, oldVersion, newVersion);
            ThresholdsTable.onUpgrade(context, db, oldVersion, newVersion);
            DeviceTable.upgradeTable(context, db, oldVersion, newVersion);
            UserTable.onUpgrade(context, db, oldVersion, newVersion);
            PolicyTable.upgrade(context, db, oldVersion, newVersion);
            JourneysTable.upgrade(context, db, oldVersion, newVersion);
            PulsesTable.upgrade(context, db, oldVersion, newVersion);
            EventTable.upgradeTable(context, db, oldVersion, newVersion);
            FeedbackTable.upgradeTable(context, db, oldVersion, newVersion);
            PhoneActivityTable.upgrade(context, db, oldVersion, newVersion);
            DocumentTable.upgradeTable(context, db, oldVersion, newVersion);
            IncidentsTable.upgrade(context, db, oldVersion, newVersion);
            BadgeTable.upgradeTable(context, db, oldVersion, newVersion);
            StatisticsTable.onUpgrade(context, db, oldVersion, newVersion);
            WeatherTable.upgradeTable(context, db, oldVersion, newVersion);
            RemindersTable.upgrade(context, db, oldVersion, newVersion);
            LeaguesTable.upgrade(context, db, oldVersion, newVersion);
            FriendsTable.upgrade(context, db, oldVersion, newVersion);
            GlobalLeaguesTable.upgrade(context, db, oldVersion, newVersion);
        }
    }
}
