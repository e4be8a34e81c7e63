/*
 * Stores, per package name, a stop time in the ps_history table. Writes behave as an upsert:
 * `saveStopTime` first looks the package up with `queryByPackage`, then updates the first matching
 * row by `_id` or inserts a new row. There are reads for one package or all rows, and deletes for
 * one package or everything. One shared instance uses the `Database` singleton, created with the
 * application context.
 */
package com.talrobex.superlock.work.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.work.database.model.PsHistoryRecord;

import java.util.ArrayList;
import java.util.List;

public class PsHistoryDao {
    public static final String tableName = "ps_history";
    private static final String columnId = "_id";
    private static final String columnStopTime = "stopTime";
    private static final String columnPackageName = "packageName";
    /**
     * Builds a table named ps_history with an autoincrement `_id`, a LONG `stopTime` and a TEXT
     * `packageName`. `Database.onCreate` runs this statement.
     */
    public static final String createTableSql = "create " + "table " + tableName + "(" + columnId + " INTEGER " + "PRIMARY " + "KEY AUTOINCREMENT," + columnStopTime + " LONG," + columnPackageName + " TEXT" + ")";

    private static volatile PsHistoryDao instance;
    private Database dbHelper;

    public PsHistoryDao() {
        dbHelper = Database.getInstance(AppContext.getContext());
    }

    public static PsHistoryDao getInstance() {
        if (instance == null) {
            synchronized (PsHistoryDao.class) {
                if (instance == null) {
                    instance = new PsHistoryDao();
                }
            }
        }
        return instance;
    }


    /**
     * Only the first matching row is updated, by its `_id`. If several rows share a package, the
     * others keep their old stop times.
     */
    public void saveStopTime(String packageName, long stopTime) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(columnStopTime, stopTime);
        contentValues.put(columnPackageName, packageName);
        List<PsHistoryRecord> psHistoryRecords = queryByPackage(packageName);
        if (psHistoryRecords.isEmpty()) {
            sqLiteDatabase.insert(tableName, null, contentValues);
        } else {
            sqLiteDatabase.update(tableName, contentValues, "_id=?", new String[]{String.valueOf(psHistoryRecords.get(0).id)});
        }
    }

    /**
     * Returns the number of rows deleted, 0 when none matched, or -1 if the delete threw.
     */
    public long deleteByPackage(String packageName) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        try {
            return sqLiteDatabase.delete(tableName, columnPackageName + "=?", new String[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * A null where clause makes `delete` remove every row and return how many were removed.
     */
    public long deleteAll() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        return sqLiteDatabase.delete(tableName, null, null);
    }


    /**
     * Records built here leave `id` at 0, because the `_id` column is not read. A row that fails
     * to read is skipped and the loop goes on. An empty table gives an empty list.
     */
    public ArrayList<PsHistoryRecord> queryAll() {
        ArrayList<PsHistoryRecord> psHistoryRecords = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + tableName, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    try {
                        long stopTime = cursor.getLong(cursor.getColumnIndex(columnStopTime));
                        String packageName = cursor.getString(cursor.getColumnIndex(columnPackageName));
                        psHistoryRecords.add(new PsHistoryRecord(packageName, stopTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return psHistoryRecords;
    }

    /**
     * Unlike `queryAll`, this fills in `id`, which `saveStopTime` needs as its update key. It
     * returns an empty list when nothing matches or the query throws.
     */
    public List<PsHistoryRecord> queryByPackage(String packageName) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        List<PsHistoryRecord> psHistoryRecords = new ArrayList<>();
        try {
            Cursor query = writableDatabase.query(tableName, null, "packageName=?", new String[]{packageName}, null, null, null);
            while (query.moveToNext()) {
                String packageName1 = query.getString(query.getColumnIndex(columnPackageName));
                long stopTime = query.getLong(query.getColumnIndex(columnStopTime));
                long id = query.getLong(query.getColumnIndex(columnId));
                PsHistoryRecord psHistoryRecord = new PsHistoryRecord(packageName1, stopTime);
                psHistoryRecord.id = id;
                psHistoryRecords.add(psHistoryRecord);
            }
            query.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return psHistoryRecords;
    }


}
