/*
 * Moves greenDAO tables to a new schema while keeping their rows. For each DAO class the existing
 * table is renamed to "<table>_TEMP", the DAO's static createTable builds the new one, the columns
 * present in both are copied over by name, and the temp table is dropped. A table that did not
 * exist is only created. Columns new to the schema get their defaults; columns no longer in it are
 * lost with the temp table.
 */
package com.talrobex.superlock.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description : 数据库升级时保留数据：旧表改名为临时表，按新的结构建表，拷回新旧两表共有的列，再删除临时表
 */
public class MigrationHelper {

    private static MigrationHelper instance;

    /**
     * Synchronized lazy singleton; the helper keeps no state between calls.
     */
    public static synchronized MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String tempTable = table + "_TEMP";
            List<String> oldColumns = getColumns(db, table);
            // An empty column list means the table does not exist, so there is nothing to rename.
            if (!oldColumns.isEmpty()) {
                // Drops any existing temp table so the rename cannot fail on a name clash.
                db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
            }
            // Calls the DAO's static createTable(db, true) reflectively; a failure becomes an
            // IllegalStateException and stops the remaining DAOs.
            try {
                // 由DAO自己建新表
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create table " + table, e);
            }
            if (oldColumns.isEmpty()) {
                continue;
            }
            List<String> columns = new ArrayList<>(Arrays.asList(config.allColumns));
            // Example: new columns ID, NAME, AGE and old ID, NAME, NOTE leave ID and NAME to copy.
            columns.retainAll(oldColumns);
            if (!columns.isEmpty()) {
                String names = "\"" + String.join("\",\"", columns) + "\"";
                db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + tempTable + "\"");
            }
            // Dropped even when no column was shared and nothing was copied.
            db.execSQL("DROP TABLE \"" + tempTable + "\"");
        }
    }

    /**
     * 表不存在时返回空列表
     */
    private static List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        }
        return columns;
    }
}
