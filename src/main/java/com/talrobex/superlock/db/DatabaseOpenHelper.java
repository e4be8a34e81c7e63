/*
 * Supplies the open helper that DaoManager uses, and changes only the upgrade path: when the
 * schema version rises, it logs the old and new versions and hands the database to MigrationHelper
 * together with the FileHideInfoDao class.
 */
package com.talrobex.superlock.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talrobex.superlock.gen.DaoSchema;
import com.talrobex.superlock.gen.FileHideInfoDao;

import org.greenrobot.greendao.database.Database;

/**
 * @Description : 数据库更新策略
 */
public class DatabaseOpenHelper extends DaoSchema.SchemaOpenHelper {

    /**
     * The cursor factory is passed straight to the generated helper; DaoManager passes null.
     */
    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion +
                " to " + newVersion + " by migrating all tables data");
        MigrationHelper.getInstance().migrate(db, FileHideInfoDao.class);
    }
}
