package com.dalranix.missedcallmessenger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

/**
 * SQLite store of the per-contact replies: one row per message for a contact number. SendToList
 * writes the rows, ContactsList lists and deletes them (also through ListContentProvider), and
 * MissedCallToAllService reads the rows of a caller's number.
 */
public class DBAdapter {

    static final String KEY_ROWID = "_id";
    static final String KEY_NAME = "name";
    // Digits only; SendToList strips every other character before saving.
    static final String KEY_NUMBER = "number";
    static final String KEY_MESSAGE = "message";
    static final String KEY_PICTURE = "picture";
    static final String KEY_FROMTIME = "fromtime";
    static final String KEY_TOTIME = "totime";
    static final String KEY_DAYS = "days";
    static final String KEY_REPEAT = "repeat";
    static final String KEY_ACTUALFROMTIME = "actualfromtime";
    static final String KEY_ACTUALTOTIME = "actualtotime";
    static final String KEY_ACTUALDAYS = "actualdays";
    static final String KEY_WEEKOFYEAR = "weekofyear";
    static final String KEY_USEWHATSAPP = "usewhatsapp";
    static final String KEY_CONTACTID = "contactid";

    static final String DATABASE_NAME = "MissedCallMessengerDB";
    static final String DATABASE_TABLE = "contacts";
    static final int DATABASE_VERSION = 1;

    private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " ("
            + KEY_ROWID + " integer primary key autoincrement, "
            + KEY_NAME + " text, "
            + KEY_NUMBER + " text not null, "
            + KEY_MESSAGE + " text not null, "
            + KEY_PICTURE + " text, "
            + KEY_FROMTIME + " text, "
            + KEY_TOTIME + " text, "
            + KEY_DAYS + " text, "
            + KEY_REPEAT + " integer, "
            + KEY_ACTUALFROMTIME + " text, "
            + KEY_ACTUALTOTIME + " text, "
            + KEY_ACTUALDAYS + " text, "
            + KEY_WEEKOFYEAR + " integer, "
            + KEY_USEWHATSAPP + " integer, "
            + KEY_CONTACTID + " text);";

    /**
     * Every column, for the cursors that are read by column name.
     */
    private static final String[] ALL_COLUMNS = {KEY_ROWID, KEY_NAME, KEY_NUMBER, KEY_MESSAGE,
            KEY_PICTURE, KEY_FROMTIME, KEY_TOTIME, KEY_DAYS, KEY_REPEAT, KEY_ACTUALFROMTIME,
            KEY_ACTUALTOTIME, KEY_ACTUALDAYS, KEY_WEEKOFYEAR, KEY_USEWHATSAPP, KEY_CONTACTID};

    /**
     * MissedCallToAllService reads this cursor by position, so the order must not change:
     * 0 _id, 1 name, 2 number, 3 message, 4 days, 5 repeat, 6 actualfromtime, 7 actualtotime,
     * 8 actualdays, 9 weekofyear.
     */
    private static final String[] CALLER_COLUMNS = {KEY_ROWID, KEY_NAME, KEY_NUMBER, KEY_MESSAGE,
            KEY_DAYS, KEY_REPEAT, KEY_ACTUALFROMTIME, KEY_ACTUALTOTIME, KEY_ACTUALDAYS,
            KEY_WEEKOFYEAR};

    private final DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public DBAdapter(Context ctx) {
        DBHelper = new DatabaseHelper(ctx);
    }

    /**
     * Shared by DBAdapter and ListContentProvider so both see the same table.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only version 1 exists; nothing to migrate.
        }
    }

    /**
     * Opens the database for writing. Calling it while already open keeps the open database.
     */
    public DBAdapter open() throws SQLException {
        try {
            if (db == null || !db.isOpen()) {
                db = DBHelper.getWritableDatabase();
            }
        } catch (Exception e) {
            throw new SQLException("Could not open database: " + e.getMessage());
        }
        return this;
    }

    /**
     * Closes the database. Safe to call when it is already closed or was never opened.
     */
    public void close() {
        try {
            DBHelper.close();
        } catch (Exception e) {
        }
        db = null;
    }

    /**
     * Inserts one reply and returns its new _id, or -1 when the row could not be written.
     */
    public long insertContact(String name, String number, String message, String picture,
                              String fromtime, String totime, String days, int repeat,
                              String actualfromtime, String actualtotime, String actualdays,
                              int weekofyear, int usewhatsapp, String contactid) {
        ContentValues initialValues = values(name, number, message, picture, fromtime, totime,
                days, repeat, actualfromtime, actualtotime, actualdays, weekofyear, usewhatsapp,
                contactid);
        try {
            return db.insert(DATABASE_TABLE, null, initialValues);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Deletes the row with this _id; true when a row was deleted.
     */
    public boolean deleteContact(long rowId) {
        return db.delete(DATABASE_TABLE, KEY_ROWID + " = ?",
                new String[]{String.valueOf(rowId)}) > 0;
    }

    /**
     * Every row, all columns, in _id order.
     */
    public Cursor getAllContacts() {
        return db.query(DATABASE_TABLE, ALL_COLUMNS, null, null, null, null, KEY_ROWID);
    }

    /**
     * The row with this _id, all columns; the cursor is empty when there is none.
     */
    public Cursor getContact(long rowId) {
        Cursor mCursor = db.query(true, DATABASE_TABLE, ALL_COLUMNS, KEY_ROWID + " = ?",
                new String[]{String.valueOf(rowId)}, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Every row for a caller's number, in the column order of CALLER_COLUMNS. The number may come
     * raw (with "+", spaces or dashes); only its digits are compared with the stored digits.
     */
    public Cursor getContact(String number) throws SQLException {
        if (db == null || !db.isOpen()) {
            throw new SQLException("Database not open");
        }
        try {
            return db.query(DATABASE_TABLE, CALLER_COLUMNS, KEY_NUMBER + " = ?",
                    new String[]{digitsOf(number)}, null, null, KEY_ROWID);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * Rewrites the row with this _id; true when a row was updated.
     */
    public boolean updateContact(long rowId, String name, String number, String message,
                                 String picture, String fromtime, String totime, String days,
                                 int repeat, String actualfromtime, String actualtotime,
                                 String actualdays, int weekofyear, int usewhatsapp,
                                 String contactid) {
        ContentValues args = values(name, number, message, picture, fromtime, totime, days, repeat,
                actualfromtime, actualtotime, actualdays, weekofyear, usewhatsapp, contactid);
        try {
            return db.update(DATABASE_TABLE, args, KEY_ROWID + " = ?",
                    new String[]{String.valueOf(rowId)}) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Text columns are stored as "" instead of null, because the readers call string methods on
     * them without a null check. contactid may stay null (read as "no contact id").
     */
    private static ContentValues values(String name, String number, String message,
                                        String picture, String fromtime, String totime,
                                        String days, int repeat, String actualfromtime,
                                        String actualtotime, String actualdays, int weekofyear,
                                        int usewhatsapp, String contactid) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_NAME, notNull(name));
        cv.put(KEY_NUMBER, notNull(number));
        cv.put(KEY_MESSAGE, notNull(message));
        cv.put(KEY_PICTURE, notNull(picture));
        cv.put(KEY_FROMTIME, notNull(fromtime));
        cv.put(KEY_TOTIME, notNull(totime));
        cv.put(KEY_DAYS, notNull(days));
        cv.put(KEY_REPEAT, repeat);
        cv.put(KEY_ACTUALFROMTIME, notNull(actualfromtime));
        cv.put(KEY_ACTUALTOTIME, notNull(actualtotime));
        cv.put(KEY_ACTUALDAYS, notNull(actualdays));
        cv.put(KEY_WEEKOFYEAR, weekofyear);
        cv.put(KEY_USEWHATSAPP, usewhatsapp);
        cv.put(KEY_CONTACTID, contactid);
        return cv;
    }

    private static String notNull(String s) {
        return s == null ? "" : s;
    }

    private static String digitsOf(String number) {
        StringBuilder digits = new StringBuilder();
        if (number != null) {
            for (int j = 0; j < number.length(); j++) {
                if (Character.isDigit(number.charAt(j))) {
                    digits.append(number.charAt(j));
                }
            }
        }
        return digits.toString();
    }
}
