/*
 * Opens the app's SQLite database "super_lock_db" through a process-wide `SQLiteOpenHelper`
 * singleton. On first creation it builds only the table that `PsHistoryDao` defines.
 */
package com.talrobex.superlock.work.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class Database extends SQLiteOpenHelper {
    private String TAG = Database.class.getName();

    public final static String databaseName = "super_lock_db";
    /**
     * `SQLiteOpenHelper` calls `onUpgrade` when this number exceeds the stored version, and that
     * method below leaves the schema as it is.
     */
    public final static int databaseVersion = 2;

    private static volatile Database instance;


    public Database(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Only the first call's context is used. Later calls return the same helper, whatever context
     * they pass.
     */
    public static Database getInstance(Context context) {
        if (instance == null) {
            synchronized (Database.class) {
                if (instance == null) {
                    instance = new Database(context);
                }
            }
        }
        return instance;
    }

    public Database(Context context) {
        this(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(PsHistoryDao.createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
