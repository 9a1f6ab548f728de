/*
 * Defines the user table, holding profile, score, linked-account and league columns, and creates
 * it with one placeholder row. onCreate runs the create statement and then insertDefaults, which
 * fills every column named in the insert with -1, 0 or an empty string. onUpgrade adds the columns
 * that databases older than schema versions 23, 26 and 30 lack, each with a default so the
 * existing row stays valid, and discards any exception those statements throw.
 */
package com.talvaria.android.vulcan.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class UserTable {
    public static final String TAG = UserTable.class.getSimpleName();

    // Table Name
    public static final String TABLE_NAME = "user";

    /* Column name constants */
    //Primary key
    public static final String ID = "_id";

    /**
     * Starts at -1 in the placeholder row, as do DOB, RENEWAL_MONTH and SCORE.
     */
    public static final String USER_ID = "user_id";

    //Basic User Information
    public static final String FIRST_NAME = "first_name";
    public static final String SURNAME = "surname";
    public static final String DOB = "dob";

    public static final String EMAIL = "email";

    public static final String VRM = "vrm";

    public static final String RENEWAL_MONTH = "renewal_month";

    public static final String PASSWORD = "password";

    //User score and constituents
    public static final String SCORE = "score";
    /**
     * SCORE_NARRATIVE is text while the other score parts are real; a fresh row starts with an
     * empty narrative, while the version 23 upgrade gives existing rows the text '0'.
     */
    public static final String SCORE_NARRATIVE = "score_narrative";
    public static final String SCORE_CONSISTENCY = "score_consistency";
    public static final String SCORE_SPEED_ADHERENCE = "score_speed_adherence";
    public static final String SCORE_ROAD_TYPE = "score_road_type";
    public static final String SCORE_SMOOTHNESS = "score_smoothness";
    public static final String SCORE_ROAD_FAMILIARITY = "score_road_familiarity";
    public static final String SCORE_TIME_OF_DAY = "score_time_of_day";

    /**
     * Starts at -1 in the placeholder row, whereas USER_SYNCED starts at 0.
     */
    public static final String SCORE_SYNCED = "score_synced";

    //Facebook connected and id
    public static final String FACEBOOK_ID = "facebook_id";

    /**
     * Both account ids start at -1 and both connected flags at 0 in the placeholder row.
     */
    public static final String FACEBOOK_CONNECTED = "facebook_connected";

    //Twitter connect, id, token and secret
    public static final String TWITTER_ID = "twitter_id";

    public static final String TWITTER_CONNECTED = "twitter_connected";
    /**
     * Token and secret are not-null text, so a row with no linked account holds empty strings.
     */
    public static final String TWITTER_TOKEN = "twitter_token";
    public static final String TWITTER_SECRET = "twitter_secret";

    //Promo Code
    public static final String PROMO_CODE = "promo_code";

    //Indicate if user is logged in
    public static final String LOGGED_IN = "logged_in";

    //Indicate if user has registered
    public static final String REGISTERED = "registered";

    //Nickname/League data
    public static final String NICKNAME = "nickname";
    /**
     * NICKNAME, COUNTY and IS_IN_LEAGUE were added together by the version 26 upgrade step.
     */
    public static final String COUNTY = "county";
    public static final String IS_IN_LEAGUE = "is_in_league";
    //User/League data has been synced
    public static final String USER_SYNCED = "user_synced";

    /**
     * The only column that accepts null; create and upgrade both give it an empty-string default,
     * and the placeholder row sets '' explicitly.
     */
    public static final String QUOTE_URL = "quote_url";


    //Database creation SQL statement
    private static final String CREATE_TABLE_SQL =
            "create table "
                    + TABLE_NAME + "("
                    + ID + " integer primary key autoincrement, "
                    + USER_ID + " integer not null, "
                    + FIRST_NAME + " text not null, "
                    + SURNAME + " text not null, "
                    + DOB + " integer not null, "
                    + EMAIL + " text not null, "
                    + VRM + " text not null, "
                    + RENEWAL_MONTH + " integer not null, "
                    + PASSWORD + " text not null, "
                    + SCORE + " real not null, "
                    + SCORE_NARRATIVE + " text not null, "
                    + SCORE_CONSISTENCY + " real not null, "
                    + SCORE_SPEED_ADHERENCE + " real not null, "
                    + SCORE_ROAD_TYPE + " real not null, "
                    + SCORE_SMOOTHNESS + " real not null, "
                    + SCORE_ROAD_FAMILIARITY + " real not null, "
                    + SCORE_TIME_OF_DAY + " real not null, "
                    + SCORE_SYNCED + " integer not null, "
                    + FACEBOOK_ID + " integer not null, "
                    + FACEBOOK_CONNECTED + " integer not null, "
                    + TWITTER_ID + " integer not null, "
                    + TWITTER_CONNECTED + " integer not null, "
                    + TWITTER_TOKEN + " text not null, "
                    + TWITTER_SECRET + " text not null, "
                    + PROMO_CODE + " text not null, "
                    + LOGGED_IN + " integer not null, "
                    + REGISTERED + " integer not null, "
                    + NICKNAME + " text not null, "
                    + COUNTY + " text not null, "
                    + IS_IN_LEAGUE + " integer not null, "
                    + USER_SYNCED + " integer not null, "
                    + QUOTE_URL + " text default '');";

    //Array of columns that outside classes will need to query
    public static final String[] COLUMNS = {
            ID,
            USER_ID,
            FIRST_NAME,
            SURNAME,
            DOB,
            EMAIL,
            VRM,
            RENEWAL_MONTH,
            PASSWORD,
            SCORE,
            SCORE_NARRATIVE,
            SCORE_CONSISTENCY,
            SCORE_SPEED_ADHERENCE,
            SCORE_ROAD_TYPE,
            SCORE_SMOOTHNESS,
            SCORE_ROAD_FAMILIARITY,
            SCORE_TIME_OF_DAY,
            SCORE_SYNCED,
            FACEBOOK_ID,
            FACEBOOK_CONNECTED,
            TWITTER_ID,
            TWITTER_CONNECTED,
            TWITTER_TOKEN,
            TWITTER_SECRET,
            PROMO_CODE,
            LOGGED_IN,
            REGISTERED,
            NICKNAME,
            COUNTY,
            IS_IN_LEAGUE,
            USER_SYNCED,
            QUOTE_URL,
    };

    //Create table and insert defaults
    public static void onCreate(SQLiteDatabase db) {
        // The table must exist before insertDefaults runs.
        db.execSQL(CREATE_TABLE_SQL);
        insertDefaults(db);
    }

    //On upgrade
    public static void onUpgrade(Context ctx,
                                 SQLiteDatabase db,
                                 int oldVersion,
                                 int newVersion) {
        // need to do try-catch in case columns already exist

        if (oldVersion < 23) {
            // All seven statements share one try, so if one throws, for example because its column
            // already exists, the ones after it in this block are skipped and the exception is
            // discarded; the version 26 and 30 blocks still run.
            try {
                // SQLite requires a non-null default to add a NOT NULL column, and that default
                // fills the existing row.
                db.execSQL("alter table "
                        + UserTable.TABLE_NAME
                        + " add column "
                        + UserTable.SCORE_NARRATIVE
                        + " text not null default '0'");
                db.execSQL("alter table "
                        + UserTable.TABLE_NAME
                        + " add column "
                        + UserTable.SCORE_CONSISTENCY
                        + " real not null default '0'");
                db.execSQL("alter table "
                        + UserTable.TABLE_NAME
                        + " add column "
                        + UserTable.SCORE_ROAD_FAMILIARITY
                        + " real not null default '0'");
                db.execSQL("alter table "
                        + UserTable.TABLE_NAME
                        + " add column "
                        + UserTable.SCORE_ROAD_TYPE
                        + " real not null default '0'");
                db.execSQL("alter table "
                        + UserTable.TABLE_NAME
                        + " add column "
                        + UserTable.SCORE_SMOOTHNESS
                        + " real not null default '0'");
                db.execSQL("alter table "
                        + UserTable.TABLE_NAME
                        + " add column "
                        + UserTable.SCORE_SPEED_ADHERENCE
                        + " real not null default '0'");
                db.execSQL("alter table "
                        + UserTable.TABLE_NAME
                        + " add column "
                        + UserTable.SCORE_TIME_OF_DAY
                        + " real not null default '0'");
            } catch (Exception e) {

            }
        }
        // Separate ifs, so a database at version 22 runs all three blocks in order, one at 26 to
        // 29 runs only the last, and one at 30 or later runs none.
        if (oldVersion < 26) {
            try {
                // These three also share one try, so a failure on NICKNAME skips COUNTY and
                // IS_IN_LEAGUE.
                db.execSQL("alter table "
                        + UserTable.TABLE_NAME
                        + " add column "
                        + UserTable.NICKNAME
                        + " text not null default ''");
                db.execSQL("alter table "
                        + UserTable.TABLE_NAME
                        + " add column "
                        + UserTable.COUNTY
                        + " text not null default ''");
                db.execSQL("alter table "
                        + UserTable.TABLE_NAME
                        + " add column "
                        + UserTable.IS_IN_LEAGUE
                        + " integer not null default '0'");
            } catch (Exception e) {

            }
        }
        if (oldVersion < 30) {
            try {
                // Added without NOT NULL, matching the create statement, so no default is needed
                // for the upgrade to succeed.
                db.execSQL("alter table "
                        + UserTable.TABLE_NAME
                        + " add column "
                        + UserTable.QUOTE_URL
                        + " text default ''");
            } catch (Exception e) {

            }
        }

    }

    //Insert defaults
    private static void insertDefaults(SQLiteDatabase db) {
        // Values are matched by position to this column list, whose order differs from the create
        // statement: the score parts run familiarity, road type, smoothness, speed adherence, time
        // of day, and QUOTE_URL comes before USER_SYNCED. There are 31 names and 31 values, so
        // SCORE_SYNCED, the seventeenth name, gets the seventeenth value, -1; moving a name
        // without its value shifts every later one. _id is left to autoincrement.
        db.execSQL(
                "INSERT INTO " + TABLE_NAME + "("
                        + USER_ID + ","
                        + FIRST_NAME + ","
                        + SURNAME + ","
                        + DOB + ","
                        + EMAIL + ","
                        + VRM + ","
                        + RENEWAL_MONTH + ","
                        + PASSWORD + ","
                        + SCORE + ","
                        + SCORE_NARRATIVE + ","
                        + SCORE_CONSISTENCY + ","
                        + SCORE_ROAD_FAMILIARITY + ","
                        + SCORE_ROAD_TYPE + ","
                        + SCORE_SMOOTHNESS + ","
                        + SCORE_SPEED_ADHERENCE + ","
                        + SCORE_TIME_OF_DAY + ","
                        + SCORE_SYNCED + ","
                        + FACEBOOK_ID + ","
                        + FACEBOOK_CONNECTED + ","
                        + TWITTER_ID + ","
                        + TWITTER_CONNECTED + ","
                        + TWITTER_TOKEN + ","
                        + TWITTER_SECRET + ","
                        + PROMO_CODE + ","
                        + LOGGED_IN + ","
                        + REGISTERED + ","
                        + NICKNAME + ","
                        + COUNTY + ","
                        + IS_IN_LEAGUE + ","
                        + QUOTE_URL + ","
                        + USER_SYNCED

                        + ") VALUES ("
                        + -1 + ","
                        + "''" + ","
                        + "''" + ","
                        + -1 + ","
                        + "''" + ","
                        + "''" + ","
                        + -1 + ","
                        + "''" + ","
                        + -1 + ","
                        + "''" + ","
                        + 0 + ","
                        + 0 + ","
                        + 0 + ","
                        + 0 + ","
                        + 0 + ","
                        + 0 + ","
                        + -1 + ","
                        + -1 + ","
                        + 0 + ","
                        + -1 + ","
                        + 0 + ","
                        + "''" + ","
                        + "''" + ","
                        + "''" + ","
                        + 0 + ","
                        + 0 + ","
                        + "''" + ","
                        + "''" + ","
                        + 0 + ","
                        + "''" + ","
                        + 0 + ")");


    }
}
