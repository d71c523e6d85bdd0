package com.dalranix.missedcallmessenger;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Read-only view of DBAdapter's table for ContactsList's CursorLoader. Declared in the manifest
 * with this AUTHORITY and not exported. Rows change through DBAdapter only; ContactsList restarts
 * its loader after each change.
 */
public class ListContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.dalranix.missedcallmessenger.ListContentProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DBAdapter.DATABASE_TABLE);

    private static final int CONTACTS = 1;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, DBAdapter.DATABASE_TABLE, CONTACTS);
    }

    private DBAdapter.DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // The database itself is opened on the first query, off the main thread.
        dbHelper = new DBAdapter.DatabaseHelper(getContext());
        return true;
    }

    /**
     * The table with the same _id values DBAdapter returns. Null projection, selection and sort
     * give every column of every row in _id order.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uriMatcher.match(uri) != CONTACTS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(DBAdapter.DATABASE_TABLE);
        if (sortOrder == null || sortOrder.equals("")) {
            sortOrder = DBAdapter.KEY_ROWID;
        }
        Cursor c = builder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder);
        if (c != null && getContext() != null) {
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        if (uriMatcher.match(uri) == CONTACTS) {
            return "vnd.android.cursor.dir/vnd.com.dalranix.missedcallmessenger." + DBAdapter.DATABASE_TABLE;
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read only: write through DBAdapter");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only: write through DBAdapter");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only: write through DBAdapter");
    }
}
