/*
 * Records Wi-Fi network names in one SQLite table of the shared clean_db database, and reports
 * whether a name is already stored. A single lazily created instance is shared. add calls contains
 * first, so it writes a name only when no row holds it yet.
 */
package com.talrobex.superlock.cleaner.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talrobex.framework.utils.AppContext;

public class ConnectedWifiDao {

    public static final String TABLE_NAME = "connected_wifi_db";
    private static final String COLUMN_SSID = "ssid";
    private static final String COLUMN_ID = "_id";

    /**
     * Database runs this statement in both onCreate and onUpgrade. IF NOT EXISTS lets it run twice
     * without error.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_SSID + " TEXT)";

    private static volatile ConnectedWifiDao instance;

    private Database database;

    public ConnectedWifiDao() {
        database = new Database(AppContext.getContext());
    }

    public static ConnectedWifiDao getInstance() {
        if (instance == null) {
            synchronized (ConnectedWifiDao.class) {
                if (instance == null) {
                    instance = new ConnectedWifiDao();
                }
            }
        }
        return instance;
    }

    public boolean contains(String ssid) {
        SQLiteDatabase db = database.getWritableDatabase();
        String selection = COLUMN_SSID + "=?";
        String[] arg = {ssid};
        Cursor cursor = db.query(TABLE_NAME, null, selection, arg, null, null, null);
        // This is true as soon as one matching row exists. None of the row's columns are read.
        boolean result = cursor.moveToNext();
        cursor.close();
        return result;
    }

    public void add(String ssid) {
        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_SSID, ssid);
        if (!contains(ssid)) {
            db.insert(TABLE_NAME, null, values);
        }
    }

}
