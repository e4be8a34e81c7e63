/*
 * Opens the app's clean_db SQLite file at schema version 2, creating the ps_history table and
 * ConnectedWifiDao's Wi-Fi table. An upgrade drops ps_history, so its rows are lost, and then
 * reruns the full creation.
 */
package com.talrobex.superlock.cleaner.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class Database extends SQLiteOpenHelper {

    private String TAG = Database.class.getName();
    public static final String DB_NAME = "clean_db";
    // Version 2 adds connected_wifi_db
    public static final int DB_VERSION = 2;

    public Database(@Nullable Context context, @Nullable String name,
                    @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table ps_history(_id INTEGER PRIMARY KEY AUTOINCREMENT,stopTime LONG,packageName TEXT)";
        db.execSQL(sql);
        // Connected Wi-Fi table
        db.execSQL(ConnectedWifiDao.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading to version 2: add Wi-Fi DB table
        if (newVersion == DB_VERSION) {
            // The same statement runs again inside onCreate below. IF NOT EXISTS makes that second
            // run a no-op, so stored Wi-Fi rows survive.
            db.execSQL(ConnectedWifiDao.CREATE_TABLE_SQL);
        }
        // The drop must come first because onCreate creates ps_history without IF NOT EXISTS.
        db.execSQL("DROP TABLE IF EXISTS ps_history");
        onCreate(db);
    }

    public Database(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

}
