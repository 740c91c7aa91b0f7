/*
 * Keeps ad manager state in SQLite: a subscription table that only setSubscription writes, so it
 * holds at most one row of user id and status stored as 1 or 0, and an actions queue stamped in
 * Unix seconds. The readers fold an empty subscription table to 0 through COALESCE and MAX, so
 * callers get false or 0 instead of an error. getActions and removeAction together let a caller
 * drain the queue one row at a time.
 */
package com.renrerix.mykitchenrecipes.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad manager state on the device: one row for the subscribed user, with the app status the
 * backend last gave, and the actions not yet reported.
 */
public class AdManagerDatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ad_manager.db";
    private static final int DATABASE_VERSION = 1;

    public AdManagerDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or constraint keeps this table to one row; that rests on setSubscription deleting
        // before it inserts.
        db.execSQL("CREATE TABLE subscription (userId INTEGER, status INTEGER)");
        db.execSQL("CREATE TABLE actions (id INTEGER PRIMARY KEY AUTOINCREMENT, advertisingId TEXT,"
                + " network TEXT, action TEXT, revenue REAL, country TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isSubscribed() {
        // True once any row exists, whatever its status.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "subscription") > 0;
    }

    /**
     * Whether the backend last said the app is on; false while not subscribed.
     */
    public boolean appStatus() {
        // On an empty table MAX yields NULL and COALESCE turns it into 0, so the comparison gives
        // false; a stored 1 gives true.
        return DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT COALESCE(MAX(status), 0) FROM subscription", null) == 1;
    }

    /**
     * The subscribed user's id, or 0 while not subscribed.
     */
    public int getUserId() {
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT COALESCE(MAX(userId), 0) FROM subscription", null);
    }

    /**
     * Replaces the subscribed user's row.
     */
    public void setSubscription(int userId, boolean status) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("status", status ? 1 : 0);
        // Delete and insert share one transaction, so a reader never sees the table empty between
        // them and a failed insert rolls the delete back; endTransaction commits only when
        // setTransactionSuccessful was reached.
        db.beginTransaction();
        try {
            db.delete("subscription", null, null);
            db.insert("subscription", null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveAction(String advertisingId, String network, String action, double revenue, String country) {
        ContentValues values = new ContentValues();
        values.put("advertisingId", advertisingId);
        values.put("network", network);
        values.put("action", action);
        values.put("revenue", revenue);
        values.put("country", country);
        // Whole seconds: for example, 12345 ms is stored as 12.
        values.put("timestamp", System.currentTimeMillis() / 1000);
        getWritableDatabase().insert("actions", null, values);
    }

    /**
     * The saved actions, oldest first, each with its id.
     */
    public List<ContentValues> getActions() {
        List<ContentValues> actions = new ArrayList<>();
        // Ordering by the autoincrement id returns the actions in insertion order;
        // try-with-resources closes the cursor even if copying throws.
        try (Cursor cursor = getReadableDatabase().query("actions", null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                // Copies every column, id included, so a caller can pass getAsLong("id") back to
                // removeAction.
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                actions.add(values);
            }
        }
        return actions;
    }

    public void removeAction(long id) {
        getWritableDatabase().delete("actions", "id = ?", new String[]{String.valueOf(id)});
    }
}
